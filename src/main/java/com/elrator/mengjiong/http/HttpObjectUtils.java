/*
 * Wraps xUtils HTTP calls for single-object responses and, for some endpoints, signs requests with
 * a time and a hash of the path. Plain GET and POST variants prefix a fixed base URL, and
 * doOwnUrlObjectGet takes a full URL. The signed variants first run doSign, which writes time and
 * sign into the caller's map, then send that map as a JSON body or, for DELETE, as query
 * parameters. Calls that take an OnHttpListener store it in mHttpListener and route the response
 * through HttpObjectUtilsCallBack, which turns empty or oddly shaped bodies into a T. Calls that
 * take a CommonCallback<T> pass the caller's callback straight to xUtils.
 */
package com.elrator.mengjiong.http;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.elrator.mengjiong.utils.GsonUtils;

import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.common.util.MD5;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 类描述 http请求工具类
 */

public class HttpObjectUtils<T> {

    public OnHttpListener<T> mHttpListener;
    /**
     * Used both for Gson parsing and for the empty instance made by newInstance, so on those paths
     * T needs an accessible no-argument constructor.
     */
    private final Class<T> mEntityClass;

    public interface OnHttpListener<T> {
        void onSuccess(T result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(Callback.CancelledException cex);

        void onFinished();
    }

    public HttpObjectUtils(Class<T> entityClass) {
        // 获取泛型class
        mEntityClass = entityClass;
    }

    // 有参数的请求Post
    public Callback.Cancelable doObjectPost(String requestUrl, Map<String, String> paramsMap, OnHttpListener<T> httpListener) {
        this.mHttpListener = httpListener;
        RequestParams entity = new RequestParams("http://a.service.example/app" + requestUrl);
        iteratorMap(paramsMap, entity, REQUEST_METHOD_POST);
        return x.http().post(entity, new HttpObjectUtilsCallBack());
    }

    // 无参数的请求Post
    public Callback.Cancelable doObjectPost(String requestUrl, OnHttpListener<T> httpListener) {
        return doObjectPost(requestUrl, null, httpListener);
    }

    /**
     * Passes the caller's CommonCallback straight to xUtils, so neither mHttpListener nor the
     * response-code handling in HttpObjectUtilsCallBack is involved.
     */
    public Callback.Cancelable doObjectWithSignJsonPost(String requestUrl, Map<String, String> paramsMap, Callback.CommonCallback<T> httpListener) {
        RequestParams entity = doSign("http://a.service.example/app", requestUrl, paramsMap);
        iteratorMapAsJson(paramsMap, entity);
        return x.http().post(entity, httpListener);
    }

    /**
     * Signed like the JSON post, but the map, including time and sign, is sent as query parameters
     * on a DELETE request.
     */
    public Callback.Cancelable doObjectWithSignDelete(String requestUrl, Map<String, String> paramsMap, Callback.CommonCallback<T> httpListener) {
        RequestParams entity = doSign("http://a.service.example/app", requestUrl, paramsMap);
        iteratorMap(paramsMap, entity, REQUEST_METHOD_GET);
        return x.http().request(HttpMethod.DELETE, entity, httpListener);
    }

    public Callback.Cancelable doObjectWithSignJsonPost2(String requestUrl, Map<String, String> paramsMap, OnHttpListener<T> httpListener) {
        this.mHttpListener = httpListener;
        RequestParams entity = doSign("http://a.service.example/app", requestUrl, paramsMap);
        iteratorMapAsJson(paramsMap, entity);
        return x.http().post(entity, new HttpObjectUtilsCallBack());
    }

    public Callback.Cancelable doObjectWithSignJsonMJPost(String requestUrl, Map<String, String> paramsMap, OnHttpListener<T> httpListener) {
        this.mHttpListener = httpListener;
        RequestParams entity = doSign("https://www.service.example/app", requestUrl, paramsMap);
        iteratorMapAsJson(paramsMap, entity);
        return x.http().post(entity, new HttpObjectUtilsCallBack());
    }

    /**
     * Splits the path after its first character on /, taking the first two segments as controller
     * and action; for example, /user/login gives user and login, and a path with fewer than two
     * segments throws. It adds time (seconds since the epoch) and sign to paramsMap, so the map
     * must be non-null and writable, and the caller sees both entries afterwards.
     */
    @NonNull
    private RequestParams doSign(String baseUrl, String requestUrl, Map<String, String> paramsMap) {
        RequestParams entity = new RequestParams(baseUrl + requestUrl);
        String controller = requestUrl.substring(1, requestUrl.length());
        String[] split = controller.split("/");
        String s = split[0];
        String action = split[1];
        String timeStr = String.valueOf((System.currentTimeMillis() / 1000));
        paramsMap.put("time", timeStr);
        paramsMap.put("sign", encrypt(s, action, timeStr));
        return entity;
    }

    // 有参数的请求Post
    public Callback.Cancelable doObjectNormalPost(String requestUrl, Map<String, String> paramsMap, Callback.CommonCallback<T> httpListener) {
        RequestParams entity = new RequestParams("http://a.service.example/app" + requestUrl);
        iteratorMap(paramsMap, entity, REQUEST_METHOD_POST);
        return x.http().post(entity, httpListener);
    }

    // 有参数的请求Get
    public Callback.Cancelable doObjectGet(String requestUrl, Map<String, String> paramsMap, OnHttpListener<T> httpListener) {
        this.mHttpListener = httpListener;
        RequestParams entity = new RequestParams("http://a.service.example/app" + requestUrl);
        iteratorMap(paramsMap, entity, REQUEST_METHOD_GET);
        return x.http().get(entity, new HttpObjectUtilsCallBack());
    }

    public Callback.Cancelable doObjectGet(String requestUrl, OnHttpListener<T> httpListener) {
        return doObjectGet(requestUrl, null, httpListener);
    }

    public Callback.Cancelable doOwnUrlObjectGet(String requestUrl, OnHttpListener<T> httpListener) {
        return doOwnUrlObjectGet(requestUrl, null, httpListener);
    }

    public Callback.Cancelable doOwnUrlObjectGet(String requestUrl, Map<String, String> paramsMap, OnHttpListener<T> httpListener) {
        this.mHttpListener = httpListener;
        RequestParams entity = new RequestParams(requestUrl);
        iteratorMap(paramsMap, entity, REQUEST_METHOD_GET);
        return x.http().get(entity, new HttpObjectUtilsCallBack());
    }

    private static final int REQUEST_METHOD_GET = 1;
    private static final int REQUEST_METHOD_POST = 2;

    // 遍历传参
    private void iteratorMap(Map<String, String> paramsMap, RequestParams entity, int requestMethod) {
        // requestMethod chooses between the query string and the form body; a null map adds
        // nothing.
        if (paramsMap != null) {
            for (String key : paramsMap.keySet()) {
                String value = paramsMap.get(key);
                if (requestMethod == REQUEST_METHOD_GET) {
                    entity.addQueryStringParameter(key, value);
                } else if (requestMethod == REQUEST_METHOD_POST) {
                    entity.addBodyParameter(key, value);
                }
            }
        }
    }

    private void iteratorMapAsJson(Map<String, String> paramsMap, RequestParams entity) {
        if (paramsMap != null) {
            for (String key : paramsMap.keySet()) {
                String value = paramsMap.get(key);
                // JSON content is switched on only when the map has at least one entry.
                entity.setAsJsonContent(true);
                entity.addBodyParameter(key, value);
            }
        }
    }

    private class HttpObjectUtilsCallBack implements Callback.CommonCallback<String> {

        @Override
        public void onSuccess(String result) {
            LogUtil.e(result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                int code = -1;
                // The status comes from response_code, otherwise from msg; getInt throws for a msg
                // that is not numeric, and that ends in onError below.
                if (jsonObject.has("response_code")) {
                    code = jsonObject.getInt("response_code");
                } else if (jsonObject.has("msg")) {
                    code = jsonObject.getInt("msg");
                } else {//解决后台数据返回格式问题，并对json数据进行一定的规范
                    // With neither key present, the body is not parsed at all and the listener
                    // gets a fresh T from its no-argument constructor.
                    T t = mEntityClass.newInstance();
                    mHttpListener.onSuccess(t);
                    return;
                }
                // getString throws when data is missing, so a body with a code but no data key is
                // reported through onError.
                String data = jsonObject.getString("data");
                // An empty string, [] or none in any case counts as empty data. With code 9999 or
                // 100 the listener gets a fresh T; with any other code the whole body is still
                // parsed.
                if (TextUtils.isEmpty(data) || "[]".equals(data) ||
                        "none".equalsIgnoreCase(data)) {
                    if (code == 9999 || code == 100) {
                        T t = mEntityClass.newInstance();
                        mHttpListener.onSuccess(t);
                    } else {
                        T obj = GsonUtils.parseJsonToBean(result, mEntityClass);
                        mHttpListener.onSuccess(obj);
                    }
                } else {
                    T obj = GsonUtils.parseJsonToBean(result, mEntityClass);
                    mHttpListener.onSuccess(obj);
                }
            } catch (Exception e) {
                // Parsing and instantiation failures are passed on with isOnCallback set to true.
                e.printStackTrace();
                mHttpListener.onError(e, true);
            }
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

    /**
     * 签名方法
     */
    public static String encrypt(String controller, String action, String time) {
        // Reverses the time string and takes the character at index 0, those at 1 to 2 and the one
        // at 4, skipping 3. For 123456 the reverse is 654321, giving 6, 54 and 2, so 6 +
        // controller + 54 + action + 2 is hashed and then hashed again. A time string shorter than
        // five characters throws.
        StringBuffer s = new StringBuffer(time);
        StringBuffer temp = s.reverse();
        String sub1 = temp.substring(0, 1);
        String sub2 = temp.substring(1, 3);
        String sub3 = temp.substring(4, 5);
        String md5 = MD5.md5(sub1 + controller + sub2 + action + sub3);
        return MD5.md5(md5);
    }
}
