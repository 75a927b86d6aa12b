/*
 * Builder-style helper: each FragmentOperate opens one fragment transaction, can add bottom slide
 * animations, and commits through replace or show. Each instance is single-use. The terminal call
 * commits, and a second commit on the same transaction throws.
 */
package com.draralio.sdk.common.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.draralio.sdk.ui.R;

/**
 * UI helpers of the SDK.
 */
public class YLUIUtil {
    /** One fragment transaction, optionally sliding in from and out to the bottom. */
    public static class FragmentOperate {
        private final FragmentTransaction transaction;

        private FragmentOperate(FragmentManager manager) {
            transaction = manager.beginTransaction();
        }

        public static FragmentOperate with(FragmentManager manager) {
            return new FragmentOperate(manager);
        }

        public FragmentOperate bottomAnimation() {
            // Must come before replace or show, since those commit. The same pair is used for
            // enter/exit and for the back-stack pop variants.
            transaction.setCustomAnimations(R.anim.yl_bottom_in, R.anim.yl_bottom_out, R.anim.yl_bottom_in, R.anim.yl_bottom_out);
            return this;
        }

        public void replace(int containerId, Fragment fragment) {
            // commitAllowingStateLoss lets this run after the activity has saved its state, but
            // the change is lost if that state is restored.
            transaction.replace(containerId, fragment).commitAllowingStateLoss();
        }

        public void show(Fragment fragment) {
            transaction.show(fragment).commitAllowingStateLoss();
        }
    }
}
