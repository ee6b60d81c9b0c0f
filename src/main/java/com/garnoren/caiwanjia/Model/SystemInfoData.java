/*
 * Holds app-wide configuration: several link strings plus an Android update record made of an int
 * version, an int force flag, release notes and a download link, all exposed through unchecked
 * getters and setters.
 */
package com.garnoren.caiwanjia.Model;

public class SystemInfoData {


    /**
     * fgLink 忘记密码找回跳转网址
     * android_edition 最新安卓版本
     * android_force 是否安卓强制更新
     * android_remark 安卓更新内容
     * android_link 安卓下载地址
     * dLink 平台定位
     * address_link 常用地址管理
     * label_link 个人标签管理
     * forget_link 忘记密码找回
     * notice_link 商品供需管理
     * reg_info 商品新增标签
     */

    private String fgLink;
    /**
     * The version is an int, so comparing it with another version number is an integer comparison
     * rather than a string one; 10 is greater than 9, where the strings "10" and "9" would order
     * the other way.
     */
    private int android_edition;
    /**
     * The force flag is an int, not a boolean; what each value means is not decided in this class.
     */
    private int android_force;
    private String android_remark;
    private String android_link;
    /**
     * The accessors for dLink are getdLink and setdLink, keeping the lowercase d from the field
     * name.
     */
    private String dLink;
    private String address_link;
    private String label_link;
    /**
     * forget_link sits beside fgLink as a separate field; the two are set and read independently.
     */
    private String forget_link;
    private String notice_link;
    private String reg_info;

    /**
     * Leaves all strings null and both ints at 0.
     */
    public SystemInfoData() {
    }

    /**
     * Parameters follow field order; the two adjacent ints and the nine Strings can each be
     * swapped among themselves without a compile error.
     */
    public SystemInfoData(String fgLink, int android_edition, int android_force, String android_remark, String android_link, String dLink, String address_link, String label_link, String forget_link, String notice_link, String reg_info) {
        this.fgLink = fgLink;
        this.android_edition = android_edition;
        this.android_force = android_force;
        this.android_remark = android_remark;
        this.android_link = android_link;
        this.dLink = dLink;
        this.address_link = address_link;
        this.label_link = label_link;
        this.forget_link = forget_link;
        this.notice_link = notice_link;
        this.reg_info = reg_info;
    }

    public String getFgLink() {
        return fgLink;
    }

    public void setFgLink(String fgLink) {
        this.fgLink = fgLink;
    }

    public int getAndroid_edition() {
        return android_edition;
    }

    public void setAndroid_edition(int android_edition) {
        this.android_edition = android_edition;
    }

    public int getAndroid_force() {
        return android_force;
    }

    public void setAndroid_force(int android_force) {
        this.android_force = android_force;
    }

    public String getAndroid_remark() {
        return android_remark;
    }

    public void setAndroid_remark(String android_remark) {
        this.android_remark = android_remark;
    }

    public String getAndroid_link() {
        return android_link;
    }

    public void setAndroid_link(String android_link) {
        this.android_link = android_link;
    }

    public String getdLink() {
        return dLink;
    }

    public void setdLink(String dLink) {
        this.dLink = dLink;
    }

    public String getAddress_link() {
        return address_link;
    }

    public void setAddress_link(String address_link) {
        this.address_link = address_link;
    }

    public String getLabel_link() {
        return label_link;
    }

    public void setLabel_link(String label_link) {
        this.label_link = label_link;
    }

    public String getForget_link() {
        return forget_link;
    }

    public void setForget_link(String forget_link) {
        this.forget_link = forget_link;
    }

    public String getNotice_link() {
        return notice_link;
    }

    public void setNotice_link(String notice_link) {
        this.notice_link = notice_link;
    }

    public String getReg_info() {
        return reg_info;
    }

    public void setReg_info(String reg_info) {
        this.reg_info = reg_info;
    }
}
