/*
 * Shows the comment dialog for video v01 over a plain activity and waits for the two comments the
 * test server returns. It then tries to add one. A guest gets a sign-in toast and no add dialog,
 * while a signed-in user gets AddCommentFragment, whose send reloads the list with the new comment
 * on top. The user is cleared after the test because YLUser is a shared instance.
 */
package com.draralio.sdk.ui.comment;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.server.SdkServerRule;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.YLUIInit;
import com.draralio.sdk.ui.comment.list.CommentDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentDialogTest {
    @Rule
    public SdkServerRule sdk = new SdkServerRule();

    @After
    public void tearDown() {
        // Clears the signed-in user so later tests start as a guest.
        YLUser.getInstance().setUser(null);
    }

    @Test
    public void listsTheCommentsAndAddsOne() throws Exception {
        YLUIInit.getInstance().setApplication(RuntimeEnvironment.getApplication()).setAccessKey("key").build();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommentDialog.newInstance("v01", 2, 10).show(host.getSupportFragmentManager(), "comments");
        // show() only schedules the fragment transaction; idling the main looper commits it so the
        // dialog's view exists.
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("comments");
        RecyclerView list = dialog.getView().findViewById(R.id.rv_video);
        SdkServerRule.await(() -> list.getAdapter().getItemCount() == 2);

        // a guest is told to sign in first
        dialog.getView().findViewById(R.id.layout_add_comment).performClick();
        // The add dialog's tag is absent, so the click stopped at the sign-in check.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("AddCommentFragment"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.yl_like_comment_must_login), ShadowToast.getTextOfLatestToast());

        YLUser.getInstance().setUser(new YLUser.User("token", "mhash", "u1"));
        dialog.getView().findViewById(R.id.layout_add_comment).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment add = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("AddCommentFragment");
        ((EditText) add.getView().findViewById(R.id.et_comment)).setText("Tried it, lovely");
        add.getView().findViewById(R.id.bt_send_comment).performClick();

        // once added, the list is loaded again with the new comment on top
        SdkServerRule.await(() -> list.getAdapter().getItemCount() == 3);
        shadowOf(getMainLooper()).idle();
        TextView top = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_comment_content);
        assertEquals("Tried it, lovely", top.getText().toString());
    }
}
