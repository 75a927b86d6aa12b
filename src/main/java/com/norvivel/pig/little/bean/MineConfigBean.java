/*
 * Holds four independent entry lists, each with its own item class, and nothing ties an index in
 * one list to any other. The first two item classes share the same fields, the third adds a master
 * value and two binding fields, and the fourth has no type. Every list and reference field is null
 * until set, and every int field reads 0.
 */
package com.norvivel.pig.little.bean;

import java.util.List;

/** The mine screen's entry lists (list4: the settings). */
public class MineConfigBean {
    private List<List1Bean> list1;
    private List<List2Bean> list2;
    private List<List3Bean> list3;
    private List<List4Bean> list4;

    public List<List1Bean> getList1() {
        return list1;
    }

    public void setList1(List<List1Bean> list1) {
        this.list1 = list1;
    }

    public List<List2Bean> getList2() {
        return list2;
    }

    public void setList2(List<List2Bean> list2) {
        this.list2 = list2;
    }

    public List<List3Bean> getList3() {
        return list3;
    }

    public void setList3(List<List3Bean> list3) {
        this.list3 = list3;
    }

    public List<List4Bean> getList4() {
        return list4;
    }

    public void setList4(List<List4Bean> list4) {
        this.list4 = list4;
    }

    /**
     * List1Bean and List2Bean have identical fields but are distinct classes, so a List<List1Bean>
     * cannot be given to setList2.
     */
    public static class List1Bean {
        /**
         * An int, so an entry with no type and an entry of type 0 look the same.
         */
        private int type;
        private String name;
        private String url;
        private String imgPath;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }
    }

    /**
     * Separate from List1Bean despite the same fields, so copying between them has to go field by
     * field.
     */
    public static class List2Bean {
        private int type;
        private String name;
        private String url;
        private String imgPath;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }
    }

    public static class List3Bean {
        private int type;
        private String name;
        private String url;
        private String imgPath;
        /**
         * Text, unlike the two int binding fields after it.
         */
        private String master;
        /**
         * An int, not a boolean; it reads 0 when never set, so an unset value looks the same as a
         * value of 0.
         */
        private int bindPhone;
        /**
         * Same form as bindPhone; the two are set independently.
         */
        private int bindWechat;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getMaster() {
            return master;
        }

        public void setMaster(String master) {
            this.master = master;
        }

        public int getBindPhone() {
            return bindPhone;
        }

        public void setBindPhone(int bindPhone) {
            this.bindPhone = bindPhone;
        }

        public int getBindWechat() {
            return bindWechat;
        }

        public void setBindWechat(int bindWechat) {
            this.bindWechat = bindWechat;
        }
    }

    /**
     * The only item class without a type field, so callers cannot branch on type for these
     * entries.
     */
    public static class List4Bean {
        /**
         * As in the other item classes, name, url and imgPath are plain Strings with no validation
         * here.
         */
        private String name;
        private String url;
        private String imgPath;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }
    }
}
