// Stand-in for the Fox/Tuia ad SDK (com.lechuan.midunovel), which no registry serves: called members only (README: stand-ins).
package com.lechuan.midunovel.view.video.bean;

public class FoxResponseBean {

    /** One ad as the SDK hands it over: its image and the page it opens. */
    public static class DataBean {
        private String imageUrl = "";
        private String activityUrl = "";

        public String getActivityUrl() {
            return activityUrl;
        }
    }
}
