package com.garnoren.caiwanjia.Model;

import java.util.List;

/**
 * Reply of sys_config.ashx sys_notice: the notices of the home page.
 */
public class HomeNoticeListModel {

    private String state;
    private String msg;
    private List<HomeNoticeListData> data;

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

    public List<HomeNoticeListData> getData() {
        return data;
    }

    public void setData(List<HomeNoticeListData> data) {
        this.data = data;
    }

    /**
     * One notice: a title for the scrolling line and the text shown when it is tapped.
     */
    public static class HomeNoticeListData {

        private String n_title;
        private String n_content;

        public String getN_title() {
            return n_title;
        }

        public void setN_title(String n_title) {
            this.n_title = n_title;
        }

        public String getN_content() {
            return n_content;
        }

        public void setN_content(String n_content) {
            this.n_content = n_content;
        }
    }
}
