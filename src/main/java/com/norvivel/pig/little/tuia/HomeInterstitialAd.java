package com.norvivel.pig.little.tuia;

import android.app.Activity;

import com.norvivel.pig.little.utils.FoxCustomerTmUtil;

/**
 * The Fox interstitial of the home page: shown as soon as it is loaded.
 */
public class HomeInterstitialAd {

    public static void getAd(Activity activity, int slotId) {
        // A new helper per call: each call loads one ad and shows it as soon as it has loaded.
        new FoxCustomerTmUtil(activity).loadAndShow(slotId);
    }
}
