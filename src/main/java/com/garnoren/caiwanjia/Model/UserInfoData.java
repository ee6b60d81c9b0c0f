/*
 * Keeps one user's profile as a serializable bean, with every value but the level stored as a
 * String and accessed through getters and setters named getm… and setm… after the m-prefixed
 * fields.
 */
package com.garnoren.caiwanjia.Model;

import java.io.Serializable;

public class UserInfoData implements Serializable {

    /**
     * mHeadimg 头像
     * mName 姓名
     * mBalance 余额
     * mPoint 积分
     * mLevel //0 普通用户 1区级领导 2 非商品负责人 3 商品负责人 4 内部员工
     * mTel 手机号码
     * mAddressId 地址id
     * mAddressName 可供地址id一致时地址
     * mNickname 微信昵称
     */

    private String mName;
    private String mHeadimg;
    /**
     * Balance and points are Strings, so no arithmetic happens here; a caller must parse them,
     * e.g. "12.50" to 12.5, before adding or comparing.
     */
    private String mBalance;
    private String mPoint;
    /**
     * An int level; the no-arg constructor leaves it at 0, the value the field notes give for an
     * ordinary user.
     */
    private int mLevel;
    private String mTel;
    /**
     * The address id and the address name are separate fields; no code here keeps them consistent.
     */
    private String mAddressId;
    private String mAddressName;
    private String mNickname;

    /**
     * Leaves every String null and mLevel at 0.
     */
    public UserInfoData() {
    }

    /**
     * Parameters follow field order; mLevel is the only non-String, so swapping any two String
     * arguments still compiles.
     */
    public UserInfoData(String mName, String mHeadimg, String mBalance, String mPoint, int mLevel, String mTel, String mAddressId, String mAddressName, String mNickname) {
        this.mName = mName;
        this.mHeadimg = mHeadimg;
        this.mBalance = mBalance;
        this.mPoint = mPoint;
        this.mLevel = mLevel;
        this.mTel = mTel;
        this.mAddressId = mAddressId;
        this.mAddressName = mAddressName;
        this.mNickname = mNickname;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmHeadimg() {
        return mHeadimg;
    }

    public void setmHeadimg(String mHeadimg) {
        this.mHeadimg = mHeadimg;
    }

    public String getmBalance() {
        return mBalance;
    }

    public void setmBalance(String mBalance) {
        this.mBalance = mBalance;
    }

    public String getmPoint() {
        return mPoint;
    }

    public void setmPoint(String mPoint) {
        this.mPoint = mPoint;
    }

    public int getmLevel() {
        return mLevel;
    }

    public void setmLevel(int mLevel) {
        this.mLevel = mLevel;
    }

    public String getmTel() {
        return mTel;
    }

    public void setmTel(String mTel) {
        this.mTel = mTel;
    }

    public String getmAddressId() {
        return mAddressId;
    }

    public void setmAddressId(String mAddressId) {
        this.mAddressId = mAddressId;
    }

    public String getmAddressName() {
        return mAddressName;
    }

    public void setmAddressName(String mAddressName) {
        this.mAddressName = mAddressName;
    }

    public String getmNickname() {
        return mNickname;
    }

    public void setmNickname(String mNickname) {
        this.mNickname = mNickname;
    }
}
