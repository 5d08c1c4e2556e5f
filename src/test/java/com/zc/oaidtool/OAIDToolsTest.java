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

    /** A device with no OAID service still hands the callback an id: the placeholder "123". */
    @Test
    public void noOaidServiceGivesThePlaceholder() {
        new Host();
        OAIDTools.getOAID(RuntimeEnvironment.getApplication(), true, false, false, "", new OaidResultCallback());
        assertEquals("123", LocalStoreHolder.store.prefs.get("device_oaid", ""));
    }
}
