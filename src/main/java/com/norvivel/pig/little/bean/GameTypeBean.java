/*
 * Holds a list of game type entries, each with two integer type ids, a name, an image string and a
 * selection flag; the list holder and every entry are Serializable.
 */
package com.norvivel.pig.little.bean;

import java.io.Serializable;
import java.util.List;

public class GameTypeBean implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        private int letoTypeId;
        private int gameTypeId;
        private String typeName;
        private String img;

        /**
         * No constructor sets isSelect, so it starts false and changes only through setSelect;
         * because it is not transient, Java serialization writes its current value along with the
         * other fields.
         */
        private boolean isSelect;

        public int getLetoTypeId() {
            return letoTypeId;
        }

        public void setLetoTypeId(int letoTypeId) {
            this.letoTypeId = letoTypeId;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getGameTypeId() {
            return gameTypeId;
        }

        public void setGameTypeId(int gameTypeId) {
            this.gameTypeId = gameTypeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
