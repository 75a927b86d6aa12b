/*
 * Contract of the ad config: init takes a YLAdConfigEntity, then the getters answer by page and
 * bottom or by position. The constant service is one AdConfigServiceImp, created when the
 * interface is first initialised and shared by every caller.
 */
package com.draralio.sdk.ylad.service;

import android.util.SparseArray;

import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.AdMarkNum;
import com.draralio.sdk.ylad.entity.AdPageConfig;
import com.draralio.sdk.ylad.entity.YLAdConfigEntity;
import com.draralio.sdk.ylad.serviceimp.AdConfigServiceImp;

/**
 * The ad config of this stack: slot configs, their third-party sources and styles.
 */
public interface AdConfigService {
    AdConfigService service = new AdConfigServiceImp();

    void init(YLAdConfigEntity configEntity);

    AdBottom getAdBottom(String page, String bottom, String exceptPsid);

    AdPageConfig getAdConfig(String position);

    int getStyle(String page, String bottom);

    SparseArray<AdMarkNum> getMarkPos(String page);
}
