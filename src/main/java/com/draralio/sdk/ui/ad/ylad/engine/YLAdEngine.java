/*
 * Runs one configured ad placement against a host view. The constructor loads the page config and
 * the ad entity list for the placement name. request() sends the entity through YLAdRequest when
 * it has a slot id, or otherwise through a third-party engine picked by the source's alli code.
 * Every request reports back to one shared inner listener. That listener updates the state flags,
 * forwards each event to the caller's listener, attaches or renders the ad view, and fills report
 * fields. On errors it walks the entity's sources before giving up. onDestroy tears everything
 * down and makes the engine refuse requests until reset() runs init again.
 */
package com.draralio.sdk.ui.ad.ylad.engine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.entity.mt.MTAdConfig;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;
import com.draralio.sdk.ui.ad.ylad.YLAdRequest;
import com.draralio.sdk.ui.ad.ylad.third.GDTEngine;
import com.draralio.sdk.ui.ad.ylad.third.KSEngine;
import com.draralio.sdk.ui.ad.ylad.third.TouTiaoEngine;
import com.draralio.sdk.ui.ad.ylad.view.AdContainerView;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class YLAdEngine<V extends View> implements IYLAdEngine<V> {

    /**
     * Held weakly, so an engine that outlives its screen does not keep the host view alive. Each
     * request or renderAd call replaces it, and onDestroy clears it.
     */
    protected WeakReference<V> view;
    protected YLAdListener listener;

    private volatile int state = 0;
    private YLAdRequest adRequest;
    private TouTiaoEngine touTiaoEngine;
    private GDTEngine gdtEngine;
    private KSEngine ksEngine;
    /**
     * Entity from the last successful load. onDestroy needs it to release GDTEngine resources for
     * alli 21 or 22.
     */
    private AdEntity adEntity;

    protected MTAdConfig.PageConfig pageConfig;
    protected List<AdEntity> adEntities;
    protected AdConstants.AdName adName;

    /**
     * Set only by onDestroy and cleared only by init. While it is true, request() logs an error
     * and does nothing.
     */
    private boolean isDestroy = false;
    private boolean isRequest = false;
    private boolean isSuccess = false;

    public YLAdEngine(AdConstants.AdName adName){
        init(adName);
    }

    /**
     * Also runs from reset(), so config and entities are read again each time. The inner listener
     * is built only on the first call and then reused.
     */
    private void init(AdConstants.AdName adName){
        this.view = null;
        this.pageConfig = AdConfig.getInstance().getConfigByPos(adName.value);
        this.adEntities = AdConfig.getInstance().requestAd(adName.value);
        this.adName = adName;
        initInnerListener();
        this.isDestroy = false;
    }

    @Override
    public MTAdConfig.PageConfig getPageConfig() {
        return pageConfig;
    }

    @Override
    public final void request(V view, int position){
        if(isDestroy){
            FSLogcat.e("ADENGINE", "this engine is destroy,please create a new one or reset it");
            return;
        }
        this.view =new WeakReference<V>(view);
        position = getRealPosition(position);
        // A missing or slot-less entity is reported as empty through the inner listener, using a
        // blank entity. The engine then destroys itself, so any later request needs reset() first.
        if(!hasAd(position)){
            innerListener.onAdEmpty(AdConstants.ALLI_DIRECT,true,new AdEntity());
            onDestroy();
            return;
        }
        AdEntity entity = adEntities.get(position);
        // Drops repeat calls while a load is still pending; isRequest is cleared by a success
        // callback, a final error or onDestroy.
        if(isRequest){
            return;
        }
        // A load that already succeeded is shown again by making the view visible, with no new
        // network request.
        if(isSuccess && this.view != null && this.view.get() != null){
            this.view.get().setVisibility(View.VISIBLE);
            return;
        }
        if(!requestDirect(entity)){
            requestThirdAD(entity);
        }
    }

    @Override
    public boolean isSuccess() {
        return isSuccess;
    }

    /**
     * Identity mapping: the caller's position is used unchanged as the list index.
     */
    private int getRealPosition(int position){
        return position;
    }

    @Override
    public final void request(V view){
        request(view,0);
    }

    @Override
    public boolean hasAd(){
        return hasAd(0);
    }

    /**
     * Bounds and slot check. For example, with two entities position 1 is checked for a slot id,
     * while position 2 or -1 returns false.
     */
    public boolean hasAd(int position){
        if(adEntities == null || adEntities.isEmpty() || position < 0 || position >= adEntities.size()) return false;
        return !TextUtils.isEmpty(adEntities.get(position).getAdSlotId());
    }

    /**
     * Needs a non-empty slot id. It marks the engine busy before sending, so a concurrent
     * request() returns early.
     */
    protected boolean requestDirect(AdEntity adEntity){
        if(!TextUtils.isEmpty(adEntity.getAdSlotId())){
            isRequest = true;
            getAdRequest().requestAd(adEntity, innerListener);
            return true;
        }
        return false;
    }

    // Returns -1 when there is no view, 0 when no third-party request was made, 1 when one was sent.
    protected int requestThirdAD(AdEntity adEntity){
        if(view == null || view.get() == null) return -1;
        AdSource adSource = adEntity.getAdSource();
        if(adSource == null || TextUtils.isEmpty(adSource.getPsid())) return 0;
        switch (adSource.getAlli()){
            case 20:
                TouTiaoEngine engine = getTouTiaoEngine(adSource.getAppid(), view.get().getContext());
                if (engine != null) {
                    engine.request(innerListener, adEntity, adName);
                } else {
                    return 0;
                }
                break;
            case 21:
            case 22:
                GDTEngine gdtEngine = getGDTEngine(adSource.getAppid(), view.get().getContext());
                if (gdtEngine != null) {
                    gdtEngine.request(innerListener, adEntity, adName);
                } else {
                    return 0;
                }
                break;
            case 23:
                KSEngine ksEngine = getKSEngine(adSource.getAppid(), view.get().getContext());
                if (ksEngine != null) {
                    ksEngine.request(innerListener, adEntity, adName, view.get().getContext());
                } else {
                    return 0;
                }
                break;
            default:
                return 0;
        }
        return 1;
    }

    /**
     * Probes for the SDK class by reflection so a build without it fails softly; null makes
     * requestThirdAD return 0. The engine is cached, so only the first appId and context are used.
     */
    private TouTiaoEngine getTouTiaoEngine(String appId,Context context){
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
        } catch (ClassNotFoundException e) {
            Log.e("YLSdk:","has no toutiao sdk");
            return null;
        }
        if(touTiaoEngine == null){
            touTiaoEngine = new TouTiaoEngine(appId, context);
        }
        return touTiaoEngine;
    }

    /**
     * Same reflection probe and caching as the method above, for alli codes 21 and 22.
     */
    private GDTEngine getGDTEngine(String appId, Context context){
        try {
            Class.forName("com.draralio.sdk.adlib.GDTAdRequestUtil");
        } catch (ClassNotFoundException e) {
            Log.e("YLSdk:","has no adlib sdk");
            return null;
        }
        if(gdtEngine == null){
            gdtEngine = new GDTEngine(appId, context);
        }
        return gdtEngine;
    }

    /**
     * Same probe as above, but KSEngine takes no appId; the context is passed with each request
     * instead.
     */
    private KSEngine getKSEngine(String appId, Context context) {
        try {
            Class.forName("com.draralio.sdk.ksadlib.KSRequest");
        } catch (ClassNotFoundException e) {
            Log.e("YLSdk:", "has no ksadlib sdk");
            return null;
        }
        if(ksEngine == null){
            ksEngine = new KSEngine();
        }
        return ksEngine;
    }

    /**
     * Created lazily and reused for every direct request made by this engine.
     */
    YLAdRequest getAdRequest() {
        if (adRequest == null) {
            adRequest = new YLAdRequest();
        }
        return adRequest;
    }

    @Override
    public void setAdListener(YLAdListener listener){
        this.listener = listener;
    }

    /**
     * One listener instance receives callbacks from both the direct path and every third-party
     * engine, so all state changes happen here.
     */
    YLAdListener innerListener;
    private void initInnerListener() {
        if(innerListener != null) return;

        innerListener = new YLAdListener() {
            @Override
            public void onSuccess(int pos, boolean isReq, View view, AdEntity entity) {
                isRequest = false;
                isSuccess = true;
                if(listener != null){
                    listener.onSuccess(pos, isReq, view, entity);
                }
                adEntity = entity;
                if(!isReq){
                    addViewToUI(view);
                }else{
                    renderAd(entity);
                }
            }

            @Override
            public void onError(int pos, AdEntity entity, String msg) {
                isSuccess = false;
                // A failed direct request first tries the entity's current third-party source.
                // Only a 0 result, meaning no source, no psid, unknown alli or missing SDK, moves
                // to the next source; -1 (no view) and 1 stop here.
                if (pos == AdConstants.ALLI_DIRECT) {
                    if (requestThirdAD(entity) == 0) {
                        AdSource source = entity.getNextSource();
                        // The next source is used only if it differs from both the first and the
                        // current source. This stops the chain from cycling back to where it
                        // began.
                        if (source != null && source != entity.getFSource() && source != entity.getAdSource()) {
                            entity.setAdSource(source);
                            requestThirdAD(entity);
                        } else if(listener != null){
                            listener.onError(pos, entity, "\u6ca1\u6709\u96c6\u6210\u5bf9\u5e94\u7684sdk\uff0c\u7b2c\u4e09\u65b9\u5e7f\u544a\u8bf7\u6c42\u5931\u8d25");
                            onDestroy();
                            isRequest = false;
                        }
                    }
                } else {
                    // Third-party failure: step to the next source under the same guard, or report
                    // the original message and destroy once the chain is exhausted.
                    AdSource source = entity.getNextSource();
                    if (source != null && source != entity.getFSource() && source != entity.getAdSource()) {
                        entity.setAdSource(source);
                        requestThirdAD(entity);
                    } else {
                        if(listener != null){
                            listener.onError(pos, entity, msg);
                        }
                        isRequest = false;
                        onDestroy();
                    }
                }
            }

            @Override
            public void onShow(int pos, boolean isReq, AdEntity entity) {
                if(listener != null){
                    listener.onShow(pos, isReq, entity);
                }
                // The caller is told first on the callback thread. Size capture and show reports
                // are posted to the main thread and run only when the host is an AdContainerView.
                YLCoroutineScope.instance.execute(Dispatcher.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        if (view != null && view.get() != null && view.get() instanceof AdContainerView) {
                            setSize(entity,(AdContainerView) view.get());
                            ReporterEngine.instance().reportAdShow(entity.getAdSlotId(),entity.getAdPos(),entity.getPosition(),entity.getReqId(),AdConstants.ALLI_DIRECT);
                            AdReport.getInstance().reportAdShow(entity);
                        }
                    }
                });
            }

            @Override
            public void onClick(int pos, boolean isReq, AdEntity entity) {
                // Touch coordinates are copied into the report params before the click reports
                // read them.
                if (view != null && view.get() != null && view.get() instanceof AdContainerView) {
                    setXY(entity,(AdContainerView)view.get());
                }
                if(listener != null){
                    listener.onClick(pos, isReq, entity);
                }
                ReporterEngine.instance().reportAdClick(entity.getAdSlotId(),entity.getAdPos(),entity.getPosition(),entity.getReqId(),AdConstants.ALLI_DIRECT);
                AdReport.getInstance().reportAdClick(entity,false);
            }

            @Override
            public void onSkip(int pos, boolean isReq, AdEntity entity) {
                if(listener != null){
                    listener.onSkip(pos, isReq, entity);
                }
                // The skip report is sent only when the entity has report extra data; its
                // timestamp is set first.
                if (entity.getExtraData() != null && entity.getExtraData().getReport() != null) {
                    entity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    AdReport.getInstance().reportSkip(entity,false);
                }
            }

            @Override
            public void onTimeOver(int pos, boolean isReq, AdEntity entity) {
                if(listener != null){
                    listener.onTimeOver(pos, isReq, entity);
                }
            }

            @Override
            public void onClose(int pos, boolean isReq, AdEntity entity) {
                if(listener != null){
                    listener.onClose(pos, isReq, entity);
                }
                if (entity.getExtraData() != null && entity.getExtraData().getReport() != null) {
                    entity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    if (view != null && view.get() != null && view.get() instanceof AdContainerView) {
                        setXY(entity,(AdContainerView)view.get());
                    }
                    AdReport.getInstance().reportClose(entity,false);
                }
                // Closing always ends this engine; showing again needs reset() and a new request.
                onDestroy();
            }

            @Override
            public void onAdEmpty(int pos, boolean isReq, AdEntity entity) {
                if(listener != null){
                    listener.onAdEmpty(pos, isReq, entity);
                }
            }
        };
    }

    /**
     * Copies the recorded down and up touch positions and times from the container into the
     * entity's report params, and stamps the current time.
     */
    private void setXY(AdEntity entity,AdContainerView adContainerView) {
        entity.getAdReportParams().dScreenX = adContainerView.getDScreenX();
        entity.getAdReportParams().dScreenY = adContainerView.getDScreenY();
        entity.getAdReportParams().dViewX = adContainerView.getDViewX();
        entity.getAdReportParams().dViewY = adContainerView.getDViewY();
        entity.getAdReportParams().uScreenX = adContainerView.getUScreenX();
        entity.getAdReportParams().uScreenY = adContainerView.getUScreenY();
        entity.getAdReportParams().uViewX = adContainerView.getUViewX();
        entity.getAdReportParams().uViewY = adContainerView.getUViewY();
        entity.getAdReportParams().downTime = adContainerView.getDownTime();
        entity.getAdReportParams().upTime = adContainerView.getUpTime();
        entity.getAdReportParams().timeStamp = System.currentTimeMillis();
    }

    /**
     * The container's ad size is written to both the actual and the requested width and height.
     */
    private void setSize(AdEntity entity,AdContainerView adContainerView) {
        entity.getAdReportParams().with = entity.getAdReportParams().reqWith = adContainerView.getAdWith();
        entity.getAdReportParams().height = entity.getAdReportParams().reqHeight = adContainerView.getAdHeight();
        entity.getAdReportParams().timeStamp = System.currentTimeMillis();
    }

    RenderAdAdapter<V> render;
    /**
     * The adapter is created lazily from createAdapter(), which returns null here, so nothing is
     * drawn unless a subclass overrides it. The adapter is given this engine again before every
     * render.
     */
    protected void renderAd(AdEntity entity){
        if(view == null){
            return;
        }
        V v = view.get();
        if(render == null){
            render = createAdapter();
        }
        if(render != null && v != null){
            render.setEngine(this);
            render.renderAd(v, entity);
        }
    }

    @Override
    public void renderAd(AdEntity entity, V view) {
        // Public entry for drawing an entity loaded earlier into a new view. An entity that is
        // null or not loaded is logged and ignored.
        if(entity == null || !entity.isSuccess()){
            FSLogcat.e("YLSdk:","please request first");
            return;
        }
        this.view = new WeakReference<V>(view);
        renderAd(entity);
    }

    @Override
    public void onPause() {
        if(render != null){
            render.onPause();
        }
    }

    @Override
    public void onResume() {
        if(render != null){
            render.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // The adapter is destroyed and dropped, so the next renderAd builds a fresh one.
        if(render != null){
            render.onDestroy();
            render = null;
        }
        // removeAllViewsInLayout clears the children without asking for a new layout pass.
        if(view != null && view.get()!=null && view.get() instanceof ViewGroup){
            ((ViewGroup)view.get()).removeAllViewsInLayout();
        }
        // GDTEngine is asked to release the entity only when the last loaded entity came from alli
        // 21 or 22.
        if(adEntity != null && gdtEngine != null && (adEntity.getAdAlli() == 22 || adEntity.getAdAlli() == 21)){
            gdtEngine.destroyEntity(adEntity);
        }
        adEntity = null;
        view = null;
        isDestroy = true;
        isRequest = false;
        isSuccess = false;
    }

    @Override
    public void reset() {
        onDestroy();
        init(adName);
    }

    public RenderAdAdapter<V> createAdapter(){
        return null;
    }

    protected void addViewToUI(View v){
        // Nothing happens without both an ad view and a live host. The host is made visible even
        // when the ad view is already its child.
        if(v == null || view == null || view.get() == null) return;
        View uiView = view.get();
        uiView.setVisibility(View.VISIBLE);
        if(v.getParent() == uiView) return;
        // A view can have only one parent, so it is detached from any previous parent before being
        // added. Hosts that are not ViewGroups are made visible but get no child.
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        if(uiView instanceof ViewGroup){
            ((ViewGroup)uiView).addView(v);
        }
    }

    public void setAdSize(int w, int h){

    }
}
