/*
 * Builds a two-button tip dialog whose title, text, labels, title icon, size ratios and callback
 * are gathered by a chained Builder and copied into final fields when build() runs. initViews then
 * fills the annotated views: each button whose label is empty is hidden, and a non-empty spanned
 * text replaces the plain content. The agree and disagree buttons report true or false to the
 * optional callback and then dismiss. The title icon only dismisses.
 */
package com.zc.jwxsdk.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zc.jwxsdk.ui.base.JWXBaseDialog;
import com.zc.jwxsdk.utils.annotations.Click;
import com.zc.jwxsdk.utils.annotations.Content;
import com.zc.jwxsdk.utils.annotations.ViewField;

@Content("jwx_dialog_tips")
public class JWXTipsDialog extends JWXBaseDialog {

    @ViewField("sdk_iv_titleIcon")
    ImageView ivTitleIcon;
    @ViewField("sdk_tv_titleTxt")
    TextView tvTitleTxt;
    @ViewField("sdk_tv_tipsContent")
    public TextView tvTipsContent;
    @ViewField("sdk_btn_disagreed")
    public Button btnDisAgreed;
    @ViewField("sdk_btn_agreed")
    public Button btnAgreed;

    private final String mTitleTxt;
    private final String mContent;
    private final SpannableStringBuilder mSpanBuilder;
    private final Drawable mTitleIcon;
    private final String mDisTxt;
    private final String mAgreedTxt;
    private final OnDismissCallback mDismissCallback;

    /**
     * Values are read once here, so setter calls made on the Builder afterwards don't change this
     * dialog; mPro and mScale take the Builder's ratios, 0.75 and 0.85 unless set.
     */
    private JWXTipsDialog(Builder builder) {
        super(builder.context);
        mTitleTxt = builder.titleTxt;
        mContent = builder.content;
        mSpanBuilder = builder.spanBuilder;
        mDisTxt = builder.disTxt;
        mAgreedTxt = builder.agreedTxt;
        mTitleIcon = builder.titleIcon;
        mDismissCallback = builder.dismissCallback;
        mPro = builder.pro;
        mScale = builder.scale;

    }

    /**
     * 创建构造器
     */
    public static Builder create(Context context) {
        return new Builder(context);
    }

    @Override
    public void initViews() {
        tvTitleTxt.setText(mTitleTxt);
        // Plain content goes in first so the spanned text below can overwrite it; with neither
        // set, the TextView shows empty text because setText treats null as empty.
        tvTipsContent.setText(mContent);

        // A null or empty label hides the button with GONE, taking no layout space, so a
        // one-button tip is made by leaving one label unset.
        if (!TextUtils.isEmpty(mDisTxt)) {
            btnDisAgreed.setText(mDisTxt);
            btnDisAgreed.setVisibility(View.VISIBLE);
        } else {
            btnDisAgreed.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mAgreedTxt)) {
            btnAgreed.setText(mAgreedTxt);
            btnAgreed.setVisibility(View.VISIBLE);
        } else {
            btnAgreed.setVisibility(View.GONE);
        }

        // With no icon nothing is touched, so the icon keeps whatever visibility the layout gives
        // it.
        if (mTitleIcon != null) {
            ivTitleIcon.setImageDrawable(mTitleIcon);
            ivTitleIcon.setVisibility(View.VISIBLE);
            ivTitleIcon.setEnabled(true);
        }


        // The movement method is set even for plain text; TextUtils.isEmpty is true for a null or
        // zero-length builder, in which case mContent stays shown.
        tvTipsContent.setMovementMethod(LinkMovementMethod.getInstance());
        if (!TextUtils.isEmpty(mSpanBuilder)) {
            tvTipsContent.setText(mSpanBuilder);
            tvTipsContent.setHighlightColor(Color.TRANSPARENT);
        }

    }


    @Click("sdk_btn_agreed")
    private void agreed(View view) {
        // The callback is optional; without one the button only dismisses.
        if (mDismissCallback != null) {
            mDismissCallback.isAgreed(true);
        }
        dismiss();
    }

    @Click("sdk_btn_disagreed")
    private void disagreed(View view) {
        if (mDismissCallback != null) {
            mDismissCallback.isAgreed(false);
        }
        dismiss();
    }


    /**
     * No callback is made, so a caller waiting on isAgreed gets no answer when the dialog is
     * closed this way.
     */
    @Click("sdk_iv_titleIcon")
    public void closeDialog(View view) {
        dismiss();
    }

    /**
     * 构造器类
     */
    public static class Builder {
        /**
         * The constructor is private, so create(context) is the only way to get a Builder.
         */
        private final Context context;
        private String titleTxt;
        private String content;
        private SpannableStringBuilder spanBuilder;
        private String disTxt;
        private String agreedTxt;
        private Drawable titleIcon;
        private OnDismissCallback dismissCallback;
        /**
         * Default ratios passed to mPro and mScale when setPro or setScale is not called.
         */
        private float pro = 0.75f, scale = 0.85f;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置Dialog尺寸比例 mPro
         */
        public Builder setPro(float pro) {
            this.pro = pro;
            return this;
        }

        /**
         * 设置Dialog尺寸比例 mScale
         */
        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }


        /**
         * 设置标题
         */
        public Builder setTitleTxt(String titleTxt) {
            this.titleTxt = titleTxt;
            return this;
        }

        /**
         * 设置内容
         */
        public Builder setTipsContent(String tipsContent) {
            this.content = tipsContent;
            return this;
        }

        public Builder setContentSpanBuilder(SpannableStringBuilder spanBuilder) {
            this.spanBuilder = spanBuilder;
            return this;
        }

        /**
         * 不同意的按钮文字
         */
        public Builder setDisAgreed(String disTxt) {
            this.disTxt = disTxt;
            return this;
        }

        /**
         * 设置同意的按钮文字
         */
        public Builder setAgreedTxt(String agreedTxt) {
            this.agreedTxt = agreedTxt;
            return this;
        }

        /**
         * 设置标题图标
         */
        public Builder setTitleIcon(Drawable titleIcon) {
            this.titleIcon = titleIcon;
            return this;
        }

        /**
         * 设置dialog关闭回调
         */
        public Builder setDismissCallback(OnDismissCallback dismissCallback) {
            this.dismissCallback = dismissCallback;
            return this;
        }

        /**
         * Each call makes a new dialog from the Builder's current values, so one Builder can
         * produce several dialogs.
         */
        public JWXTipsDialog build() {
            return new JWXTipsDialog(this);
        }
    }


}
