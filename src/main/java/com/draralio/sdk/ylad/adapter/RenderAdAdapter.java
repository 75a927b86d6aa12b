/*
 * Binds one ad entity to an AdRelativeLayout inside a host container and tracks its position on
 * screen. setEngine must run before renderAd, because renderAd and initContainer read the engine
 * before any null check. initContainer reuses or creates the layout and makes this adapter its
 * attach and click listener. Attaching registers the adapter on the event bus and as a scroll
 * listener, and detaching undoes both. Each scroll updates viewLocation, which drives one-time
 * show detection, autoplay when the view spans the screen's middle, and a scrolled flag that
 * cancels engine rendering during movement and re-renders 80 ms after it stops. Download events
 * with a matching hash update the entity's download state, and subclasses draw the ad in onRender.
 */
package com.draralio.sdk.ylad.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.draralio.sdk.common.event.ThreadMode;
import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.event.YLSubscribe;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ylad.R;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.download.DownEvent;
import com.draralio.sdk.ylad.download.DownState;
import com.draralio.sdk.ylad.engine.YLAdEngine;
import com.draralio.sdk.ylad.entity.AdState;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.player.YLAdPlayerEngine;
import com.draralio.sdk.ylad.service.AdConfigService;
import com.draralio.sdk.ylad.util.YLAdJumpUtil;
import com.draralio.sdk.ylad.view.AdRelativeLayout;

/**
 * 描述： 渲染 广告 到实际的view中
 */
public abstract class RenderAdAdapter implements View.OnAttachStateChangeListener, ViewTreeObserver.OnScrollChangedListener, View.OnClickListener {

    protected final String TAG = "YL_AD_ADAPTER";

    protected AdRelativeLayout viewParent;
    protected YLAdEntity entity;
    protected YLInnerAdListener listener;
    protected YLAdEngine engine;
    /**
     * -1 means no style has been looked up yet; renderAd sets it and onDestroy resets it.
     */
    protected int style = -1;//当前广告样式

    boolean isViewAttach = false;//当前view是否加载在了window上
    /**
     * Set only by onShowDetect and cleared by a new entity or onDestroy, so onShow fires at most
     * once per rendered entity.
     */
    boolean isShow = false;//是否显示曝光

    public RenderAdAdapter(YLInnerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Requires viewParent to be set and its context to be an Activity, since the context is cast
     * directly.
     */
    protected YLAdPlayerEngine getPlayerEngine() {
        return YLAdPlayerEngine.getEngineByActivity((Activity) viewParent.getContext());
    }

    /**
     * 需要放入到外界的容器中
     */
    public void initContainer(ViewGroup adContainer) {

        // Reusing the first AdRelativeLayout child lets repeated renders into the same container
        // share one layout instead of stacking new ones.
        AdRelativeLayout viewParent = null;
        for (int i = 0; i < adContainer.getChildCount(); i++) {
            View childAt = adContainer.getChildAt(i);
            if (childAt instanceof AdRelativeLayout) {
                viewParent = (AdRelativeLayout) childAt;
                initViewParent(viewParent);
                break;
            }
        }
        if (viewParent == null) {
            viewParent = new AdRelativeLayout(adContainer.getContext());
            initViewParent(viewParent);
            // A fill type of -1 makes the layout fill the container; any other value wraps its
            // content.
            if (engine.getFillType() == -1)
                adContainer.addView(viewParent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            else
                adContainer.addView(viewParent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        this.viewParent = viewParent;
        getPlayerEngine();
    }

    public AdRelativeLayout getViewParent() {
        return this.viewParent;
    }

    private void initViewParent(AdRelativeLayout viewParent) {
        // The tag records the adapter that owns this layout. On a change of owner, the old attach
        // listener is removed, and if the old adapter thinks it is attached it runs its detach so
        // it leaves the event bus and scroll observer.
        if (viewParent.getTag(R.id.attach_listener) != this) {
            Object oldListener = viewParent.getTag(R.id.attach_listener);
            if (oldListener != null) {
                viewParent.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) oldListener);
                if (oldListener instanceof RenderAdAdapter && ((RenderAdAdapter) oldListener).isViewAttach) {
                    ((RenderAdAdapter) oldListener).onViewDetachedFromWindow(viewParent);
                }
            }
            viewParent.addOnAttachStateChangeListener(this);
            viewParent.setTag(R.id.attach_listener, this);
            viewParent.setOnClickListener(this);
            // A layout already in a window will get no attach callback, so attach handling runs by
            // hand; viewParent is set first because that handling adds the scroll listener through
            // it.
            if (viewParent.getWindowToken() != null && !isViewAttach) {
                this.viewParent = viewParent;
                onViewAttachedToWindow(viewParent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored after the engine is destroyed or before any entity has been rendered.
        if (engine == null || engine.getState() == AdState.DESTROY) return;

        if (entity == null) return;
        if (listener != null) listener.onClick(entity.getAlli(), true, entity);
        YLAdJumpUtil.adJump(v.getContext(), entity);
    }

    public final void renderAd(final ViewGroup adContainer, YLAdEntity entity) {
        // engine must already be set, since it is used here unchecked.
        style = AdConfigService.service.getStyle(engine.getAdName(), entity.getPid());

        initContainer(adContainer);

        if (viewParent == null) {
            return;
        }
        //不是同一个广告
        if (this.entity != entity) isShow = false;

        // The entity is compared by reference: a different object clears isShow so its exposure is
        // reported again, while re-rendering the same object keeps the earlier result.
        this.entity = entity;

        if (engine != null && engine.getAdPageConfig() != null)
            ReporterEngine.instance().reportAdRender(entity.getPid(), engine.getAdPageConfig().getPosition(), engine.getPosition(), entity.getAdRequestBody().getReqID(), entity.getAlli(), 0, "");

        //额外的布局，覆写entity
        if (entity.getAdBottom() != null) {
            // Third-party bottom ads are drawn by the engine's third engine; this path moves the
            // state to RENDER_SUCCESS without calling onShow.
            renderAdBottom(entity, viewParent);

            if (engine.getState() == AdState.SUCCESS)
                engine.setState(AdState.RENDER_SUCCESS);
        } else {
            //普通渲染
            onRender(viewParent, entity);

            if (viewParent != null) {
                // Posting waits for layout so getLocationOnScreen returns the real position before
                // the autoplay and visibility checks run.
                viewParent.post(new Runnable() {
                    @Override
                    public void run() {
                        if (viewParent == null) return;
                        viewParent.getLocationOnScreen(viewLocation);
                        checkToPlay(viewParent);
                        if (listener != null && entity != null && isViewAttach && !isShow) onShowDetect();
                    }
                });

                // This immediate check uses the last measured viewLocation, which can still be
                // {0,0} and therefore fail until the posted task runs.
                if (listener != null && isViewAttach) {
                    if (!isShow) onShowDetect();
                }
            }
        }

        // The engine's layout rule is applied to the first child to position the rendered ad
        // inside the layout.
        if (viewParent != null && viewParent.getChildCount() > 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewParent.getChildAt(0).getLayoutParams();
            params.addRule(engine.getChildRule());
        }
    }

    /**
     * Holds the last on-screen x and y of viewParent; it is {0,0} until first measured, which
     * onShowDetect treats as not visible.
     */
    protected int[] viewLocation = new int[2];

    private void onShowDetect() {
        // The top edge must lie strictly between 0 and the screen height; on a 1920 px screen y =
        // 1900 counts, but y = 0 does not. isShow is set even when the state is not SUCCESS, so
        // onShow is then skipped for this entity.
        if (viewLocation[1] > 0 && viewLocation[1] < FSScreen.getScreenHeight(viewParent.getContext())) {//可见
            isShow = true;
            if (engine.getState() == AdState.SUCCESS) {
                listener.onShow(entity.getAlli(), true, entity);
                engine.setState(AdState.RENDER_SUCCESS);
            }
        }
    }

    public abstract void onRender(ViewGroup parent, YLAdEntity entity);

    protected void renderAdBottom(final YLAdEntity entity, final ViewGroup adContainer) {
        // While scrolling, bottom ads wait unless the engine auto-renders; scrolling to a stop
        // calls engine.renderAd again.
        if (isScrolled() && !engine.isAutoRender()) {
            return;
        }
        if (adContainer == null) {
            listener.onRenderError(entity.getAlli(), entity, 2000, "render bottom ,parent view can not be null");
            return;
        }
        // The state changes only when both a third engine and a bottom ad exist.
        if (engine.getThirdEngine() != null && entity.getAdBottom() != null) {
            engine.getThirdEngine().onRender(entity.getAdBottom(), adContainer, listener);
            engine.setState(AdState.RENDER_SUCCESS);
        }
    }

    public void destroyBottom() {
        if (entity != null && entity.getAdBottom() != null) {
            if (engine != null && engine.getThirdEngine() != null)
                engine.getThirdEngine().onDestroy(entity.getAdBottom());
        }
    }

    public void resumeBottom() {
        if (entity != null && entity.getAdBottom() != null) {
            if (engine != null && engine.getThirdEngine() != null)
                engine.getThirdEngine().onResume(entity.getAdBottom());
        }
    }

    public void pauseBottom() {
        if (entity != null && entity.getAdBottom() != null) {
            if (engine != null && engine.getThirdEngine() != null)
                engine.getThirdEngine().onPause(entity.getAdBottom());
        }
    }

    public final void setEngine(YLAdEngine engine) {
        this.engine = engine;
    }

    /**
     * Clearing viewParent makes an already posted render task return early; the engine reference
     * is kept.
     */
    public void onDestroy() {
        if (viewParent != null) {
            destroyBottom();
            viewParent.removeAllViews();
            entity = null;
            style = -1;
            isShow = false;
            viewParent = null;
        }
    }

    public void onResume() {
        if (isViewAttach) {
            resumeBottom();
            if (entity != null) getPlayerEngine().checkResume(entity);
        }
    }

    public void onPause() {
        pauseBottom();
        if (entity != null) {
            getPlayerEngine().checkPause(entity);
            // A detached view's player is also stopped, not just paused.
            if (!isViewAttach) {
                getPlayerEngine().CheckStop(entity);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 自动播放逻辑
    ///////////////////////////////////////////////////////////////////////////

    //-- 自动播放
    protected void checkToPlay(View parentView) {

        // Autoplay needs the view to span the screen's horizontal midline. On a 1920 px screen the
        // half is 960, so y = 800 with height 300 plays (800 < 960 < 1100). A height of 0, not yet
        // laid out, is treated as 200, and only materials with a video URL play.
        if (!isViewAttach) return;
        if (parentView == null) return;

        int height = parentView.getHeight();
        int h = height == 0 ? 200 : height;

        int halfScreenHeight = FSScreen.getScreenHeight(parentView.getContext()) / 2;
        if (viewLocation[1] < halfScreenHeight && viewLocation[1] + h > halfScreenHeight) {
            //处于屏幕中间,满足自动播放的条件，判断是否开启了自动播放
            if (entity != null) {
                if (entity.getMaterials() != null && !entity.getMaterials().isEmpty()) {
                    if (TextUtils.isEmpty(entity.getMaterials().get(0).getVideoUrl())) {//显示的视频
                        return;
                    }
                } else return;
                getPlayerEngine().play(entity, false, viewParent, listener, RenderAdAdapter.this);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 滑动逻辑
    ///////////////////////////////////////////////////////////////////////////

    private boolean isScrolled = false;

    void setScrolled(boolean value) {
        // The XOR passes only on a real change, so many scroll events in a row trigger one
        // cancelRender and one later renderAd.
        if (isScrolled ^ value) {
            isScrolled = value;
            onScrollStateChange(value);
        }
    }

    boolean isScrolled() {
        return this.isScrolled;
    }

    void onScrollStateChange(boolean scrolled) {
        if (engine == null) return;
        if (scrolled) {
            engine.cancelRender();
        } else {
            engine.renderAd();
            if (viewParent != null) {
                // iExpose
                if (engine != null && engine.getAdPageConfig() != null && entity != null) {
                    // Exposure counts when the view's vertical centre is on screen; y = -100 with
                    // height 400 gives a centre of 100, which is reported.
                    if (viewLocation[1] + viewParent.getHeight() / 2 > 0 && (viewLocation[1] + viewParent.getHeight() / 2) < FSScreen.getScreenHeight(viewParent.getContext())) {
                        ReporterEngine.instance().reportAdPageShow(entity.getPid(), engine.getAdPageConfig().getPosition(), engine.getPosition(), entity.getAdRequestBody().getReqID(), entity.getAlli());
                    }
                }
            }
        }
    }


    // 停止滑动后恢复未滑动状态
    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            setScrolled(false);
        }
    };

    @Override
    public void onScrollChanged() {
        // The old location is copied before re-measuring so that movement can be detected.
        int[] oLoc = new int[2];
        System.arraycopy(viewLocation, 0, oLoc, 0, 2);

        if (viewParent != null) {
            viewParent.getLocationOnScreen(viewLocation);
            checkToPlay(viewParent);

            int x = viewLocation[0];
            int y = viewLocation[1];
            viewParent.removeCallbacks(scrollTask);
            // Each movement pushes scrollTask 80 ms ahead, so the scrolled flag clears 80 ms after
            // the last movement.
            if (oLoc[0] != x || oLoc[1] != y) {
                setScrolled(true);
                viewParent.removeCallbacks(scrollTask);
                viewParent.postDelayed(scrollTask, 80);
            }

            if (listener != null && entity != null) {
                if (!isShow) onShowDetect();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(View v) {

        isViewAttach = true;

        // engine must be set, since attach and detach call it unguarded.
        engine.onResume();//attach执行resume
        YLEventEngine.getDefault().register(this);
        if (listener != null && entity != null) {
            if (!isShow) onShowDetect();
        }

        if (viewParent != null)
            viewParent.getViewTreeObserver().addOnScrollChangedListener(this);

    }

    @Override
    public void onViewDetachedFromWindow(View v) {

        isViewAttach = false;

        engine.onPause();
        YLEventEngine.getDefault().unregister(this);

        if (viewParent != null)
            viewParent.getViewTreeObserver().removeOnScrollChangedListener(this);
    }

    @YLSubscribe(threadMode = ThreadMode.MAIN)
    private void reciverDownload(DownEvent downEvent) {
        YLAdEntity entity1 = downEvent.getEntity();
        if (entity1 == null) return;
        // Events are matched by down_hash; an entity without a hash ignores all download events.
        if (this.entity != null && !TextUtils.isEmpty(this.entity.getExtraData().getConf().getDown_hash())) {

            if (this.entity.getExtraData().getConf().getDown_hash().equals(entity1.getExtraData().getConf().getDown_hash())) {
                //更新状态和地址、更新进度
                this.entity.getExtraData().getDown().setState(entity1.getExtraData().getDown().getState());
                // The local path is copied only once the state's value reaches DOWNLOAD_SUCCESS or
                // beyond.
                if (this.entity.getExtraData().getDown().getState().value >= DownState.DOWNLOAD_SUCCESS.value) {
                    this.entity.getExtraData().getDown().setLocalPath(entity1.getExtraData().getDown().getLocalPath());
                }
                this.entity.getExtraData().getDown().setProgress(entity1.getExtraData().getDown().getProgress());

                // The entity's data is updated even while detached, but the UI refresh runs only
                // when attached.
                if (isViewAttach) updateProgress();
            }
        }

    }

    //可空重写
    protected void updateProgress() {
        // The default only logs the state and progress; subclasses override it to update their
        // views.
        FSLogcat.e("adapter:", entity.getExtraData().getDown().getState() + "   progress:" + entity.getExtraData().getDown().getProgress());
    }

    public YLAdEntity getAdEntity() {
        return this.entity;
    }

    /**
     * Empty lifecycle hooks for subclasses; this class never calls them.
     */
    public void onStart() {

    }

    public void onComplete() {

    }

    public void onPrepared() {

    }
}
