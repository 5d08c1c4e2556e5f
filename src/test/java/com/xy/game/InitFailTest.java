/*
 * Runs the init flow in a JVM whose base URL points at a path where every call gets 404. Device
 * activation is tried four times and init is never requested, so the game is told SdkInitResult
 * false and the init state reads 2. A role report after that is refused with a toast and sends
 * nothing to the log endpoints.
 */
package com.xy.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A failing init: in this JVM the SDK's base URL is a path where the server answers 404 to every call. */
@RunWith(RobolectricTestRunner.class)
public class InitFailTest {

    @Test
    public void failedActivationRetriesThenAnswersFalseAndStateTwo() {
        Host host = new Host();
        // Host.server() sets jwx.base_url only when it starts the server, so this survives launch()
        System.setProperty("jwx.base_url", Host.server().baseUrl() + "down/");
        host.launch().tap("sdk_btn_agreed").tap("sdk_btn_agreed");
        assertTrue(host.top() instanceof GameActivity);
        GameActivity.initSdk("GameManager");
        // Activation retries may outlast one settle's quiet period, so settle is repeated up to 10
        // times until the result line appears.
        for (int i = 0; i < 10 && !host.saw("UnitySendMessage GameManager SdkInitResult"); i++) host.settle();
        assertTrue(host.saw("UnitySendMessage GameManager SdkInitResult false"));
        assertFalse(host.saw("UnitySendMessage GameManager SdkInitResult true"));
        assertEquals(2, GameActivity.getSdkInitStat());
        // DeviceActiveObserver: the first try and three retries, and no init request
        assertEquals(4, Host.server.received("down/api/v1/log_activate"));
        assertEquals(0, Host.server.received("down/api/v1/init"));
        // a role report after a failed init is refused with a toast, nothing sent
        GameActivity.reportRoleInfo("{\"ReportId\":\"1\",\"RoleId\":\"r1\",\"RoleName\":\"n\",\"RoleLevel\":\"1\",\"SeverId\":\"1\","
                + "\"ServerName\":\"s\",\"RoleCreateTime\":1,\"RoleBalance\":0,\"RoleVipLevel\":0}");
        host.settle();
        assertTrue(host.saw("toast [初始化失败，请重新打开应用！]"));
        // Both log endpoints together must have received nothing.
        assertEquals(0, Host.server.received("down/api/v1/log_common") + Host.server.received("down/api/v1/log_online"));
    }
}
