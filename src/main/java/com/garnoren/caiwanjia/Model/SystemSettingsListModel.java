package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of sys_config.ashx sys_menu: the settings entries. The settings page adds its own
 * entries to data.
 */
public class SystemSettingsListModel {

    private String state;
    private String msg;
    private List<SystemSettingsListData> data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<SystemSettingsListData> getData() {
        return data;
    }

    public void setData(List<SystemSettingsListData> data) {
        this.data = data;
    }

    /**
     * One settings entry: a name and the page it opens.
     */
    public static class SystemSettingsListData {

        private int id;
        private String sName;
        private String sLink;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSName() {
            return sName;
        }

        public void setSName(String sName) {
            this.sName = sName;
        }

        public String getSLink() {
            return sLink;
        }

        public void setSLink(String sLink) {
            this.sLink = sLink;
        }
    }
}
