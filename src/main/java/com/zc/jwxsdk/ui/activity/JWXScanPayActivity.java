/*
 * Shows a scan-to-pay QR code. It reads payToken, payType and orderId from the intent and picks
 * the WeChat hint when payType starts with "wx", otherwise the Alipay hint. The token is encoded
 * with ZXing's QRCodeWriter into a square bitmap sized to the image view's layout width. The query
 * button and the close icon both only finish the activity.
 */
package com.zc.jwxsdk.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zc.jwxsdk.ui.base.JWXBaseActivity;
import com.zc.jwxsdk.ui.view.CustomLinearLayout;
import com.zc.jwxsdk.utils.AppExecutors;
import com.zc.jwxsdk.utils.ResourceUtils;
import com.zc.jwxsdk.utils.annotations.Click;
import com.zc.jwxsdk.utils.annotations.Content;
import com.zc.jwxsdk.utils.annotations.ViewField;

import java.util.Hashtable;

/**
 * 描述：扫码支付
 */
@Content(value = "jwx_activity_scan_pay")
public class JWXScanPayActivity extends JWXBaseActivity {
    private String textHint;
    @ViewField(value = "sdk_tv_qrHint")
    TextView tvQrHint;
    @ViewField(value = "sdk_iv_qrView")
    ImageView ivQr;
    @ViewField(value = "sdk_ll_qrPayRoot")
    CustomLinearLayout llRoot;
    @ViewField(value = "sdk_iv_titleClose")
    ImageView ivClose;
    @ViewField(value = "sdk_tv_titleTxt")
    TextView tvTitle;

    private String payToken;
    private String orderId;


    /**
     * Removed from the main-thread handler in onPause when it is non-null.
     */
    Runnable queryRunnable;

    private boolean isClose = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }


    private void initData() {
        payToken = getIntent().getStringExtra("payToken");
        String payType = getIntent().getStringExtra("payType");
        orderId = getIntent().getStringExtra("orderId");
        // payType must be present, since startsWith is called on it directly.
        if (payType.startsWith("wx")) {
            textHint = "请使用微信扫码支付";
        } else {
            textHint = "请使用支付宝扫码支付";
        }
    }


    private void initView() {
        llRoot.initRootView();
        String order = getString(ResourceUtils.getResourceId("string","jwx_pay_order"));
        tvTitle.setText(order);
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setTextSize(16);
        tvQrHint.setText(textHint);
        Drawable drawable = getResources().getDrawable(ResourceUtils.getResourceId("drawable","jwx_ic_close"), null);
        ivClose.setImageDrawable(drawable);
        ivClose.setVisibility(View.VISIBLE);
        // The layout width is used as a pixel size. It must be a fixed value, because MATCH_PARENT
        // and WRAP_CONTENT are negative constants.
        ivQr.setImageBitmap(createPayQr(ivQr.getLayoutParams().width));
    }


    /**
     * 生成二维码图片
     */
    private Bitmap createPayQr(int size) {
        if (payToken == null) {
            // A missing token finishes the screen and hands a null bitmap to the ImageView.
            finish();
            return null;
        }
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // 二维码的纠错级别(排错率),4个级别：
            // L (7%)、
            // M (15%)、
            // Q (25%)、
            // H (30%)
            // 童鞋们可以根据实际需要，在扫描速度和排错率之间做一个平衡选择
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // Lowest error-correction level. The margin is given in QR modules of quiet zone.
            hints.put(EncodeHintType.ERROR_CORRECTION, "L");
            // 二维码间的空白边距(0为无边距,1为有边距)
            hints.put(EncodeHintType.MARGIN, "1");

            // 生成二维码的位矩阵图
            BitMatrix matrix = new QRCodeWriter().encode(payToken, BarcodeFormat.QR_CODE, size, size, hints);

            // 将ZXing Matrix生成像素pixels
            int[] pixels = new int[size * size];
            // Row-major fill: pixel (x, y) lands at y*size+x. For size 300, x=5 and y=2 gives
            // index 605.
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * size + x] = Color.BLACK;
                    } else {
                        pixels[y * size + x] = Color.WHITE;
                    }
                }
            }

            // 将像素pixels转为Bitmap
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // The stride equals size because the pixel array has no padding between rows.
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;

        } catch (WriterException e) {
            // On an encoding failure the trace is printed and the method falls through to return
            // null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns src unchanged when logo is null, and null when src is null. Otherwise it draws src
     * and then the logo scaled to 20% of each dimension about the centre. Example: a 300 px code
     * with a 100 px logo gives a scale of 0.6, so a 60 px logo spans 120 to 180.
     */
    private Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        // 获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        // logo大小为二维码整体大小的0.2
        float scaleFactor = srcWidth * 0.2f / logoWidth;
        float scaleFactorY = srcHeight * 0.2f / logoHeight;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.scale(scaleFactor, scaleFactorY, srcWidth / 2f, srcHeight / 2f);
        canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2f, (srcHeight - logoHeight) / 2f, null);
        return bitmap;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (queryRunnable != null) {
            // Stops any pending query callback once the screen is no longer in front.
            AppExecutors.INSTANCE.mainThread.handler.removeCallbacks(queryRunnable);
        }
    }

    @Click(value = {"sdk_btn_queryPay", "sdk_iv_titleClose"})
    private void queryPay(View view) {
        queryOrder(orderId);
    }

    /**
     * Only finishes the activity. The orderId argument is not used.
     */
    private synchronized void queryOrder(String orderId) {
        finish();
    }


}
