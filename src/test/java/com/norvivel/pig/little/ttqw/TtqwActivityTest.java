/*
 * Signs in with market "question_a" and checks what TtqwActivity and the MaJiaMineActivity it
 * opens show for that member: gold 5200, name, ID and labels. Screens load asynchronously, so each
 * test awaits the gold text before asserting. Robolectric only records started activities, so the
 * mine screen is built from the intent the click on iv_mine produced. The last test exchanges all
 * the gold through the dialog and checks both the server balance and the screens.
 */
package com.norvivel.pig.little.ttqw;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.login.LoginTest;
import com.norvivel.pig.little.server.AppServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.draralio.sdk.server.SdkServerRule.await;
import static com.norvivel.pig.little.Screens.texts;
import static com.norvivel.pig.little.activities.MainSkinsTest.dialogWith;
import static com.norvivel.pig.little.activities.MainSkinsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TtqwActivityTest {
    @Rule
    public AppServerRule server = new AppServerRule();

    @Test
    public void quizHomeShowsTheMemberAndTheWeeklyRanking() throws Exception {
        server.app().market("question_a");
        LoginTest.signIn(server, "13800000001");
        TtqwActivity quiz = Robolectric.buildActivity(TtqwActivity.class).setup().get();
        View root = quiz.getWindow().getDecorView();
        RecyclerView rank = quiz.findViewById(R.id.recycle_view);
        // Waits for both the gold and at least one ranking row, since the labels below are checked
        // only once the screen has loaded.
        await(() -> text(root, R.id.tv_gold).equals("5200") && rank.getAdapter().getItemCount() > 0);
        assertEquals("小橙", text(root, R.id.tv_name));
        assertTrue(texts(root).containsAll(Arrays.asList("签到", "红包", "提现", "分享", "我的", "答题", "历史", "地理", "音乐", "生活", "健康", "周排行")));
    }
    @Test
    public void quizMineShowsTheMembersGold() throws Exception {
        server.app().market("question_a");
        LoginTest.signIn(server, "13800000001");
        TtqwActivity quiz = Robolectric.buildActivity(TtqwActivity.class).setup().get();
        await(() -> text(quiz.getWindow().getDecorView(), R.id.tv_gold).equals("5200"));
        quiz.findViewById(R.id.iv_mine).performClick();
        // The click only records the intent; building the activity from it runs the mine screen
        // with the same extras.
        Intent next = shadowOf(quiz).getNextStartedActivity();
        MaJiaMineActivity mine = Robolectric.buildActivity(MaJiaMineActivity.class, next).setup().get();
        await(() -> text(mine.getWindow().getDecorView(), R.id.tv_my_gold).equals("5200"));
        assertEquals("ID：100001", text(mine.getWindow().getDecorView(), R.id.id_user_tv));
    }
    @Test
    public void afterAnExchangeTheExchangeDialogShowsTheNewBalance() throws Exception {
        server.app().market("question_a");
        String token = LoginTest.signIn(server, "13800000001");
        TtqwActivity quiz = Robolectric.buildActivity(TtqwActivity.class).setup().get();
        await(() -> text(quiz.getWindow().getDecorView(), R.id.tv_gold).equals("5200"));
        quiz.findViewById(R.id.iv_mine).performClick();
        MaJiaMineActivity mine = Robolectric.buildActivity(MaJiaMineActivity.class, shadowOf(quiz).getNextStartedActivity()).setup().get();
        mine.findViewById(R.id.ll_gold_change).performClick();
        // dialogWith returns the shown dialog holding tv_change_gold_num; its decor view is kept
        // and read again at the end.
        View dialog = dialogWith(R.id.tv_change_gold_num).getWindow().getDecorView();
        assertEquals("5200", text(dialog, R.id.tv_change_gold_num));
        dialog.findViewById(R.id.tv_change_gold).performClick();
        // Exchanging all 5200 must leave 0 both in the server's balance for this token and on the
        // mine screen.
        await(() -> server.app().gold(token) == 0 && text(mine.getWindow().getDecorView(), R.id.tv_my_gold).equals("0"));
        // the exchange row opens the dialog again with the balance left, not the one before
        await(() -> {
            // Clicking inside the await repeats the click on each poll; the check reads the decor
            // view captured above, so it expects that same dialog's text updated to 0.
            mine.findViewById(R.id.ll_gold_change).performClick();
            return text(dialog, R.id.tv_change_gold_num).equals("0");
        });
    }
}
