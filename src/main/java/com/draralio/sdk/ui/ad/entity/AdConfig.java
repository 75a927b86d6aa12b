/*
 * Singleton that loads the ad placement configuration, first from the JSON cached in preferences
 * and then from the server, and turns it into per-position slot structures. createAdConfig
 * rebuilds every slot field and map from the received model's page list, routing each page by its
 * position string, then persists the model. The request methods then hand out new AdEntity objects
 * per call. request() keeps, per channel id, the last entity it returned so the next call
 * continues from the following index. All config and record maps live on this one instance and are
 * replaced whenever a changed config arrives.
 */
package com.draralio.sdk.ui.ad.entity;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.net.YLICallBack;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.Item;
import com.draralio.sdk.common.util.Preference;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.ui.YLUIInit;
import com.draralio.sdk.ui.ad.entity.mt.MTAdConfig;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ylad.entity.YLAdConfigEntity;
import com.draralio.sdk.ylad.service.AdConfigService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.UUID;

public class AdConfig {

    private static final String TAG = AdConfig.class.getSimpleName();
    /**
     * Created lazily by getInstance; every other member is reached through this one instance.
     */
    private static AdConfig mInstance;
    /**
     * Starts at 1 until a config arrives; createAdConfig overwrites it with the model's feed_play
     * value.
     */
    private int netPlayStyle = 1;//网络询问样式

    private AdConfig() {
    }

    /**
     * 对外获取单例
     */
    public static AdConfig getInstance() {
        // The unsynchronized outer check skips locking once the instance exists. The inner check
        // stops two threads that both passed the outer check from each creating an instance.
        if (mInstance == null) {
            synchronized (AdConfig.class) {
                if (mInstance == null) {
                    mInstance = new AdConfig();
                }
            }
        }
        return mInstance;
    }

    public int getNetPlayStyle() {
        return netPlayStyle;
    }

    //小视频插广告配置
    private AdSlotConfig mLittleAdConfig;//小视频
    /**
     * Each slot field below is nulled at the start of createAdConfig and set again only if the new
     * page list contains the matching position.
     */
    private AdSlotConfig mLittleMVideoConfig;//小视频延展
    private AdSlotConfig mLittleTextAdConfig;//联系广场
    private AdSlotConfig mVerticalCoolAdConfig;//垂直插屏
    private AdSlotConfig mRelateAdConfig; //相关推荐

    //频道插广告配置
    private LinkedHashMap<String, AdSlotConfig> mFeedChannelAdMap = new LinkedHashMap<>();

    //频道插入广告索引记录
    private Map<String, AdEntity> mFeedChannelRecords = new HashMap<>();
    //小视频插入广告记录
    private Map<String, AdEntity> mLittleRecords = new HashMap<>();
    //小视频MV插入广告记录
    private Map<String, AdEntity> mLittleMVideoRecords = new HashMap<>();
    //联系广场模式记录
    private Map<String, AdEntity> mLittleTextRecords = new HashMap<>();
    //垂直插屏广告记录
    private Map<String, AdEntity> mVerticalCoolRecords = new HashMap<>();
    //相关推荐模式
    private Map<String, AdEntity> mRelateRecords = new HashMap<>();

    /**
     * Shared throttle for requestAdConfig and refreshAdConfig. onError resets it to 0 so the next
     * call is not held back by the 20 second window.
     */
    private long mLastRequestMills;//上次请求时间ms

    /**
     * Keys are decimal strings of an ad type, filled from the alli_weight JSON; getAdWeight looks
     * types up by that string.
     */
    private Map<String, Integer> adWeightConfig = new HashMap<>();

    /**
     * Per-slot counts kept only through setAdCount and getAdCount; createAdConfig never touches
     * this map, so counts survive config rebuilds.
     */
    private Map<String, Integer> weightMap = new HashMap<>();

    //最新版广告
    private boolean isCreate = false;
    /**
     * Last model that createAdConfig applied completely; removeToLast reorders the source lists
     * inside it.
     */
    private MTAdConfig adConfig;

    /**
     * Stays null until createOther runs for the first time; requestAd returns null while it is
     * null.
     */
    private Map<String, List<AdEntity>> mCommonAdSlotMap;
    /**
     * Page configs of positions handled by createOther, keyed by position, holding only pages that
     * have ad ids.
     */
    private Map<String, MTAdConfig.PageConfig> configMap = new HashMap<>();

    /**
     * Does nothing if a request started less than 20 seconds ago, e.g. a call 5 s after the last
     * one returns at once. Otherwise it applies the cached config before asking the server.
     */
    public void requestAdConfig() {
        //请求间隔20s
        if (System.currentTimeMillis() - mLastRequestMills < 20 * 1000) {
            return;
        }
        mLastRequestMills = System.currentTimeMillis();
        // Applying the cached copy first makes slots available before the network answer, and sets
        // isCreate so an unchanged server reply can be skipped.
        getPreferenceConfig();
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        if (!TextUtils.isEmpty(YLUIInit.getInstance().getSID())) {
            params.put("sid", YLUIInit.getInstance().getSID());
        }
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_AD_CONFIG), params, new YLICallBack<MTAdConfig>() {
            @Override
            public void onSuccess(MTAdConfig entity) {
                createAdConfig(entity);
            }

            @Override
            public void onError(int code, String message, String error) {
                // Clearing the timestamp lets the next call retry the request at once instead of
                // waiting out the 20 seconds.
                mLastRequestMills = 0;
            }

            @Override
            public void onErrorWithInfo(int code, String message, String error, String icon, String title) {

            }
        });

    }

    /**
     * Same throttled server request as requestAdConfig, but it does not first apply the cached
     * copy from preferences.
     */
    public void refreshAdConfig() {
        //请求间隔20s
        if (System.currentTimeMillis() - mLastRequestMills < 20 * 1000) {
            return;
        }
        mLastRequestMills = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        if (!TextUtils.isEmpty(YLUIInit.getInstance().getSID())) {
            params.put("sid", YLUIInit.getInstance().getSID());
        }
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_AD_CONFIG), params, new YLICallBack<MTAdConfig>() {
            @Override
            public void onSuccess(MTAdConfig entity) {
                createAdConfig(entity);
            }

            @Override
            public void onError(int code, String message, String error) {
                mLastRequestMills = 0;
            }

            @Override
            public void onErrorWithInfo(int code, String message, String error, String icon, String title) {

            }
        });

    }

    /**
     * Looks the type up by its decimal string, so type 3 reads key "3"; a type missing from the
     * map gives 0.
     */
    public int getAdWeight(int type) {
        if (adWeightConfig != null) {
            Integer weight = adWeightConfig.get("" + type);
            return weight == null ? 0 : weight;
        }
        return 0;
    }

    /**
     * Returns 0 for a slot whose count was never set.
     */
    public int getAdCount(String adSlotId) {
        Integer count = weightMap.get(adSlotId);
        return count == null ? 0 : count;
    }

    public void setAdCount(String adSlotId, int count) {
        weightMap.put(adSlotId, count);
    }

    /**
     * 获取缓存配置
     */
    private void getPreferenceConfig() {
        // Reads the last persisted config JSON and runs it through createAdConfig; with an empty
        // cache nothing happens.
        try {
            String oldRequest = Preference.instance().getString(Item.PREF_AD_CONFIG);
            if (TextUtils.isEmpty(oldRequest)) {
                return;
            }
            MTAdConfig adConfig = new Gson().fromJson(oldRequest, MTAdConfig.class);
            createAdConfig(adConfig);
        } catch (Exception e) {
            // A cached string that cannot be parsed or applied is erased so later starts do not
            // fail on it again.
            Preference.instance().putString(Item.PREF_AD_CONFIG, "");
            e.printStackTrace();
        }
    }

    /**
     * Moves the first source with the given psid to the end of each bottom-ad list, in every page
     * of the current config. For example, [A, B, C] with psid B becomes [A, C, B]. Lists without
     * that psid are left unchanged.
     */
    public void removeToLast(String psid) {
        if (psid == null || psid.length() < 1) {
            return;
        }
        if (adConfig == null) return;
        if (adConfig.getData() == null) return;
        if (adConfig.getData().getAd_list() == null) return;
        if (adConfig.getData().getAd_list().isEmpty()) return;
        for (MTAdConfig.PageConfig config : adConfig.getData().getAd_list()) {
            if (config.getBottomAds().isEmpty()) continue;
            // Each list value is one slot's ordered sources, so the rotation is done per slot.
            for (LinkedList<AdSource> sources : config.getBottomAds().values()) {
                ListIterator<AdSource> iterator = sources.listIterator();
                AdSource temp = null;
                while (iterator.hasNext()) {
                    AdSource source = iterator.next();
                    if (source == null || TextUtils.isEmpty(source.getPsid())) continue;
                    if (psid.equals(source.getPsid())) {
                        // The match is removed through the iterator and appended only after the
                        // loop ends. Adding to the list while it is being iterated would make the
                        // next iterator call throw.
                        iterator.remove();
                        temp = source;
                        break;
                    }
                }
                if (temp != null) {
                    sources.addLast(temp);
                }
            }
        }
    }

    public MTAdConfig getAdConfig() {
        return adConfig;
    }

    /**
     * Skips the rebuild when a config was already built and the new model serializes to the exact
     * cached JSON. Otherwise it feeds AdConfigService, resets all slot state, builds slots page by
     * page, reads the weights, and finally stores and persists the model.
     */
    private void createAdConfig(MTAdConfig model) {
        try {
            String oldRequest = Preference.instance().getString(Item.PREF_AD_CONFIG);
            // Because of isCreate, the first call always builds. At startup the cached model
            // equals the stored string but still has to be applied once.
            if (isCreate && !TextUtils.isEmpty(oldRequest) && oldRequest.equals(new Gson().toJson(model))) {
                FSLogcat.e("AdConfig", "配置未发生变化~");
                return;
            }
            FSLogcat.e("AdConfig", "配置初始化中!");
            //解析模型
            if (model == null || model.getData() == null || model.getData().getAd_list() == null) {
                return;
            }
            // The JSON round trip converts the model into YLAdConfigEntity by matching field
            // names.
            AdConfigService.service.init(new Gson().fromJson(new Gson().toJson(model), YLAdConfigEntity.class));
            netPlayStyle = model.getData().getFeed_play();
            // A feed_play value of 2 also switches the feed player to style 4; other values leave
            // the player style as it is.
            if (model.getData().getFeed_play() == 2) {
                FeedConfig.getInstance().setPlayerStyle(4);
            }
            // Everything is cleared before rebuilding so that positions missing from the new
            // config do not keep the slots of an older one.
            mFeedChannelAdMap.clear();
            configMap.clear();
            if (mCommonAdSlotMap != null) {
                mCommonAdSlotMap.clear();
            }
            mLittleAdConfig = null;
            mLittleMVideoConfig = null;
            mLittleTextAdConfig = null;
            mVerticalCoolAdConfig = null;
            mRelateAdConfig = null;
            // Resetting the cached mark positions makes getMarkLittlePos parse them again from the
            // new feed_vertical slot.
            littleMark = null;
            for (int index = 0; index < model.getData().getAd_list().size(); index++) {
                MTAdConfig.PageConfig config = model.getData().getAd_list().get(index);
                if (config == null) continue;
                // Bottom ads must be parsed first, because every builder below reads getBottomAds
                // to attach sources to its entities.
                createBottomData(config);
                // Each page is routed by its position string to exactly one builder; unmatched
                // positions go to createOther under their own name.
                if (TextUtils.equals("feed", config.getPosition())) {
                    createFeedChannel(config);
                    continue;
                }

                if (TextUtils.equals("feed_vertical", config.getPosition())) {
                    createLittleConfig(config);
                    continue;
                }

                if (TextUtils.equals("magic_video", config.getPosition())) {
                    createMagicVideoConfig(config);
                    continue;
                }

                if (TextUtils.equals("relate", config.getPosition())) {
                    createRelateConfig(config);
                    continue;
                }

                if (TextUtils.equals("vertical_box", config.getPosition())) {
                    createLittleTextConfig(config);
                    continue;
                }

                if (TextUtils.equals("fastenCool_vertical", config.getPosition())) {
                    createVerticalCoolConfig(config);
                    continue;
                }

                createOther(config.getPosition(), config);

            }

            // Weights are replaced only when the field is present; otherwise the previous weight
            // map stays in effect.
            if (!TextUtils.isEmpty(model.getData().getAlli_weight())) {
                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, Integer>>() {
                }.getType();
                adWeightConfig = gson.fromJson(model.getData().getAlli_weight(), type);
            }
            adConfig = model;
            isCreate = true;
            // The model is persisted only after every step succeeded. Any exception clears the
            // cache instead, so a bad config is not reapplied on the next start.
            Preference.instance().putString(Item.PREF_AD_CONFIG, new Gson().toJson(model));
        } catch (Exception e) {
            e.printStackTrace();
            Preference.instance().putString(Item.PREF_AD_CONFIG, "");
        }

    }

    /**
     * Also writes littleIdx, as createLittleConfig does. When both positions are present,
     * whichever page comes later in the list sets the value.
     */
    private void createMagicVideoConfig(MTAdConfig.PageConfig config) {
        littleIdx = config.getInterval_num();
        List<AdEntity> littleAdList = createFrontierAd("magic_video", config);
        AdEntity littleAd = createCommonAdEntity("magic_video", config.getRepeated_id(), config.getInterval_num(), config.getIs_loop(), config.getBottomAds());
        if (littleAd != null) {
            littleAd.setAd_effect(config.getAd_effect());
        }
        mLittleMVideoConfig = new AdSlotConfig();
        mLittleMVideoConfig.setIsLoop(config.getIs_loop());
        mLittleMVideoConfig.setFrontierAds(littleAdList);
        mLittleMVideoConfig.setCommonAd(littleAd);
    }

    /**
     * ad_bottom is a JSON object mapping slot id to an ordered list of sources. If it is empty or
     * fails to parse, the page's bottom ads are left as they were.
     */
    private void createBottomData(MTAdConfig.PageConfig config) {
        if (TextUtils.isEmpty(config.getAd_bottom())) {
            return;
        }
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, LinkedList<AdSource>>>() {
            }.getType();
            Map<String, LinkedList<AdSource>> bottombs = gson.fromJson(config.getAd_bottom(), type);
            config.setBottomAds(bottombs);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The interval is recorded for getVideoIdx before the channel id is checked, so even a page
     * with an empty id adds an entry to that map.
     */
    private void createFeedChannel(MTAdConfig.PageConfig config) {
        map.put(config.getChannel_id(), config.getInterval_num());
        if (TextUtils.isEmpty(config.getChannel_id())) {
            return;
        }
        List<AdEntity> channelAdList = createFrontierAd("feed", config);
        AdEntity channelAd = createCommonAdEntity("feed", config.getRepeated_id(), config.getInterval_num(), config.getIs_loop(), config.getBottomAds());
        AdSlotConfig adSlotConfig = new AdSlotConfig();
        adSlotConfig.setFrontierAds(channelAdList);
        adSlotConfig.setCommonAd(channelAd);
        adSlotConfig.setIsLoop(config.getIs_loop());
        adSlotConfig.setMark_pos(config.getMark_pos());
        adSlotConfig.setNum(config.getInterval_num());
        // mFeedChannelAdMap keeps insertion order, so the fallback to the first entry in the feed
        // lookups means the first feed page of the list.
        mFeedChannelAdMap.put(config.getChannel_id(), adSlotConfig);
    }

    /**
     * Builds the little-video slot. Unlike the other small slots, it also keeps mark_pos and the
     * interval count for getMarkLittlePos and getLittleNum.
     */
    private void createLittleConfig(MTAdConfig.PageConfig config) {
        littleIdx = config.getInterval_num();
        List<AdEntity> littleAdList = createFrontierAd("feed_vertical", config);
        AdEntity littleAd = createCommonAdEntity("feed_vertical", config.getRepeated_id(), config.getInterval_num(), config.getIs_loop(), config.getBottomAds());
        if (littleAd != null) {
            littleAd.setAd_effect(config.getAd_effect());
        }
        mLittleAdConfig = new AdSlotConfig();
        mLittleAdConfig.setIsLoop(config.getIs_loop());
        mLittleAdConfig.setFrontierAds(littleAdList);
        mLittleAdConfig.setCommonAd(littleAd);
        mLittleAdConfig.setMark_pos(config.getMark_pos());
        mLittleAdConfig.setNum(config.getInterval_num());
    }

    /**
     * Keeps the interval count but no mark positions.
     */
    private void createLittleTextConfig(MTAdConfig.PageConfig config) {
        List<AdEntity> littleTextAdList = createFrontierAd("vertical_box", config);
        AdEntity littleTextAd = createCommonAdEntity("vertical_box", config.getRepeated_id(), config.getInterval_num(), config.getIs_loop(), config.getBottomAds());
        mLittleTextAdConfig = new AdSlotConfig();
        mLittleTextAdConfig.setIsLoop(config.getIs_loop());
        mLittleTextAdConfig.setFrontierAds(littleTextAdList);
        mLittleTextAdConfig.setCommonAd(littleTextAd);
        mLittleTextAdConfig.setNum(config.getInterval_num());
    }

    /**
     * Stores only the loop flag and the entities, with no interval count or mark positions.
     */
    private void createVerticalCoolConfig(MTAdConfig.PageConfig config) {
        List<AdEntity> littleTextAdList = createFrontierAd("fastenCool_vertical", config);
        AdEntity littleTextAd = createCommonAdEntity("fastenCool_vertical", config.getRepeated_id(), config.getInterval_num(), config.getIs_loop(), config.getBottomAds());
        mVerticalCoolAdConfig = new AdSlotConfig();
        mVerticalCoolAdConfig.setIsLoop(config.getIs_loop());
        mVerticalCoolAdConfig.setFrontierAds(littleTextAdList);
        mVerticalCoolAdConfig.setCommonAd(littleTextAd);
    }

    /**
     * Like the vertical slot, it stores only the loop flag and the entities.
     */
    private void createRelateConfig(MTAdConfig.PageConfig config) {
        List<AdEntity> relateAdList = createFrontierAd("relate", config);
        AdEntity relateAd = createCommonAdEntity("relate", config.getRepeated_id(), config.getInterval_num(), config.getIs_loop(), config.getBottomAds());
        mRelateAdConfig = new AdSlotConfig();
        mRelateAdConfig.setFrontierAds(relateAdList);
        mRelateAdConfig.setIsLoop(config.getIs_loop());
        mRelateAdConfig.setCommonAd(relateAd);
    }

    public MTAdConfig.PageConfig getConfigByPos(String pos) {
        return configMap.get(pos);
    }

    /**
     * Makes one entity per ad id, with index equal to its position in the list and sources looked
     * up by slot id. Pages with no ad ids are skipped and not registered in configMap.
     */
    private void createOther(String pageName, MTAdConfig.PageConfig Configs) {
        if (mCommonAdSlotMap == null) {
            mCommonAdSlotMap = new HashMap<>();
        }
        if (Configs.getAd_ids() == null || Configs.getAd_ids().isEmpty()) return;
        configMap.put(pageName, Configs);
        List<AdEntity> ads = new ArrayList<>();
        int size = Configs.getAd_ids().size();
        for (int i = 0; i < size; i++) {
            String adSolt = Configs.getAd_ids().get(i);
            AdEntity ad = new AdEntity();
            ad.setAdSlotId(adSolt);
            ad.setIndex(i);
            ad.setAdPos(pageName);
            ad.setSources(Configs.getBottomAds().get(adSolt));
            ad.setAd_effect(Configs.getAd_effect());
            ads.add(ad);
        }
        mCommonAdSlotMap.put(pageName, ads);
    }

    /**
     * Returns null when the page has no ad ids. The first entity uses first_pos as its idx and the
     * rest use interval_num, so ids [a, b, c] with first_pos 3 and interval 5 get idx 3, 5, 5. Ids
     * rejected by createCommonAdEntity are dropped, so the list can be shorter than ad_ids.
     */
    private List<AdEntity> createFrontierAd(String type, MTAdConfig.PageConfig config) {
        List<String> adIdList = config.getAd_ids();
        List<AdEntity> frontierAdList = null;
        if (adIdList != null && adIdList.size() > 0) {
            frontierAdList = new ArrayList<>();
            for (int i = 0; i < adIdList.size(); i++) {
                String adId = adIdList.get(i);
                AdEntity entity = null;
                if (i == 0) {
                    //第一条需要采用first字段作为阈值
                    entity = createCommonAdEntity(type, adId, config.getFirst_pos(), config.getIs_loop(), config.getBottomAds());
                } else {
                    entity = createCommonAdEntity(type, adId, config.getInterval_num(), config.getIs_loop(), config.getBottomAds());
                }
                if (entity != null) {
                    entity.setAd_effect(config.getAd_effect());
                    frontierAdList.add(entity);
                }
            }
        }
        return frontierAdList;
    }

    /**
     * An empty id or "0" means no slot, so null is returned and callers either skip it or keep no
     * common ad.
     */
    private AdEntity createCommonAdEntity(String channel, String id, int idx, String isLoop, Map<String, LinkedList<AdSource>> ads) {
        if (TextUtils.isEmpty(id) || id.equals("0")) return null;
        AdEntity bottomAdEntity = new AdEntity();
        bottomAdEntity.setAdPos(channel);
        bottomAdEntity.setAdSlotId(id);
        bottomAdEntity.setIdx(idx);
        bottomAdEntity.setIs_loop(isLoop);
        updateAdSource(ads, bottomAdEntity);
        return bottomAdEntity;
    }

    /**
     * When the map exists but has no entry for this slot id, the entity's sources are set to null.
     */
    private void updateAdSource(Map<String, LinkedList<AdSource>> ads, AdEntity ae) {
        if (ae != null && ads != null && ads.size() > 0) {
            LinkedList<AdSource> sources = ads.get(ae.getAdSlotId());
            ae.setSources(sources);
        }
    }

    /**
     * 获取频道广告
     *
     * @param isFirst   是否是首屏
     */
    public List<AdEntity> requestFeedAd(String channelId, boolean isFirst, int rows) {
        // Falls back to the first configured feed channel when this channel has no slot or no
        // frontier ads. Progress is still recorded under the requested channel id.
        AdSlotConfig adSlotConfig = mFeedChannelAdMap.get(channelId);
        if (adSlotConfig == null || adSlotConfig.getFrontierAds() == null || adSlotConfig.getFrontierAds().isEmpty()) {
            for (Map.Entry<String, AdSlotConfig> entry : mFeedChannelAdMap.entrySet()) {
                adSlotConfig = entry.getValue();
                break;
            }
        }
        return request(adSlotConfig, mFeedChannelRecords, channelId, isFirst, rows);
    }

    /**
     * 获取小视频广告
     *
     * @param isFirst   是否是首屏
     */
    public List<AdEntity> requestLittleAd(String channelId, boolean isFirst, int rows) {
        // Uses the little-video slot with its own record map, so its progress is tracked
        // separately from the feed.
        return request(mLittleAdConfig, mLittleRecords, channelId, isFirst, rows);
    }

    /**
     * 联系广场插广告
     */
    public List<AdEntity> requestLittleTextAd(String channelId, boolean isFirst, int rows) {
        return request(mLittleTextAdConfig, mLittleTextRecords, channelId, isFirst, rows);

    }

    public List<AdEntity> requestVerticalAd(String channelId, boolean isFirst, int rows) {
        return request(mVerticalCoolAdConfig, mVerticalCoolRecords, channelId, isFirst, rows);
    }

    public List<AdEntity> requestRelateAd(String channelId, boolean isFirst, int rows) {
        return request(mRelateAdConfig, mRelateRecords, channelId, isFirst, rows);
    }

    /**
     * Returns null when no generic position was ever configured, and an empty list for an unknown
     * key. Each entry gets a new request id and index 0.
     */
    public List<AdEntity> requestAd(String key) {
        if (mCommonAdSlotMap == null) return null;
        List<AdEntity> adEntities = mCommonAdSlotMap.get(key);
        List<AdEntity> list = new ArrayList<>();
        if (adEntities != null && !adEntities.isEmpty()) {
            for (AdEntity entity : adEntities) {
                AdEntity ad = new AdEntity();
                ad.setAdSlotId(entity.getAdSlotId());
                ad.setIdx(entity.getIdx());
                ad.setIndex(0);
                ad.setSources(entity.getSources());
                ad.setAdPos(entity.getAdPos());
                ad.setReqId(UUID.randomUUID().toString());
                list.add(ad);
            }
        }
        return list;
    }

    /**
     * 获取小视频广告配置
     */
    public List<AdEntity> getLittleVideoAd() {
        // Returns null when no little-video slot exists. It also returns null as soon as any
        // frontier ad has idx 0, because that check runs after each entity is added. With no
        // frontier ads it returns an empty list.
        if (mLittleAdConfig != null) {
            List<AdEntity> list = new ArrayList<>();
            if (mLittleAdConfig.getFrontierAds() != null && !mLittleAdConfig.getFrontierAds().isEmpty()) {
                for (AdEntity entity : mLittleAdConfig.getFrontierAds()) {
                    AdEntity ad = new AdEntity();
                    ad.setAdSlotId(entity.getAdSlotId());
                    ad.setIdx(entity.getIdx());
                    ad.setIndex(0);
                    ad.setAd_effect(entity.getAd_effect());
                    ad.setIs_loop(mLittleAdConfig.getIsLoop());
                    ad.setSources(entity.getSources());
                    ad.setAdPos(entity.getAdPos());
                    ad.setReqId(UUID.randomUUID().toString());
                    list.add(ad);
                    if (ad.getIdx() == 0) {
                        return null;
                    }
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Parsed mark positions of the little-video slot, cached by getMarkLittlePos until
     * createAdConfig resets it.
     */
    private SparseArray<AdNumConfig> littleMark;

    /**
     * 返回插入位置的集合
     */
    public SparseArray<AdNumConfig> getMarkLittlePos() {
        // mark_pos is a JSON object mapping a numeric position to "min" or "min,max". For example,
        // {"3":"1,2","x":"4"} yields position 3 with min 1 and max 2, and skips "x". The result is
        // parsed once and then reused.
        if (littleMark != null) return littleMark;
        if (mLittleAdConfig != null) {
            try {
                AdNumConfig adNumConfig = null;
                String mark_pos = mLittleAdConfig.getMark_pos();
                if (TextUtils.isEmpty(mark_pos)) {
                    return littleMark;
                }
                LinkedHashMap<String, String> map = new Gson().fromJson(mark_pos, new TypeToken<LinkedHashMap<String, String>>() {
                }.getType());
                if (map == null || map.isEmpty()) {
                    return littleMark;
                }
                // The array is assigned before the loop, so if parsing throws partway, the entries
                // already appended stay cached and are returned on later calls.
                littleMark = new SparseArray<>();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    //是否是数字
                    if (!YLMathUtil.isNumeric(entry.getKey()) || entry.getValue() == null) {
                        continue;
                    }
                    String[] pos = entry.getValue().split(",");
                    // String.split drops trailing empty strings, so a value of only "," gives an
                    // empty array and is skipped here.
                    if (pos.length < 1) {
                        continue;
                    }
                    if (!YLMathUtil.isNumeric(pos[0])) {
                        continue;
                    }
                    adNumConfig = new AdNumConfig();
                    // A maximum is set only for exactly two numeric parts, so "1,2,3" sets only
                    // min 1.
                    if (pos.length == 2 && YLMathUtil.isNumeric(pos[1])) {
                        //上限
                        adNumConfig.setMax(Integer.parseInt(pos[1]));
                    }
                    adNumConfig.setMin(Integer.parseInt(pos[0]));

                    int pos_index = Integer.parseInt(entry.getKey());
                    littleMark.append(pos_index, adNumConfig);
                }
            } catch (Exception e) {
                FSLogcat.e("AD_CONFIG", "mark_pos parse error");
            }
        }
        return littleMark;
    }

    /**
     * Returns 1 when no feed channel is configured; an unknown channel falls back to the first
     * feed slot's interval.
     */
    public int getFeedNum(String channelId) {
        if (mFeedChannelAdMap == null || mFeedChannelAdMap.isEmpty()) {
            return 1;
        }
        AdSlotConfig adSlotConfig = mFeedChannelAdMap.get(channelId);
        if (adSlotConfig == null) {
            for (Map.Entry<String, AdSlotConfig> entry : mFeedChannelAdMap.entrySet()) {
                adSlotConfig = entry.getValue();
                break;
            }

        }
        if (adSlotConfig != null) {
            return adSlotConfig.getNum();
        }
        return 1;
    }

    /**
     * Same parsing as getMarkLittlePos, but it is redone on every call and not cached. Any
     * exception, or a missing or empty mark_pos, returns null.
     */
    public SparseArray<AdNumConfig> getMarkFeedPos(String channelId) {
        try {

            if (mFeedChannelAdMap == null || mFeedChannelAdMap.isEmpty()) {
                return null;
            }

            AdSlotConfig adSlotConfig = mFeedChannelAdMap.get(channelId);
            if (adSlotConfig == null) {
                for (Map.Entry<String, AdSlotConfig> entry : mFeedChannelAdMap.entrySet()) {
                    adSlotConfig = entry.getValue();
                    break;
                }
            }
            AdNumConfig adNumConfig = null;
            String mark_pos = adSlotConfig.getMark_pos();
            if (TextUtils.isEmpty(mark_pos)) {
                return null;
            }
            LinkedHashMap<String, String> map = new Gson().fromJson(mark_pos, new TypeToken<LinkedHashMap<String, String>>() {
            }.getType());
            if (map == null || map.isEmpty()) {
                return null;
            }
            SparseArray<AdNumConfig> list = new SparseArray<>();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                //是否是数字
                if (!YLMathUtil.isNumeric(entry.getKey()) || entry.getValue() == null) {
                    continue;
                }
                String[] pos = entry.getValue().split(",");
                if (pos.length < 1) {
                    continue;
                }
                if (!YLMathUtil.isNumeric(pos[0])) {
                    continue;
                }
                adNumConfig = new AdNumConfig();
                if (pos.length == 2 && YLMathUtil.isNumeric(pos[1])) {
                    //上限
                    adNumConfig.setMax(Integer.parseInt(pos[1]));
                }
                adNumConfig.setMin(Integer.parseInt(pos[0]));

                int pos_index = Integer.parseInt(entry.getKey());
                list.append(pos_index, adNumConfig);
            }
            return list;
        } catch (Exception e) {
            FSLogcat.e("AD_CONFIG", "mark_pos parse error");
            return null;
        }

    }

    /**
     * Returns 1 when the little-video slot is absent.
     */
    public int getLittleNum() {
        if (mLittleAdConfig != null) {
            return mLittleAdConfig.getNum();
        }
        return 1;
    }

    /**
     * 获取小视频MV广告配置
     */
    public List<AdEntity> getLittleMVideoAd() {
        // Same rules as getLittleVideoAd, applied to the magic_video slot.
        if (mLittleMVideoConfig != null) {
            List<AdEntity> list = new ArrayList<>();
            if (mLittleMVideoConfig.getFrontierAds() != null && !mLittleMVideoConfig.getFrontierAds().isEmpty()) {
                for (AdEntity entity : mLittleMVideoConfig.getFrontierAds()) {
                    AdEntity ad = new AdEntity();
                    ad.setAdSlotId(entity.getAdSlotId());
                    ad.setIdx(entity.getIdx());
                    ad.setIndex(0);
                    ad.setAd_effect(entity.getAd_effect());
                    ad.setIs_loop(mLittleMVideoConfig.getIsLoop());
                    ad.setSources(entity.getSources());
                    ad.setAdPos(entity.getAdPos());
                    ad.setReqId(UUID.randomUUID().toString());
                    list.add(ad);
                    if (ad.getIdx() == 0) {
                        return null;
                    }
                }
            }
            return list;
        }
        return null;
    }

    /**
     * 获取小视频混合形式广告配置
     */
    public AdEntity getLittleCommonAd() {
        // Returns a new entity built from the little-video common ad, with a fresh request id. It
        // returns null if either the slot or its common ad is missing.
        if (mLittleAdConfig != null) {
            AdEntity entity = mLittleAdConfig.getCommonAd();
            AdEntity ad = new AdEntity();
            if (entity != null) {
                ad.setAdSlotId(entity.getAdSlotId());
                ad.setIdx(entity.getIdx());
                ad.setIndex(0);
                ad.setAd_effect(entity.getAd_effect());
                ad.setIs_loop(mLittleAdConfig.getIsLoop());
                ad.setSources(entity.getSources());
                ad.setAdPos(entity.getAdPos());
                ad.setReqId(UUID.randomUUID().toString());
                return ad;
            }
        }
        return null;
    }

    /**
     * A loop flag of "1" means frontier ads repeat; any other value, or no slot, counts as not
     * looping.
     */
    public boolean isLittleLoop() {
        if (mLittleAdConfig != null) {
            return "1".equals(mLittleAdConfig.getIsLoop());
        }
        return false;
    }

    /**
     * Same as getLittleCommonAd, for the magic_video slot.
     */
    public AdEntity getLittleMVCommonAd() {
        if (mLittleMVideoConfig != null) {
            AdEntity entity = mLittleMVideoConfig.getCommonAd();
            AdEntity ad = new AdEntity();
            if (entity != null) {
                ad.setAdSlotId(entity.getAdSlotId());
                ad.setIdx(entity.getIdx());
                ad.setIndex(0);
                ad.setAd_effect(entity.getAd_effect());
                ad.setIs_loop(mLittleMVideoConfig.getIsLoop());
                ad.setSources(entity.getSources());
                ad.setAdPos(entity.getAdPos());
                ad.setReqId(UUID.randomUUID().toString());
                return ad;
            }
        }
        return null;
    }

    public boolean isLittleMVideoLoop() {
        if (mLittleMVideoConfig != null) {
            return "1".equals(mLittleMVideoConfig.getIsLoop());
        }
        return false;
    }

    /**
     * 广告请求逻辑
     */
    private List<AdEntity> request(AdSlotConfig adSlotConfig, Map<String, AdEntity> records, String channelId, boolean isFirst, int rows) {
        if (adSlotConfig == null) {
            return null;
        }
        //前置广告
        List<AdEntity> frontierAds = adSlotConfig.getFrontierAds();
        //栈底承接广告
        AdEntity commonAd = adSlotConfig.getCommonAd();
        if (records == null) {
            // A map created here is local and discarded, so nothing is remembered for the next
            // call.
            records = new HashMap<>();
        }
        AdEntity curAdData = records.get(channelId);

        int index = 0;
        if (curAdData != null) {
            index = curAdData.getIndex() + 1;
        }
        List<AdEntity> list = new ArrayList<>();
        //首屏从头请求4条，否则接着上次记录请求，默认2条
        if (rows <= 0) {
            rows = 2;
        }
        if (isFirst) {
            rows = 4;
            index = 0;
        }
        //广告循环播放
        if ("1".equals(adSlotConfig.getIsLoop())) {
            // In loop mode indexes wrap around the frontier list. With 3 frontier ads, index 2 and
            // rows 2 give i = 2, 3 and positions 2, 0. An empty frontier list yields an empty
            // result.
            for (int i = index; i < index + rows; i++) {
                if (frontierAds == null || frontierAds.size() < 1) {
                    break;
                }
                int pos = i % frontierAds.size();
                AdEntity rAd = null;
                if (frontierAds.get(pos) != null) {
                    AdEntity entity = frontierAds.get(pos);
                    rAd = new AdEntity();
                    rAd.setAdSlotId(entity.getAdSlotId());
                    rAd.setIdx(entity.getIdx());
                    rAd.setIndex(i);
                    rAd.setSources(entity.getSources());
                    rAd.setAdPos(entity.getAdPos());
                    rAd.setReqId(UUID.randomUUID().toString());
                    //除首屏第一条外，idx采用频道配置的间隔
                    if (!isFirst || i != 0) {
                        rAd.setIdx(getInstance().getVideoIdx(channelId));
                    }
                }
                if (rAd != null) {
                    rAd.setChannelID(channelId);
                    list.add(rAd);
                    records.put(channelId, rAd);
                }
            }
        } else {
            // Without looping, indexes past the frontier list fall back to the common ad. With 2
            // frontier ads, a first screen of 4 gives frontier ads for i = 0, 1 and the common ad
            // for i = 2, 3.
            for (int i = index; i < index + rows; i++) {
                AdEntity rAd = null;
                if (frontierAds == null || frontierAds.isEmpty()) {
                    rAd = null;
                } else {
                    if (i < frontierAds.size()) {
                        if (frontierAds.get(i) != null) {
                            AdEntity entity = frontierAds.get(i);
                            rAd = new AdEntity();
                            rAd.setAdSlotId(entity.getAdSlotId());
                            rAd.setIdx(entity.getIdx());
                            rAd.setIndex(i);
                            rAd.setSources(entity.getSources());
                            rAd.setAdPos(entity.getAdPos());
                            rAd.setReqId(UUID.randomUUID().toString());
                        }
                    }
                }
                //需要承接广告
                if (rAd == null) {
                    if (commonAd != null) {
                        if (!TextUtils.isEmpty(commonAd.getAdSlotId())) {
                            rAd = new AdEntity();
                            rAd.setAdSlotId(commonAd.getAdSlotId());
                            rAd.setIdx(commonAd.getIdx());
                            rAd.setIndex(i);
                            rAd.setSources(commonAd.getSources());
                            // The fallback entity copies no ad position, unlike entities built
                            // from frontier ads.
                            rAd.setReqId(UUID.randomUUID().toString());
                        }
                    }
                }
                if (rAd != null) {
                    list.add(rAd);
                    rAd.setChannelID(channelId);
                    records.put(channelId, rAd);
                }
            }
        }
        return list;

    }

    /**
     * Feed channel id mapped to its interval_num, filled by createFeedChannel. createAdConfig
     * never clears it, so entries from older configs remain.
     */
    private Map<String, Integer> map = new HashMap<>();
    /**
     * Interval of the little-video or magic_video page, 1 until one of them is configured.
     */
    private int littleIdx = 1;

    public int getLittleIdx() {
        return littleIdx;
    }

    /**
     * Returns the recorded interval for the channel, or 2 when the channel has none.
     */
    public int getVideoIdx(String channelId) {
        Integer entity = map.get(channelId);
        if (entity != null) {
            return entity;
        }
        return 2;
    }
}
