/*
 * Checks how the device OAID reaches the SDK's storage. With HUAWEI as manufacturer and an id
 * under pps_oaid in Settings.Global, tapping consent stores that id under device_oaid in both
 * prefs and the map cache. With no OAID service, getOAID overwrites an old stored id with empty
 * text.
 */
package com.zc.oaidtool;

import static org.junit.Assert.*;

import android.provider.Settings;

import com.xy.game.Host;
import com.zc.jwxsdk.utils.CacheHolder;
import com.zc.jwxsdk.utils.OaidResultCallback;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class OAIDToolsTest {

    /** Consent asks for the OAID; a Huawei device offers it in Settings.Global. */
    @Test
    public void consentStoresTheDevicesOaid() {
        Host host = new Host();
        ShadowBuild.setManufacturer("HUAWEI");
        Settings.Global.putString(RuntimeEnvironment.getApplication().getContentResolver(), "pps_oaid", "hw-oaid-0001");
        host.launch().tap("sdk_btn_agreed");
        assertEquals("hw-oaid-0001", LocalStoreHolder.store.prefs.get("device_oaid", ""));
        assertEquals("hw-oaid-0001", CacheHolder.mapCache.map.get("device_oaid"));
    }

    /** A device with no OAID service hands the callback no id (""), not a made-up one. */
    @Test
    public void noOaidServiceGivesNoId() {
        new Host();
        // "old" is stored first and also used as the read default, so only an actual write of ""
        // passes.
        LocalStoreHolder.store.prefs.put("device_oaid", "old");
        OAIDTools.getOAID(RuntimeEnvironment.getApplication(), true, false, false, "", new OaidResultCallback());
        assertEquals("", LocalStoreHolder.store.prefs.get("device_oaid", "old"));
    }
}
