/*
 * Builds flat, key-sorted string maps of SDK and device fields for use as common request
 * parameters. Device data is gathered once from the cache, preferences, system services and Build.
 * It is then read back field by field through reflection into a TreeMap. SDK info is cached too,
 * but getSdkInfoMap refreshes rtime and re-reads a "0" adv_id from preferences on every call.
 * SdkInstanceHolder.manager must hold a live context before the first device lookup.
 */
package com.zc.jwxsdk.net.info;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.manager.SdkManager;
import com.zc.jwxsdk.model.DeviceInfo;
import com.zc.jwxsdk.model.SdkInfo;
import com.zc.jwxsdk.utils.CacheHolder;
import com.zc.jwxsdk.utils.DeviceUtils;
import com.zc.jwxsdk.utils.MapCache;
import com.zc.jwxsdk.utils.NetworkUtils;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

/**
 * 基础信息工具类
 * 功能：
 * 1. 获取设备信息
 * 2. 获取SDK信息
 * 3. 生成请求参数Map
 */
public class JWXInfoMap {

    /**
     * Both objects are built on first use and never cleared in this class, so the device fields
     * stay as they were on the first call.
     */
    private SdkInfo sdkInfo;
    private DeviceInfo device;

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation guarantees a single construction.
     */
    public static class SingletonHolder {
        private static final JWXInfoMap INSTANCE = new JWXInfoMap();

        private SingletonHolder() { }
    }

    private JWXInfoMap() { }

    /**
     * 获取JWXInfoMap单例实例
     * @return JWXInfoMap实例
     */
    public static JWXInfoMap getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取设备信息
     * @return DeviceInfo实例
     */
    private DeviceInfo getDevice() {
        if (device != null) {
            return device;
        }

        // Filled locally and kept only when complete, so no request sees a half-filled device.
        DeviceInfo device = new DeviceInfo();

        // OAID：内存缓存 > 本地存储 > 默认值
        MapCache cache = CacheHolder.mapCache;
        // The OAID lookup order is memory cache, then preferences, then a fixed default; a value
        // found in preferences is copied into the memory cache.
        String oaid = (String) cache.map.get("device_oaid");
        if (TextUtils.isEmpty(oaid)) {
            oaid = (String) LocalStoreHolder.store.prefs.get("device_oaid", "");
            if (!TextUtils.isEmpty(oaid)) {
                cache.map.put("device_oaid", oaid);
            } else {
                oaid = "00000000-0000-0000-0000-000000000000";
            }
        }
        device.oaid = oaid;
        device.anid = DeviceUtils.getAndroidId();
        device.imei = DeviceUtils.getDeviceImei();

        // MAC地址，获取失败时使用默认值
        String mac = "123";
        WifiManager wifiManager = (WifiManager) SdkInstanceHolder.manager.contextRef.get()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            // A null connectionInfo or any exception here is caught, and the default mac is kept.
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo.getMacAddress() != null) {
                mac = connectionInfo.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        device.mac = mac;

        device.device_brand = DeviceUtils.getManufacturer();
        device.device_model = Build.MODEL;
        device.device_type = "2"; // Android类型
        device.os_ver = "Android " + Build.VERSION.RELEASE;

        // 屏幕分辨率
        DisplayMetrics metrics = new DisplayMetrics();
        SdkManager manager = SdkInstanceHolder.manager;
        ((WindowManager) manager.contextRef.get().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        // Width comes first, so a 1080 by 2400 portrait screen gives "1080x2400".
        device.device_resolution = metrics.widthPixels + "x" + metrics.heightPixels;
        device.device_net = NetworkUtils.getAPNType(manager.contextRef.get());

        this.device = device;
        return device;
    }

    /**
     * 将对象转换为参数Map
     * @param object 要转换的对象
     * @return 参数Map
     */
    private Map<? extends String, ? extends String> getParams(Object object) {
        // Reads every field declared by the object's own class, static or not, but no inherited
        // fields. Null values become "", so a missing gid appears as "gid" mapped to "".
        TreeMap<String, String> params = new TreeMap<>();
        // 得到类本身
        Class<?> clz = object.getClass();
        // 得到变量属性
        Field[] fields = clz.getDeclaredFields();
        for (Field field : fields) {
            Object result = null;
            field.setAccessible(true);
            try {
                result = field.get(object);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            params.put(field.getName(), result != null ? result.toString() : "");
        }

        return params;
    }

    /**
     * 获取SDK信息
     * @return SdkInfo实例
     */
    private SdkInfo getSdkInfo() {
        if (sdkInfo != null) {
            return sdkInfo;
        }

        SdkInfo sdkInfo = new SdkInfo();
        // If "jwx_gid" is not in the cache, this is null and shows up as "" in the parameter map.
        sdkInfo.gid = (Integer) CacheHolder.mapCache.map.get("jwx_gid");
        // 本地存储的渠道ID为空时使用"0"
        String advId = LocalStoreHolder.store.prefs
            .get("adv_id", "0").toString();
        // Any non-empty value other than "0" is kept; an empty string becomes "0".
        sdkInfo.adv_id = (!TextUtils.isEmpty(advId) && !"0".equals(advId)) ? advId : "0";

        this.sdkInfo = sdkInfo;
        return sdkInfo;
    }

    /**
     * 获取基础信息Map（包含SDK信息和设备信息）
     * @return TreeMap<String, Object> 包含所有基础信息的Map
     */
    public TreeMap<String, Object> getBaseInfoMap() {
        TreeMap<String, Object> map = new TreeMap<>();
        // SDK fields go in first, so on a key clash the device value wins.
        map.putAll(getSdkInfoMap());
        map.putAll(getDeviceMap());
        return map;
    }

    /**
     * 获取设备信息Map
     * @return Map<String, Object> 设备信息Map
     */
    public Map<String, Object> getDeviceMap() {
        return new TreeMap<>(getParams(getDevice()));
    }

    /**
     * 获取SDK信息Map
     * @return TreeMap<String, Object> SDK信息Map
     */
    public TreeMap<String, Object> getSdkInfoMap() {
        SdkInfo sdkInfo = getSdkInfo();
        // The time is in whole seconds: 1700000000123 ms becomes "1700000000".
        sdkInfo.rtime = System.currentTimeMillis()/ 1000 +"";

        // Re-reading here means an adv_id saved after the first call is still picked up; once it
        // is non-zero it is never read again.
        if ("0".equals(sdkInfo.adv_id)) {
            String advId = LocalStoreHolder.store.prefs
                .get("adv_id", "0").toString();
            sdkInfo.adv_id = (!TextUtils.isEmpty(advId) && !"0".equals(advId)) ? advId : "0";
        }

        return new TreeMap<>(getParams(sdkInfo));
    }
}
