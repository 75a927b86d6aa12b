/*
 * Shows a video's comments in a bottom dialog: newInstance packs the video id, comment type and
 * origin into arguments that onCreate reads back. The view is inflated and wired in onViewCreated,
 * then onActivityCreated builds the CommentManager over the recycler and loading view and requests
 * the comments. Tapping the input bar opens AddCommentFragment for logged-in, valid users and
 * tells the CommentManager when it closes. Dismissing the dialog notifies the feed or little-video
 * comment callback chosen by the origin.
 */
package com.draralio.sdk.ui.comment.list;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.common.util.ToastUtil;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.comment.CommentManager;
import com.draralio.sdk.ui.comment.add.AddCommentFragment;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

public class CommentDialog extends DialogFragment {

    private Context mContext;
    private View mInputCommentLayout;
    private String mVideoId;
    private View mClose;

    private LoadingView mLoadingView;
    private RecyclerView mRecyclerView;
    private CommentManager mCommentManager;

    private View rootView;

    /**
     * Defaults apply only when no arguments are set: origin 0, which onDismiss maps to the feed
     * callback, and a comment type that shows the input bar.
     */
    private int from = 0;
    private int commentType = 2;

    public CommentDialog() {

    }

    public static CommentDialog newInstance(String video_id, int commentType, int from) {

        Bundle args = new Bundle();
        args.putString("video_id", video_id);
        args.putInt("comment_type", commentType);
        args.putInt("from", from);
        CommentDialog fragment = new CommentDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mVideoId = getArguments().getString("video_id");
            from = getArguments().getInt("from");
            commentType = getArguments().getInt("comment_type");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes from the XML are not applied;
        // the dialog window sets the size instead.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.yl_fragment_comment, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getContext();
        initView(view);
        initListeners();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Relies on mContext from onAttach, which runs before onCreateDialog, since the view has
        // not been created yet at this point.
        Dialog dialog = new Dialog(mContext, R.style.BottomSheet);

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Fixed 464 dp height anchored to the bottom; the width is the shorter screen side, e.g.
        // 1080 on a 1080x1920 screen in either orientation.
        lp.height = FSScreen.dip2px(getContext(), 464);
        lp.gravity = Gravity.CENTER | Gravity.BOTTOM;
        lp.width = Math.min(FSScreen.getScreenWidth(getContext()), FSScreen.getScreenHeight(getContext()));
        window.setAttributes(lp);

        dialog.setCanceledOnTouchOutside(true);

        return dialog;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
    }

    private void initView(View view) {

        mLoadingView = view.findViewById(R.id.loading_view);
        mClose = view.findViewById(R.id.ic_close_comment);
        mInputCommentLayout = view.findViewById(R.id.layout_add_comment);

        // Types 2 and above show the add-comment bar; 0 and 1 hide it, so its click listener is
        // never reached.
        if (commentType > 1) {
            mInputCommentLayout.setVisibility(View.VISIBLE);
        } else {
            mInputCommentLayout.setVisibility(View.GONE);
        }

        mRecyclerView = view.findViewById(R.id.rv_video);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    }


    private void initListeners() {

        mInputCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login is checked before account validity, and each failure shows its own toast
                // and opens nothing.
                if (!YLUser.getInstance().isLogin()) {
                    ToastUtil.show(mContext, R.string.yl_like_comment_must_login);
                    return;
                }

                if (!YLUser.getInstance().isValid()) {
                    ToastUtil.show(mContext, R.string.yl_like_comment_phone);
                    return;
                }

                AddCommentFragment fragment = AddCommentFragment.newInstance(mVideoId);
                // mCommentManager is read at click time; it is assigned in onActivityCreated,
                // which runs after this listener is installed.
                fragment.setOnDismissListener(mCommentManager);
                fragment.show(getFragmentManager(), AddCommentFragment.class.getSimpleName());

            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentDialog.this.dismiss();
            }
        });

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Built here rather than in initView because the recycler and loading view must already
        // have been found.
        mCommentManager = new CommentManager.Builder()
                .setContext(mContext)
                .setFragmentManager(getFragmentManager())
                .setRecycler(mRecyclerView)
                .setLoadingView(mLoadingView)
                .build();

        mCommentManager.setCommentType(commentType);

        mCommentManager.request(mVideoId);

        // The loading state is shown after the request is issued; the CommentManager holds the
        // loading view and can change it when results arrive.
        mLoadingView.show(LoadingView.Type.LOADING);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Only origins 0 and 10 have a callback; any other value dismisses without notifying
        // anyone, and a null callback is skipped.
        if (from == 0) {
            if (FeedConfig.getInstance().getCommentCallback() != null) {
                FeedConfig.getInstance().getCommentCallback().onCommentHide(mVideoId);
            }
        } else if (from == 10) {
            if (LittleVideoConfig.getInstance().getCommentCallback() != null) {
                LittleVideoConfig.getInstance().getCommentCallback().onCommentHide(mVideoId);
            }
        }

    }
}
