/*
 * Maps one game's detail JSON into a tree of beans. The top level carries per-game and per-member
 * values plus a list of categories, each category holds a list of items, and each item may hold a
 * ranking list. Every class in the tree implements Serializable, so the whole graph can be written
 * with Java serialization; a new field of a non-serializable type anywhere in it would make that
 * fail with NotSerializableException. Gson fills fields directly from the annotated keys, leaving
 * reference fields null and int fields zero when a key is absent.
 */
package com.norvivel.pig.little.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GameDetailBean implements Serializable {

    /**
     * memberId and id are Integer, so an absent key leaves them null, and unboxing them into an
     * int throws NullPointerException. The int fields status, activation, isNewUser and isRegister
     * read 0 when their keys are missing, which looks the same as a 0 that was actually sent.
     */
    @SerializedName("memberId")
    private Integer memberId;
    /**
     * status is a plain int here but an Integer in GameDetailListDTO, so the same key gives 0 here
     * and null there when it is absent.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("gameId")
    private String gameId;
    @SerializedName("gameName")
    private String gameName;
    @SerializedName("leftDayStr")
    private String leftDayStr;
    /**
     * endDate and leftDayStr are both Strings, so no date parsing or day counting happens in this
     * bean.
     */
    @SerializedName("endDate")
    private String endDate;
    @SerializedName("iconPath")
    private String iconPath;
    @SerializedName("downloadUrl")
    private String downloadUrl;
    @SerializedName("packageName")
    private String packageName;
    /**
     * totalRecharge, money and winGoldTotal are Strings, so amounts keep their text form, and the
     * caller must parse them before any arithmetic; each has a matching Desc field sent under its
     * own key.
     */
    @SerializedName("totalRecharge")
    private String totalRecharge;
    @SerializedName("money")
    private String money;
    @SerializedName("winGoldTotal")
    private String winGoldTotal;
    @SerializedName("gradeDesc")
    private String gradeDesc;
    @SerializedName("totalRechargeDesc")
    private String totalRechargeDesc;
    @SerializedName("winGoldTotalDesc")
    private String winGoldTotalDesc;
    @SerializedName("statusDesc")
    private String statusDesc;
    /**
     * categoryList is null when the key is absent and an empty list when the JSON sends [], so
     * callers iterating it must handle both.
     */
    @SerializedName("categoryList")
    private List<CategoryListDTO> categoryList;
    @SerializedName("activation")
    private int activation;
    @SerializedName("gameArea")
    private String gameArea;
    /**
     * isNewUser appears here and in each CategoryListDTO under the same key; Gson fills each level
     * only from its own JSON object, so the two values are independent.
     */
    @SerializedName("isNewUser")
    private int isNewUser;
    @SerializedName("isRegister")
    private int isRegister;
    @SerializedName("grade")
    private String grade;
    @SerializedName("name")
    private String name;
    @SerializedName("id")
    private Integer id;
    /**
     * loginType is a String while most flags here are ints, so its values are compared as text.
     */
    @SerializedName("loginType")
    private String loginType;

    public String getGradeDesc() {
        return gradeDesc;
    }

    public void setGradeDesc(String gradeDesc) {
        this.gradeDesc = gradeDesc;
    }

    public String getTotalRechargeDesc() {
        return totalRechargeDesc;
    }

    public void setTotalRechargeDesc(String totalRechargeDesc) {
        this.totalRechargeDesc = totalRechargeDesc;
    }

    public String getWinGoldTotalDesc() {
        return winGoldTotalDesc;
    }

    public void setWinGoldTotalDesc(String winGoldTotalDesc) {
        this.winGoldTotalDesc = winGoldTotalDesc;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getWinGoldTotal() {
        return winGoldTotal;
    }

    public void setWinGoldTotal(String winGoldTotal) {
        this.winGoldTotal = winGoldTotal;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public int getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getLeftDayStr() {
        return leftDayStr;
    }

    public void setLeftDayStr(String leftDayStr) {
        this.leftDayStr = leftDayStr;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getTotalRecharge() {
        return totalRecharge;
    }

    public void setTotalRecharge(String totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getGameArea() {
        return gameArea;
    }

    public void setGameArea(String gameArea) {
        this.gameArea = gameArea;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getActivation() {
        return activation;
    }

    public void setActivation(int activation) {
        this.activation = activation;
    }

    public Integer getMemberId() {
        return memberId;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    /**
     * The getter returns the stored list itself, so changes made through it change this bean.
     */
    public List<CategoryListDTO> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryListDTO> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * A category holds its own items in gameDetailList. Its taskRange and descInfo share key names
     * with fields in GameDetailListDTO, but each object is decoded from its own JSON level, so an
     * item does not inherit its category's taskRange.
     */
    public static class CategoryListDTO implements Serializable {

        /**
         * showInfo is an Integer, so it is null rather than 0 when absent; check for null before
         * unboxing.
         */
        @SerializedName("showInfo")
        private Integer showInfo;
        @SerializedName("descInfo")
        private String descInfo;
        @SerializedName("categoryId")
        private Integer categoryId;
        @SerializedName("categoryName")
        private String categoryName;
        @SerializedName("categoryFlag")
        private String categoryFlag;
        @SerializedName("isNewUser")
        private int isNewUser;
        @SerializedName("taskType")
        private String taskType;
        @SerializedName("taskRange")
        private String taskRange;
        /**
         * gameDetailList follows the same rule as categoryList: it is null when the key is missing
         * and empty when the JSON array is empty.
         */
        @SerializedName("gameDetailList")
        private List<GameDetailListDTO> gameDetailList;

        /**
         * The accessors are not in field order, which has no effect on Gson, since it reads and
         * writes the fields directly.
         */
        public String getTaskType() {
            return taskType;
        }

        public void setTaskType(String taskType) {
            this.taskType = taskType;
        }

        public int getIsNewUser() {
            return isNewUser;
        }

        public void setIsNewUser(int isNewUser) {
            this.isNewUser = isNewUser;
        }

        public String getTaskRange() {
            return taskRange;
        }

        public void setTaskRange(String taskRange) {
            this.taskRange = taskRange;
        }

        public String getDescInfo() {
            return descInfo;
        }

        public void setDescInfo(String descInfo) {
            this.descInfo = descInfo;
        }

        public String getCategoryFlag() {
            return categoryFlag;
        }

        public void setCategoryFlag(String categoryFlag) {
            this.categoryFlag = categoryFlag;
        }

        public Integer getShowInfo() {
            return showInfo;
        }

        public void setShowInfo(Integer showInfo) {
            this.showInfo = showInfo;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public Integer getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(Integer categoryId) {
            this.categoryId = categoryId;
        }

        public List<GameDetailListDTO> getGameDetailList() {
            return gameDetailList;
        }

        public void setGameDetailList(List<GameDetailListDTO> gameDetailList) {
            this.gameDetailList = gameDetailList;
        }

        /**
         * Every field in an item is a reference type, so any key the JSON omits reads back as
         * null, including status and showInfo.
         */
        public static class GameDetailListDTO implements Serializable {

            @SerializedName("gameDetailId")
            private Integer gameDetailId;
            @SerializedName("descInfo")
            private String descInfo;
            @SerializedName("title")
            private String title;
            @SerializedName("status")
            private Integer status;
            /**
             * amount is a String here and in RankItems, so a value such as "1.50" keeps its text
             * form and must be parsed before any sum or size comparison.
             */
            @SerializedName("amount")
            private String amount;
            @SerializedName("showInfo")
            private Integer showInfo;
            @SerializedName("itemId")
            private String itemId;
            @SerializedName("conditionInfo")
            private String conditionInfo;
            @SerializedName("taskRange")
            private String taskRange;
            /**
             * rankItems can be null or empty like the other lists, and its entries keep the JSON
             * array's order; nothing here sorts them by rank.
             */
            @SerializedName("rankItems")
            private List<RankItems> rankItems;

            public String getTaskRange() {
                return taskRange;
            }

            public void setTaskRange(String taskRange) {
                this.taskRange = taskRange;
            }

            public String getDescInfo() {
                return descInfo;
            }

            public void setDescInfo(String descInfo) {
                this.descInfo = descInfo;
            }

            public String getItemId() {
                return itemId;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getConditionInfo() {
                return conditionInfo;
            }

            public void setConditionInfo(String conditionInfo) {
                this.conditionInfo = conditionInfo;
            }

            public Integer getShowInfo() {
                return showInfo;
            }

            public void setShowInfo(Integer showInfo) {
                this.showInfo = showInfo;
            }

            public Integer getGameDetailId() {
                return gameDetailId;
            }

            public void setGameDetailId(Integer gameDetailId) {
                this.gameDetailId = gameDetailId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Integer getStatus() {
                return status;
            }

            public void setStatus(Integer status) {
                this.status = status;
            }

            public List<RankItems> getRankItems() {
                return rankItems;
            }

            public void setRankItems(List<RankItems> rankItems) {
                this.rankItems = rankItems;
            }

            /**
             * RankItems must stay Serializable like its enclosing classes, because serializing a
             * GameDetailBean walks down through categoryList, gameDetailList and rankItems.
             */
            public static class RankItems implements Serializable {

                @SerializedName("amount")
                private String amount;
                @SerializedName("userName")
                private String userName;
                /**
                 * rank is taken as sent; nothing here checks that ranks are unique or that they
                 * start at 1.
                 */
                @SerializedName("rank")
                private Integer rank;

                public String getAmount() {
                    return amount;
                }

                public void setAmount(String amount) {
                    this.amount = amount;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public Integer getRank() {
                    return rank;
                }

                public void setRank(Integer rank) {
                    this.rank = rank;
                }
            }
        }
    }
}
