/*
 * Runs the SDK's main login screen, which switches inside one layout between an SMS-code mode and
 * an account-and-password mode. initView applies the SdkFlags visibility rules, attaches
 * listeners, and picks the starting mode from the last user_account row or the cached phone
 * number. Taps on the views listed in the @Click annotations lead to the login, SMS, Tap, register
 * and back actions. A successful login saves the credential or phone number, passes the result to
 * SdkInstanceHolder.manager and finishes the activity. loginType is the state the methods share:
 * it decides which fields are visible and which login call the button makes.
 */
package com.zc.jwxsdk.ui.view;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zc.jwxsdk.SdkFlags;
import com.zc.jwxsdk.db.AccountDao;
import com.zc.jwxsdk.db.CursorMapper;
import com.zc.jwxsdk.db.UserDatabaseHelper;
import com.zc.jwxsdk.db.data.DBAccountInfo;
import com.zc.jwxsdk.entity.login.UserResult;
import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.manager.TapLoginListener;
import com.zc.jwxsdk.model.type.SmsType;
import com.zc.jwxsdk.net.JWXApiService;
import com.zc.jwxsdk.net.JWXBaseObserver;
import com.zc.jwxsdk.utils.AppExecutors;
import com.zc.jwxsdk.utils.DeviceUtils;
import com.zc.jwxsdk.utils.Logger;
import com.zc.jwxsdk.utils.MainThreadExecutor;
import com.zc.jwxsdk.utils.ResourceUtils;
import com.zc.jwxsdk.utils.ToastUtils;
import com.zc.jwxsdk.utils.annotations.Click;
import com.zc.jwxsdk.utils.annotations.Content;
import com.zc.jwxsdk.utils.annotations.ViewField;
import com.zc.jwxsdk.utils.local.LocalStoreHolder;
import com.zc.jwxsdk.utils.sanyan.OneKeyLoginHelper;
import com.zc.lib_tap.TapUtils;

import java.util.List;

@Content("jwx_view_login_main")
public class JWXLoginMainView extends CustomFrameLayout {
    /**
     * loginType holds one of these two values. The login button treats any value other than
     * LOGIN_TYPE_ACCOUNT as mobile login.
     */
    private static final int LOGIN_TYPE_MOBILE = 1;
    private static final int LOGIN_TYPE_ACCOUNT = 2;

    @ViewField("sdk_tv_titleTxt")
    TextView tvTitle;
    @ViewField("sdk_iv_titleIcon")
    ImageView ivIcon;
    @ViewField("sdk_iv_titleClose")
    ImageView ivTitleBack;

    @ViewField("sdk_tv_typeTxt")
    TextView tvTypeTxt;

    @ViewField("sdk_ll_mobileLoginRoot")
    LinearLayout llMobileLogin;
    @ViewField("sdk_et_phoneNumber")
    EditText etPhone;
    @ViewField("sdk_et_smsCode")
    EditText etSmsCode;
    @ViewField("sdk_tv_getSms")
    TextView tvGetSms;

    @ViewField("sdk_ll_accountLoginRoot")
    LinearLayout llAccountLogin;
    @ViewField("sdk_et_account")
    EditText etAccount;
    @ViewField("sdk_et_accountPwd")
    EditText etPwd;
    @ViewField("sdk_cb_isShowPwd")
    CheckBox cbIsShowPwd;

    @ViewField("sdk_tv_forgetPwd")
    TextView tvForgetPwd;
    @ViewField("sdk_btn_login")
    Button btnLogin;
    @ViewField("sdk_ll_otherLoginHint")
    LinearLayout llOtherLoginHint;
    @ViewField("sdk_ll_otherLogin")
    LinearLayout llOtherLogin;

    @ViewField("sdk_ll_tapLogin")
    LinearLayout llTapLogin;

    @ViewField("sdk_ll_loginType")
    LinearLayout llLoginType;
    @ViewField("sdk_ll_register")
    LinearLayout llRegister;
    @ViewField("sdk_tv_protocols")
    TextView tvProtocols;
    @ViewField("sdk_iv_loginTypeIcon")
    ImageView ivLoginTypeIcon;
    @ViewField("sdk_cb_isAgreed")
    CheckBox cbIsAgreed;

    /**
     * Both labels are loaded from string resources in initView. Each serves as the title of its
     * own mode and as the label of the switch that leads to it, so they must be set before
     * showPhoneLogin or showAccountLogin runs.
     */
    String phoneLogin;
    String accountLogin;

    /**
     * loginType is 0 until initView calls showPhoneLogin or showAccountLogin, and only those two
     * methods change it. With 0 the mode switch goes to phone login.
     */
    int loginType;

    /**
     * The popup is built by the first userSelect call that finds stored accounts and is reused
     * after that, so its width is fixed by that first call.
     */
    PopupWindow pwSelectUser;
    RecordUserAdapter userAdapter;
    /**
     * The account list is reloaded from user_account on each userSelect. RecordUserAdapter reads
     * rows from it and removes rows from it by position.
     */
    private List<DBAccountInfo> accounts;


    public JWXLoginMainView(Context context) {
        super(context, null);
    }

    public JWXLoginMainView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public JWXLoginMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initRootView() {
        super.initRootView();
    }

    @Override
    public void initView() {
        tvProtocols.setTextColor(Color.parseColor("#545454"));
        // The span offsets are character indexes into the layout's protocol text, with exclusive
        // ends: characters 6–11 become ClickSpan 1 and characters 13–18 become ClickSpan 2. If
        // that text changes, these offsets must change with it.
        SpannableStringBuilder ssb = new SpannableStringBuilder(tvProtocols.getText().toString());
        ssb.setSpan(new ClickSpan(getContext(), 1), 6, 12, Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickSpan(getContext(), 2), 13, 19, Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);

        // 设置点击后的颜色为透明，否则会一直出现高亮
        tvProtocols.setText(ssb);
        // LinkMovementMethod lets the TextView pass taps on spans in its text to those spans.
        tvProtocols.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocols.setHighlightColor(Color.TRANSPARENT);

        // The back arrow is made visible only when backEnabled is set and DeviceUtils.isX86Arch()
        // returns false. Otherwise it keeps the visibility the layout gives it.
        if (SdkFlags.backEnabled && !DeviceUtils.isX86Arch()) {
            ivTitleBack.setVisibility(VISIBLE);
            ivTitleBack.setImageDrawable(getContext().getDrawable(ResourceUtils.getResourceId("drawable", "jwx_ic_round_white_back")));
        }

        phoneLogin = getContext().getString(ResourceUtils.getResourceId("string", "jwx_phone_login"));
        accountLogin = getContext().getString(ResourceUtils.getResourceId("string", "jwx_account_login"));
        // This title is only a starting value. The showPhoneLogin or showAccountLogin call at the
        // end of initView overwrites it.
        tvTitle.setText(phoneLogin);
        tvTitle.setTypeface(null, Typeface.NORMAL);

        // passwordLoginDisabled 1 hides the other-login, mode-switch, register and Tap rows. Forget-password
        // is made INVISIBLE rather than GONE, so it still takes up its space.
        if (SdkFlags.passwordLoginDisabled == 1) {
            llOtherLogin.setVisibility(GONE);
            llOtherLoginHint.setVisibility(GONE);
            llLoginType.setVisibility(GONE);
            llRegister.setVisibility(GONE);
            llTapLogin.setVisibility(GONE);

            tvForgetPwd.setVisibility(INVISIBLE);
        }

        // This runs after the passwordLoginDisabled block, so tapLoginEnabled shows the Tap row and
        // the other-login hint again even with passwordLoginDisabled 1.
        if (SdkFlags.tapLoginEnabled) {
            llOtherLoginHint.setVisibility(VISIBLE);
            llOtherLogin.setVisibility(VISIBLE);
            llTapLogin.setVisibility(VISIBLE);
        } else {
            llTapLogin.setVisibility(GONE);
        }

        setCheckedListener();

        // 取最后一条登录记录
        AccountDao accountDao = AccountDao.getInstance(getContext());
        // The query has no ORDER BY, so which row counts as the latest depends on the order the
        // cursor returns. A null or empty cursor leaves accountInfo null.
        Cursor cursor = accountDao.helper.query("select * from user_account", null);
        DBAccountInfo accountInfo = null;
        if (cursor != null && cursor.moveToLast()) {
            accountInfo = (DBAccountInfo) CursorMapper.mapRow(cursor, DBAccountInfo.class);
            cursor.close();
            SQLiteOpenHelper helper = accountDao.helper;
            if (helper.getReadableDatabase().isOpen()) {
                helper.getReadableDatabase().close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        // loginByPhone writes phone_number after a successful login. The default is an empty
        // string when nothing has been saved.
        String cachePhone = (String) LocalStoreHolder.store.prefs.get("phone_number", "");

        // A username that does not match the 11-digit mobile pattern, such as "player01", opens
        // account login with the name and password filled in. A phone-shaped username such as
        // 13812345678 falls through to phone login, which is filled from the cached phone_number
        // rather than from that row.
        if (accountInfo != null && !accountInfo.username.matches("^(1[3-9][0-9])\\d{8}$")) {
            showAccountLogin();
            etAccount.setText(accountInfo.username);
            etPwd.setText(accountInfo.pwd);
        } else if (!TextUtils.isEmpty(cachePhone)) {
            etPhone.setText(cachePhone);
            showPhoneLogin();
        } else {
            showPhoneLogin();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        cbIsAgreed.setChecked((Boolean) LocalStoreHolder.store.prefs.get("is_check", Boolean.FALSE));
    }

    /**
     * The handler tells the buttons apart by comparing the clicked view's id with each field's id.
     * Login, get-code and Tap login require the agreement checkbox to be ticked; the mode switch,
     * back, help icon and register do not.
     */
    @Click({"sdk_btn_login", "sdk_iv_titleClose", "sdk_iv_titleIcon", "sdk_ll_loginType",
            "sdk_ll_register", "sdk_tv_getSms", "sdk_ll_tapLogin"})
    private void viewClick(View v) {
        if (v.getId() == ivIcon.getId()) {
            Logger.debug("点击客服按钮");
            SdkInstanceHolder.manager.showProblemDialog(getUserActivity());

        } else if (v.getId() == llLoginType.getId()) {
            if (loginType == LOGIN_TYPE_MOBILE) {
                showAccountLogin();
            } else {
                showPhoneLogin();
            }
        } else if (v.getId() == btnLogin.getId()) {
            if (!cbIsAgreed.isChecked()) {
                ToastUtils.showToast(getContext(), "请先同意用户协议！");
                return;
            }

            Logger.debug("登录------------------！！！！！！！！！！！");
            if (loginType == LOGIN_TYPE_ACCOUNT) {
                Logger.debug("登录------------------账号登录");
                loginByAccount();
            } else {
                Logger.debug("登录------------------手机号验证码登录");
                loginByPhone();
            }

        } else if (v.getId() == tvGetSms.getId()) {
            Logger.debug("获取短信验证码--------------------------");
            if (!cbIsAgreed.isChecked()) {
                ToastUtils.showToast(getContext(), "请先同意用户协议！");
                return;
            }

            sendSms();
        } else if (v.getId() == ivTitleBack.getId()) {
            Logger.debug("返回-----------------------》");
            OneKeyLoginHelper.startLoginAuth(SdkInstanceHolder.manager.getActivity());
            finishActivity();
        } else if (v.getId() == llRegister.getId()) {
            Logger.debug("一键注册");
            // This call goes through the overridden setVisibility, and then the register view of
            // the same activity is shown.
            setVisibility(GONE);
            getUserActivity().getAccountRegisterView().setVisibility(VISIBLE);
        } else if (v.getId() == llTapLogin.getId()) {

            // When the agreement is ticked, the activity is finished first and the Tap login is
            // shown afterwards.
            if (cbIsAgreed.isChecked()) {
                this.finishActivity();
                TapUtils.getInstance().showTapLogin(new TapLoginListener());
            } else {
                ToastUtils.showToast(getContext(), "请先同意用户协议！");
            }
        }
    }

    /**
     * Sets loginType and shows only the input group for that mode. The switch row gets the other
     * mode's label and icon, so tapping it always offers the mode that is not on screen.
     */
    private void showPhoneLogin() {
        loginType = LOGIN_TYPE_MOBILE;
        tvTitle.setText(phoneLogin);
        tvTypeTxt.setText(accountLogin);
        ivLoginTypeIcon.setImageDrawable(getContext().getDrawable(ResourceUtils.getResourceId("drawable", "jwx_ic_login_account")));
        llAccountLogin.setVisibility(GONE);
        llMobileLogin.setVisibility(VISIBLE);
    }

    /**
     * Mirror of showPhoneLogin for account mode: the switch row offers phone login, and the phone
     * input group is hidden.
     */
    private void showAccountLogin() {
        loginType = LOGIN_TYPE_ACCOUNT;
        tvTitle.setText(accountLogin);
        tvTypeTxt.setText(phoneLogin);
        ivLoginTypeIcon.setImageDrawable(getContext().getDrawable(ResourceUtils.getResourceId("drawable",
                "jwx_ic_login_phone")));
        llMobileLogin.setVisibility(GONE);
        llAccountLogin.setVisibility(VISIBLE);
    }

    @Click("sdk_iv_userSelect")
    private void selectAccount(View v) {
        userSelect(etAccount, etAccount.getWidth());
    }


    private void setCheckedListener() {
        cbIsAgreed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The agreement is saved to preferences so that setVisibility can restore it.
                LocalStoreHolder.store.prefs.put("is_check", isChecked);
            }
        });

        cbIsShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Shows the password as plain or masked text according to the checkbox, then puts
                // the cursor back at the end of the text.
                etPwd.setTransformationMethod(cbIsShowPwd.isChecked() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                etPwd.setSelection(etPwd.getText().length());
            }
        });

        etPwd.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The keyboard request and cursor move run 100 ms after focus is gained,
                    // posted through etPwd.
                    etPwd.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //此回调代表输入框获得焦点，弹出输入法
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(etPwd, InputMethodManager.SHOW_IMPLICIT);
                            etPwd.setSelection(etPwd.getText().length());
                        }
                    }, 100);
                }

            }
        });
    }


    /**
     * Disables v and posts a runnable that enables it again 300 ms later, so repeated taps within
     * that window are ignored.
     */
    private void delayTime300Click(final View v) {
        v.setEnabled(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 300);
    }


    /**
     * startCodeTime sets this timer. A successful phone login cancels it and sets it to null.
     */
    CountDownTimer countDownTimer;

    /**
     * Disables the get-code button and counts down in 1-second ticks. With second = 60 the timer
     * runs for 60000 ms.
     */
    private void startCodeTime(int second) {
        tvGetSms.setEnabled(false);
        countDownTimer = new CountDownTimer(second * 1000L, 1000L) {
            @Override
            public void onTick(long m) {
                // The remaining time is rounded up for display. For m = 59400, 59400 / 1000 = 59
                // and 59 + 1 = 60, so the label reads "60秒后获取".
                String time = String.valueOf((int) (m / 1000L) + 1);
                if (tvGetSms != null) {
                    tvGetSms.setText(time + "秒后获取");
                }
            }

            @Override
            public void onFinish() {
                MainThreadExecutor mainThread = AppExecutors.INSTANCE.mainThread;
                // The reset is posted to the main-thread handler. It enables the button, clears
                // isGetCode and restores the label, so another code can be requested.
                mainThread.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tvGetSms.setEnabled(true);
                        isGetCode = false;
                        tvGetSms.setText(getContext().getString(ResourceUtils.getResourceId("string", "jwx_input_get_code")));
                    }
                });
            }
        }.start();
    }

    /**
     * Blocks a second SMS request. It is set before sending and cleared when the send fails or the
     * countdown finishes.
     */
    boolean isGetCode;

    private void sendSms() {

        final String phone = getPhone();
        // The input must be 11 digits, starting with 1 and then 3–9. For example, 13912345678
        // passes, while 12912345678 fails on its second digit, as does any shorter number or one
        // with spaces inside.
        if (!phone.matches("^(1[3-9][0-9])\\d{8}$")) {
            ToastUtils.showToast(getContext(), "请输入正确的手机号!");
            return;
        }

        if (!isGetCode) {
            isGetCode = true;
            // A request is sent only while the button is enabled; the countdown disables it. The
            // countdown starts only after the server confirms the send.
            if (tvGetSms.isEnabled()) {
                JWXApiService.getInstance().sendSms(phone, SmsType.login).subscribe(new JWXBaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        startCodeTime(60);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Logger.error("完整错误信息：code = " + code);
                        Logger.error("完整错误信息：message = " + msg);
                        // Clearing the flag lets the user retry at once after a failed send.
                        isGetCode = false;
                        ToastUtils.showToast(getContext(), msg);
                    }
                });
            }
        }
    }

    /**
     * Sends the trimmed account and password without any local checks. On success the pair is
     * saved through AccountDao before the manager handles the result, so the next initView can
     * fill in this account.
     */
    private void loginByAccount() {
        final String username = getAccount();
        final String pwd = getPwd();

        JWXApiService.getInstance().accountLogin(username, pwd)
                .subscribe(new JWXBaseObserver<UserResult>() {
                    @Override
                    public void onSuccess(UserResult results) {

                        AccountDao.getInstance(getContext()).saveAccount(username, pwd);
                        SdkInstanceHolder.manager.handleLoginResult(results);

                        finishActivity();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Both the base observer's failure handling and the SDK's login-failed
                        // callback run, and the screen stays open for another try.
                        super.onFailure(code, msg);
                        SdkInstanceHolder.manager.loginCallback.onLoginFailed(code, msg);
                    }
                });

    }


    /**
     * Checks the phone pattern and that the code is not empty before calling phoneLogin. getPhone
     * and getCode read the fields again each time they are called.
     */
    private void loginByPhone() {
        if (!getPhone().matches("^(1[3-9][0-9])\\d{8}$")) {
            ToastUtils.showToast(getContext(), "请输入正确的手机号！");
            return;
        }
        if (TextUtils.isEmpty(getCode())) {
            ToastUtils.showToast(getContext(), "请先输入验证码！");
            return;
        }

        JWXApiService.getInstance().phoneLogin(getPhone(), getCode())
                .subscribe(new JWXBaseObserver<UserResult>() {
                    @Override
                    public void onSuccess(UserResult results) {

                        // The phone number is cached for the next initView. Any running countdown
                        // is cancelled so that none of its tick or finish callbacks run after the
                        // login.
                        LocalStoreHolder.store.prefs.put("phone_number", getPhone());

                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        countDownTimer = null;

                        SdkInstanceHolder.manager.handleLoginResult(results);

                        finishActivity();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        SdkInstanceHolder.manager.loginCallback.onLoginFailed(code, msg);
                    }
                });

    }


    private String getPhone() {
        return etPhone.getText().toString().trim();
    }

    private String getAccount() {
        return etAccount.getText().toString().trim();
    }

    /**
     * The password is trimmed as well, so spaces typed at its start or end are neither sent nor
     * saved.
     */
    private String getPwd() {
        return etPwd.getText().toString().trim();
    }

    private String getCode() {
        return etSmsCode.getText().toString().trim();
    }


    /**
     * Works as a toggle: calling it while the popup is showing just closes it. Otherwise the
     * accounts are reloaded, and nothing opens when the list is null or empty. The popup and list
     * view are built once; later calls refresh the shared adapter before showing the dropdown
     * under tv.
     */
    private void userSelect(View tv, int width) {
        if (pwSelectUser != null && pwSelectUser.isShowing()) {
            pwSelectUser.dismiss();
            return;
        }

        AccountDao dao = AccountDao.getInstance(getContext());
        accounts = CursorMapper.mapRows(dao.helper.query("select * from user_account", null), DBAccountInfo.class);
        Logger.debug("accounts = " + accounts);
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        if (userAdapter == null) {
            userAdapter = new RecordUserAdapter();
        }

        if (pwSelectUser == null) {
            final View vPop = LayoutInflater.from(getUserActivity())
                    .inflate(ResourceUtils.getResourceId("layout", "jwx_pop_record_accounts"), null);
            ListView lv = vPop.findViewById(ResourceUtils.getResourceId("id", "sdk_lv_accounts"));
            lv.setCacheColorHint(Color.WHITE);
            lv.setAdapter(userAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the shared accounts list. A phone-shaped username switches
                    // to phone login and fills only the phone field. Any other username fills the
                    // account and its stored password without changing the mode.
                    pwSelectUser.dismiss();
                    DBAccountInfo recordUser = accounts.get(position);

                    if (recordUser.username.matches("^(1[3-9][0-9])\\d{8}$")) {
                        showPhoneLogin();
                        etPhone.setText(recordUser.username);
                    } else {
                        etAccount.setText(recordUser.username);
                        etPwd.setText(recordUser.pwd);
                    }
                }
            });

            // The popup is focusable, and its width is the width of the anchor field passed in.
            pwSelectUser = new PopupWindow(vPop, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pwSelectUser.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pwSelectUser.setContentView(vPop);

        } else {
            userAdapter.notifyDataSetChanged();
        }

        pwSelectUser.showAsDropDown(tv, 0, 0);
    }


    /**
     * The adapter reads the shared accounts list directly, so it is used only after userSelect has
     * loaded a non-empty list. Item ids are simply positions.
     */
    public class RecordUserAdapter extends BaseAdapter {

        private RecordUserAdapter() {
        }

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Row views are reused through convertView. The delete listener is attached again
                // on each bind so that it captures the current position.
                convertView = LayoutInflater.from(getContext()).inflate(ResourceUtils.getResourceId("layout", "jwx_item_pop_account"), null);
            }
            TextView tvUserName = convertView.findViewById(ResourceUtils.getResourceId("id", "sdk_tv_itemUserName"));
            ImageView deleteButton = convertView.findViewById(ResourceUtils.getResourceId("id", "sdk_iv_itemDelete"));
            deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the account fields hold the account being deleted, they are cleared. The
                    // row is removed from user_account with the username passed through
                    // UserDatabaseHelper.encryptArgs, then dropped from the list. The popup closes
                    // when no accounts remain, and the list is refreshed.
                    String username = etAccount.getText().toString().trim();
                    if (username.equals(accounts.get(position).username)) {
                        etAccount.setText("");
                        etPwd.setText("");
                    }

                    AccountDao dao = AccountDao.getInstance(getContext());
                    String sql = "delete from user_account where username=?";
                    String[] args = UserDatabaseHelper.encryptArgs(new String[]{accounts.get(position).username});
                    dao.helper.execSql(sql, args);
                    accounts.remove(position);
                    if (userAdapter != null) {
                        if (accounts.isEmpty()) {
                            pwSelectUser.dismiss();
                        }
                        notifyDataSetChanged();
                    }
                }
            });

            tvUserName.setText(accounts.get(position).username);

            return convertView;
        }
    }

}
