/*
 * Decides whether today is a later day than the stored red-paper click timestamp.
 */
package com.norvivel.pig.little.utils;

import android.text.TextUtils;

import com.norvivel.pig.little.Constants;

/**
 * Whether the red-paper button was last clicked on an earlier day (or never).
 */
public class TimeUtil {

    public static boolean isNextDay() {
        String last = StoreUtils.getString(ApplicationUtil.getInstance().getApplicationContext(),
                Constants.SpConstants.RED_PAPER_CLICK_TIME);
        // Nothing stored counts as a new day, and so does a stored value that is not a number.
        if (TextUtils.isEmpty(last)) {
            return true;
        }
        try {
            String lastDay = DateUtil.stampToTime(Long.parseLong(last), "yyyyMMdd");
            // Both sides are fixed-width yyyyMMdd digits, so string order is day order; the same
            // day, or a stored day after today, gives false.
            return DateUtil.getDate("yyyyMMdd").compareTo(lastDay) > 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
