/*
 * Turns on setDebug and setNetDebug before the first request, then launches the app and checks the
 * HTTP client's log for the protocol request and its response. setDebug moves Logger.logLevel from
 * 2 to 6. submitUserBehavior is then called with System.out captured, and its output must name the
 * method.
 */
package com.zc.jwxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xy.game.Host;
import com.zc.jwxsdk.config.AdConfigFlags;
import com.zc.jwxsdk.utils.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * setDebug raises the log level, setNetDebug makes the HTTP client (built at the JVM's
 * first request, so this class runs alone) log each request, submitUserBehavior prints.
 */
@RunWith(RobolectricTestRunner.class)
public class JWXSdkSwitchesTest {

    private static boolean logged(String part) {
        // Searches the log lines Robolectric captured for tag hzx_jwx.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("hzx_jwx")) {
            if (item.msg.contains(part)) return true;
        }
        return false;
    }

    @Test
    public void debugAndNetDebugLogRequestsAndBehaviorPrints() {
        Host host = new Host();
        JWXSdk sdk = JWXSdk.getInstance();
        assertEquals(2, Logger.logLevel);
        sdk.setDebug(true);
        assertEquals(6, Logger.logLevel);
        sdk.setNetDebug(true);
        assertTrue(AdConfigFlags.netDebug);
        // Launch sends the protocol request, which is logged because netDebug was set before the
        // client was built.
        host.launch();
        assertTrue(host.saw("dialog JWXProtocolsGuideDialog"));
        assertTrue(logged("--> POST " + Host.server.baseUrl() + "api/v1/protocol"));
        assertTrue(logged("\"protocol_user\""));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer and put back in finally, so later output still
        // reaches the console even if the call throws.
        System.setOut(new PrintStream(printed, true));
        try {
            sdk.submitUserBehavior();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("submitUserBehavior"));
    }
}
