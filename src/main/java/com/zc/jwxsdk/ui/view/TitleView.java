/*
 * A title bar for ITitleView that shows a title text, a back control and a colored background. The
 * three view fields are assigned nowhere in this class, so every setter depends on
 * CustomViewKnife.inject in the constructor having filled them in. A setter called while its field
 * is still null throws a NullPointerException.
 */
package com.zc.jwxsdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zc.jwxsdk.ui.view.webview.ITitleView;
import com.zc.jwxsdk.utils.annotations.Content;
import com.zc.jwxsdk.utils.annotations.ViewField;
import com.zc.jwxsdk.utils.annotations.knife.CustomViewKnife;

@Content(value = "jwx_view_wb_title")
public class TitleView extends RelativeLayout implements ITitleView {

    @ViewField(value = "sdk_rl_title_root")
    private RelativeLayout rlTitleView;
    @ViewField(value = "sdk_webTitle_tv_title")
    private TextView       titleName;

    @ViewField(value = "sdk_tv_titleBack")
    private TextView tvBack;

    /**
     * Never changed in this class, so isTitleFollowWeb always reports false.
     */
    private boolean titleFollowWeb = false;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the RelativeLayout setup, so all three constructors end here.
        CustomViewKnife.inject(this);
    }

    @Override
    public boolean isTitleFollowWeb() {
        return titleFollowWeb;
    }

    @Override
    public void setTitle(String title) {
        titleName.setText(title);
    }


    public void setBackOnClickListener(View.OnClickListener listener) {
        tvBack.setOnClickListener(listener);
    }

    @Override
    public void setTitleColor(String colorStr) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; "#FF0000"
        // makes the bar red.
        rlTitleView.setBackgroundColor(Color.parseColor(colorStr));
    }
}
