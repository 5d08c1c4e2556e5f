/*
 * Shows the real-name verification form, checks the entered name and ID number on the device, and
 * submits them with the manager's gUid through JWXApiService.realName. A failure shows the server
 * message. On success the activity is finished, and the result decides whether infant data goes to
 * the manager or login success is reported with the gUid and sessionId read before the request.
 */
package com.zc.jwxsdk.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zc.jwxsdk.entity.login.InfantResult;
import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.manager.SdkManager;
import com.zc.jwxsdk.net.JWXApiService;
import com.zc.jwxsdk.net.JWXBaseObserver;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.ResourceUtils;
import com.zc.jwxsdk.utils.ToastUtils;
import com.zc.jwxsdk.utils.annotations.Click;
import com.zc.jwxsdk.utils.annotations.Content;
import com.zc.jwxsdk.utils.annotations.ViewField;

@Content("jwx_view_real_name")
public class JWXRealNameView extends CustomFrameLayout {
    @ViewField("sdk_tv_titleTxt")
    TextView tvTitleTxt;

    @ViewField("sdk_et_realName")
    EditText etRealName;
    @ViewField("sdk_et_idCard")
    EditText etIdCard;

    public JWXRealNameView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        tvTitleTxt.setText(getContext().getString(ResourceUtils.getResourceId("string", "jwx_auth_real")));

    }


    public JWXRealNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets mScale to 0.9f; the other two keep the superclass value.
        mScale = 0.9f;
    }

    public JWXRealNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Click("sdk_btn_auth_confirm")
    private void authName(View v) {
        Logger.debug("ZZZ---------实名");
        final String realName = etRealName.getText().toString().trim();
        final String idCard = etIdCard.getText().toString().trim();

        SdkManager instance = SdkInstanceHolder.manager;
        // gUid and sessionId are read once, at tap time, and kept final for use in the callback.
        final String gUid = instance.gUid;
        final String sessionId = instance.sessionId;
        // The name must be one or more CJK characters in U+4E00–U+9FA5, optionally joined by
        // U+00B7 or U+2022 separators. For example, 张三 and 张·三 pass, while Latin letters, digits
        // or a trailing separator fail.
        if (TextUtils.isEmpty(realName) || !realName.matches("^[\u4e00-\u9fa5]+(?:[\u00b7\u2022][\u4e00-\u9fa5]+)*$")) {
            ToastUtils.showToast(getContext(), "请输入正确真实姓名！");
            return;
        }
        // The ID must be exactly 15 digits, or 17 digits followed by a digit or an uppercase X. A
        // lowercase x or a 16-digit number fails.
        if (TextUtils.isEmpty(idCard) || !idCard.matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)")) {
            ToastUtils.showToast(getContext(), "请输入正确身份证号码！");
            return;
        }
        JWXApiService.getInstance().realName(gUid, realName, idCard).subscribe(new JWXBaseObserver<InfantResult>() {
            @Override
            public void onFailure(int code, String msg) {
                Logger.error("完整错误信息：code = " + code);
                Logger.error("完整错误信息：message = " + msg);
                ToastUtils.showToast(getContext(), "认证失败：" + msg);
            }

            @Override
            public void onSuccess(InfantResult result) {
                finishActivity();
                // A non-zero is_infant sends the infant data to handleInfantTime instead, so
                // onLoginSuccess is not called on that path here.
                if (result.getIs_infant() != 0) {
                    SdkInstanceHolder.manager.handleInfantTime(result.getInfant());
                } else {
                    SdkManager sdk = SdkInstanceHolder.manager;
                    sdk.loginCallback.onLoginSuccess(gUid, sessionId);
                }
            }
        });
    }
}
