/*
 * Computes a request signature from an HTTP method, a base URI, a parameter map and a token
 * secret, through one static method that keeps no state; the two constants hold method names for
 * its first argument.
 */
package com.elrator.mengjiong.http;

import com.elrator.mengjiong.utils.MD5;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 类描述  http请求默认的工具类
 */
public class DefaultHttpUtils<T> {

    public static final String HTTP_METHOD_POST = "POST";
    public static final String HTTP_METHOD_GET = "GET";

    /**
     * 获取请求oauth的签名
     */
    public static String getOauthSign(String httpMethod, String baseUri, Map<String, String> paramMap, String tokenSecret) {
        String oauthSignature = "";
        try {
            List<String> paramList = new ArrayList<>(paramMap.size());

            Set<Map.Entry<String, String>> paramMapES = paramMap.entrySet();
            for (Map.Entry<String, String> paramMapEI : paramMapES) {
                String keyStr = URLEncoder.encode(paramMapEI.getKey());
                String valueStr = URLEncoder.encode(paramMapEI.getValue());
                // Each entry becomes encoded key, then %3D (the encoded =), then encoded value.
                // The sort then orders the whole strings, so {b=2, a=1} gives a%3D1, b%3D2.
                String str = keyStr + "%3D" + valueStr;
                paramList.add(str);
            }
            Collections.sort(paramList);

            String paramStr = "";
            for (String string : paramList) {
                paramStr += string + "%26";
            }
            // Cuts the last %26 (three characters), giving a%3D1%26b%3D2 for that example. An
            // empty map makes this call throw, and the catch then returns an empty string.
            paramStr = paramStr.substring(0, paramStr.length() - 3);
            String baseUrl = httpMethod + "&" + URLEncoder.encode(baseUri) + "&" + paramStr;
            oauthSignature = MD5.getMD5(baseUrl + tokenSecret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oauthSignature;
    }
}
