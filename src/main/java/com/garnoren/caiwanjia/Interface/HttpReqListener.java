package com.garnoren.caiwanjia.Interface;

public interface HttpReqListener {
    /**
     * Both callbacks get the request's tag (the "what" given to OkHttpUtils.doHttpPost) first:
     * onSuccess then the answer's JSON, onFail the message to show.
     */
    void onSuccess(String what, String json);
    void onFail(String what, String msg);
}
