/*
 * Holds a list of groups, each with a home image path and a list of game items that carry a name,
 * an icon, an amount and ids.
 */
package com.norvivel.pig.little.bean;

import java.util.List;

/** Diamond task groups on the home screen, each with its games. */
public class HomeDiamondInfo {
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
         * Refers to the nested GameListBean below, not the top-level class of the same name in
         * this package, because the member type shadows it inside this class.
         */
        private List<GameListBean> gameList;

        public String getHomeImg() {
            return homeImg;
        }

        public void setHomeImg(String homeImg) {
            this.homeImg = homeImg;
        }

        public List<GameListBean> getGameList() {
            return gameList;
        }

        public void setGameList(List<GameListBean> gameList) {
            this.gameList = gameList;
        }

        /**
         * Shares its simple name with the top-level GameListBean but has different fields; code
         * elsewhere must import or qualify it as HomeDiamondInfo.ListBean.GameListBean.
         */
        public static class GameListBean {
            private String name;
            private String iconPath;
            /**
             * An int here, while the top-level GameListBean items hold money as a String.
             */
            private int money;
            private String isAllianceGame;
            private String detailUrl;
            /**
             * Boxed, so it is null when not set; check for null before unboxing.
             */
            private Integer haveDetail;
            /**
             * A long that reads 0 when never set.
             */
            private long id;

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

            public int getMoney() {
                return money;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public String getIsAllianceGame() {
                return isAllianceGame;
            }

            public void setIsAllianceGame(String isAllianceGame) {
                this.isAllianceGame = isAllianceGame;
            }

            public String getDetailUrl() {
                return detailUrl;
            }

            public void setDetailUrl(String detailUrl) {
                this.detailUrl = detailUrl;
            }

            public Integer getHaveDetail() {
                return haveDetail;
            }

            public void setHaveDetail(Integer haveDetail) {
                this.haveDetail = haveDetail;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }
        }
    }
}
