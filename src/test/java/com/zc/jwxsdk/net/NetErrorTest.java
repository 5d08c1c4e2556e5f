/*
 * Checks the path failures take from the network to JWXBaseObserver, in two ways.
 * serverAnswersReachTheObserver starts a local HttpServer whose handler replays a queue of
 * scripted answers and points jwx.base_url at it. It then subscribes a Probe to a real queryOrder
 * call, and requests counts how many calls arrived. exceptionsMapToCodes calls
 * ExceptionHandle.handleException and the observer's onNext and onError directly. The answer queue
 * and the counter are shared between the test thread and the server's handler thread, so both
 * sides touch them only under the class lock.
 */
package com.zc.jwxsdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpServer;
import com.xy.game.Host;
import com.zc.jwxsdk.entity.pay.QueryOrderResult;
import com.zc.jwxsdk.net.error.ExceptionHandle;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * How failures reach the SDK's observers: the real client (ErrorInterceptor, RetryInterceptor,
 * SignInterceptor, Retrofit) against a small server on 127.0.0.1 that answers what each case
 * needs, and ExceptionHandle's mapping of the exceptions a connection can throw. The SDK reads
 * jwx.base_url once a JVM, and each test class has its own JVM, so this class never starts the
 * platform server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NetErrorTest {

    /**
     * Created once; serve() returns at once when it is already set, so later tests reuse the same
     * port and base URL.
     */
    private static HttpServer server;
    /**
     * Each entry is {status code, body}; the handler takes one entry per request.
     */
    private static final Deque<Object[]> answers = new ArrayDeque<>();
    private static int requests;

    private static synchronized void serve() throws Exception {
        if (server != null) return;
        // Port 0 lets the system pick a free port. That port is then written into jwx.base_url,
        // with a trailing slash.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            Object[] a;
            synchronized (NetErrorTest.class) {
                requests++;
                a = answers.poll();
            }
            // The request body is read in full before the answer is sent.
            ex.getRequestBody().readAllBytes();
            byte[] body = ((String) a[1]).getBytes(StandardCharsets.UTF_8);
            // The byte length of the UTF-8 body is sent as the content length, so the client reads
            // exactly these bytes.
            ex.sendResponseHeaders((Integer) a[0], body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("jwx.base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Records the last outcome as text: "status N" on success, or "code|message" on failure.
     * onFailure calls super first, so the base observer's own handling still runs.
     */
    static class Probe extends JWXBaseObserver<QueryOrderResult> {
        String result;

        @Override
        public void onSuccess(QueryOrderResult data) {
            result = "status " + data.getPay_status();
        }

        @Override
        public void onFailure(int code, String message) {
            super.onFailure(code, message);
            result = code + "|" + message;
        }
    }

    /** Queries an order while the server gives these answers (status, body, status, body...). */
    private static String ask(Host h, Object... given) {
        // Resets the counter and queues the pairs under the same lock the handler uses. given must
        // alternate status and body.
        synchronized (NetErrorTest.class) {
            requests = 0;
            for (int i = 0; i < given.length; i += 2) answers.add(new Object[]{given[i], given[i + 1]});
        }
        Probe probe = new Probe();
        JWXApiService.getInstance().queryOrder("o1").subscribe(probe);
        // The reply arrives on another thread, so the host settles up to 30 times until the Probe
        // has a result. If none comes, null is returned.
        for (int i = 0; i < 30 && probe.result == null; i++) h.settle();
        return probe.result;
    }

    @Test
    public void serverAnswersReachTheObserver() throws Exception {
        serve();
        Host h = new Host();
        String paid = "{\"code\":0,\"msg\":\"success\",\"data\":{\"my_order_id\":\"o1\",\"pay_status\":2}}";
        assertEquals("status 2", ask(h, 200, paid));
        // A 404 maps to code 1003, and requests stays at 1, so it is not retried.
        assertEquals("1003|资源未找到", ask(h, 404, "not found"));
        assertEquals(1, requests);
        assertTrue(h.saw("toast [资源未找到]"));
        // Code 0 with a non-numeric pay_status cannot be parsed into QueryOrderResult, which gives
        // 1001.
        assertEquals("1001|数据解析错误", ask(h, 200, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"pay_status\":\"paid\"}}"));
        // A non-zero code becomes the failure code together with msg, and data.error is appended
        // as details.
        assertEquals("4301|订单不存在 [详情: no such order]",
                ask(h, 200, "{\"code\":4301,\"msg\":\"订单不存在\",\"data\":{\"error\":\"no such order\"}}"));
        assertEquals("4302|签名错误", ask(h, 200, "{\"code\":4302,\"msg\":\"签名错误\",\"data\":null}"));
        // a server error is tried again
        assertEquals("status 2", ask(h, 500, "busy", 200, paid));
        assertEquals(2, requests);
        // without a network nothing is sent
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Removes the active network, then restores it before the assertions, so a failing
        // assertion cannot leave later tests offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("1003|服务器错误", ask(h));
        shadowOf(cm).setActiveNetworkInfo(network);
        // No request reached the server: the call was stopped before it left the client.
        assertEquals(0, requests);
        assertTrue(h.saw("toast [网络连接不可用，请检查网络设置]"));
    }

    private static String mapped(Throwable e) {
        ExceptionHandle.ResponseThrowable r = ExceptionHandle.handleException(e);
        return r.code + "|" + r.message;
    }

    @Test
    public void exceptionsMapToCodes() {
        new Host();
        String[] http = {"401 未授权", "403 访问被禁止", "404 资源未找到", "408 连接超时", "500 服务器错误",
                "502 服务器错误", "503 服务器错误", "504 连接超时", "418 网络错误"};
        for (String c : http) {
            // Each entry is a status code, a space and the expected message. For example, "404
            // 资源未找到" gives code 404 and expects "1003|资源未找到".
            int code = Integer.parseInt(c.substring(0, 3));
            assertEquals(c, "1003|" + c.substring(4),
                    mapped(new HttpException(Response.error(code, ResponseBody.create(null, "")))));
        }
        assertEquals("1001|数据解析错误", mapped(new JsonParseException("x")));
        assertEquals("1001|数据解析错误", mapped(new JSONException("x")));
        assertEquals("1001|数据解析错误", mapped(new ParseException("x", 0)));
        assertEquals("1002|网络连接失败", mapped(new ConnectException("refused")));
        assertEquals("1005|证书验证失败", mapped(new SSLHandshakeException("x")));
        assertEquals("1006|连接超时", mapped(new SocketTimeoutException()));
        assertEquals("1006|连接超时", mapped(new ConnectTimeoutException()));
        // An exception with no mapping of its own gives 1000.
        assertEquals("1000|未知错误", mapped(new IllegalStateException()));
        // A ServerException keeps its own code and message.
        assertEquals("7|维护中", mapped(new ExceptionHandle.ServerException(7, "维护中")));

        // what JWXBaseObserver hands on for a refused result and for errors it does not know
        Probe probe = new Probe();
        // A Result carrying code 5 and no message reaches onFailure with that code and a default
        // message.
        Result<QueryOrderResult> refused = new Result<>();
        refused.code = 5;
        probe.onNext(refused);
        assertEquals("5|请求失败", probe.result);
        // onError passes a ServerException's code and message through. Other throwables go through
        // the same mapping as above and give 1000.
        probe.onError(new ExceptionHandle.ServerException(6, "m"));
        assertEquals("6|m", probe.result);
        probe.onError(new IllegalStateException("x"));
        assertEquals("1000|未知错误", probe.result);
    }
}
