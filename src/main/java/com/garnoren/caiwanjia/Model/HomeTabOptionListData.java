/*
 * Holds one option entry with an int id, a title, a remark and an int m_status, all through plain
 * accessors.
 */
package com.garnoren.caiwanjia.Model;

public class HomeTabOptionListData {

    /**
     * id and m_status are ints, so an entry made with the empty constructor reads 0 for both,
     * which cannot be told apart from a real 0.
     */
    private int id;
    private String m_title;
    private String m_remark;
    private int m_status;

    public HomeTabOptionListData(){

    }

    /**
     * Copies the four values without any validation.
     */
    public HomeTabOptionListData(int id , String m_title, String m_remark, int m_status){
        this.id = id;
        this.m_title = m_title;
        this.m_remark = m_remark;
        this.m_status = m_status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getM_title() {
        return m_title;
    }

    public void setM_title(String m_title) {
        this.m_title = m_title;
    }

    public String getM_remark() {
        return m_remark;
    }

    public void setM_remark(String m_remark) {
        this.m_remark = m_remark;
    }

    public int getM_status() {
        return m_status;
    }

    public void setM_status(int m_status) {
        this.m_status = m_status;
    }

}
