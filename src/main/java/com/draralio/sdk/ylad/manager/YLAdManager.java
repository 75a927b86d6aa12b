package com.draralio.sdk.ylad.manager;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ylad.adapter.viewholder.BaseViewHolder;
import com.draralio.sdk.ylad.adapter.viewholder.BigImageViewHolder;
import com.draralio.sdk.ylad.adapter.viewholder.LittleViewHolder;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.IYLAdEngine;
import com.draralio.sdk.ylad.engine.YLAdEngine;
import com.draralio.sdk.ylad.entity.AdPageConfig;
import com.draralio.sdk.ylad.service.AdConfigService;
import com.draralio.sdk.ylad.service.AdEngineService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Places the ad engines of a list: attached ones ride on each video, inserted ones become list
 * items at the slot's first_pos and then after every interval_num items, counted over all pages
 * until reset(). It also lends the engines' adapters the view holders of each style.
 */
public class YLAdManager {
    /**
     * Per slot, the positions counted so far, items and inserted engines both. The count carries
     * across pages so insertion continues on appended pages.
     */
    private final Map<YLAdConstants.AdName, Integer> counts = new HashMap<>();
    /**
     * Holders detached from the window and free to lend. A holder appears here at most once.
     */
    private final List<BaseViewHolder> freeHolders = new ArrayList<>();

    public void reset() {
        counts.clear();
    }

    public void attachEngineByName(YLAdConstants.AdName adName, List data) {
        // A slot with no config or no ad ids gets no engines.
        if (getConfig(adName) == null) return;
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            // Items that already have an engine for this slot keep it, so a second call on a grown
            // list only fills the new items.
            if (item instanceof MediaInfo && ((MediaInfo) item).getEngine(adName.value) == null) {
                ((MediaInfo) item).setEngine(adName.value, createEngine(adName, i));
            }
        }
    }

    public void insertEngineByName(YLAdConstants.AdName adName, List data) {
        AdPageConfig config = getConfig(adName);
        if (config == null) return;
        Integer seen = counts.get(adName);
        int index = seen == null ? 0 : seen;
        List<Object> out = new ArrayList<>(data.size() + 4);
        for (Object item : data) {
            // Example with first_pos 2 and interval_num 3: engines go at indices 2, 6, 10. Each
            // engine takes an index too, so 3 items sit between engines. An engine is placed only
            // before an item, never after the last one.
            if (index == config.getFirst_pos()
                    || (index > config.getFirst_pos() && (index - config.getFirst_pos()) % (config.getInterval_num() + 1) == 0)) {
                out.add(createEngine(adName, index++));
            }
            out.add(item);
            index++;
        }
        // Saved so the next page continues the count; reset() starts again from 0.
        counts.put(adName, index);
        // The list is rewritten in place, so the caller's own reference sees the engines.
        data.clear();
        data.addAll(out);
    }

    private AdPageConfig getConfig(YLAdConstants.AdName adName) {
        AdPageConfig config = AdConfigService.service.getAdConfig(adName.value);
        return config == null || config.getAd_ids() == null || config.getAd_ids().isEmpty() ? null : config;
    }

    private IYLAdEngine createEngine(YLAdConstants.AdName adName, int position) {
        // The position is the index the engine takes in the list.
        IYLAdEngine engine = AdEngineService.instance.createEngine(adName).setPosition(position);
        if (engine instanceof YLAdEngine) ((YLAdEngine) engine).setManager(this);
        return engine;
    }

    /** A free holder of the style, or a new one: style 10 is the short-video card. */
    public BaseViewHolder getViewHolder(int style) {
        for (BaseViewHolder holder : freeHolders) {
            if (holder.getStyle() == style) {
                // Removing inside the for-each is only safe because the method returns right
                // after.
                freeHolders.remove(holder);
                return holder;
            }
        }
        // Any style other than 10 gets a BigImageViewHolder.
        return style == 10 ? new LittleViewHolder(style) : new BigImageViewHolder(style);
    }

    public void onHolderAttachedToWindow(BaseViewHolder holder) {
        freeHolders.remove(holder);
    }

    public void onHolderDetachedFromWindow(BaseViewHolder holder) {
        // The contains check keeps a holder from being listed, and so lent, twice.
        if (!freeHolders.contains(holder)) freeHolders.add(holder);
    }

    /** Id of the view the ad player floats in; 0 means the activity's content view. */
    public int getPlayerContainer() {
        return 0;
    }
}
