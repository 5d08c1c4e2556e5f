/*
 * Adds a bearer Authorization header when a user token is known, and re-signs POST form bodies.
 * The form fields are sorted in a TreeMap and joined as key=value pairs, skipping "data". The
 * client key from the memory cache is appended, and the result is MD5-hashed into a lowercase hex
 * "sign" field added to the form. Non-POST requests and POST bodies that are not a FormBody only
 * get the header.
 */
package com.zc.jwxsdk.net.interceptor;

import android.text.TextUtils;

import com.zc.jwxsdk.utils.CacheHolder;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 签名拦截器
 * 功能：
 * 1. 生成请求签名
 * 2. 拦截并修改请求
 */
public class SignInterceptor implements Interceptor {
    /**
     * 获取通用请求头
     * @return 请求头Map
     */
    private Map<String, String> getCommonHeaderMap() {
        // The memory cache is checked first, then preferences; an empty token adds no header.
        Map<String, String> map = new HashMap<>();

        // 从多个来源获取token，优先级：内存缓存 > 本地存储
        String token = (String) CacheHolder.mapCache.map.get("user_token");
        if (TextUtils.isEmpty(token)) {
            token = LocalStoreHolder.store.prefs.get("user_token", "").toString();
        }

        if (!TextUtils.isEmpty(token)) {
            map.put("Authorization", "Bearer " + token);
        }
        return map;
    }

    /**
     * 生成签名参数
     * @param requestType 请求类型（GET或POST）
     * @param url 请求URL
     * @param signParams 签名参数
     * @return 带签名的参数Map
     */
    public static Map<String, String> getSignParamMap(String requestType, String url, TreeMap<String, String> signParams) {
        StringBuilder pathParamsStr = new StringBuilder();
        Iterator<Map.Entry<String, String>> i = signParams.entrySet().iterator();

        // 构建参数字符串
        while (i.hasNext()) {
            Map.Entry<String, String> param = i.next();
            // "data" is left out of the signed string but is still sent in the form.
            if (Objects.equals(param.getKey(), "data")) {
                continue;
            }
            pathParamsStr.append(param.getKey())
                    .append("=")
                    .append(param.getValue() != null ? param.getValue() : "")
                    .append("&");
        }

        // 移除最后一个&符号
        String pStr = pathParamsStr.toString();
        // An empty map leaves pStr as "".
        if (pStr.endsWith("&")) {
            pStr = pStr.substring(0, pStr.length() - 1);
        }

        // 添加客户端密钥
        StringBuilder waitHash = new StringBuilder();
        // If "jwx_client_key" is missing, StringBuilder appends the text "null" in its place.
        waitHash.append(pStr)
                .append("&")
                .append((String) CacheHolder.mapCache.map.get("jwx_client_key"));

        // 移除多余的反斜杠
        String md5Str = waitHash.toString().replaceAll("\\\\", "");

        // 生成MD5签名
        String sign = "";
        // This check always passes, because md5Str always contains at least "&".
        if (!TextUtils.isEmpty(md5Str)) {
            MessageDigest md5;
            try {
                md5 = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset.
                byte[] bytes = md5.digest(md5Str.getBytes());
                StringBuilder result = new StringBuilder();
                for (byte b : bytes) {
                    // b & 0xff maps the signed byte to 0 to 255, and single digits are
                    // zero-padded, so byte 0x0a becomes "0a" and the sign is always 32 characters.
                    String temp = Integer.toHexString(b & 0xff);
                    if (temp.length() == 1) {
                        temp = "0" + temp;
                    }
                    result.append(temp);
                }
                sign = result.toString();
            } catch (Exception exception) {
                System.out.println(exception);
                exception.printStackTrace();
            }
        }

        // The input map is modified and returned. An incoming "sign" field is included in the
        // hashed string, then overwritten here.
        signParams.put("sign", sign);
        return signParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        Request request;
        Request.Builder builder = originRequest.newBuilder();

        // 添加公共请求头
        Headers.Builder headerBuilder = originRequest.headers().newBuilder();
        Map<String, String> headers = getCommonHeaderMap();
        if (!headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // add appends rather than replaces, so an Authorization header already on the
                // request is kept next to the new one.
                headerBuilder.add(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
            }
            builder.headers(headerBuilder.build());
        }

        // 处理POST请求的签名
        if (Objects.equals("POST", originRequest.method())) {
            RequestBody body = originRequest.body();
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                TreeMap<String, String> bodyParam = new TreeMap<>();
                for (int i = 0; i < formBody.size(); i++) {
                    // A repeated form name keeps only its last value, and only that value is
                    // signed and sent.
                    bodyParam.put(formBody.name(i), formBody.value(i));
                }

                Map<String, String> param = getSignParamMap(
                        "POST",
                        originRequest.url().uri().getPath(),
                        bodyParam
                );

                FormBody.Builder newBody = new FormBody.Builder();
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    newBody.add(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
                }
                // The original body is replaced; the new fields are in sorted key order with
                // "sign" included.
                builder.method(originRequest.method(), newBody.build());
            }
        }

        request = builder.build();
        return chain.proceed(request);
    }
}
