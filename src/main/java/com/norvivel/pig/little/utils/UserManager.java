package com.norvivel.pig.little.utils;

import com.norvivel.pig.little.Constants;

/**
 * The signed-in member's token, as StoreUtils keeps it (null after logout).
 */
public class UserManager {

    public static String getToken() {
        // Returns the stored value as it is. It is null or empty when no one is signed in.
        return StoreUtils.getString(ApplicationUtil.getInstance().getApplicationContext(), Constants.SpConstants.SP_TOKEN);
    }
}
