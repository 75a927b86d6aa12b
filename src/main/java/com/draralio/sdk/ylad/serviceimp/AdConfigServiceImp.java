/*
 * Holds the ad configuration sent by the server and answers lookups against it. init stores each
 * page config under its position plus channel id and loads the per-alliance weights. The other
 * methods read those page configs lazily, parse the JSON strings they carry (sdk_bottom, mark_pos)
 * on first use, and cache the results per page name. getAdBottom combines the weights with a
 * per-psid counter to rotate fallback ads, and getStyle reads a numeric style from the same parsed
 * data. init must run first; before it, lookups return null or a default style.
 */
package com.draralio.sdk.ylad.serviceimp;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.AdMarkNum;
import com.draralio.sdk.ylad.entity.AdPageConfig;
import com.draralio.sdk.ylad.entity.BottomConfig;
import com.draralio.sdk.ylad.entity.YLAdConfigEntity;
import com.draralio.sdk.ylad.service.AdConfigService;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdConfigServiceImp implements AdConfigService {

    private final String TAG = "YL_AD_CFS";
    /**
     * Parsed sdk_bottom per page name, filled lazily by getBottomConfig and emptied by init.
     */
    private ConcurrentHashMap<String, BottomConfig> adBottomMap = new ConcurrentHashMap<>();
    /**
     * Weight per alliance id as a string; a missing or zero weight means the ad is served without
     * counting.
     */
    private ConcurrentHashMap<String, Integer> weightMap = new ConcurrentHashMap<>();
    /**
     * Serves of each psid in the current rotation round, shared by every page and slot because it
     * is keyed by psid alone.
     */
    private ConcurrentHashMap<String, Integer> adCount = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, SparseArray<AdMarkNum>> markPos = new ConcurrentHashMap<>();
    /**
     * Keyed by position concatenated with channel id; insertion order drives the feed fallback in
     * getAdConfig.
     */
    private LinkedHashMap<String,AdPageConfig> pageConfigs = new LinkedHashMap<>();

    @Override
    public void init(YLAdConfigEntity configEntity) {
        try {
            if (configEntity == null || configEntity.getData() == null || configEntity.getData().getAd_list() ==null)
                return;
            List<AdPageConfig> list = configEntity.getData().getAd_list();

            int size = list.size();
            for (int i = 0; i < size; i++) {
                AdPageConfig adPageConfig = list.get(i);
                if (adPageConfig.getPosition() == null || adPageConfig.getPosition().length() <=0)
                    continue;
                // A repeated combined key overwrites the earlier entry; keys from an earlier init
                // that are not repeated stay in the map.
                pageConfigs.put(adPageConfig.getPosition() + adPageConfig.getChannel_id(), adPageConfig);
            }

            createAdWeight(configEntity.getData().getAlli_weight());
            // Cleared after the page configs change so sdk_bottom is reparsed from the new
            // configs.
            adBottomMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createAdWeight(String alli_weight) {
        try {
            // An empty string keeps the previous weights, and so does a parse that throws, since
            // that happens before clear.
            if (!TextUtils.isEmpty(alli_weight)) {
                HashMap<String, Integer> weightMaps =  new Gson().fromJson(alli_weight, new TypeToken<HashMap<String, Integer>>() {}.getType());
                weightMap.clear();
                weightMap.putAll(weightMaps);
            }
        } catch (Exception e) {
            FSLogcat.e(TAG,"ad_weight parse error!");
            e.printStackTrace();
        }
    }

    @Override
    public AdBottom getAdBottom(String page, String bottom, String exceptPsid) {
        AdBottom bottomAd = null;
        if (page == null || bottom == null)
            return bottomAd;
        BottomConfig adConfig = getBottomConfig(page);
        if (adConfig == null)
            return bottomAd;
        LinkedList<AdBottom> list = adConfig.getBottomMap().get(bottom);
        if (list == null || list.isEmpty())
            return bottomAd;
        int size = list.size();
        int last = size - 1;
        // When the last entry is the excluded psid, the reset step moves to the entry before it so
        // the round can still end.
        if (last > 0 && list.get(last).getPsid().equals(exceptPsid))
            last--;
        // Entries are tried in order, and the first one with weight left wins. Example: p1 and p2
        // each have weight 2, so calls return p1, p1, p2, p2. On the fifth call both counts are 2,
        // the loop reaches the last entry, and the round resets.
        for (int i = 0; i < size; i++) {
            AdBottom bottomTemp = list.get(i);

            // With a one-entry list whose psid is excluded, the loop serves nothing and null is
            // returned.
            if (bottomTemp.getPsid().equals(exceptPsid)) {
                continue;
            }

            String aliKey = "" + bottomTemp.getAlli();
            Integer weight = weightMap.get(aliKey);
            if (weight == null || weight == 0)  // 未配置该广告的权重项，直接下发
                return bottomTemp.newClone();
            String key = bottomTemp.getPsid();
            Integer count = adCount.get(key);
            if (count == null) {
                adCount.put(key, 1);
                return bottomTemp.newClone();
            } else {
                if (count < weight) {
                    adCount.put(key, count + 1);
                    return bottomTemp.newClone();
                } else if (i == last) {
                    for (AdBottom item : list) {
                        adCount.put(item.getPsid(), 0);
                        if (bottomAd == null) {
                            bottomAd = item.newClone();
                            adCount.put(item.getPsid(), 1);
                        }
                    }
                }
            }
        }
        return bottomAd;
    }

    @Override
    public AdPageConfig getAdConfig(String position) {
        AdPageConfig config = pageConfigs.get(position);
        // Feed fallback: a missing feed position first takes the first entry in insertion order.
        // That is replaced by the first entry whose key has the feed prefix and a value, so if no
        // such entry exists a non-feed config is returned.
        if (config == null && !pageConfigs.isEmpty() && position.startsWith(YLAdConstants.AdName.FEED.value)) {
            config = pageConfigs.get(pageConfigs.keySet().iterator().next());
            for (Map.Entry<String,AdPageConfig> entry : pageConfigs.entrySet()) {
                if (entry.getKey().startsWith(YLAdConstants.AdName.FEED.value) && entry.getValue() != null) {
                    config = entry.getValue();
                    break;
                }
            }
        }
        return config;
    }

    private BottomConfig getBottomConfig(String pageName) {
        BottomConfig bottomConfig = adBottomMap.get(pageName);
        if (bottomConfig == null) {
            AdPageConfig adConfig = getAdConfig(pageName);
            // A blank sdk_bottom yields null with nothing cached, so this check repeats on every
            // call.
            if (adConfig != null && !TextUtils.isEmpty(adConfig.getSdk_bottom())) {
                try {
                    // sdk_bottom maps each slot name to an ordered list of ads.
                    HashMap<String, LinkedList<AdBottom>> map =  new Gson().fromJson(adConfig.getSdk_bottom(), new TypeToken<HashMap<String, LinkedList<AdBottom>>>() {}.getType());
                    bottomConfig = new BottomConfig();
                    bottomConfig.setPageName(pageName);
                    bottomConfig.setChannelID(adConfig.getChannel_id());
                    bottomConfig.setBottomMap(map);
                    adBottomMap.put(pageName,bottomConfig);
                } catch (Throwable th) {
                    FSLogcat.e(TAG,"sdk_bottom parse error!->" + pageName);
                    // Blanking sdk_bottom makes later calls skip the parse and return null instead
                    // of failing again.
                    adConfig.setSdk_bottom("");
                    th.printStackTrace();
                }
            }
        }
        return bottomConfig;
    }

    @Override
    public int getStyle(String page, String bottom) {
        if (page != null && page.equals(YLAdConstants.AdName.FEED_VERTICAL.value))
            return 10;   //详情竖版样式 10
        BottomConfig adConfig = getBottomConfig(page);
        if (adConfig == null || adConfig.getBottomMap() == null || adConfig.getBottomMap().isEmpty())
            return 5;     //详情横版样式 5
        // Style comes from the first ad of the first slot the HashMap iterates, and HashMap does
        // not define that order.
        LinkedList<AdBottom> list = adConfig.getBottomMap().entrySet().iterator().next().getValue();
        String style = list.getFirst().getStyle();
        if (YLMathUtil.isNumeric(style))
            return Integer.parseInt(style);
        else
            return 5;
    }

    @Override
    public SparseArray<AdMarkNum> getMarkPos(String page) {
        SparseArray<AdMarkNum> result = markPos.get(page);
        if (result != null)
            return result;
        else {
            AdPageConfig adConfig = getAdConfig(page);
            if (adConfig != null) {
                String mark_pos = adConfig.getMark_pos();
                // An empty mark_pos, an empty object or a failed parse is not cached, so it is
                // re-read on every call.
                if (TextUtils.isEmpty(mark_pos))
                    return result;
                try {
                    // Maps a numeric position to "min" or "min,max". Example: {"3":"1,5","7":"2"}
                    // gives key 3 with min 1 and max 5, and key 7 with min 2 and no max.
                    Map<String,String> json =  new Gson().fromJson(mark_pos, new TypeToken<Map<String,String>>() {}.getType());
                    if (json == null || json.isEmpty())
                        return result;
                    result = new SparseArray<>();
                    Set<Map.Entry<String,String>> entrySet = json.entrySet();
                    for (Map.Entry<String,String> entry : entrySet) {
                        if (YLMathUtil.isNumeric(entry.getKey()) && YLMathUtil.isNumeric(entry.getKey()) && entry.getValue() != null) {
                            //数字对 预留多个数字逗号分割改key的循环值
                            String[] values = entry.getValue().split(",");
                            if (values == null || values.length < 1)
                                continue; //模糊验证仅仅用于初始下发数据的处理
                            if (!YLMathUtil.isNumeric(values[0]))
                                continue;
                            AdMarkNum item = new AdMarkNum();
                            // max is set only with exactly two parts and a numeric second part;
                            // other lengths still set min.
                            if (values.length == 2 && YLMathUtil.isNumeric(values[1]))
                                item.setMax(Integer.parseInt(values[1]));
                            item.setMin(Integer.parseInt(values[0]));

                            result.append(Integer.parseInt(entry.getKey()), item);
                        }
                    }
                    markPos.put(page, result);
                } catch (Exception e) {
                    FSLogcat.e(TAG, "mark_pos parse error!->" + page);
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

}
