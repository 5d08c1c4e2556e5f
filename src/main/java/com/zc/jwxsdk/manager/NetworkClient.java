/*
 * Downloads a URL into a given file on an IO thread. It moves the update dialog's progress bar as
 * bytes arrive and, at the end, saves the file length under "apkSize". The Retrofit instance and
 * the OkHttp client are static and built on first use, so all later downloads share them. The
 * constructor starts the download and returns at once.
 */
package com.zc.jwxsdk.manager;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.zc.jwxsdk.net.JWXApiInterface;
import com.zc.jwxsdk.ui.dialog.JWXUpdateDialog;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkClient {
    /**
     * Once set, later instances reuse it and skip the builder.
     */
    public static Retrofit retrofit;
    public static OkHttpClient okHttpClient;

    public NetworkClient(String url, File destFile) {
        // A final AtomicLong lets the subscriber lambda keep a running byte count it can update.
        final AtomicLong downloadedBytes = new AtomicLong(0L);
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://example.com/downloads/");

            if (okHttpClient == null) {
                // The pool keeps up to 5 idle connections, each for up to 5 minutes, with
                // 30-second connect, read and write timeouts.
                okHttpClient = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .connectionPool(new ConnectionPool(5, 5, TimeUnit.MINUTES))
                        .build();
            }
            retrofit = builder
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .build();
        }
        JWXApiInterface api = retrofit.create(JWXApiInterface.class);
        Handler handler = new Handler(Looper.getMainLooper());
        // Downloads off the main thread; the bar is moved on the main thread and calls back at 100%.
        api.downloadFile(url).subscribeOn(Schedulers.io()).subscribe(body -> {
            long total = body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(destFile)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    // Progress is a cumulative percentage. With total 200000 and 50000 bytes read,
                    // 50000*100/200000 gives 25. The product is a long, so large files don't
                    // overflow before the division.
                    int progress = (int) (downloadedBytes.addAndGet(read) * 100 / total);
                    // Each chunk posts its own runnable holding that chunk's value, and the main
                    // looper applies them in posting order.
                    handler.post(() -> JWXUpdateDialog.updateProgressBar.setProgress(progress));
                }
            }
            // Written only after both streams close, so the stored size is the full length on
            // disk. If an exception is thrown first, the error consumer prints it and nothing is
            // stored.
            LocalStoreHolder.store.prefs.put("apkSize", destFile.length());
        }, Throwable::printStackTrace);
    }
}
