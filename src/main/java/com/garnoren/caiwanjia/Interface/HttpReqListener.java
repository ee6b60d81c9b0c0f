package com.garnoren.caiwanjia.Interface;

public interface HttpReqListener {
    /**
     * The two callbacks take their parameters in different orders: msg comes first here, ok comes
     * first in onFail.
     */
    void onSuccess(String msg, String ok);
    void onFail(String ok, String msg);
}
