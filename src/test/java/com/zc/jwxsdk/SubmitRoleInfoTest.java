/*
 * Checks that JWXSdk.submitRoleInfo refuses incomplete input. Before initSdk the call throws.
 * After initialisation, each missing argument or field gives its own toast, the server log stays
 * empty and the manager keeps no role. The steps must run in this order: the agreement is accepted
 * twice, then initSdk runs, then the server log is cleared, so that startup requests are not
 * counted against the checks.
 */
package com.zc.jwxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.xy.game.GameActivity;
import com.xy.game.Host;
import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.model.RoleInfo;
import com.zc.jwxsdk.model.type.RoleType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** JWXSdk.submitRoleInfo's checks: each missing part is a toast and nothing reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class SubmitRoleInfoTest {

    /**
     * A complete role that each check copies afresh, so only one field is broken per submission.
     */
    private static RoleInfo role() {
        return new RoleInfo("10001", "1", "一区", "r1", "勇者", 1, "0", "");
    }

    @Test
    public void missingPartsToastAndSendNothing() throws Exception {
        Host host = new Host();
        try {
            // Before initSdk the call fails with a RuntimeException whose message is compared
            // exactly.
            JWXSdk.getInstance().submitRoleInfo(role(), RoleType.enter_server);
            fail("submitted before initSdk");
        } catch (RuntimeException e) {
            assertEquals("请在调用initSdk后调用此方法!!!", e.getMessage());
        }
        host.launch().tap("sdk_btn_agreed").tap("sdk_btn_agreed");
        GameActivity.initSdk("GameManager");
        host.settle();
        Host.server.log.clear();
        JWXSdk sdk = JWXSdk.getInstance();
        sdk.submitRoleInfo(null, RoleType.create_role);
        host.settle();
        assertTrue(host.saw("toast [角色信息不能为空！]"));
        sdk.submitRoleInfo(role(), null);
        host.settle();
        assertTrue(host.saw("toast [角色上传类型不能为空！]"));
        String[][] checks = {{"server_id", "游戏服务器id"}, {"server_name", "游戏服务器名称"}, {"role_id", "玩家角色id"},
                {"role_name", "玩家角色名称"}, {"role_level", "玩家角色等级"}};
        for (String[] check : checks) {
            RoleInfo info = role();
            // role_level is a primitive int and reflection cannot set it to null, so -1 is the
            // value expected to count as missing. The other four are public fields nulled by name
            // through getField.
            if (check[0].equals("role_level")) info.role_level = -1;
            else RoleInfo.class.getField(check[0]).set(info, null);
            sdk.submitRoleInfo(info, RoleType.enter_server);
            host.settle();
            // The field's label is also the assertion message, so a failure names the field whose
            // toast was not seen.
            assertTrue(check[1], host.saw("toast [" + check[1] + "不能为空！]"));
        }
        // After seven refused submissions no request may have reached the server, and the
        // manager's roleInfo must still be unset.
        assertEquals(0, Host.server.log.size());
        assertEquals(null, SdkInstanceHolder.manager.roleInfo);
    }
}
