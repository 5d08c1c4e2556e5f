/*
 * Builds one shared OkHttpClient and one Retrofit on top of it, each created lazily on first
 * request through a holder class. The client passes every call through error handling, optional
 * body logging, retrying and signing interceptors. Retrofit adds Gson parsing and RxJava 3
 * Observable return types, and JWXApiService obtains its API proxy from getRetrofit.
 * AdConfigFlags.netDebug is read once, when the client is first built, so changing it later does
 * not affect the existing client.
 */
package com.zc.jwxsdk.net;

import android.os.Build;

import com.zc.jwxsdk.config.AdConfigFlags;
import com.zc.jwxsdk.net.interceptor.ErrorInterceptor;
import com.zc.jwxsdk.net.interceptor.RetryInterceptor;
import com.zc.jwxsdk.net.interceptor.SignInterceptor;
import com.zc.jwxsdk.utils.Logger;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {
    /**
     * Measured in seconds and applied separately to connect, read and write, so one call can take
     * longer than 30 seconds in total.
     */
    private static final int TIME_OUT = 30;
    private static final HttpManager INSTANCE = new HttpManager();

    private HttpManager() {
        // 私有构造防止外部实例化
    }

    // LazyHolder模式实现线程安全的延迟初始化
    public static class OkHttpClientHolder {
        /**
         * Initialized when getOkHttpClient is first called; class initialization runs once across
         * threads, so every caller shares one client and its connection pool.
         */
        private static final OkHttpClient INSTANCE = createOkHttpClient();

        private OkHttpClientHolder() {
        }
    }

    public static class RetrofitHolder {
        /**
         * createRetrofit calls getOkHttpClient, so building this also builds the client holder,
         * and Retrofit reuses that same client.
         */
        private static final Retrofit INSTANCE = createRetrofit();

        private RetrofitHolder() {
        }
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    // 提供OkHttpClient实例
    public OkHttpClient getOkHttpClient() {
        return OkHttpClientHolder.INSTANCE;
    }

    // 提供Retrofit实例
    public Retrofit getRetrofit() {
        return RetrofitHolder.INSTANCE;
    }

    // 配置安全连接（私有工具方法）
    private static void configureSecurity(OkHttpClient.Builder builder) {
        if (!AdConfigFlags.netDebug) return;

        try {
            TrustManager[] trustAllCerts = createUnsafeTrustManager();
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            builder.sslSocketFactory(
                    sslContext.getSocketFactory(),
                    (X509TrustManager) trustAllCerts[0]
            );
            builder.hostnameVerifier((hostname, session) -> true);
        } catch (Exception e) {
            Logger.error("SSL configuration error: " + e.getMessage());
        }
    }

    // 创建日志拦截器（私有工具方法）
    private static HttpLoggingInterceptor createLoggingInterceptor() {
        // Each log line is URL-decoded so form bodies read as text, e.g. "user_name=a%40b" logs as
        // "user_name=a@b". A line with a malformed escape such as "50%" makes decode throw before
        // the reassignment, so the catch logs the original text.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> {
            try {
                // The Charset overload of URLDecoder.decode exists only from API 33; older devices
                // use the one-argument form, which decodes with the platform default charset.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    message = URLDecoder.decode(message, StandardCharsets.UTF_8);
                    Logger.debug(message);
                } else {
                    message = URLDecoder.decode(message);
                    Logger.debug(message);
                }
            } catch (Exception e) {
                Logger.debug(message);
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    // 创建OkHttpClient实例（私有工具方法）
    private static OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // OkHttp runs application interceptors in the order added. A request passes
        // ErrorInterceptor, then the logger when enabled, then RetryInterceptor and then
        // SignInterceptor before the network, and the response returns through them in reverse.
        builder.addInterceptor(new ErrorInterceptor());
        // 配置日志拦截器
        if (AdConfigFlags.netDebug) {
            builder.addInterceptor(createLoggingInterceptor());
        }
        builder.addInterceptor(new RetryInterceptor(3));
        builder.addInterceptor(new SignInterceptor());
        // 配置超时时间
        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS);

        // 配置连接池
        builder.connectionPool(new ConnectionPool(5, 60, TimeUnit.SECONDS));
        // 配置重试
        builder.retryOnConnectionFailure(true);
        // The pool keeps at most 5 idle connections for 60 seconds each; retryOnConnectionFailure
        // lets OkHttp retry some connection failures on its own, in addition to RetryInterceptor.
        return builder.build();
    }

    // 创建Retrofit实例（私有工具方法）
    private static Retrofit createRetrofit() {
        // The base URL comes from the jwx.base_url system property and otherwise falls back to the
        // built-in default. Retrofit requires it to end with a slash so that relative paths such
        // as api/v1/init resolve under it.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("jwx.base_url", "https://sdkv2.game-sdk.example/"))
                .client(getInstance().getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }

    // 创建不安全的TrustManager（私有工具方法）
    private static TrustManager[] createUnsafeTrustManager() {
        return new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                }
        };
    }
}
