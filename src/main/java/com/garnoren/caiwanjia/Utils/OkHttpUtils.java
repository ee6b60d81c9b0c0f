/*
 * Sends form-encoded POST requests and reports results to a HttpReqListener on the Android main
 * thread. Callers get one shared instance from getOkHttpUtils, then call doHttpPost, which copies
 * the parameters, adds type and from fields and enqueues the request on OkHttp's threads. Both the
 * failure and response callbacks pass through RxJava to reach the main thread before the listener
 * runs. A reply counts as success only when its JSON state equals ok; other replies become onFail
 * with the server's msg, a local string or the exception text.
 */
package com.garnoren.caiwanjia.Utils;

import android.content.Context;
import android.util.Log;

import com.garnoren.caiwanjia.Interface.HttpReqListener;
import com.garnoren.caiwanjia.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpUtils {
    private static OkHttpUtils okHttpUtils;
    private Context context;
    private static final String STATUS = "state";
    private static final String MESSAGE = "msg";
    private static final String OK = "ok";
    private static final String JSON_EMPTY = "Json为空";
    /**
     * Both strings are read once, when the class initializes, from Application.getInstance(), so
     * that instance must exist before this class is first used.
     */
    private static final String NO_INTERNET = Application.getInstance().getString(R.string.no_internet);
    private static final String SEVER_ERROR = Application.getInstance().getString(R.string.server_error);

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private OkHttpUtils(Context context) {
        this.context = context;
    }

    //单例模式
    public static OkHttpUtils getOkHttpUtils(Context context) {
        if (okHttpUtils == null) {
            synchronized (OkHttpUtils.class) {
                if (okHttpUtils == null) {
                    okHttpUtils = new OkHttpUtils(context);
                }
            }
        }
        return okHttpUtils;
    }

    public void doHttpPost(final String what, final String url, String type, Map mapRequest, final HttpReqListener listener) {
        // Copying leaves the caller's map untouched; type and from are put afterwards, so they
        // replace any same-named caller entries.
        Map map = new HashMap<>(mapRequest);
        map.put("type", type);
        map.put("from", "android");

        Log.e(what, map.toString());

        //定义Okhttp
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A new client with default settings is built for each request.
        OkHttpClient client = builder.build();

        //创建requestbody
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Object s : map.keySet()) {
            // Keys are cast to String, and String.valueOf turns a null value into the text null
            // rather than skipping it.
            formBuilder.add((String) s, String.valueOf(map.get(s)));
        }
        FormBody body = formBuilder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        //创建call，并通过call发起请求
        client.newCall(request).enqueue(new Callback() {
            //okhttp响应失败
            @Override
            public void onFailure(Call call, IOException e) {
                // onFailure runs on an OkHttp thread; observeOn moves delivery to the main thread
                // before the listener is called.
                Observable.just(e)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<IOException>() {
                            @Override
                            public void accept(IOException e) throws Throwable {
                                Log.e(what, e.toString());
                                // Timeouts map to the no-internet text; any other error reports
                                // its own text plus a dash and what, so a ConnectException for a
                                // call named login ends in -login.
                                if (!e.toString().contains("SocketTimeoutException")) {
                                    listener.onFail(what, e.toString() + "-" + what);
                                } else {
                                    listener.onFail(what, NO_INTERNET);
                                }
                            }
                        });
            }

            //okhttp响应成功
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read here on the OkHttp thread, before any thread switch.
                String json = response.body().string();
                Log.e(what, json);

                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Throwable {
                        // When Tools.isEmpty reports the body empty, a NullPointerException
                        // carrying JSON_EMPTY goes to onError, which reports the exception text
                        // plus a dash and what.
                        if (!Tools.isEmpty(json)) {
                            emitter.onNext(json);
                            emitter.onComplete();
                        } else {
                            emitter.onError(new NullPointerException(JSON_EMPTY));
                            Log.e(what, JSON_EMPTY);
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {

                            //数据流成功
                            @Override
                            public void onNext(String json) {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);

                                    // A reply like {"state":"ok"} passes the raw JSON to onSuccess
                                    // for the listener to parse; {"state":"err","msg":"sold out"}
                                    // yields onFail with sold out.
                                    if (jsonObject.getString(STATUS).equals(OK)) {
                                        listener.onSuccess(what, json);
                                    } else {
                                        String message = jsonObject.getString(MESSAGE);
                                        // An empty server message falls back to the no-internet
                                        // text.
                                        if (Tools.isEmpty(message)) {
                                            listener.onFail(what, NO_INTERNET);
                                        } else {
                                            listener.onFail(what, message);
                                        }
                                    }


                                } catch (JSONException e) {
                                    // A missing state or msg key, or a body that isn't JSON, ends
                                    // here as the server-error text.
                                    Log.e(what, String.valueOf(e));
                                    listener.onFail(what, SEVER_ERROR);
                                }
                            }

                            //数据流失败
                            @Override
                            public void onError(Throwable e) {
                                Log.e(what, e.toString());
                                if (!e.toString().contains("SocketTimeoutException")) {
                                    listener.onFail(what, e.toString() + "-" + what);
                                }
                            }

                            //数据流完成
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }
                        });
            }
        });
    }
}
