package com.norvivel.pig.little.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.bean.EventMainTab;
import com.norvivel.pig.little.login.LoginTest;
import com.norvivel.pig.little.server.AppServerRule;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.draralio.sdk.server.SdkServerRule.await;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainSkinsTest {
    @Rule
    public AppServerRule server = new AppServerRule();

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown dialog that holds this view, or null. */
    public static Dialog dialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    @Test
    public void mainHomeShowsTheMembersNumbersAndTheDailyRedPacket() throws Exception {
        String token = LoginTest.signIn(server, "13800000001");
        HnMainActivity main = Robolectric.buildActivity(HnMainActivity.class).setup().get();
        View home = main.findViewById(R.id.sw_refresh);
        await(() -> text(home, R.id.tv_use_gold).equals(String.valueOf(server.app().gold(token))));
        assertEquals("3.5", text(home, R.id.tv_use_money));
        await(() -> dialogWith(R.id.tv_every_day_reward) != null);
        assertEquals("0.3", text(dialogWith(R.id.tv_every_day_reward).getWindow().getDecorView(), R.id.tv_every_day_reward));
    }

    @Test
    public void mineTabExchangesGoldForCash() throws Exception {
        String token = LoginTest.signIn(server, "13800000001");
        HnMainActivity main = Robolectric.buildActivity(HnMainActivity.class).setup().get();
        EventBus.getDefault().post(new EventMainTab(3));
        await(() -> main.findViewById(R.id.tv_exchange_gold) != null);
        View mine = main.findViewById(R.id.tv_exchange_gold).getRootView();
        await(() -> text(mine, R.id.tv_gold).equals("5200"));
        mine.findViewById(R.id.tv_exchange_gold).performClick();
        dialogWith(R.id.tv_change_gold).findViewById(R.id.tv_change_gold).performClick();
        await(() -> text(mine, R.id.tv_gold).equals("0"));
        assertEquals("4.02", text(mine, R.id.tv_cash_balance));
        assertEquals(0, server.app().gold(token));
    }

    @Test
    public void redSkinHomeShowsTheMembersNumbers() throws Exception {
        server.app().market("hongbao_a");
        String token = LoginTest.signIn(server, "13800000001");
        RedMainActivity main = Robolectric.buildActivity(RedMainActivity.class).setup().get();
        View home = main.findViewById(R.id.sw_refresh);
        await(() -> text(home, R.id.tv_use_gold).equals(String.valueOf(server.app().gold(token))));
        assertEquals("3.5", text(home, R.id.tv_use_money));
    }
}
