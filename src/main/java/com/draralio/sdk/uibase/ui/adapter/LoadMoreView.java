/*
 * A footer whose inflated content is shown or hidden while the frame itself stays in the list.
 * show(LOADING) shows the spinner with the loading text, show(NODATA) hides the spinner and shows
 * the no-more text, and dismiss hides the content and clears the type. A tap reaches the listener
 * whenever the type is not LOADING, including the dismissed state, where the type is null.
 */
package com.draralio.sdk.uibase.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draralio.sdk.ui.R;

/**
 * The footer of a LoadMoreAdapter: a spinner while loading, a "no more" line, or nothing. A tap
 * while it is not loading goes to the click listener (to retry).
 */
public class LoadMoreView extends FrameLayout {

    public enum Type {
        LOADING, NODATA
    }

    private final View mContent;
    private final View mProgress;
    private final TextView mText;
    private Type mType;
    private ClickListener mClickListener;

    public LoadMoreView(Context context) {
        super(context);
        inflate(context, R.layout.yl_layout_load_more, this);
        // The first child is the inflated layout's root, so hiding it hides everything while this
        // frame keeps its place as the list row.
        mContent = getChildAt(0);
        mProgress = findViewById(R.id.yl_load_more_progress);
        mText = findViewById(R.id.yl_load_more_text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null && mType != Type.LOADING) {
                    mClickListener.onClick();
                }
            }
        });
        // Starts hidden until the adapter asks for a state.
        dismiss();
    }

    public void show(Type type) {
        mType = type;
        mContent.setVisibility(VISIBLE);
        mProgress.setVisibility(type == Type.LOADING ? VISIBLE : GONE);
        mText.setText(type == Type.LOADING ? R.string.yl_loading_text : R.string.yl_load_more_no_data);
    }

    public void dismiss() {
        mType = null;
        mContent.setVisibility(GONE);
    }

    public void setClickLisener(ClickListener listener) {
        mClickListener = listener;
    }

    public interface ClickListener {
        void onClick();
    }
}
