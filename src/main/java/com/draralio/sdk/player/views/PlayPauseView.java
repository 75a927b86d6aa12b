/*
 * Center control panel with a play/pause button, an expand button, a seek bar with played and
 * total times, a title and a back area. Taps and seek-bar drags become messages to the message
 * controller, while setData, setPlayState and setLayoutState update the display. showTitleAlways
 * is read while inflating, so showTitleAlways(true) must be called before the view is initialized.
 */
package com.draralio.sdk.player.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.R;
import com.draralio.sdk.player.utils.TimeUtil;

public class PlayPauseView extends AbstractPlayView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    // 2: 播放中
    private int mPlayState = 2;
    private ImageView mPlayBtn;
    private ImageView mExtendBtn;
    private TextView mPlayTime;
    private TextView mTitle;
    /**
     * Drawable currently on the play button: the pause icon in state 2, the play icon otherwise.
     */
    private int mCurrentDrawable;
    private TextView mTotalTime;
    private SeekBar mProgressBar;
    private View mBackStub;
    private boolean showTitleAlways;

    @Override
    protected View initViews(ViewGroup rootView) {
        // 1.填充view,添加到rootView中
        View view = LayoutInflater.from(rootView.getContext()).inflate(R.layout.yl_mp_layout_control_view_center, rootView);
        // 2.初始化views
        initViews(view);
        // 3.初始化监听器
        initListeners();
        // Returns the panel inside the inflated layout rather than the root it was added to.
        return view.findViewById(R.id.player_center_ctrl_layout);
    }


    private void initViews(View view) {
        mBackStub = view.findViewById(R.id.top_player_goback);
        mTitle = (TextView) view.findViewById(R.id.media_title);
        if (showTitleAlways) {
            mTitle.setVisibility(View.VISIBLE);
            mBackStub.setVisibility(View.GONE);
        }
        mPlayBtn = (ImageView) view.findViewById(R.id.player_play_btn);
        // Starts on the pause icon to match the initial mPlayState of 2.
        mCurrentDrawable = R.drawable.yl_mp_ic_center_pause;
        mPlayBtn.setBackgroundResource(mCurrentDrawable);
        mProgressBar = (SeekBar) view.findViewById(R.id.progress_bar);
        mPlayTime = (TextView) view.findViewById(R.id.play_time);
        mTotalTime = (TextView) view.findViewById(R.id.total_time);
        mExtendBtn = (ImageView) view.findViewById(R.id.btn_expand);
    }

    private void initListeners() {
        mPlayBtn.setOnClickListener(this);
        mExtendBtn.setOnClickListener(this);
        mProgressBar.setOnSeekBarChangeListener(this);
    }


    @Override
    public void onClick(View view) {
        //全屏按钮 切换全屏与普通模式
        if (view.getId() == R.id.btn_expand) {
            //有宿主activity时才切换
            Activity activity = (Activity) mContext;
            // Message 66303 is sent only when the context is non-null; the cast assumes it is an
            // Activity.
            if (activity != null) {
                sendMessage(66303);
            }
        }
        if (view.getId() == R.id.player_play_btn) {
            // Sends 66301 in state 2 and 66302 in any other state.
            sendMessage(mPlayState == 2 ? 66301 : 66302);
        }

    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (mPlayData == null) return;
        long duration = mPlayData.getDuration();
        // Updates the played-time label whenever the bar moves, whether by the user or by code;
        // e.g. progress 40 with a duration of 200000 gives 80000.
        int mPlayPositionOrigin_ = (int) (progress * duration / 100);
        mPlayTime.setText(TimeUtil.convertTime(mPlayPositionOrigin_));
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 66305 is the same message the gesture view sends when a horizontal drag begins.
        sendMessage(66305);
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mPlayData == null) return;
        int progress = seekBar.getProgress();
        // Same percent-to-position conversion as onProgressChanged, sent with 66306 just as a
        // horizontal gesture seek is.
        int seekTime = (int) (mPlayData.getDuration() * progress / 100);
        sendMessage(66306, seekTime);
    }


    @Override
    public void setLayoutState(int layoutState) {
        // 100: 全屏
        if (layoutState == 100) {
            mTitle.setVisibility(View.VISIBLE);
            mExtendBtn.setImageResource(R.drawable.yl_mp_ic_shrink);
            mBackStub.setVisibility(View.VISIBLE);
        } else {
            if (!showTitleAlways) {
                mTitle.setVisibility(View.GONE);
                mBackStub.setVisibility(View.VISIBLE);
            } else {
                mBackStub.setVisibility(View.GONE);
            }
            mExtendBtn.setImageResource(R.drawable.yl_mp_ic_expand);
        }
    }

    public void setPlayState(int state) {
        mPlayState = state;
        mCurrentDrawable = state == 2 ? R.drawable.yl_mp_ic_center_pause : R.drawable.yl_mp_ic_center_play;
        if (mPlayBtn != null) {
            mPlayBtn.setBackgroundResource(mCurrentDrawable);
        }
    }

    @Override
    public void setData(PlayData data) {
        super.setData(data);
        // With a zero duration nothing is updated, the title included, which also avoids dividing
        // by zero.
        if (data != null && data.getDuration() != 0 && mPlayTime != null && mProgressBar != null) {
            mTitle.setText(data.getTitle());
            long currentPos = data.getCurrentPos();
            mPlayTime.setText(TimeUtil.convertTime((int) currentPos));
            mProgressBar.setProgress((int) (currentPos * 100 / mPlayData.getDuration()));
            // The buffer percent is used directly, on the same 0..100 scale as the progress
            // computed above.
            mProgressBar.setSecondaryProgress((data.getBufferPercent()));
            mTotalTime.setText(TimeUtil.convertTime((int) mPlayData.getDuration()));
        }
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void reset() {
        mProgressBar.setProgress(0);
        mPlayTime.setText("");
        mTotalTime.setText("");
        mPlayState = 2;
    }


    /**
     * Affects the initial title only when called before initialization; afterwards only
     * setLayoutState reads it.
     */
    public void showTitleAlways(boolean isShow) {
        showTitleAlways = isShow;
    }
}
