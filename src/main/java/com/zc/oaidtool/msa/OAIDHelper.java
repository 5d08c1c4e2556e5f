/*
 * Obtains the device id from the MSA SDK. initMsaOAID first initialises the SDK's certificate,
 * trying a PEM bundled in assets and then a server-supplied string. Only with a certificate in
 * place does it start the SDK, with this object as its identifier listener. onSupport receives the
 * id supplier and forwards one id to the OAIDCallback given at construction, preferring OAID over
 * AAID. Errors thrown by the SDK are logged and rethrown for the caller to handle.
 */
package com.zc.oaidtool.msa;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OAIDHelper implements IIdentifierListener {

    private static final String TAG = "msa_oaid_jwx";
    /**
     * sdk日志开关
     */
    public boolean isSDKLogOn = true;
    /**
     * Remembered per instance, so a second initMsaOAID on the same helper skips certificate
     * loading; OAIDUtils creates a new helper for every request.
     */
    private boolean isCertInit;
    private final OAIDCallback oaIdCallback;

    public OAIDHelper(OAIDCallback oaIdCallback) {
        this.oaIdCallback = oaIdCallback;
    }

    /**
     * 初始化参数,直接返回oaid
     *
     * @param context    上下文
     * @param isSupOaid  boolean,是否获取OAID：true为获取，false为不获取
     * @param isSupVaid  boolean,是否获取VAID：true为获取，false为不获取
     * @param isSupAaid  boolean,是否获取AAID：true为获取，false为不获取
     * @param appSigCert String,证书返回字串
     * @return void
     */
    public void initMsaOAID(Context context, boolean isSupOaid, boolean isSupVaid, boolean isSupAaid, String appSigCert) {
        Log.d(TAG, "initMsaOAID: " + MdidSdkHelper.SDK_VERSION + "------- time = " + System.currentTimeMillis());
        try {
            if (!isCertInit) {
                // The asset name is the package name plus .cert.pem, e.g.
                // com.example.game.cert.pem; a missing file yields an empty string from
                // loadPemFromAssetFile.
                String filename = context.getPackageName() + ".cert.pem";
                Log.d(TAG, "initMsaOAID: 读取assets目录下的证书");
                isCertInit = MdidSdkHelper.InitCert(context, loadPemFromAssetFile(context, filename));
                Log.d(TAG, "isCertInit = " + isCertInit);

                // The server string is tried only when the asset certificate failed and the string
                // is non-empty.
                if (!isCertInit && !TextUtils.isEmpty(appSigCert)) {
                    Log.w(TAG, "initMsaOAID: 本地证书初始化失败 且 服务端获取证书内容为不空");
                    // Treats spaces in the server string as line breaks while keeping the header
                    // and footer intact by joining their words first. E.g. "-----BEGIN
                    // CERTIFICATE----- AB CD -----END CERTIFICATE-----" becomes the header line,
                    // AB, CD and the footer line.
                    appSigCert = appSigCert.replace("BEGIN CERTIFICATE", "BEGINCERTIFICATE");
                    appSigCert = appSigCert.replace("END CERTIFICATE", "ENDCERTIFICATE");
                    appSigCert = appSigCert.replace(" ", "\n");
                    appSigCert = appSigCert.replace("BEGINCERTIFICATE", "BEGIN CERTIFICATE");
                    appSigCert = appSigCert.replace("ENDCERTIFICATE", "END CERTIFICATE");

                    isCertInit = MdidSdkHelper.InitCert(context, appSigCert);
                    if (!isCertInit) {
                        Log.e(TAG, "initMsaOAID: init net cert fail :请检查服务端设置的oaid证书");
                    }
                }
            }

            // Without a certificate nothing further runs, and the callback is not invoked from
            // this method.
            if (isCertInit) {
                int errCode;
                try {
                    // An Error from setting the 1000 timeout is only logged; initialisation
                    // continues.
                    MdidSdkHelper.setGlobalTimeout(1000);
                } catch (Error e) {
                    e.printStackTrace();
                }
                try {
                    errCode = MdidSdkHelper.InitSdk(context, isSDKLogOn, isSupOaid, isSupVaid, isSupAaid, this);
                } catch (Error error) {
                    error.printStackTrace();
                    // Handed on to the caller, whose fallback reports an empty id.
                    throw error;
                }
                IdSupplier idSupplier = new IdSupplierImpl();
                // Codes are read as the log lines name them. 1008610 (sync success) and 1008614
                // (delayed result) report nothing here and leave the id to onSupport on this
                // listener. The failure codes call onSupport at once with a freshly built
                // IdSupplierImpl, which reports only if it yields a non-empty OAID or AAID.
                // Unknown codes are only logged.
                switch (errCode) {
                    case 1008610:
                        Log.i(TAG, "msa result ok (sync)");
                        break;
                    case 1008611:
                    case 1008612:
                    case 1008613:
                    case 1008615:
                    case 1008616:
                        Log.w(TAG, "msa util failed code = " + errCode + "\n 请检查错误码");
                        onSupport(idSupplier);
                        break;
                    case 1008614:
                        Log.i(TAG, "msa result delay(async)");
                        break;
                    default:
                        Log.w(TAG, "getDeviceIds :" + "unknown code:" + errCode);
                        break;
                }
            }
        } catch (Error error) {
            // Any Error in this method is logged and handed on to the caller, whose fallback
            // reports an empty id.
            error.printStackTrace();
            throw error;
        }
    }

    @Override
    public void onSupport(IdSupplier ids) {
        // A null supplier or callback ends here without reporting, so the caller gets no reply in
        // that case.
        if (ids == null) {
            Log.w(TAG, "onSupport: supplier is null");
            return;
        }
        if (oaIdCallback == null) {
            Log.w(TAG, "onSupport: callbackListener is null");
            return;
        }
        boolean isSupport = ids.isSupported();
        boolean isLimited = ids.isLimited();
        String oaid = ids.getOAID();
        String vaid = ids.getVAID();
        String aaid = ids.getAAID();

        String idsBuilder = "support:" + (isSupport ? "true" : "false") +
                "\nlimit:" + (isLimited ? "true" : "false") +
                "\noaid:" + oaid +
                "\nvaid:" + vaid +
                "\naaid:" + aaid + "\n";
        Log.d(TAG, "onSupport:ids = " + idsBuilder);
        // OAID wins over AAID, and VAID is only logged; e.g. an empty oaid with aaid x reports x,
        // and when both are empty no callback is made.
        if (!TextUtils.isEmpty(oaid)) {
            oaIdCallback.onSuccess(oaid);
        } else if (!TextUtils.isEmpty(aaid)) {
            oaIdCallback.onSuccess(aaid);
        }
    }

    /**
     * 获取assets下的证书内容
     *
     * @param filename
     * @return
     */
    public static String loadPemFromAssetFile(Context context, String filename) {
        // Try-with-resources closes both reader and stream; bytes are decoded with the platform
        // default charset.
        try (InputStream stream = context.getAssets().open(filename);
             BufferedReader bf = new BufferedReader(new InputStreamReader(stream))) {
            StringBuilder builder = new StringBuilder();
            String readLine;
            while ((readLine = bf.readLine()) != null) {
                // Every line gets a trailing newline, so the result ends with one even if the file
                // does not.
                builder.append(readLine).append('\n');
            }

            return builder.toString();
        } catch (IOException e) {
            Log.e(TAG, "-----loadPemFromAssetFile failed e = " + e.getMessage());
        }

        // Reached only after an IOException, such as a missing asset.
        return "";
    }
}
