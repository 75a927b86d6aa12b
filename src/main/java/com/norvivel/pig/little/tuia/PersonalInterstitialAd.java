package com.norvivel.pig.little.tuia;

import android.app.Activity;

import com.norvivel.pig.little.utils.FoxCustomerTmUtil;

/**
 * The Fox interstitial of the mine page (red-paper button): shown as soon as it is loaded.
 */
public class PersonalInterstitialAd {
    private static final PersonalInterstitialAd INSTANCE = new PersonalInterstitialAd();

    public static PersonalInterstitialAd getInstance() {
        return INSTANCE;
    }

    /**
     * The singleton holds no state. Every call makes a fresh helper that loads and then shows.
     */
    public void loadAd(Activity activity, int slotId) {
        new FoxCustomerTmUtil(activity).loadAndShow(slotId);
    }
}
