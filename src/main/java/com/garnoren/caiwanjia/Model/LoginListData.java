package com.garnoren.caiwanjia.Model;

/**
 * The token a successful login returns.
 */
public class LoginListData {

    private String user_token;

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }
}
