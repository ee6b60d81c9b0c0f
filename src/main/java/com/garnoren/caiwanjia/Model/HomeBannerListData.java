/*
 * Pairs two Strings, b_link and b_src, for one banner entry. Both start null under the empty
 * constructor and are replaced independently through their setters.
 */
package com.garnoren.caiwanjia.Model;

public class HomeBannerListData {

    private String b_link;
    private String b_src;

    public HomeBannerListData(){

    }


    public HomeBannerListData(String b_link, String b_src) {
        this.b_link = b_link;
        this.b_src = b_src;
    }

    public String getB_link() {
        return b_link;
    }

    public void setB_link(String b_link) {
        this.b_link = b_link;
    }

    public String getB_src() {
        return b_src;
    }

    public void setB_src(String b_src) {
        this.b_src = b_src;
    }

}
