/*
 * Holds a list of groups, each wrapping a list of task items, so reaching a task takes two levels:
 * getList, then getTaskList on a group. Task items hold a name, an icon path, a cost, a detail URL
 * and several ids.
 */
package com.norvivel.pig.little.bean;

import java.util.List;

/** Withdraw-genius task groups on the home screen. */
public class HomeCashInfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * Null until set, and it may also be empty, so check both before reading tasks.
         */
        private List<TaskListBean> taskList;

        public List<TaskListBean> getTaskList() {
            return taskList;
        }

        public void setTaskList(List<TaskListBean> taskList) {
            this.taskList = taskList;
        }

        public static class TaskListBean {
            private String taskName;
            private String iconPath;
            /**
             * A primitive int that reads 0 when never set.
             */
            private int memberCost;
            private String detailUrl;
            /**
             * Boxed, so it can be null; unboxing null throws NullPointerException.
             */
            private Integer haveDetail;
            /**
             * A long here, while the fast task, game and game task items use an int id.
             */
            private long id;
            /**
             * Kept as text, so comparisons are string comparisons.
             */
            private String taskType;
            private String flag;
            /**
             * A String id kept alongside the numeric id; they are separate fields and nothing here
             * keeps them in step.
             */
            private String taskId;

            public String getTaskName() {
                return taskName;
            }

            public void setTaskName(String taskName) {
                this.taskName = taskName;
            }

            public String getIconPath() {
                return iconPath;
            }

            public void setIconPath(String iconPath) {
                this.iconPath = iconPath;
            }

            public int getMemberCost() {
                return memberCost;
            }

            public void setMemberCost(int memberCost) {
                this.memberCost = memberCost;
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

            public String getTaskType() {
                return taskType;
            }

            public void setTaskType(String taskType) {
                this.taskType = taskType;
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
}
