/*
 * Drives one ad slot through request, third-party fallback, render and teardown. A subclass is
 * built with an ad name whose page config supplies the ad ids. request() keeps the host ViewGroup
 * weakly, obtains the render adapter from createAdapter, and either renders an entity already
 * fetched or sends a direct request, falling back to ThirdEngine instances picked from bottom
 * configs. Every outcome reaches the single innerListener, which updates the volatile state,
 * forwards to the caller's listener and the global config listener, and reports to ReporterEngine
 * and AdReport. onDestroy clears per-request data, and reset destroys and re-runs init so the slot
 * can be requested again.
 */
package com.draralio.sdk.ylad.engine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.YLServiceManager;
import com.draralio.sdk.ylad.adapter.RenderAdAdapter;
import com.draralio.sdk.ylad.config.YLAdConfig;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdEngine;
import com.draralio.sdk.ylad.engine.third.ThirdEngineFactory;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.AdPageConfig;
import com.draralio.sdk.ylad.entity.AdState;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.manager.YLAdManager;
import com.draralio.sdk.ylad.report.AdReport;
import com.draralio.sdk.ylad.request.AdRequestBody;
import com.draralio.sdk.ylad.request.YLAdRequest;
import com.draralio.sdk.ylad.view.AdContainerView;

import java.lang.ref.WeakReference;

/**
 * 广告抽象Engine
 * 功能：
 * 1、根据唯一名称名，initAdConfig中获取广告配置
 * 2、广告请求---当前Engine请求，或三方请求
 * 3、广告渲染---当前Engine渲染，或三方渲染
 * 4、子类通过{@link this#createAdapter}设置渲染Adapter
 */
public abstract class YLAdEngine implements IYLAdEngine {

    protected final String TAG = "YL_AD_ENGINE";
    private YLAdRequest adRequest;
    private YLAdEntity adEntity;
    protected AdPageConfig adPageConfig;
    RenderAdAdapter render;
    /**
     * Exposed only through getFillType here; subclasses may assign their own value.
     */
    protected int fillType = -2;
    protected int childRule = 11;
    /**
     * Volatile so a state written inside a listener callback is seen by whichever thread next
     * calls request or renderAd.
     */
    protected volatile AdState state = AdState.RESET;
    /**
     * Counts silent third-party retries taken by innerListener.onError; init and onDestroy both
     * set it back to 0.
     */
    private int reTryNum = 0;
    protected YLAdManager manager;
    private ThirdEngine thirdEngine;
    protected boolean autoRender = true;
    protected YLAdConstants.AdName adName;
    protected YLInnerAdListener listener;
    /**
     * Held weakly so the engine does not keep the host container alive; null means not yet
     * requested with a view, or destroyed.
     */
    protected WeakReference<ViewGroup> view;
    /**
     * When true, onSuccess accepts an entity whose pid differs from getAdID(); it is cleared again
     * after the next accepted success.
     */
    private boolean skipIdCheck;
    protected String adID;
    /**
     * requestDirect sets this to autoRender, renderAd() sets it to true and cancelRender to false;
     * onSuccess renders when either this or autoRender is true.
     */
    private boolean canRender = true;
    /**
     * List position passed along with every ReporterEngine call.
     */
    private int position = 0;

    /**
     * Copied onto each entity in requestThirdAD as the expected width and height; setAdSize
     * replaces both.
     */
    protected int adWith = -1;
    protected int adHeight = -2;

    public void setManager(YLAdManager manager) {
        this.manager = manager;
    }

    public YLAdManager getManager() {
        return manager;
    }

    public YLAdEngine(YLAdConstants.AdName adName) {
        init(adName);
    }

    /**
     * Runs from the constructor, so an override of initAdConfig executes before the subclass's
     * field initializers. Config is loaded before the listener is built and the state is set to
     * RESET.
     */
    private void init(YLAdConstants.AdName adName) {
        view = null;
        this.adName = adName;
        initAdConfig(adName.value);
        initInnerListener();
        setState(AdState.RESET);
        reTryNum = 0;
    }


    /**
     * Looks up the page config by the ad name's string value; a null result makes hasAd false, so
     * request then reports the slot as empty.
     */
    protected void initAdConfig(String adName) {
        adPageConfig = YLServiceManager.getAdConfigService().getAdConfig(adName);
    }

    @Override
    public AdPageConfig getAdPageConfig() {
        return adPageConfig;
    }

    @Override
    public String getAdID() {
        // Falls back lazily to the first configured id when none was set. Example: ids ["a","b"]
        // with adID null returns "a" and caches it; after setAdID("b") it returns "b".
        if (TextUtils.isEmpty(adID) && adPageConfig != null && adPageConfig.getAd_ids() != null && !adPageConfig.getAd_ids().isEmpty()) {
            adID = adPageConfig.getAd_ids().get(0);
        }
        return adID;
    }

    public IYLAdEngine setAdID(String adID) {
        this.adID = adID;
        return this;
    }

    /**
     * 设置广告位于列表中位置信息，默认为0
     *
     * @param position 广告在列表中的位置
     */
    @Override
    public IYLAdEngine setPosition(int position) {
        this.position = position;
        return this;
    }

    @Override
    public int getPosition() {
        return this.position;
    }

    public boolean isAutoRender() {
        return autoRender;
    }

    @Override
    public String getAdName() {
        return adName.value;
    }

    protected void setSkipIdCheck(boolean skipIdCheck) {
        this.skipIdCheck = skipIdCheck;
    }

    YLInnerAdListener innerListener;

    private void initInnerListener() {
        // The early return keeps the same listener instance across reset, so requests already
        // holding it still report back to this engine.
        if (innerListener != null) return;
        innerListener = new YLInnerAdListener() {
            @Override
            public void onSuccess(int alli, boolean isBottom, final YLAdEntity adEntity) {
                FSLogcat.d(TAG, "request success");
                // The state becomes SUCCESS before the pid check, so a response that is then
                // dropped still moves the engine out of REQUEST.
                setState(AdState.SUCCESS);
                // A response for a pid other than the current id is ignored unless skipIdCheck is
                // set. Example: getAdID() is "b" and a response for "a" arrives; nothing is
                // forwarded, reported or rendered.
                if (!adEntity.getPid().equals(getAdID()) && !skipIdCheck) {
                    //广告位id不同则不响应广告
                    return;
                }
                skipIdCheck =false;
                YLAdEngine.this.adEntity = adEntity;
                if (listener != null)
                    listener.onSuccess(alli, isBottom, adEntity);

                if (YLAdConfig.getInstance().getAdListener() != null) {
                    YLAdConfig.getInstance().getAdListener().onSuccess(adPageConfig != null ? adPageConfig.getPosition() : "", adEntity.getAlli(), adEntity.getAdRequestBody().getReqID(), adEntity.getPid());//请求成功
                }
                if (adPageConfig != null)
                    ReporterEngine.instance().reportAdResponse(adEntity.getPid(), adEntity.getAlli(), adPageConfig.getPosition(), position,
                            adEntity.getAdRequestBody().getReqID(), 0, "");

                // Renders at once when auto-render is on, or when renderAd() was called while the
                // request was still in flight.
                if (autoRender || canRender) {
                    renderAd(adEntity);
                }
            }

            @Override
            public void onError(int alli, YLAdEntity adEntity, int errorCode, String message) {
                FSLogcat.e(TAG, "request error," + "name:" + adName.value + " code:" + errorCode + "  msg:" + message + " source:" + alli + " pid:" + adEntity.getPid());
                YLAdEngine.this.adEntity = adEntity;
                // Codes below 1999, including the 1998 that requestThirdAD raises when no bottom
                // config is found, retry silently through a third-party engine. Trace: reTryNum
                // goes 0→1…4→5 over five such errors, each starting a new third-party request; the
                // sixth error is forwarded and sets ERROR.
                if (errorCode < 1999 && reTryNum < 5) {
                    // 重试第三方，不回调返回
                    reTryNum++;
                    requestThirdAD(adEntity);
                } else {
                    if (listener != null)
                        listener.onError(alli, adEntity, errorCode, message);

                    if (YLAdConfig.getInstance().getAdListener() != null) {
                        YLAdConfig.getInstance().getAdListener().onError(adPageConfig != null ? adPageConfig.getPosition() : "", adEntity.getAlli(), adEntity.getAdRequestBody().getReqID(), errorCode, message, adEntity.getPid());//请求失败
                    }
                    setState(AdState.ERROR);
                    if (adPageConfig != null)
                        ReporterEngine.instance().reportAdResponse(adEntity.getPid(), adEntity.getAlli(), adPageConfig.getPosition(), position,
                                adEntity.getAdRequestBody().getReqID(), 1, message);
                }
            }

            @Override
            public void onRenderError(int alli, YLAdEntity adEntity, int errorCode, String message) {
                FSLogcat.e(TAG, "render error," + "name:" + adName.value + " code:" + errorCode + "  msg:" + message + " source:" + alli + " pid:" + adEntity.getPid());

                if (listener != null) {
                    listener.onRenderError(alli, adEntity, errorCode, message);
                }
                if (YLAdConfig.getInstance().getAdListener() != null) {
                    YLAdConfig.getInstance().getAdListener().onRenderError(adPageConfig != null ? adPageConfig.getPosition() : "", adEntity.getAlli(), adEntity.getAdRequestBody().getReqID(), errorCode, message, adEntity.getPid());//渲染失败
                }

                if (getAdPageConfig() != null)
                    ReporterEngine.instance().reportAdRender(adEntity.getPid(), getAdPageConfig().getPosition(), getPosition(),
                            adEntity.getAdRequestBody().getReqID(), adEntity.getAlli(), 1, message);//渲染失败

                // onDestroy sets DESTROY and clears adEntity, so the state is overwritten with
                // ERROR afterwards and the failing entity is stored again for later inspection.
                onDestroy();
                setState(AdState.ERROR);
                YLAdEngine.this.adEntity = adEntity;
            }

            @Override
            public void onShow(int i, boolean isBottom, final YLAdEntity adEntity) {
                FSLogcat.d(TAG, "ad show" + adEntity.getPid() + "  " + position + "    alli:" + adEntity.getAlli());
                if (listener != null)
                    listener.onShow(i, isBottom, adEntity);
                if (YLAdConfig.getInstance().getAdListener() != null) {
                    YLAdConfig.getInstance().getAdListener().onShow(adPageConfig != null ? adPageConfig.getPosition() : "", adEntity.getAlli(), adEntity.getAdRequestBody().getReqID(), adEntity.getPid());//广告显示
                }
                // Size capture and show reports are posted to the main dispatcher, and run only if
                // the adapter has a container parent at that moment.
                YLCoroutineScope.instance.execute(Dispatcher.MAIN, new Runnable() {
                    @Override
                    public void run() {

                        if (render != null && render.getViewParent() != null) {
                            setSize(adEntity, render.getViewParent());
                            if (adPageConfig != null)
                                ReporterEngine.instance().reportAdShow(adEntity.getPid(), adPageConfig.getPosition(), position, adEntity.getAdRequestBody().getReqID(), adEntity.getAlli());
                            AdReport.getInstance().reportAdShow(adEntity);
                        }
                    }
                });

            }

            @Override
            public void onClick(int alli, boolean isBottom, final YLAdEntity adEntity) {
                FSLogcat.d(TAG, "ad click");
                // Touch coordinates are copied onto the entity before the reports below, so
                // AdReport sends the down/up positions of this click.
                if (render != null && render.getViewParent() != null) {
                    setXY(adEntity, render.getViewParent());
                }
                if (listener != null)
                    listener.onClick(alli, isBottom, adEntity);
                if (YLAdConfig.getInstance().getAdListener() != null) {
                    YLAdConfig.getInstance().getAdListener().onClick(adPageConfig != null ? adPageConfig.getPosition() : "", adEntity.getAlli(), adEntity.getAdRequestBody().getReqID(), adEntity.getPid());//广告点击
                }
                if (adPageConfig != null)
                    ReporterEngine.instance().reportAdClick(adEntity.getPid(), adPageConfig.getPosition(), position, adEntity.getAdRequestBody().getReqID(), adEntity.getAlli());
                AdReport.getInstance().reportAdClick(adEntity, false);
            }

            @Override
            public void onSkip(int alli, boolean isBottom, final YLAdEntity adEntity) {
                FSLogcat.d(TAG, "ad onSkip");
                if (listener != null)
                    listener.onSkip(alli, isBottom, adEntity);
                if (YLAdConfig.getInstance().getAdListener() != null) {
                    YLAdConfig.getInstance().getAdListener().onSkip(adPageConfig != null ? adPageConfig.getPosition() : "", adEntity.getAlli(), adEntity.getAdRequestBody().getReqID(), adEntity.getPid());//点击跳过
                }
                // Skip reporting to AdReport happens only when the entity's extra data carries
                // report info; the timestamp is refreshed just before sending.
                if (adEntity.getExtraData() != null && adEntity.getExtraData().getReport() != null) {
                    if (render != null && render.getViewParent() != null) {
                        setXY(adEntity, render.getViewParent());
                    }
                    adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    AdReport.getInstance().reportSkip(adEntity, false);
                }
            }

            @Override
            public void onTimeOver(int alli, boolean isBottom, final YLAdEntity adEntity) {
                FSLogcat.d(TAG, "ad onTimeOver");
                if (listener != null)
                    listener.onTimeOver(alli, isBottom, adEntity);
                if (YLAdConfig.getInstance().getAdListener() != null) {
                    YLAdConfig.getInstance().getAdListener().onTimeOver(adPageConfig != null ? adPageConfig.getPosition() : "", adEntity.getAlli(), adEntity.getAdRequestBody().getReqID(), adEntity.getPid());//倒计时结束
                }
            }

            @Override
            public void onClose(int alli, boolean isBottom, final YLAdEntity adEntity) {
                FSLogcat.d(TAG, "ad onClose");
                if (listener != null)
                    listener.onClose(alli, isBottom, adEntity);
                if (YLAdConfig.getInstance().getAdListener() != null) {
                    YLAdConfig.getInstance().getAdListener().onClose(adPageConfig != null ? adPageConfig.getPosition() : "", adEntity.getAlli(), adEntity.getAdRequestBody().getReqID(), adEntity.getPid());//点击关闭
                }
                // As with skip, AdReport receives the close only when extra data carries report
                // info; the engine is destroyed either way.
                if (adEntity.getExtraData() != null && adEntity.getExtraData().getReport() != null) {
                    adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    if (render != null && render.getViewParent() != null) {
                        setXY(adEntity, render.getViewParent());
                    }
                    AdReport.getInstance().reportClose(adEntity, false);
                }
                onDestroy();
            }

            @Override
            public void onAdEmpty(int alli, boolean isBottom, YLAdEntity adEntity) {
                // onDestroy at the end overrides this, so after an empty result the final state is
                // DESTROY.
                setState(AdState.ERROR);
                FSLogcat.e(TAG, "This type of ad is empty,please deploy it first on draralio yun!");
                if (listener != null)
                    listener.onAdEmpty(alli, isBottom, adEntity);
                if (YLAdConfig.getInstance().getAdListener() != null) {
                    YLAdConfig.getInstance().getAdListener().onAdEmpty(adPageConfig != null ? adPageConfig.getPosition() : "", adEntity.getAlli(), adEntity.getAdRequestBody().getReqID(), adEntity.getPid());//广告为空
                }
                onDestroy();
            }

            @Override
            public void onVideoStart(int alli, boolean isBottom, final YLAdEntity adEntity) {
                if (YLAdConfig.getInstance().getAdListener() != null) {
                    YLAdConfig.getInstance().getAdListener().onVideoStart(adPageConfig != null ? adPageConfig.getPosition() : "", adEntity.getAlli(), adEntity.getAdRequestBody().getReqID(), adEntity.getPid());//开始播放
                }
                // Among the video callbacks only start and error go to ReporterEngine, as play
                // status 0 and 1.
                if (getAdPageConfig() != null)
                    ReporterEngine.instance().reportAdPlay(adEntity.getPid(), getAdPageConfig().getPosition(), getPosition(),
                            adEntity.getAdRequestBody().getReqID(), adEntity.getAlli(), 0, "");//开始播放
            }

            @Override
            public void onVideoPause(int i, boolean b, YLAdEntity adEntity) {
                if (YLAdConfig.getInstance().getAdListener() != null) {
                    YLAdConfig.getInstance().getAdListener().onVideoPause(adPageConfig != null ? adPageConfig.getPosition() : "", adEntity.getAlli(), adEntity.getAdRequestBody().getReqID(), adEntity.getPid());//视频播放暂停
                }
            }

            @Override
            public void onVideoResume(int i, boolean b, YLAdEntity adEntity) {
                if (YLAdConfig.getInstance().getAdListener() != null) {
                    YLAdConfig.getInstance().getAdListener().onVideoResume(adPageConfig != null ? adPageConfig.getPosition() : "", adEntity.getAlli(), adEntity.getAdRequestBody().getReqID(), adEntity.getPid());//视频播放继续
                }
            }

            @Override
            public void onVideoComplete(int i, boolean b, YLAdEntity adEntity) {
                if (YLAdConfig.getInstance().getAdListener() != null) {
                    YLAdConfig.getInstance().getAdListener().onVideoComplete(adPageConfig != null ? adPageConfig.getPosition() : "", adEntity.getAlli(), adEntity.getAdRequestBody().getReqID(), adEntity.getPid());//视频播放结束
                }
            }

            @Override
            public void onVideoError(int i, boolean b, YLAdEntity adEntity) {
                if (YLAdConfig.getInstance().getAdListener() != null) {
                    YLAdConfig.getInstance().getAdListener().onVideoError(adPageConfig != null ? adPageConfig.getPosition() : "", adEntity.getAlli(), adEntity.getAdRequestBody().getReqID(), adEntity.getPid());//视频错误，视频错误需要上报
                }
                if (getAdPageConfig() != null)
                    ReporterEngine.instance().reportAdPlay(adEntity.getPid(), getAdPageConfig().getPosition(), getPosition(),
                            adEntity.getAdRequestBody().getReqID(), adEntity.getAlli(), 1, "");//出错
            }
        };

    }

    /**
     * Copies the container's recorded touch-down and touch-up points (screen and view coordinates)
     * and their times into the entity's report params, stamping the current time.
     */
    private void setXY(YLAdEntity adEntity, AdContainerView view) {
        adEntity.getAdReportParams().dScreenX = view.getDScreenX();
        adEntity.getAdReportParams().dScreenY = view.getDScreenY();
        adEntity.getAdReportParams().dViewX = view.getDViewX();
        adEntity.getAdReportParams().dViewY = view.getDViewY();

        adEntity.getAdReportParams().uScreenX = view.getUScreenX();
        adEntity.getAdReportParams().uScreenY = view.getUScreenY();
        adEntity.getAdReportParams().uViewX = view.getUViewX();
        adEntity.getAdReportParams().uViewY = view.getUViewY();

        adEntity.getAdReportParams().downTime = view.getDownTime();
        adEntity.getAdReportParams().upTime = view.getUpTime();
        adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
    }

    /**
     * Records the container's ad width and height as both the actual and the requested size.
     */
    private void setSize(YLAdEntity adEntity, AdContainerView view) {
        adEntity.getAdReportParams().with = adEntity.getAdReportParams().reqWith = view.getAdWith();
        adEntity.getAdReportParams().height = adEntity.getAdReportParams().reqHeight = view.getAdHeight();
        adEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
    }


    /**
     * 表示自动渲染
     */
    @Override
    public final void request(ViewGroup viewGroup) {
        // Declared final: subclasses customise through createAdapter, checkSize and initAdConfig
        // rather than this entry point.
        FSLogcat.d(TAG, "ad request:" + getAdID() + "  " + adName.value + "   P:" + position);
        // A new adapter is made only when a view is given and none exists yet; an existing adapter
        // is rebound and its container re-initialised on every call, even when viewGroup is null.
        if (viewGroup != null) {
            view = new WeakReference<>(viewGroup);
            if (render == null) render = createAdapter();
        }
        if (render != null) {
            render.setEngine(this);
            render.initContainer(viewGroup);
        }

        // Requires a non-empty first configured id; otherwise the slot is reported empty with
        // source 202 and a blank entity, and no request is sent.
        if (!hasAd(getRealPosition(0))) {
            innerListener.onAdEmpty(202, true, new YLAdEntity());
            return;
        }
        String adId = getAdID();
        // Any state whose value is at least SUCCESS's value reuses the cached entity instead of
        // requesting again.
        if (adEntity != null && state.value >= AdState.SUCCESS.value) {
            FSLogcat.d(TAG, "request cancel,state:" + state.value);
            //广告数据如果已请求成功，则无需再次请求，直接开始渲染
            renderAd(adEntity);
        } else if (!requestDirect(adId)) {
            YLAdEntity adEntity = new YLAdEntity();
            adEntity.setPid(adId);
            requestThirdAD(adEntity);
        }
    }

    @Override
    public void request(ViewGroup viewGroup, String adID) {
        // Unlike request(ViewGroup), the adapter is set up only when first created, no hasAd check
        // is made and the given id is not stored.
        if (viewGroup != null) {
            view = new WeakReference<>(viewGroup);
            if (render == null) {
                render = createAdapter();
                if (render != null) {
                    render.setEngine(this);
                    render.initContainer(viewGroup);
                }
            }
        }

        if (adEntity != null && state.value >= AdState.SUCCESS.value) {
            //广告数据如果已请求成功，则无需再次请求，直接开始渲染
            renderAd(adEntity);
        } else {
            // The response pid is later compared with getAdID(), so a different id passed here is
            // dropped on success unless skipIdCheck is set.
            if (!requestDirect(adID)) {
                YLAdEntity adEntity = new YLAdEntity();
                adEntity.setPid(adID);
                requestThirdAD(adEntity);
            }
        }
    }


    @Override
    public boolean hasAd() {
        return hasAd(0);
    }

    public boolean hasAd(int position) {
        // Example: ids ["x",""] gives hasAd(0) true, hasAd(1) false because the entry is empty,
        // and hasAd(2) false because it is out of range.
        return adPageConfig != null && position >= 0
                && adPageConfig.getAd_ids() != null
                && adPageConfig.getAd_ids().size() >= 1
                && position < adPageConfig.getAd_ids().size()
                && !TextUtils.isEmpty(adPageConfig.getAd_ids().get(position));

    }


    /**
     * 获取广告位id，去请求SDK请求广告数据
     *
     * @return 跟着参数 ad_id是否合法，决定是否开始请求第三方广告sdk
     */
    protected boolean requestDirect(String adID) {
        // Returns true while a request is in flight, so the caller neither retries nor falls back
        // to a third-party engine.
        if (state == AdState.REQUEST) {
            FSLogcat.e(TAG, "request now，please hold on");
            return true;
        }
        if (adID != null && !TextUtils.isEmpty(adID)) {
            AdRequestBody params = new AdRequestBody();
            params.setAdID(adID);
            // State and render permission are set before sending, so a callback arriving during
            // requestAd already sees REQUEST.
            setState(AdState.REQUEST);
            canRender = autoRender;

            getAdRequest().requestAd(params, innerListener);
            if (adPageConfig != null)
                ReporterEngine.instance().reportAdRequest(adID, adPageConfig.getPosition(), position, params.getReqID());//发起请求
            return true;
        }
        return false;
    }


    /**
     * Asks the config service for the bottom config that follows psid for this ad name and id;
     * null psid means the first one.
     */
    protected AdBottom getNextAdBottom(String adID, String psid) {
        return YLServiceManager.getAdConfigService().getAdBottom(adName.value, adID, psid);
    }

    protected void requestThirdAD(YLAdEntity adEntity) {
        FSLogcat.d(TAG, "request Third start");
        if (adEntity == null) {
            FSLogcat.d(TAG, "request Third error, code:9999  msg:entity is null!");
            return;
        }
        // The expected size is stamped on every entity sent to a third-party engine, so setAdSize
        // has to run before the request to take effect.
        adEntity.setExpectWith(adWith);
        adEntity.setExpectHeight(adHeight);
        int alli = adEntity.getAlli();
        // An empty pid yields 9001, which is above the retry threshold, so it goes straight to the
        // caller as an error.
        if (TextUtils.isEmpty(adEntity.getPid())) {
            innerListener.onError(alli, adEntity, 9001, "pid is null!");
            return;
        }
        // A missing or collected root view ends the chain with render error 2000; render errors do
        // not pass through the retry counter.
        if (null == view || view.get() == null) {
            if (innerListener != null) {
                innerListener.onRenderError(adEntity.getAlli(), adEntity, 2000, "root view can not be null");
            }
            return;
        }

        // The previous bottom's psid is passed so the config service can return the next candidate
        // rather than the same one again.
        String lastPsid = adEntity.getAdBottom() != null ? adEntity.getAdBottom().getPsid() : null;
        AdBottom bottom = getNextAdBottom(adEntity.getPid(), lastPsid);
        adEntity.setAdBottom(bottom);
        // A missing bottom or one lacking psid or appid raises 1998, which is below 1999 and so
        // re-enters the retry loop in onError.
        if (bottom == null || TextUtils.isEmpty(bottom.getPsid()) || TextUtils.isEmpty(bottom.getAppid())) {
            innerListener.onError(alli, adEntity, 1998, "third ad not found,please check the config,last id:" + lastPsid);
            return;
        }
        FSLogcat.d(TAG, "request Third alli:" + bottom.getAlli());
        // A null engine means no third-party SDK is available for this bottom's alli, reported as
        // 1998 as well.
        thirdEngine = ThirdEngineFactory.getFactory().createThirdEngine(bottom);
        if (thirdEngine != null) {
            // The field this.adEntity is passed here; onError stores the failing entity into it
            // just before a retry.
            thirdEngine.request(innerListener, bottom, this.adEntity, adName, view.get().getContext());
        } else {
            innerListener.onError(alli, adEntity, 1998, "第三方sdk未集成，请先集成，或联系一览，否则会影响广告请求和展示");
        }
    }


    /**
     * Created lazily on first use and kept for the engine's lifetime, including across reset.
     */
    YLAdRequest getAdRequest() {
        if (adRequest == null) {
            adRequest = new YLAdRequest();
        }
        return adRequest;
    }


    /**
     * Returning null means request and renderAd fetch data but never draw; subclasses override it
     * to supply their adapter.
     */
    public RenderAdAdapter createAdapter() {
        return null;
    }


    @Override
    public void setAdListener(YLInnerAdListener listener) {
        this.listener = listener;
    }

    /*开发者可以在onSuccess后调用来渲染广告*/
    @Override
    public void renderAd(YLAdEntity adEntity) {
        FSLogcat.d(TAG, "try render... p:" + position);
        // A null reference means the engine was never given a view or was destroyed, and the call
        // returns without any callback.
        if (view == null) {
            return;
        }
        final ViewGroup group = view.get();
        if (null == group) {
            innerListener.onRenderError(adEntity.getAlli(), adEntity, 2000, "root view can not be null");
            return;
        }

        if (!checkSize(group)) {
            innerListener.onRenderError(adEntity.getAlli(), adEntity, 2001, "ad size is illegal");
            return;
        }

        if (render == null) render = createAdapter();

        // Only the exact SUCCESS state renders; a state already past it, such as RENDER_SUCCESS,
        // is left alone here.
        if (adEntity == null || state != AdState.SUCCESS) {
            //广告数据如果未请求成功，则无需开始渲染
            FSLogcat.e(TAG, "please request first");
            return;
        }

        if (render != null) {
            render.setEngine(this);
            render.renderAd(group, adEntity);
        }
    }

    @Override
    public void renderAd() {
        FSLogcat.d(TAG, "try render p:" + position);
        // Set first so that if the request is still in flight, onSuccess renders when it arrives
        // even with autoRender off.
        canRender = true;
        if (state == AdState.RENDER_SUCCESS) {
            return;
        }
        // States whose value is at least SUCCESS pass this check, but renderAd(entity) still
        // requires exactly SUCCESS.
        if (adEntity == null || state.value < AdState.SUCCESS.value) {
            //广告数据如果未请求成功，则无需开始渲染
            FSLogcat.e(TAG, "please request first");
            return;
        }
        if (null == view) {
            innerListener.onRenderError(adEntity.getAlli(), adEntity, 2000, "root view can not be null");
            return;
        }
        renderAd(adEntity);
    }


    /**
     * Has no effect when autoRender is true, since onSuccess renders if either flag is set.
     */
    public void cancelRender() {
        canRender = false;
    }

    @Override
    public void onDestroy() {

        // Repeat calls return early, so the adapter's onDestroy runs at most once until the state
        // changes again.
        if (state == AdState.DESTROY) {
            return;
        }
        FSLogcat.d(TAG, "ad destroy:" + getAdID());
        // The adapter is destroyed before references are dropped; the adapter itself, adID, config
        // and listeners are kept for reuse after reset.
        if (null != render)
            render.onDestroy();
        setState(AdState.DESTROY);
        view = null;
        reTryNum = 0;
        adEntity = null;
        thirdEngine = null;
    }

    public ThirdEngine getThirdEngine() {
        return thirdEngine;
    }

    @Override
    public final void setAdSize(int with, int height) {
        this.adHeight = height;
        this.adWith = with;
    }

    @Override
    public void onPause() {
        FSLogcat.d(TAG, "ad pause");
        if (null != render)
            render.onPause();
    }

    @Override
    public void onResume() {
        FSLogcat.d(TAG, "ad resume");
        if (null != render)
            render.onResume();
    }


    public int getAdWith() {
        return adWith;
    }

    public int getAdHeight() {
        return adHeight;
    }


    @Override
    public void reset() {
        FSLogcat.d(TAG, "ad reset p:" + position);
        onDestroy();
        init(adName);
    }

    /**
     * Identity mapping: the position passed in is returned unchanged.
     */
    private int getRealPosition(int position) {
        return position;
    }

    /**
     * Default accepts any container; an override returning false makes renderAd report render
     * error 2001.
     */
    protected boolean checkSize(View view) {
        return true;
    }

    public int getFillType() {
        return fillType;
    }

    public int getChildRule() {
        return childRule;
    }

    public AdState getState() {
        return state;
    }

    /**
     * Public and unchecked: any state may be set from any other, and request and renderAd read it
     * directly to decide what to do.
     */
    public void setState(AdState state) {
        this.state = state;
    }
}
