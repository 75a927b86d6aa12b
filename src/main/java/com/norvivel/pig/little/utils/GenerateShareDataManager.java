/*
 * A fixed list built once at class load; each ShareBean pairs an icon, a label and the Umeng share
 * platform to use.
 */
package com.norvivel.pig.little.utils;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.bean.ShareBean;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * The share targets of the share dialog, in the order it shows them.
 */
public class GenerateShareDataManager {
    /**
     * Public and mutable: the static block fills it once, and any change a caller makes is seen by
     * every later share dialog.
     */
    public static final List<ShareBean> sShareBeanList = new ArrayList<>();

    static {
        // Insertion order is display order.
        sShareBeanList.add(new ShareBean(R.drawable.ic_share_wechat, "微信", SHARE_MEDIA.WEIXIN));
        sShareBeanList.add(new ShareBean(R.drawable.ic_share_moments, "朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE));
        sShareBeanList.add(new ShareBean(R.drawable.ic_share_qq, "QQ", SHARE_MEDIA.QQ));
        sShareBeanList.add(new ShareBean(R.drawable.ic_share_sms, "短信", SHARE_MEDIA.SMS));
    }
}
