/*
 * Plain holder for one category, with the setters storing each value as given.
 */
package com.garnoren.caiwanjia.Model;

/**
 * One goods category: id, name and icon.
 */
public class HomeOptionListData {

    /**
     * An int, so it is 0 until set rather than null.
     */
    private int id;
    /**
     * t_name and t_img are strings and stay null until set.
     */
    private String t_name;
    private String t_img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getT_name() {
        return t_name;
    }

    public void setT_name(String t_name) {
        this.t_name = t_name;
    }

    public String getT_img() {
        return t_img;
    }

    public void setT_img(String t_img) {
        this.t_img = t_img;
    }
}
