package com.draralio.sdk.data.user;

import android.text.TextUtils;

import com.draralio.sdk.common.util.FSUdid;
import com.google.gson.Gson;

/**
 * The SDK's user: a guest until the host logs one in; a guest is known by the device id.
 */
public class YLUser {
    /**
     * There is one shared instance; user is volatile, so a login set on one thread is seen on
     * others.
     */
    private static final YLUser INSTANCE = new YLUser();
    private volatile User user;

    public static YLUser getInstance() {
        return INSTANCE;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public boolean isLogin() {
        // A user without a token counts as a guest.
        return user != null && !TextUtils.isEmpty(user.yltoken);
    }

    /** A logged-in user with a bound phone, as commenting needs. */
    public boolean isValid() {
        return isLogin() && !TextUtils.isEmpty(user.mhash);
    }

    public String getUserHash() {
        // A guest, or a user without a user_hash, gets the device id instead.
        return isLogin() && !TextUtils.isEmpty(user.user_hash) ? user.user_hash : FSUdid.getInstance().get();
    }

    public String getUserJson() {
        // Returns an empty string, not null, for a guest.
        return isLogin() ? new Gson().toJson(user) : "";
    }

    public static class User {
        private String yltoken;
        private String mhash;
        private String user_hash;

        public User(String yltoken, String mhash, String user_hash) {
            this.yltoken = yltoken;
            this.mhash = mhash;
            this.user_hash = user_hash;
        }

        public String getYltoken() {
            return yltoken;
        }

        public String getMhash() {
            return mhash;
        }
    }
}
