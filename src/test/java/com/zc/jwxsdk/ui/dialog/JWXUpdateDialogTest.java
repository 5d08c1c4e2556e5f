/*
 * Runs JWXUpdateDialog end to end. A 300,000-byte package is written into the directory served at
 * Host.server().baseUrl(), and the dialog downloads it with progress and records its size. A
 * second tap sends an install Intent through a content URI, whose bytes are read back and
 * compared. A new dialog opened afterwards must still offer the update.
 */
package com.zc.jwxsdk.ui.dialog;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.xy.game.Host;
import com.zc.jwxsdk.ui.view.HorizontalProgressBarWithNumber;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JWXUpdateDialogTest {

    @Test
    public void downloadsWithProgressThenInstallsThroughTheFileProvider() throws Exception {
        Host host = Host.game();
        byte[] apk = new byte[300_000];
        // Byte i is i*31 cut to a byte, so the content varies and a shifted or truncated copy
        // cannot match.
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31);
        Files.write(new File(new File(System.getProperty("java.io.tmpdir"), "jwx-server-files"), "jwx_update_test.apk").toPath(), apk);

        JWXUpdateDialog dialog = new JWXUpdateDialog(host.top());
        // apkUrl is set before show, so the download fetches the file written above.
        dialog.apkUrl = Host.server().baseUrl() + "jwx_update_test.apk";
        dialog.show();
        host.settle();
        assertTrue(((TextView) host.view("sdk_tv_updateDesc")).getText().toString().contains("更新内容1"));

        host.tap("sdk_btn_agreed");
        HorizontalProgressBarWithNumber bar = host.view("sdk_pb_updateProgressBar");
        // The download runs off the main thread, so up to 20 settles wait for progress to reach
        // 100.
        for (int i = 0; i < 20 && bar.getProgress() < 100; i++) host.settle();
        assertEquals(100, bar.getProgress());
        assertEquals("下载完成，请立即安装！", ((TextView) host.view("sdk_tv_updateDesc")).getText().toString());
        assertEquals("立即安装", ((TextView) host.view("sdk_btn_agreed")).getText().toString());
        // The apkSize saved in prefs must equal the downloaded length of 300,000 bytes.
        assertEquals((long) apk.length, LocalStoreHolder.store.prefs.get("apkSize", 0L));

        host.tap("sdk_btn_agreed");
        // The install request is taken as the most recent entry of otherIntents.
        Intent install = host.otherIntents.get(host.otherIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.xy.game.provider", uri.getAuthority());
        // The read-permission flag is what lets the receiving app open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = host.top().getContentResolver().openInputStream(uri)) {
            // The buffer is one byte larger than the package, so an overlong file would give n
            // above apk.length and fail the array comparison.
            byte[] got = new byte[apk.length + 1];
            int n = 0, r;
            while ((r = in.read(got, n, got.length - n)) > 0) n += r;
            assertArrayEquals(apk, Arrays.copyOf(got, n));
        }

        // Opened again with the whole package on disk: its name holds no version, so the update is offered again.
        dialog.dismiss();
        JWXUpdateDialog again = new JWXUpdateDialog(host.top());
        again.show();
        host.settle();
        assertTrue(again.isShowing());
        assertTrue(((TextView) host.view("sdk_tv_updateDesc")).getText().toString().contains("更新内容1"));
    }
}
