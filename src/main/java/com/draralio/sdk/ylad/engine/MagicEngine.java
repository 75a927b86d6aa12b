/*
 * Runs the magic-card ad type on top of YLAdEngine. It either requests an ad by ad ID and goods
 * ID, or hands over a preset entity without any request. setGoodId and setAdEntity must be called
 * before requestDirect to take effect. Results go to innerListener, which is shared with the
 * lazily created MagicCardAdapter.
 */
package com.draralio.sdk.ylad.engine;

import android.text.TextUtils;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.adapter.MagicCardAdapter;
import com.draralio.sdk.ylad.adapter.RenderAdAdapter;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdState;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.request.AdRequestBody;

public class MagicEngine extends YLAdEngine {
    private String goodId;
    private YLAdEntity adEntity;


    public MagicEngine() {
        super(YLAdConstants.AdName.MAGIC_CARD);
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setAdEntity(YLAdEntity adEntity) {
        this.adEntity = adEntity;
    }

    @Override
    protected boolean requestDirect(String adId) {
        // While a request is in flight this reports true (accepted) without sending a second
        // request.
        if (state == AdState.REQUEST) {
            FSLogcat.e("YL_AD_ENGINE", "request now，please hold on");
            return true;
        }

        FSLogcat.d("YL_AD_ENGINE", "request Direct：" + adId);
        // An empty ad ID is the only case that returns false.
        if (TextUtils.isEmpty(adId)) {
            return false;
        }

        // a preset entity is delivered directly without a request
        if (adEntity != null) {
            // The ID check is skipped before delivery. State is never set to REQUEST on this path,
            // so the guard above never blocks repeated calls.
            setSkipIdCheck(true);
            innerListener.onSuccess(202, true, adEntity);
            return true;
        }

        AdRequestBody body = new AdRequestBody();
        body.setAdID(adId);
        body.setGoodID(goodId);
        // The state is set before dispatch, so a repeat call during the request hits the guard
        // above.
        setState(AdState.REQUEST);
        getAdRequest().requestAd(body, innerListener);

        return true;
    }

    @Override
    public RenderAdAdapter createAdapter() {
        // The adapter is created once and reused on later calls.
        if (render == null)
            render = new MagicCardAdapter(innerListener);
        return render;
    }
}
