/*
 * Starts JWXScanPayActivity with payToken, payType and orderId extras and reads the screen back.
 * The hint text must match the pay type, and the bitmap in sdk_iv_qrView is decoded with ZXing to
 * prove it encodes payToken exactly. Tapping the query button finishes the screen, and the close
 * icon returns to the game.
 */
package com.zc.jwxsdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xy.game.GameActivity;
import com.xy.game.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scan-to-pay screen shows payToken as a QR code with the hint for its pay type. */
@RunWith(RobolectricTestRunner.class)
public class JWXScanPayActivityTest {

    private static void open(Host h, String token, String type) {
        Activity game = h.top();
        game.startActivity(new Intent(game, JWXScanPayActivity.class)
                .putExtra("payToken", token).putExtra("payType", type).putExtra("orderId", "SO1"));
        h.settle();
    }

    @Test
    public void scanToPay() throws Exception {
        Host h = Host.game();
        String token = "weixin://wxpay/bizpayurl?pr=Ab12Cd3";
        open(h, token, "wxpay_qr");
        assertEquals("请使用微信扫码支付", ((TextView) h.view("sdk_tv_qrHint")).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) h.view("sdk_iv_qrView")).getDrawable()).getBitmap();
        // Copies the bitmap's pixels row by row into one array, with the width as stride.
        // RGBLuminanceSource turns them into the greyscale input the QR reader needs.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // Decoding the drawn image must give the token back character for character.
        assertEquals(token, new QRCodeReader().decode(image).getText());
        h.tap("sdk_btn_queryPay");
        assertTrue(h.saw("finished JWXScanPayActivity"));

        // A second opening with the other QR pay type checks that the hint follows payType.
        open(h, "https://qr.alipay.com/bax01", "alipay_qr");
        assertEquals("请使用支付宝扫码支付", ((TextView) h.view("sdk_tv_qrHint")).getText().toString());
        h.tap("sdk_iv_titleClose");
        assertTrue(h.top() instanceof GameActivity);
    }
}
