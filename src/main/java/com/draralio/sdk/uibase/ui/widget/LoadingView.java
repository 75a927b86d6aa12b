/*
 * A cover view whose show stores the type, makes the view visible, shows the spinner only for
 * LOADING and picks the text for the type. dismiss hides the view and clears the type. A tap acts
 * only in the ERROR state with a retry listener set: it switches to LOADING before calling
 * onRetry, so further taps during the retry do nothing.
 */
package com.draralio.sdk.uibase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draralio.sdk.ui.R;

/**
 * Covers a list while it loads: a spinner, an error to tap for a retry, or a "no data" line.
 */
public class LoadingView extends FrameLayout {

    public enum Type {
        LOADING, ERROR, NODATA
    }

    private final View mProgress;
    private final TextView mText;
    private Type mType;
    private OnRetryListener mOnRetryListener;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.yl_layout_loading_view, this);
        mProgress = findViewById(R.id.yl_loading_progress);
        mText = findViewById(R.id.yl_loading_text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == Type.ERROR && mOnRetryListener != null) {
                    // Switching first lets onRetry call show(ERROR) or dismiss itself, and that
                    // outcome is the one left on screen.
                    show(Type.LOADING);
                    mOnRetryListener.onRetry();
                }
            }
        });
    }

    public void show(Type type) {
        mType = type;
        setVisibility(VISIBLE);
        mProgress.setVisibility(type == Type.LOADING ? VISIBLE : GONE);
        // Any type other than LOADING and ERROR, which here is NODATA, gets the no-data text.
        mText.setText(type == Type.LOADING ? R.string.yl_loading_text
                : type == Type.ERROR ? R.string.yl_loading_error : R.string.yl_loading_no_data);
    }

    public void dismiss() {
        mType = null;
        setVisibility(GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        mOnRetryListener = listener;
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
