/*
 * Holds a list of task types, each a display name paired with its type id.
 */
package com.norvivel.pig.little.bean;

import java.io.Serializable;
import java.util.List;

/** The types of fast tasks (the application sub-tabs). */
public class FastTaskTypeBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Serializable, unlike the outer class, so a single type item can be put into a Bundle or
     * Intent extra on its own.
     */
    public static class ListBean implements Serializable {
        private String name;
        private String typeId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }
    }
}
