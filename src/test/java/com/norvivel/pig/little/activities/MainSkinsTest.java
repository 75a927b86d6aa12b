package com.norvivel.pig.little.activities;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.HnWebActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.Screens;
import com.norvivel.pig.little.SplashActivity;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.bean.EventMainTab;
import com.norvivel.pig.little.fragments.SettingActivity;
import com.norvivel.pig.little.login.LoginTest;
import com.norvivel.pig.little.server.AppServerRule;
import com.norvivel.pig.little.ttqw.TtqwActivity;
import com.norvivel.pig.little.utils.JPushUtil;
import com.norvivel.pig.little.utils.SharedPreferencesUtils;
import com.norvivel.pig.little.utils.StoreUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static com.draralio.sdk.server.SdkServerRule.await;
import static com.norvivel.pig.little.Screens.clickText;
import static com.norvivel.pig.little.Screens.started;
import static com.norvivel.pig.little.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainSkinsTest {
    @Rule
    public AppServerRule server = new AppServerRule();

    public static String text(View root, int id) {
        // Throws NullPointerException if no view has the id, and ClassCastException if that view
        // is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown dialog that holds this view, or null. */
    public static Dialog dialogWith(int id) {
        // getShownDialogs can still list dialogs that were dismissed, so isShowing filters them
        // out; the first match wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    @Test
    public void mainHomeShowsTheMembersNumbersItsTasksAndTheDailyRedPacket() throws Exception {
        String token = LoginTest.signIn(server, "13800000001");
        HnMainActivity main = Robolectric.buildActivity(HnMainActivity.class).setup().get();
        View home = main.findViewById(R.id.sw_refresh);
        await(() -> text(home, R.id.tv_use_gold).equals(String.valueOf(server.app().gold(token))));
        assertEquals("3.5", text(home, R.id.tv_use_money));
        // The daily red packet comes up as a dialog of its own, so its value is read from that
        // dialog's window and not from home.
        await(() -> dialogWith(R.id.tv_every_day_reward) != null);
        assertEquals("0.3", text(dialogWith(R.id.tv_every_day_reward).getWindow().getDecorView(), R.id.tv_every_day_reward));
        // both gold tasks and banners show; a recommended task and the header's 快速任务 open their pages
        RecyclerView gold = home.findViewById(R.id.gold_recycler_view), banners = home.findViewById(R.id.banner_recycler_view);
        // Waits until both lists have laid out two rows each.
        await(() -> gold.getChildCount() == 2 && banners.getChildCount() == 2);
        View tasks = home.findViewById(R.id.recycle_view);
        await(() -> texts(tasks).contains("试玩天气应用"));
        // clickText runs half a second of looper time before tapping, because the list drops taps
        // that come too close together.
        clickText(tasks, "试玩天气应用");
        // started passes over any other starts, so the intent checked is the tapped task's own.
        assertEquals("http://static.example/gain@fast?id=f3", started(main, HnWebActivity.class).getStringExtra("url"));
        clickText(home, "快速任务");
        assertEquals("http://static.example/gain@fast?id=f1", started(main, WebViewActivity.class).getStringExtra("url"));
    }

    @Test
    public void mineTabExchangesGoldForCash() throws Exception {
        String token = LoginTest.signIn(server, "13800000001");
        HnMainActivity main = Robolectric.buildActivity(HnMainActivity.class).setup().get();
        // Tabs switch through EventBus, and the mine views exist only once that tab is built,
        // hence the wait that follows.
        EventBus.getDefault().post(new EventMainTab(3));
        await(() -> main.findViewById(R.id.tv_exchange_gold) != null);
        // The mine views sit in main's window, so its root view holds all of them.
        View mine = main.findViewById(R.id.tv_exchange_gold).getRootView();
        await(() -> text(mine, R.id.tv_gold).equals("5200"));
        mine.findViewById(R.id.tv_exchange_gold).performClick();
        // The exchange button opens a confirmation dialog, and its tv_change_gold confirms.
        dialogWith(R.id.tv_change_gold).findViewById(R.id.tv_change_gold).performClick();
        await(() -> text(mine, R.id.tv_gold).equals("0"));
        assertEquals("4.02", text(mine, R.id.tv_cash_balance));
        assertEquals(0, server.app().gold(token));
    }

    @Test
    public void redSkinHomeShowsTheMembersNumbersAndBindsThePushId() throws Exception {
        server.app().market("hongbao_a");
        Application app = RuntimeEnvironment.getApplication();
        Screens.signIn(app, server.app(), "13800000001"); // this test's preferences from here on
        StoreUtils.setString(app, Constants.SpConstants.EARN_UID, "u1"); // an activated device
        // signIn waits for a token different from the one stored before the call, so this second
        // call returns the token issued after EARN_UID was set.
        String token = Screens.signIn(app, server.app(), "13800000001");
        RedMainActivity main = Robolectric.buildActivity(RedMainActivity.class).setup().get();
        await(() -> JPushUtil.getRegistrationID(app).equals(server.app().pushId("100001")));
        View home = main.findViewById(R.id.sw_refresh);
        await(() -> text(home, R.id.tv_use_gold).equals(String.valueOf(server.app().gold(token))));
        assertEquals("3.5", text(home, R.id.tv_use_money));
        main.findViewById(R.id.the_farm_llyt).performClick(); // 农场: the gift farm's Fox ad page
        // This page is opened by the URI in the intent's data, not by a url extra as the other
        // screens are.
        assertEquals(server.app().url() + "media/fox368971.html", shadowOf(main).getNextStartedActivity().getDataString());
    }
    @Test
    public void mainHomeSignInShowsTheWeeksRewards() throws Exception {
        LoginTest.signIn(server, "13800000001");
        HnMainActivity main = Robolectric.buildActivity(HnMainActivity.class).setup().get();
        main.findViewById(R.id.iv_sign).performClick();
        // The week's rewards dialog is found by its tv_how_get_reward view.
        await(() -> dialogWith(R.id.tv_how_get_reward) != null);
        View sign = dialogWith(R.id.tv_how_get_reward).getWindow().getDecorView();
        // Seven rows for the week, whose total text reads 5.1 yuan.
        assertEquals(7, ((RecyclerView) sign.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        assertEquals("一共可领取5.1元红包", text(sign, R.id.tv_total_reward));
    }

    @Test
    public void mineSettingsListTheServersEntries() throws Exception {
        LoginTest.signIn(server, "13800000001");
        HnMainActivity main = Robolectric.buildActivity(HnMainActivity.class).setup().get();
        EventBus.getDefault().post(new EventMainTab(3));
        // The settings entries come with the mine config, so the config must be loaded before the
        // settings screen is opened.
        await(() -> ZjswApplication.getInstance().getMineConfigBean() != null);
        main.findViewById(R.id.setting_icon_iv).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Robolectric does not start the new activity itself, so it is built from the intent the
        // click recorded.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        RecyclerView list = setting.findViewById(R.id.recycle_view);
        // idle runs pending main-looper work so that the adapter's rows are bound before they are
        // counted and clicked.
        shadowOf(getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
        // The second row opens the user agreement page, passed as the url extra.
        list.getChildAt(1).performClick();
        assertEquals("http://static.app-site.example/yonghuxieyi/hide_notitle.html",
                shadowOf(setting).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void firstQuizStartAsksForThePrivacyAgreement() throws Exception {
        server.app().market("question_a");
        // With isClicked false the splash shows the privacy dialog, and tv_right accepts it.
        SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).setBoolean("isClicked", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> dialogWith(R.id.tv_right) != null);
        dialogWith(R.id.tv_right).findViewById(R.id.tv_right).performClick();
        // Accepting starts the quiz screen and stores isClicked as true.
        assertEquals(TtqwActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).getBoolean("isClicked", false));
    }
    @Test
    public void mineLogoutDropsTheTokenAndClosesTheApp() throws Exception {
        LoginTest.signIn(server, "13800000001");
        HnMainActivity main = Robolectric.buildActivity(HnMainActivity.class).setup().get();
        EventBus.getDefault().post(new EventMainTab(3));
        await(() -> main.findViewById(R.id.tv_exit_app) != null);
        main.findViewById(R.id.tv_exit_app).performClick();
        // The confirmation is the dialog holding tv_content, and its tv_left confirms the logout.
        dialogWith(R.id.tv_content).findViewById(R.id.tv_left).performClick();
        assertNull(LoginTest.token());
        assertTrue(main.isFinishing());
        // SharedPreferencesUtils keeps one instance across tests, so the exit flag that the logout
        // set is cleared to keep it out of later tests.
        SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).setBoolean(Constants.SpConstants.SP_EXIT_APP, false);
    }
    @Test
    public void mainHomeRewardVideoCreditsGold() throws Exception {
        String token = LoginTest.signIn(server, "13800000001");
        HnMainActivity main = Robolectric.buildActivity(HnMainActivity.class).setup().get();
        View video = main.findViewById(R.id.rl_video_gold);
        // Waits until the video entry is visible before tapping it.
        await(() -> video.getVisibility() == View.VISIBLE);
        video.performClick();
        await(() -> dialogWith(R.id.tv_gold_reward) != null);
        // mineTabExchangesGoldForCash reads 5200 gold for the same member, so 5400 means the video
        // credited 200.
        assertEquals(5400, server.app().gold(token));
    }
}
