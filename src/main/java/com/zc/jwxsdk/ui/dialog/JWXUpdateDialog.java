/*
 * Shows an app update prompt that either downloads an APK into the app's external files directory
 * or, once a usable file is there, hands it to the system package installer. The constructor fixes
 * the target file and download URL. initViews fills the texts, hooks the progress bar's change
 * listener, and checks any existing file against a stored size and a version number taken from its
 * name. The agreed button's handler branches on isInstall, and onDownloadComplete flips that flag
 * so the next tap installs rather than downloads.
 */
package com.zc.jwxsdk.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zc.jwxsdk.manager.NetworkClient;
import com.zc.jwxsdk.ui.base.JWXBaseDialog;
import com.zc.jwxsdk.ui.view.HorizontalProgressBarWithNumber;
import com.zc.jwxsdk.utils.ContextHolder;
import com.zc.jwxsdk.utils.ContextRef;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.ResourceUtils;
import com.zc.jwxsdk.utils.annotations.Click;
import com.zc.jwxsdk.utils.annotations.Content;
import com.zc.jwxsdk.utils.annotations.ViewField;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;

import java.io.File;

/**
 * 更新弹窗
 */
@Content("jwx_dialog_update")
public class JWXUpdateDialog extends JWXBaseDialog {
    @ViewField("sdk_tv_updateTitle")
    TextView tvUpdateTitle;
    @ViewField("sdk_tv_updateDesc")
    TextView tvUpdateDesc;
    @ViewField("sdk_tv_updateDownContent")
    TextView tvDownContent;
    @ViewField("sdk_pb_updateProgressBar")
    public static HorizontalProgressBarWithNumber updateProgressBar;
    @ViewField("sdk_btn_disagreed")
    Button btnDisagreed;
    @ViewField("sdk_btn_agreed")
    Button btnAgreed;
    @ViewField("sdk_in_btnRoot")
    View vBtnRoot;

    /**
     * Decides what the agreed button does; it is set true by the existing-file check or by
     * onDownloadComplete and never set back to false.
     */
    boolean isInstall = false;
    File apkFile;
    String apkUrl;
    long fileSize;

    public JWXUpdateDialog(Context context) {
        super(context);
        String apkName = context.getString(ResourceUtils.getResourceId("string", "app_name"));
        // The file is named app name, underscore, package name, ".apk", for example "Demo" and
        // "com.x.y" give Demo_com.x.y.apk.
        apkFile = new File(getContext().getExternalFilesDir(null), apkName + "_" + context.getPackageName()+".apk");
        apkUrl = "https://apps.downloads.example/download/extend/cur/YOUR_APP_ID/y_110_164";
    }

    @Click("sdk_btn_disagreed")
    private void disUpdate(View v) {
        dismiss();
    }

    @Click("sdk_btn_agreed")
    private void update(View v) {
        Logger.debug("isInstall = " + isInstall);

        if (isInstall) {
            //安装apk文件
            ContextRef contextRef = ContextHolder.helper;
            Intent install = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name plus ".provider", which must match a FileProvider
            // declared for this app, otherwise getUriForFile throws IllegalArgumentException.
            Uri fileUri = FileProvider.getUriForFile(contextRef.contextRef.get(),
                    contextRef.contextRef.get().getPackageName()+ ".provider",
                    apkFile);
            // The read grant lets the installer open the content URI, and NEW_TASK is needed
            // because the held context need not be an activity.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(fileUri, "application/vnd.android.package-archive");
            contextRef.contextRef.get().startActivity(install);
        } else {
            //需要下载安装包文件
            btnAgreed.setVisibility(View.GONE);
            updateProgressBar.setVisibility(View.VISIBLE);
            // The dialog keeps no reference to the client; the switch to install mode arrives only
            // through the progress bar listener set in initViews.
            new NetworkClient(apkUrl, apkFile);
        }

    }

    @Override
    public void initViews() {
        btnDisagreed.setText(ResourceUtils.getResourceId("string", "jwx_cancel_update"));
        btnAgreed.setText(ResourceUtils.getResourceId("string", "jwx_update"));
        tvUpdateDesc.setText("更新内容1，\n" +
                " 更新内容2 \n" +
                " 更新内容3\n");
        updateProgressBar.setOnChangeListener(pb -> onDownloadComplete(pb));
        if (apkFile.exists()) {
            // The stored size defaults to 0, so when nothing was stored only an empty file passes
            // the length check.
            long apkSize = ((Long) LocalStoreHolder.store.prefs.get("apkSize", Long.valueOf(0L))).longValue();
            if (apkFile.length() == apkSize) {
                Logger.debug("已存在的apkFile 文件长度");
                String name = apkFile.getName();
                // The version number is the text between the first underscore and the next dot,
                // for example Game_164.apk gives start 4, end 8 and "164".
                int start = name.indexOf('_');
                int end = name.indexOf('.', start);
                if (start != -1 && end != -1 && (start < end)) {
                    String verNum = name.substring(start + 1, end);
                    // A name with no number there (such as app_package.apk) counts as not newer.
                    int num = verNum.matches("\\d+") ? Integer.parseInt(verNum) : 0;
                    ContextRef contextRef = ContextHolder.helper;
                    int buildNumber;
                    try {
                        buildNumber = contextRef.contextRef.get().getPackageManager()
                                .getPackageInfo(contextRef.contextRef.get().getPackageName(), 0).versionCode;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // With no readable version code the build number falls back to 1, so any
                        // file number above 1 counts as newer.
                        buildNumber = 1;
                    }
                    // Only a strictly newer number enables install mode; an equal or older one
                    // leaves the file in place and the dialog in download mode.
                    if (num > buildNumber) {
                        isInstall = true;
                        btnAgreed.setText(ResourceUtils.getResourceId("string", "jwx_install"));
                        tvUpdateDesc.setText("下载完成，请立即安装！");
                    }
                }
            } else {
                // A file whose length differs from the stored size is removed, so the next tap
                // downloads it again.
                apkFile.delete();
            }
        }
    }

    /**
     * Called by the progress bar listener; it shows the agreed button again, which update hid when
     * the download started.
     */
    void onDownloadComplete(HorizontalProgressBarWithNumber pb) {
        tvUpdateDesc.setText("下载完成，请立即安装！");
        btnAgreed.setVisibility(View.VISIBLE);
        isInstall = true;
        btnAgreed.setText(ResourceUtils.getResourceId("string", "jwx_install"));
    }
}
