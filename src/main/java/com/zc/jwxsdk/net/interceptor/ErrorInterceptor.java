/*
 * Rewrites successful responses whose body looks like a business error, meaning it has a "code"
 * key whose value does not start with 0, plus "error" and "data" keys. In that case the error text
 * is appended to the msg value. It works by plain string search, not JSON parsing. The body is
 * always rebuilt, because reading it consumes the stream.
 */
package com.zc.jwxsdk.net.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 错误拦截器
 * 功能：
 * 1. 拦截请求和响应
 * 2. 检查响应中的业务错误
 * 3. 将 error 字段的详情追加到 msg 字段
 */
public class ErrorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                // string() reads and closes the body, so a new body must be attached even when the
                // text is unchanged.
                String contentString = body.string();
                if (contentString.contains("\"code\":") &&
                    !contentString.contains("\"code\":0") &&
                    contentString.contains("\"error\"") &&
                    contentString.contains("\"data\"")) {

                    // 提取错误信息
                    int errorStart = contentString.indexOf("\"error\":\"") + 9;
                    int errorEnd = contentString.indexOf("\"", errorStart);
                    if (errorStart > 8 && errorEnd > errorStart) {
                        String errorMsg = contentString.substring(errorStart, errorEnd);

                        // 替换 msg 字段
                        int msgStart = contentString.indexOf("\"msg\":\"");
                        if (msgStart > 0) {
                            // 7 is the length of "msg":". For example,
                            // {"code":1,"msg":"失败","error":"x","data":null} gets the msg value "失败
                            // [详情: x]".
                            msgStart += 7;
                            int msgEnd = contentString.indexOf("\"", msgStart);

                            if (msgEnd > msgStart) {
                                String newMsg = contentString.substring(msgStart, msgEnd)
                                    + " [详情: " + errorMsg + "]";
                                contentString = contentString.substring(0, msgStart)
                                    + newMsg
                                    + contentString.substring(msgEnd);
                            }
                        }
                    }
                }

                // 使用原始的 contentType 创建新的响应体
                ResponseBody newBody = ResponseBody.create(body.contentType(), contentString);
                return response.newBuilder()
                    .body(newBody)
                    .build();
            }
        }

        return response;
    }
}
