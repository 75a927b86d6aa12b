/*
 * Turns touches on a full-size overlay into player gestures. Once a drag passes the touch slop it
 * is locked to horizontal or vertical. Horizontal drags preview a seek position and send it on
 * release. Vertical drags change window brightness on the left half and music-stream volume on the
 * right half, with the value shown in slide_seek_tv. onTouch records the start on ACTION_DOWN,
 * processSliding handles each move, and processSlideResult finishes on up, cancel or outside.
 * hasDealed links the touch path to onClick so a drag is not also taken as a tap, and the view
 * also places a watermark and a small progress bar.
 */
package com.draralio.sdk.player.views;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.common.util.Item;
import com.draralio.sdk.common.util.Preference;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.R;
import com.draralio.sdk.player.utils.TimeUtil;

public class PlayGestureView extends AbstractPlayView implements View.OnTouchListener, View.OnClickListener {
    private static final String TAG = PlayGestureView.class.getSimpleName();
    private TextView slide_seek_tv;
    /**
     * X and Y of ACTION_DOWN; the seek and volume deltas are measured from this point for the
     * whole gesture.
     */
    private float mStartY;
    private float mStartX;
    /**
     * Y of the previous move event, so brightness changes by the step since the last move rather
     * than since the start.
     */
    private float mMoveY;
    /**
     * Minimum travel in pixels on either axis before a drag picks an orientation, taken from
     * ViewConfiguration.
     */
    private int mTouchSlop;
    private AudioManager mAudioManager;
    private String lightness, volume;
    /**
     * Seek target computed during a horizontal drag and sent by seek() on release; set to 0 at
     * each ACTION_DOWN.
     */
    private int mTargetPos;
    /**
     * Music-stream volume read when a vertical drag starts; changeVolume adds the total drag to
     * this fixed base.
     */
    private int mCurrVolume;

    private SlideOrientation mSlideOrientation;
    private SupportGesture mSupportGesture;
    private View mRootView;
    private ImageView mWaterMark;
    private ProgressBar mProgressBar;
    /**
     * Playback position at ACTION_DOWN, the base that the horizontal offset is added to.
     */
    private long mOldCurrentPos;
    /**
     * Set once a drag passes the slop; the next onClick consumes and clears it so the drag does
     * not also count as a tap.
     */
    private boolean hasDealed;
    /**
     * Read only by initListeners during initViews.
     */
    private boolean touchAble = true;


    @Override
    protected View initViews(ViewGroup rootView) {
        LayoutInflater.from(rootView.getContext()).inflate(R.layout.yl_mp_layout_control_view_gesture, rootView);
        mRootView = rootView.findViewById(R.id.player_gesture_ctrl_layout);
        slide_seek_tv = (TextView) mRootView.findViewById(R.id.slide_seek_tv);
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mWaterMark = (ImageView) mRootView.findViewById(R.id.watermark);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.ges_progress);
        lightness = mContext.getResources().getString(R.string.yl_mp_lightness);
        volume = mContext.getResources().getString(R.string.yl_mp_volume);
        mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        initListeners();
        // Posted so it runs after layout, when getLocationOnScreen returns real coordinates.
        mWaterMark.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mRootView.getLocationOnScreen(location);
                if (location[1] == 0) {//未沉浸状态
                    // Fallback top margin of 20dp, kept when the platform status_bar_height
                    // dimension cannot be found.
                    int top = FSScreen.dip2px(mWaterMark.getContext(), 20);
                    int resourceId = mRootView.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
                    //获取statusBar的高度
                    if (resourceId > 0) {
                        top = mRootView.getContext().getResources().getDimensionPixelSize(resourceId);
                    }
                    ViewGroup.LayoutParams params = mWaterMark.getLayoutParams();
                    // Margins are applied only when the watermark's parent uses FrameLayout
                    // params; the right margin is 10dp.
                    if (params instanceof FrameLayout.LayoutParams) {
                        ((FrameLayout.LayoutParams) params).setMargins(0, top, FSScreen.dip2px(mWaterMark.getContext(), 10), 0);
                        mWaterMark.setLayoutParams(params);
                    }
                }
            }
        });
        return mRootView;
    }

    @Override
    public void reset() {
        // Clears the per-gesture positions, orientation and progress bar; mTargetPos and hasDealed
        // are left as they are because ACTION_DOWN resets them.
        mStartX = 0;
        mStartY = 0;
        mMoveY = 0;
        mSlideOrientation = SlideOrientation.UNKNOWN;
        mOldCurrentPos = 0;
        mProgressBar.setProgress(0);
    }

    /**
     * Takes effect only if called before initViews, because the listeners are attached there once
     * and not revisited.
     */
    public void setTouchEable(boolean touchAble) {
        this.touchAble = touchAble;
    }

    private void initListeners() {
        if (touchAble) {
            // onTouch always returns false, so the view still handles the event itself and can
            // fire onClick after a touch.
            mRootView.setOnTouchListener(this);
            mRootView.setOnClickListener(this);
        }
    }


    @Override
    public void setData(PlayData data) {
        super.setData(data);
        if (data != null) {
            // 水印控制
            boolean isWaterMarkOpen = Preference.instance().getBoolean(Item.PREF_PLAY_CONFIG_WATERMARK);
            mWaterMark.setVisibility(isWaterMarkOpen ? View.VISIBLE : View.GONE);
            long currentPos = data.getCurrentPos();
            // Skipped when the duration is 0 to avoid dividing by zero; e.g. position 30000 of
            // 120000 gives progress 25.
            if (mPlayData.getDuration() != 0) {
                mProgressBar.setProgress((int) (currentPos * 100 / mPlayData.getDuration()));
            }
        }
    }


    @Override
    public void show() {
        super.show();
        // Watermark visibility is read again from preferences on every show, so a changed setting
        // applies the next time.
        boolean isWaterMarkOpen = Preference.instance().getBoolean(Item.PREF_PLAY_CONFIG_WATERMARK);
        mWaterMark.setVisibility(isWaterMarkOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLayoutState(int layoutState) {
        super.setLayoutState(layoutState);
        // 100: 全屏
        if (mLayoutState == 100) {
            mWaterMark.setImageResource(R.drawable.yl_mp_ic_watermark_large);
        } else {
            mWaterMark.setImageResource(R.drawable.yl_mp_ic_watermark);
            // Leaving full screen also hides any slide readout that is still visible.
            slide_seek_tv.setVisibility(View.GONE);
        }
    }

    public void setSupportGesture(SupportGesture mSupportGesture) {
        this.mSupportGesture = mSupportGesture;
    }


    @Override
    public void onClick(View v) {
        // A tap that ends a drag is swallowed once; any other tap sends message 66311.
        if (hasDealed) {
            hasDealed = false;
            return;
        }
        sendMessage(66311);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Gestures are ignored until play data is set. Only NONE is tested below, so any other
        // SupportGesture value, HORIZON and VERTICAL included, allows both directions.
        if (mPlayData == null) {
            return false;
        }
        if (SupportGesture.NONE.equals(mSupportGesture)) {
            return false;
        }
        float windowX = event.getX();
        float windowY = event.getY();
        // 手指超出屏幕禁止滑动
        if (event.getAction() == MotionEvent.ACTION_MOVE && (windowX > mRootView.getWidth() || windowY > mRootView.getHeight())) {
            return false;
        }
        switch (event.getAction()) {
            //首次触控记录起始位置信息
            case MotionEvent.ACTION_DOWN:
                // Each new touch resets orientation, click flag and seek target, and snapshots the
                // current position as the seek base.
                mSlideOrientation = SlideOrientation.UNKNOWN;
                hasDealed = false;
                mTargetPos = 0;
                mOldCurrentPos = mPlayData.getCurrentPos();
                mStartX = event.getX();
                mStartY = event.getY();
                mMoveY = event.getY();
                break;
            //触控滑动时处理滑动操作
            case MotionEvent.ACTION_MOVE:
                try {
                    processSliding(event);
                    // Updated after processing, so changeBright sees only the step since the
                    // previous move.
                    mMoveY = event.getY();
                } catch (Exception e) {
                    Log.d(TAG, "onTouch()", e);
                }
                break;
            //抬起、取消或移出时，处理滑动结果
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                try {
                    // Errors are logged instead of escaping the touch callback.
                    processSlideResult(event);
                } catch (Exception e) {
                    Log.d(TAG, "onTouch()", e);
                }
                break;
        }
        return false;
    }

    private void processSliding(MotionEvent event) {
        // The first move past the slop on either axis fixes the orientation for the rest of the
        // gesture, and ties go to horizontal; e.g. gapX 12 and gapY 12 with slop 8 give
        // HORIZONTAL.
        if (mSlideOrientation == SlideOrientation.UNKNOWN) {//首次响应
            int gapX = Math.abs((int) (event.getX() - mStartX));
            int gapY = Math.abs((int) (event.getY() - mStartY));
            if (gapX < mTouchSlop && gapY < mTouchSlop) {
                Log.d(TAG, "slided gap is too short !");
                return;
            }
            // Message 66310 is sent for either orientation and 66305 only for horizontal; the move
            // that locks the orientation changes nothing else.
            hasDealed = true;
            sendMessage(66310);
            if (gapX >= gapY) {//滑动方向为水平方向
                mSlideOrientation = SlideOrientation.HORIZONTAL;
                sendMessage(66305);
            } else {
                mSlideOrientation = SlideOrientation.VERTICAL;
                // The volume is read once here so every later move computes from the same base.
                mCurrVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        } else {
            if (SlideOrientation.HORIZONTAL == mSlideOrientation) {
                // Stops the parent from intercepting the rest of a horizontal drag.
                mRootView.getParent().requestDisallowInterceptTouchEvent(true);
                processHorSlide(event);
            } else if (SlideOrientation.VERTICAL == mSlideOrientation) {
                processVertSlide(event);
            }
        }
    }

    enum SlideOrientation {
        UNKNOWN, HORIZONTAL, VERTICAL
    }

    private void processVertSlide(MotionEvent event) {
        // Chosen from the current x, so a drag that crosses the middle switches between brightness
        // and volume.
        if (event.getX() < mRootView.getWidth() / 2) {
            processVerSlideBright(event);
        } else {
            processVerSlideVolume(event);
        }
    }

    private void processVerSlideBright(MotionEvent event) {
        int brightPercent = changeBright(event);
        slide_seek_tv.setVisibility(View.VISIBLE);
        slide_seek_tv.setText(lightness + brightPercent + "%");
    }

    private int changeBright(MotionEvent event) {
        // Upward motion is positive. Only the step since the last move is added to the window's
        // current brightness, so changes accumulate across moves; e.g. height 600 and a 30px step
        // up from 0.5 gives 0.55, shown as 55%.
        float gapY = -(event.getY() - mMoveY);
        float gapPercent = gapY / mRootView.getHeight();
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        // -1 means the window follows the system brightness; 0.5 is used as the starting value
        // then.
        if (attr.screenBrightness == -1) {
            attr.screenBrightness = 0.5f;
        }
        float screenBrightness = attr.screenBrightness;
        Log.d(TAG, "brightness-->" + screenBrightness);
        float percent = screenBrightness + gapPercent;
        // Clamped to 0.01..1, so a drag can never set a brightness of zero.
        if (percent < 0.01f) percent = 0.01f;
        if (percent > 1) percent = 1f;
        attr.screenBrightness = percent;
        ((Activity) mContext).getWindow().setAttributes(attr);
        return (int) (percent * 100);
    }

    private void processVerSlideVolume(MotionEvent event) {
        int percent = changeVolume(event);
        slide_seek_tv.setVisibility(View.VISIBLE);
        slide_seek_tv.setText(volume + percent + "%");
    }

    private int changeVolume(MotionEvent event) {
        if (mContext == null) {
            return 0;
        }
        // Unlike brightness, the whole drag since ACTION_DOWN is added to mCurrVolume; e.g. max
        // 15, start volume 6, height 600 and 150px up give 0.4 + 0.25 = 0.65, volume 9, shown as
        // 65%.
        float gapY = -(event.getY() - mStartY);
        float gapPercent = gapY / mRootView.getHeight();
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float currPercent = mCurrVolume * 1.0f / maxVolume;
        float percent = currPercent + gapPercent;
        Log.i(TAG, "changeVolume() gap=" + gapPercent + ",currPercent=" + currPercent + ",percent=" + percent);
        if (percent < 0) percent = 0;
        if (percent > 1) percent = 1;
        // Truncated to a whole volume step; flags 0 on the next call means no system volume UI is
        // shown.
        int targetVol = (int) (maxVolume * percent);
        Log.d(TAG, "changeVolume() targetVol=" + targetVol);
        try {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVol, 0);
        } catch (Exception e) {
            Log.d(TAG, "changeVolume()", e);
        }
        return (int) (percent * 100);
    }

    private void processHorSlide(MotionEvent event) {
        // Duration and target are handled as int before being formatted as current/total.
        int totalDuration = (int) mPlayData.getDuration();
        mTargetPos = slidePlayPos(event, totalDuration);
        String currPos = TimeUtil.convertTime(mTargetPos);
        String total = TimeUtil.convertTime(totalDuration);
        String playerProgress = currPos + "/" + total;
        //实时更新滑动位置
        slide_seek_tv.setVisibility(View.VISIBLE);
        slide_seek_tv.setText(playerProgress);
    }

    private int slidePlayPos(MotionEvent event, int totalDuration) {
        float gapX = event.getX() - mStartX;
        // One full-width drag moves the target by 120000 units; e.g. width 1000 and a 250px drag
        // right from 50000 give a step of 30000 and a target of 80000, then clamped to
        // 0..duration.
        int addStep = (int) (gapX / mRootView.getWidth() * 120000);
        int targetPos = (int) (mOldCurrentPos + addStep);
        // 位置校正
        targetPos = targetPos >= 0 ? targetPos : 0;
        targetPos = targetPos > totalDuration ? totalDuration : targetPos;
        return targetPos;
    }

    private void processSlideResult(MotionEvent event) {
        // The readout is hidden on every release, including a tap that never set an orientation.
        slide_seek_tv.setVisibility(View.GONE);
        if (mSlideOrientation == SlideOrientation.UNKNOWN) {
            return;
        }
        if (mSlideOrientation == SlideOrientation.HORIZONTAL) {
            seek();
        } else {
            // A vertical gesture applies one last adjustment with the release coordinates, with
            // the side again chosen by x.
            try {
                if (event.getX() < mRootView.getWidth() / 2) {
                    changeBright(event);
                } else {
                    changeVolume(event);
                }
            } catch (Throwable e) {
                Log.d(TAG, "processSlideResult()", e);
            }
        }
    }

    private void seek() {
        // Sends 66306 with the target from the last horizontal move, or 0 if no move computed one.
        sendMessage(66306, mTargetPos);
    }

    public enum SupportGesture {
        NONE, HORIZON, VERTICAL, ALL;
    }
}
