/*
 * Short-circuits with a locally built 503 response when no network is available. Otherwise it
 * calls the chain up to maxRetry+1 times, retrying only on IOExceptions and 5xx responses. Between
 * attempts the calling thread sleeps for 1 s, 2 s, 4 s and so on, doubling each time. When every
 * attempt fails, the last failure is thrown, with a 5xx response turned into an IOException.
 */
package com.zc.jwxsdk.net.interceptor;

import android.util.Log;

import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.utils.AppExecutors;
import com.zc.jwxsdk.utils.NetworkUtils;
import com.zc.jwxsdk.utils.ToastUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 重试拦截器
 * 功能：
 * 1. 网络不可用时直接返回错误响应
 * 2. 对网络异常和服务器错误进行重试
 * 3. 指数退避策略，避免频繁重试
 */
public class RetryInterceptor implements Interceptor {

    /**
     * This is the number of retries, not of attempts: 0 means a single attempt.
     */
    private final int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    /**
     * 创建错误响应
     */
    private Response createErrorResponse(Request request, int code, String message) {
        System.out.println("返回错误响应: " + code + " - " + message);
        // This response never touches the network; its JSON body holds the message under an
        // "error" key.
        return new Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(code)
            .message(message)
            .body(ResponseBody.create("{\"error\":\"" + message + "\"}", MediaType.parse("application/json")))
            .sentRequestAtMillis(System.currentTimeMillis())
            .receivedResponseAtMillis(System.currentTimeMillis())
            .build();
    }

    /**
     * 显示网络错误提示
     */
    private void showNetworkError() {
        // The toast is posted to the main thread because the interceptor runs on an OkHttp worker
        // thread.
        AppExecutors.INSTANCE.mainThread.handler.post(() ->
            ToastUtils.showToast(
                SdkInstanceHolder.manager.contextRef.get(),
                "网络连接不可用，请检查网络设置"
            )
        );
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // 检查网络状态
        if (!NetworkUtils.isNetworkAvailable(SdkInstanceHolder.manager.contextRef.get())) {
            showNetworkError();
            return createErrorResponse(request, HttpURLConnection.HTTP_UNAVAILABLE, "网络不可用");
        }

        IOException lastException = null;
        Response response = null;

        for (int i = 0; i <= maxRetry; i++) {
            try {
                response = chain.proceed(request);

                // 只有在服务器错误时才重试，其余响应直接交给调用方
                if (response.isSuccessful() || response.code() < 500) {
                    return response;
                }

                // 服务器错误，关闭响应并准备重试
                lastException = new IOException("Server error: " + response.code());
                // The failed response is closed to release its connection before the same chain is
                // asked to proceed again.
                response.close();

            } catch (IOException e) {
                lastException = e;
                Log.w("RetryInterceptor Attempt " + (i + 1), e);
            }

            // 如果不是最后一次尝试，等待后重试
            if (i < maxRetry) {
                try {
                    // 指数退避
                    Thread.sleep((long) Math.pow(2, i) * 1000);
                } catch (InterruptedException ignored) {}
            }
        }

        // This holds the failure from the final attempt.
        throw lastException;
    }
}
