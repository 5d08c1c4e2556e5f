/*
 * Checkout screen. It reads a pre-order result, product name, original price and uid from the
 * intent and lists the pay types in a RecyclerView. On confirm it requests a payment for the
 * chosen type. On success it replaces any stored order row that has the same order id with an
 * encrypted (uid, order id) row. For an h5 pay code with a non-empty URL it then opens
 * JWXPayWebActivity. Back, the close icon and request failures report through
 * SdkInstanceHolder.manager.payCallback.onPayFailed, with -2 meaning the user cancelled.
 */
package com.zc.jwxsdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zc.jwxsdk.db.OrderDao;
import com.zc.jwxsdk.db.UserDatabaseHelper;
import com.zc.jwxsdk.entity.pay.PayResult;
import com.zc.jwxsdk.entity.pay.PreOrderResult;
import com.zc.jwxsdk.entity.pay.SdkPayType;
import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.net.JWXApiService;
import com.zc.jwxsdk.net.JWXBaseObserver;
import com.zc.jwxsdk.ui.adapter.PayAdapter;
import com.zc.jwxsdk.ui.base.JWXBaseActivity;
import com.zc.jwxsdk.ui.view.CustomLinearLayout;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.ResourceUtils;
import com.zc.jwxsdk.utils.ToastUtils;
import com.zc.jwxsdk.utils.annotations.Click;
import com.zc.jwxsdk.utils.annotations.Content;
import com.zc.jwxsdk.utils.annotations.ViewField;

import java.util.List;

/**
 * 描述：支付
 */

@Content(value = "jwx_activity_pay")
public class JWXPayActivity extends JWXBaseActivity implements PayAdapter.IPayChoiceListener {

    /**
     * Read from the "data" extra. It is dereferenced without a null check, so the intent must
     * carry it.
     */
    PreOrderResult orderResult;
    List<SdkPayType> payTypes;
    String productName, originalPrice,uid;
    PayAdapter payAdapter;
    /**
     * Index into payTypes of the method used on confirm. It stays 0, the first entry, until
     * onItemClick sets it.
     */
    int curType;

    @ViewField(value = "sdk_ll_payRoot")
    CustomLinearLayout llPayRoot;
    @ViewField(value = "sdk_iv_titleIcon")
    ImageView ivClose;
    @ViewField(value = "sdk_tv_titleTxt")
    TextView tvTitle;
    @ViewField(value = "sdk_rv_payType")
    RecyclerView rvPayType;
    @ViewField(value = "sdk_tv_productName")
    TextView tvProductName;
    @ViewField(value = "sdk_tv_realPay")
    TextView tvRealPay;
    @ViewField(value = "sdk_tv_originalPrice")
    TextView tvOriginalPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        orderResult = getIntent().getParcelableExtra("data");
        productName = getIntent().getStringExtra("productName");
        originalPrice = getIntent().getStringExtra("originalPrice");
        uid=getIntent().getStringExtra("uid");
        // An empty list shows a toast and finishes before initView runs, so the list, titles and
        // prices are never set up.
        payTypes = orderResult.getPay_types();
        if (payTypes.isEmpty()) {
            ToastUtils.showToast(this, "获取支付信息失败");
            finish();
            return;
        }
        initView();
    }

    private void initView() {
        // With three or more options the list height is fixed to the dp_110 dimension. With one or
        // two, the layout's own height is kept.
        if (payTypes.size() > 2) {
            Logger.debug("setRVLayoutParams");
            ViewGroup.LayoutParams params = rvPayType.getLayoutParams();
            params.height = (int) getResources().getDimension(ResourceUtils.getResourceId("dimen", "dp_110"));//dp_110
            rvPayType.setLayoutParams(params);
        }
        llPayRoot.initRootView();
        String str = "充值中心";
        tvTitle.setText(str);
        ivClose.setImageResource(ResourceUtils.getResourceId("drawable", "jwx_ic_round_close"));
        ivClose.setVisibility(View.VISIBLE);

        payAdapter = new PayAdapter(this, payTypes);
        rvPayType.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvPayType.setNestedScrollingEnabled(false);
        rvPayType.setAdapter(payAdapter);
        payAdapter.setListener(this);

        tvOriginalPrice.setText("原价：¥ " + originalPrice);
        tvProductName.setText(productName);
        tvRealPay.setText("还需支付：¥ " + orderResult.getAmt());
    }

    @Override
    public void onBackPressed() {

        // Backing out counts as a cancel: the caller gets -2 before the screen closes.
        SdkInstanceHolder.manager.payCallback.onPayFailed(-2, "取消支付");
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("onpause----------------");
        // Any pause closes this screen, including the one caused by startPay opening the web page.
        // Switching apps therefore ends checkout without calling payCallback.
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("onstop----------------");
    }

    @Override
    public void onItemClick(int pos) {
        // Finds the last index flagged 1 (0 if none), clears it, flags pos and redraws the whole
        // list. Example: flags [0,1,0], tap 2 gives [0,0,1] and curType 2.
        int preDefault = 0;
        for (int i = 0; i < payTypes.size(); i++) {
            if (payTypes.get(i).isIs_first_choice() == 1) {
                preDefault = i;
            }
        }
        payTypes.get(preDefault).setIs_first_choice(0);
        payTypes.get(pos).setIs_first_choice(1);
        curType = pos;
        payAdapter.notifyDataSetChanged();
    }

    @Click(value = "sdk_iv_titleIcon")
    private void closePay(View view) {
        SdkInstanceHolder.manager.payCallback.onPayFailed(-2, "取消支付");
        finish();
    }

    @Click(value = "sdk_btn_confirmPay")
    private void confirmPay(View view) {

        // Blocks repeat taps while the request runs. Nothing here enables it again, even after a
        // failure.
        view.setEnabled(false);

        // The pay code comes from the selected entry; the order id comes from the pre-order.
        SdkPayType sdkPayType = payTypes.get(curType);
        JWXApiService.getInstance().pay(orderResult.getMy_order_id(), sdkPayType.getPay_code()).
                subscribe(new JWXBaseObserver<PayResult>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // Runs after the base observer's own failure handling and passes the
                        // server code and message on unchanged.
                        SdkInstanceHolder.manager.payCallback.onPayFailed(code, msg);
                    }

                    @Override
                    public void onSuccess(PayResult result) {
                        OrderDao orderDao = OrderDao.getInstance(SdkInstanceHolder.manager.getActivity());
                        String myOrderId = result.getMy_order_id();
                        // 先删除同单号的旧记录再插入
                        orderDao.deleteOrder(myOrderId);
                        // Both uid and order id go through encryptArgs before being bound to the
                        // placeholders, so order_info holds the encrypted forms.
                        String[] args = UserDatabaseHelper.encryptArgs(new String[]{uid, myOrderId});
                        orderDao.helper.execSql("insert into order_info(uid,order_id) values(?,?)", args);
                        // The order row is written before the web page opens, so
                        // JWXPayWebActivity.cancelPay can delete it by the same order id.
                        startPay(result);
                    }
                });
    }

    private void startPay(PayResult payResult) {
        Logger.debug("payResult = " + payResult);
        // Only a non-empty URL with an "h5" pay code leads anywhere. A non-h5 code with a URL does
        // nothing here, and an empty URL only shows a toast.
        if (!TextUtils.isEmpty(payResult.getPay_param().getPay_url())) {
            if (payResult.getPay_code().contains("h5")) {
                //支付宝H5 , 微信H5
                Intent intent = new Intent(this, JWXPayWebActivity.class);
                // The extra keys "url" and "orderId" are the ones JWXPayWebActivity.initData
                // reads.
                intent.putExtra("url", payResult.getPay_param().getPay_url());
                intent.putExtra("orderId", payResult.getMy_order_id());
                startActivity(intent);
                finish();
            }
        } else {
            Toast.makeText(this, "支付链为空", Toast.LENGTH_SHORT).show();
        }
    }


}
