/*
 * Shows a first-run consent dialog whose explanation text has tappable protocol titles, followed
 * by a fixed permission notice. Agreeing writes "is_agree" = true into LocalStoreHolder's prefs
 * and reports true to the OnDismissCallback passed to the constructor. Declining closes this
 * dialog and opens a JWXTipsDialog that offers a second choice. Agreeing there takes the same
 * store-and-report path, while its exit button ends the process through System.exit(0).
 */
package com.zc.jwxsdk.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zc.jwxsdk.ui.base.JWXBaseDialog;
import com.zc.jwxsdk.ui.view.ClickSpan;
import com.zc.jwxsdk.utils.ResourceUtils;
import com.zc.jwxsdk.utils.annotations.Click;
import com.zc.jwxsdk.utils.annotations.Content;
import com.zc.jwxsdk.utils.annotations.ViewField;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;

@Content("jwx_dialog_protocols_guide")
public class JWXProtocolsGuideDialog extends JWXBaseDialog {

    @ViewField("sdk_tv_titleTxt")
    TextView tvTitleTxt;
    @ViewField("sdk_tv_protocols_explain")
    TextView tvProtocolsExplain;
    @ViewField("sdk_tv_permission_explain")
    TextView tvPermissionExplain;
    public OnDismissCallback dismissCallback;

    /**
     * Both agree paths call the callback without a null check, so callers must pass a non-null
     * one; mScale and mPro replace the base dialog's values for this dialog.
     */
    public JWXProtocolsGuideDialog(Context context, OnDismissCallback dismissCallback) {
        super(context);
        mScale=0.9f;
        mPro=0.85f;
        this.dismissCallback=dismissCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
    }

    @Click("sdk_btn_agreed")
    private void agreed(View view){
        // The flag is stored before the callback runs, so code reacting to isAgreed(true) already
        // finds it saved.
        LocalStoreHolder.store.prefs.put("is_agree", Boolean.TRUE);
        dismissCallback.isAgreed(true);
        dismiss();
    }
        @Click("sdk_btn_disagreed")
        private void disagreed(View view){
           // The callback is not called here; the user's final answer comes from the tips dialog's
           // buttons, which is built and shown before this one is dismissed.
           showTips();
            dismiss();
        }

    private void showTips(){
        String titleTxt = "温馨提示";
        String contentTxt = getContext().getString(ResourceUtils.getResourceId("string", "jwx_disagreed_protocols_tip"));
        String exitTxt = getContext().getString(ResourceUtils.getResourceId("string", "jwx_exit"));
        String agreedTxt = getContext().getString(ResourceUtils.getResourceId("string", "jwx_agreed_and_continue"));

        // 提示文案中三个协议链接的固定位置
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(contentTxt);
        // The offsets are hard-coded against the text of jwx_disagreed_protocols_tip and must
        // change with it; the string must be at least 36 characters long or setSpan throws
        // IndexOutOfBoundsException.
        spanBuilder.setSpan(new ClickSpan(getContext(), 1),
                7,
                13,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new ClickSpan(getContext(), 2),
                14,
                20,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new ClickSpan(getContext(), 3),
                30,
                36,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

      JWXTipsDialog.create(getContext())
                .setTitleTxt(titleTxt)
                .setContentSpanBuilder(spanBuilder)
                .setDisAgreed(exitTxt)
                .setAgreedTxt(agreedTxt)
                .setDismissCallback(agreed -> {
                    // JWXTipsDialog passes true from its agree button and false from its disagree
                    // button; its close icon calls nothing, so neither branch runs then.
                    if (agreed) {
                        LocalStoreHolder.store.prefs.put("is_agree", Boolean.TRUE);
                        dismissCallback.isAgreed(true);
                    } else {
                        // Ends the whole app process, not just the SDK screens.
                        System.exit(0);
                    }
                }).build().show();
    }

    /**
     * Returns the exclusive end index of the first match, e.g. txt "ab《用户协议》" gives 2 + 6 = 8; an
     * absent phrase gives -1 + length, so callers must make sure it occurs.
     */
    public int getIndexInString(String txt, String phrase) {
        int i = txt.indexOf(phrase);
        return i + phrase.length();
    }



    @Override
    public void initViews() {
        String titleTxt = getContext().getString(ResourceUtils.getResourceId("string", "jwx_privacy_guide"));
        tvTitleTxt.setText(titleTxt);
        tvProtocolsExplain.setTextColor(Color.parseColor("#545454"));
        String contentTxt="        在您使用我们服务前，请您务必审慎阅读、充分理解游戏《用户协议》和《隐私政策》的各条款。同时，您应特别注意前述协议中免除或者限制我们责任的条款、对您权利进行限制的条款、约定争议解决方式和司法管辖的条款。为了提供完整的游戏体验，我们会向您申请必要的权限和信息，如您已详细阅读并同意游戏用户注册服务协议和隐私政策，请点击“同意”开始使用我们的服务。如您拒绝，将无法进入游戏。\n权限和信息包括：";

        SpannableString protocolsText = new SpannableString(contentTxt);



        // Start and end both come from the first occurrence, so the span covers the title
        // including its brackets; a missing phrase would give a start of -1 and setSpan would
        // throw.
        protocolsText.setSpan(new ClickSpan(getContext(),1),
                contentTxt.indexOf("《用户协议》"),
                getIndexInString(contentTxt,"《用户协议》"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        protocolsText.setSpan(new ClickSpan(getContext(),2),
                contentTxt.indexOf("《隐私政策》"),
                getIndexInString(contentTxt,"《隐私政策》"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // LinkMovementMethod lets the TextView pass taps to clickable spans in its text, and the
        // transparent highlight stops the tapped span being tinted.
        tvProtocolsExplain.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocolsExplain.setHighlightColor(Color.TRANSPARENT);
        tvProtocolsExplain.setText(protocolsText);

        tvPermissionExplain.setText(
                "-获取电话权限：读取电话状态(设备 MSI/IME 号)信息，用于保障您的账号安全，请您放心该权限不能监听、获取您的任何通话内容与信息；\n" +
                        "\n" +
                        "*上述权限均不会默认或强制开启收集信息。\n"
        );

    }
}
