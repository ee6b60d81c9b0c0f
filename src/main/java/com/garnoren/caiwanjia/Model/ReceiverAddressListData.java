/*
 * Holds one address entry of seven fields, six Strings and the int m_index, each with a getter and
 * a setter. The empty constructor leaves the Strings null and m_index 0.
 */
package com.garnoren.caiwanjia.Model;

public class ReceiverAddressListData {

    private String m_shname;
    private String m_shtel;
    private String m_address;
    /**
     * m_index is an int, so an entry never given a value reads 0, the same as one set to 0.
     */
    private int m_index;
    private String m_area;
    private String m_location;
    private String m_label;

    public ReceiverAddressListData(){

    }


    /**
     * Takes seven values by position: three Strings, then the int, then three more Strings.
     * Swapping two of the Strings compiles without error, so check the order against the parameter
     * list.
     */
    public ReceiverAddressListData(String m_shname , String m_shtel, String m_address, int m_index, String m_area, String m_location, String m_label){
        this.m_shname = m_shname;
        this.m_shtel = m_shtel;
        this.m_address = m_address;
        this.m_index = m_index;
        this.m_area = m_area;
        this.m_location = m_location;
        this.m_label = m_label;
    }

    public String getM_shname() {
        return m_shname;
    }

    public void setM_shname(String m_shname) {
        this.m_shname = m_shname;
    }

    public String getM_shtel() {
        return m_shtel;
    }

    public void setM_shtel(String m_shtel) {
        this.m_shtel = m_shtel;
    }

    public String getM_address() {
        return m_address;
    }

    public void setM_address(String m_address) {
        this.m_address = m_address;
    }

    public int getM_index() {
        return m_index;
    }

    /**
     * There is no range check, so a negative index is stored as given.
     */
    public void setM_index(int m_index) {
        this.m_index = m_index;
    }

    public String getM_area() {
        return m_area;
    }

    public void setM_area(String m_area) {
        this.m_area = m_area;
    }

    public String getM_location() {
        return m_location;
    }

    public void setM_location(String m_location) {
        this.m_location = m_location;
    }

    public String getM_label() {
        return m_label;
    }

    public void setM_label(String m_label) {
        this.m_label = m_label;
    }

}
