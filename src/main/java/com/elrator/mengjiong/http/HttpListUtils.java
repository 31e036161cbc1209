/*
 * Sends GET or POST requests through xUtils to a fixed base URL plus the given path. The response
 * body is parsed by GsonUtils into a List of the entity class given to the constructor and handed
 * to an OnHttpListener. Each doList call stores its listener in mHttpListener, and the inner
 * callback reads that field when xUtils reports back, so results go to the listener of the most
 * recent call on this instance. Parameters go into the query string for both GET and POST.
 */
package com.elrator.mengjiong.http;

import com.elrator.mengjiong.utils.GsonUtils;

import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 类描述 http请求工具类
 */

public class HttpListUtils<T> {

    public OnHttpListener<T> mHttpListener;
    private final Class<T> mEntityClass;

    public interface OnHttpListener<T> {
        void onSuccess(List<T> result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(Callback.CancelledException cex);

        void onFinished();
    }

    public HttpListUtils(Class<T> entityClass) {
        // 获取泛型class
        mEntityClass = entityClass;
    }

    // 有参数的请求Post
    public void doListPost(String requestUrl, Map<String, String> paramsMap, OnHttpListener<T> httpListener) {
        this.mHttpListener = httpListener;
        RequestParams entity = new RequestParams("http://a.service.example/app" + requestUrl);
        iteratorMap(paramsMap, entity);
        x.http().post(entity, new HttpListUtilsCallBack());
    }

    // 无参数的请求Post
    public void doListPost(String requestUrl, OnHttpListener<T> httpListener) {
        doListPost(requestUrl, null, httpListener);
    }

    // 有参数的请求Get
    public void doListGet(String requestUrl, Map<String, String> paramsMap, OnHttpListener<T> httpListener) {
        this.mHttpListener = httpListener;
        RequestParams entity = new RequestParams("http://a.service.example/app" + requestUrl);
        iteratorMap(paramsMap, entity);
        x.http().get(entity, new HttpListUtilsCallBack());
    }

    // 遍历传参
    private void iteratorMap(Map<String, String> paramsMap, RequestParams entity) {
        // A null map, which the overloads without a map pass, adds no parameters.
        if (paramsMap != null) {
            for (String key : paramsMap.keySet()) {
                String value = paramsMap.get(key);
                entity.addQueryStringParameter(key, value);
            }
        }
    }

    // 无参数的请求Get
    public void doListGet(String requestUrl, OnHttpListener<T> httpListener) {
        doListGet(requestUrl, null, httpListener);
    }

    public class HttpListUtilsCallBack implements Callback.CommonCallback<String> {

        @Override
        public void onSuccess(String result) {
            // The whole body is parsed as a list of mEntityClass; unlike HttpObjectUtils, no
            // response code is checked before parsing.
            List<T> list = GsonUtils.parseJsonToList(result, mEntityClass);
            mHttpListener.onSuccess(list);

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            mHttpListener.onError(ex, isOnCallback);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            mHttpListener.onCancelled(cex);

        }

        @Override
        public void onFinished() {
            mHttpListener.onFinished();
        }
    }


}
