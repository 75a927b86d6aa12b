/*
 * A dialog where the user types a comment for the video id given to newInstance. The send button
 * trims the text and, if anything remains, sends it with the signed comment parameters. A reply
 * with isOk dismisses the dialog, while any other reply or an error shows a toast and leaves the
 * dialog open for another try. Every dismissal, whether by a successful send or by the user, is
 * passed to the listener set with setOnDismissListener, such as a CommentManager that reloads its
 * list.
 */
package com.draralio.sdk.ui.comment.add;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.draralio.sdk.common.net.BaseEntity;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.data.entity.comment.CommentParams;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.ui.R;

import java.util.Map;

/**
 * The input for a new comment on a video; it closes once the comment server took the comment, and
 * tells its dismiss listener.
 */
public class AddCommentFragment extends DialogFragment {
    private DialogInterface.OnDismissListener onDismissListener;
    private EditText input;

    public static AddCommentFragment newInstance(String videoId) {
        Bundle args = new Bundle();
        args.putString("video_id", videoId);
        AddCommentFragment fragment = new AddCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yl_fragment_add_comment, container, false);
        input = view.findViewById(R.id.et_comment);
        view.findViewById(R.id.bt_send_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                // Blank or whitespace-only input sends nothing.
                if (!TextUtils.isEmpty(content)) send(content);
            }
        });
        return view;
    }

    private void send(String content) {
        Map<String, String> params = CommentParams.getBaseParams();
        params.put("video_id", getArguments().getString("video_id"));
        params.put("content", content);
        YLCommonRequest.request.requestGet(Urls.getCommentUrl(Path.COMMENT_COMMENT_ADD), CommentParams.getSignedMap(params),
                new YLCallBack<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity response) {
                        // The reply may arrive after the fragment has left its activity; it is
                        // then dropped, since dismissing and toasting need the activity.
                        if (getActivity() == null) return;
                        if (response.isOk()) {
                            // The state-loss variant lets the dismiss run even if the activity's
                            // state was already saved.
                            dismissAllowingStateLoss();
                        } else {
                            Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int code, String message, String throwable) {
                        if (getActivity() != null) Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This is forwarded for every dismissal, not only after a successful send.
        if (onDismissListener != null) onDismissListener.onDismiss(dialog);
    }
}
