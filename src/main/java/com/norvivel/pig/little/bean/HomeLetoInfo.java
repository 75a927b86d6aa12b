/*
 * Holds a list of groups, each with a home image path and a list of game entries that carry only a
 * name, an icon path and a letoId.
 */
package com.norvivel.pig.little.bean;

import java.util.List;

/** Mini-game groups on the home screen. */
public class HomeLetoInfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String homeImg;
        /**
         * Null until set; the group's image and its game list are independent fields.
         */
        private List<LetoGameBean> letoGameList;

        public String getHomeImg() {
            return homeImg;
        }

        public void setHomeImg(String homeImg) {
            this.homeImg = homeImg;
        }

        public List<LetoGameBean> getLetoGameList() {
            return letoGameList;
        }

        public void setLetoGameList(List<LetoGameBean> letoGameList) {
            this.letoGameList = letoGameList;
        }

        public static class LetoGameBean {
            private String name;
            private String iconPath;
            /**
             * A String with the same name as the letoId field of GameListBean.ListBean, so both
             * kinds of entry hold this key the same way.
             */
            private String letoId;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIconPath() {
                return iconPath;
            }

            public void setIconPath(String iconPath) {
                this.iconPath = iconPath;
            }

            public String getLetoId() {
                return letoId;
            }

            public void setLetoId(String letoId) {
                this.letoId = letoId;
            }
        }
    }
}
