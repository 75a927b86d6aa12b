/*
 * Holds one list of gold task items, each with a name, an icon path, an amount, a flag and a task
 * id.
 */
package com.norvivel.pig.little.bean;

import java.util.List;

/** Gold tasks on the home screen. */
public class HomeGoldInfo {
    /**
     * Null until set; setList keeps the caller's list rather than a copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String name;
        private String iconPath;
        /**
         * An int, so an unset amount reads 0; fast task items keep money as a String instead.
         */
        private int money;
        private String flag;
        /**
         * The only identifier here, and it is text, so items are matched by string equality.
         */
        private String taskId;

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

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }
    }
}
