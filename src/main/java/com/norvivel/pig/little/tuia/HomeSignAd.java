package com.norvivel.pig.little.tuia;

import android.app.Activity;

import com.norvivel.pig.little.utils.FoxCustomerTmUtil;

/**
 * The Fox ad of the sign-in page: shown as soon as it is loaded.
 */
public class HomeSignAd {

    public static void getAd(int slotId, Activity activity) {
        // Same as HomeInterstitialAd, except the slot id comes first here.
        new FoxCustomerTmUtil(activity).loadAndShow(slotId);
    }
}
