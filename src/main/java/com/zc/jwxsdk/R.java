package com.zc.jwxsdk;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int jwx_anim_translate_in = 2130772023;

    public static int jwx_anim_translate_out = 2130772024;
  }

  public static final class color {
    private color() {}

    public static int jwx_color_alpha66_black = 2131099700;

    public static int jwx_color_alpha80_green_28b8ad = 2131099701;

    public static int jwx_color_alpha88_black = 2131099702;

    public static int jwx_color_alpha99_black = 2131099703;

    public static int jwx_color_black = 2131099704;

    public static int jwx_color_black2a = 2131099705;

    public static int jwx_color_black_28 = 2131099706;

    public static int jwx_color_blue_7AB0FE = 2131099707;

    public static int jwx_color_et_bg = 2131099708;

    public static int jwx_color_gray = 2131099709;

    public static int jwx_color_gray_33 = 2131099710;

    public static int jwx_color_gray_54 = 2131099711;

    public static int jwx_color_gray_66 = 2131099712;

    public static int jwx_color_gray_75 = 2131099713;

    public static int jwx_color_gray_9d = 2131099714;

    public static int jwx_color_gray_c8c8c8 = 2131099715;

    public static int jwx_color_hint_color = 2131099716;

    public static int jwx_color_light_gray_bf = 2131099717;

    public static int jwx_color_light_gray_dc = 2131099718;

    public static int jwx_color_main = 2131099719;

    public static int jwx_color_orange = 2131099720;

    public static int jwx_color_transparent = 2131099721;

    public static int jwx_color_white = 2131099722;

    public static int jwx_color_white_d7 = 2131099723;

    public static int jwx_selector_text_color_floater_hidden = 2131099724;
  }

  public static final class dimen {
    private dimen() {}

    public static int dp_0_4 = 2131165274;

    public static int dp_1 = 2131165275;

    public static int dp_10 = 2131165276;

    public static int dp_100 = 2131165277;

    public static int dp_110 = 2131165278;

    public static int dp_12 = 2131165279;

    public static int dp_120 = 2131165280;

    public static int dp_14 = 2131165281;

    public static int dp_15 = 2131165282;

    public static int dp_16 = 2131165283;

    public static int dp_18 = 2131165284;

    public static int dp_2 = 2131165285;

    public static int dp_20 = 2131165286;

    public static int dp_22 = 2131165287;

    public static int dp_220 = 2131165288;

    public static int dp_24 = 2131165289;

    public static int dp_28 = 2131165290;

    public static int dp_30 = 2131165291;

    public static int dp_32 = 2131165292;

    public static int dp_324 = 2131165293;

    public static int dp_34 = 2131165294;

    public static int dp_36 = 2131165295;

    public static int dp_38 = 2131165296;

    public static int dp_380 = 2131165297;

    public static int dp_4 = 2131165298;

    public static int dp_40 = 2131165299;

    public static int dp_42 = 2131165300;

    public static int dp_420 = 2131165301;

    public static int dp_48 = 2131165302;

    public static int dp_480 = 2131165303;

    public static int dp_54 = 2131165304;

    public static int dp_6 = 2131165305;

    public static int dp_60 = 2131165306;

    public static int dp_76 = 2131165307;

    public static int dp_8 = 2131165308;

    public static int dp_95 = 2131165309;

    public static int sp_10 = 2131165338;

    public static int sp_12 = 2131165339;

    public static int sp_14 = 2131165340;

    public static int sp_15 = 2131165341;

    public static int sp_16 = 2131165342;

    public static int sp_18 = 2131165343;

    public static int sp_24 = 2131165344;
  }

  public static final class drawable {
    private drawable() {}

    public static int jwx_bg_blue_radius12 = 2131230815;

    public static int jwx_bg_btn_blue_stroke_radius20 = 2131230816;

    public static int jwx_bg_btn_gray_stroke_radius20 = 2131230817;

    public static int jwx_bg_dialog = 2131230818;

    public static int jwx_bg_et_ffwhite = 2131230819;

    public static int jwx_bg_et_selector = 2131230820;

    public static int jwx_bg_gray_radius10 = 2131230821;

    public static int jwx_bg_gray_radius18 = 2131230822;

    public static int jwx_bg_gray_radius8 = 2131230823;

    public static int jwx_bg_pay_choice = 2131230824;

    public static int jwx_bg_white_radius10 = 2131230825;

    public static int jwx_bg_white_radius15 = 2131230826;

    public static int jwx_bg_white_radius18 = 2131230827;

    public static int jwx_bg_white_radius28 = 2131230828;

    public static int jwx_bg_white_radius8 = 2131230829;

    public static int jwx_bottom_border_shape = 2131230830;

    public static int jwx_btn_main = 2131230831;

    public static int jwx_btn_withe_radius20 = 2131230832;

    public static int jwx_cb_check = 2131230833;

    public static int jwx_cb_uncheck = 2131230834;

    public static int jwx_float_hide_bg = 2131230835;

    public static int jwx_float_hide_icon = 2131230836;

    public static int jwx_ic_account = 2131230837;

    public static int jwx_ic_attention = 2131230838;

    public static int jwx_ic_attention_forbid = 2131230839;

    public static int jwx_ic_back = 2131230840;

    public static int jwx_ic_close = 2131230841;

    public static int jwx_ic_down = 2131230842;

    public static int jwx_ic_float = 2131230843;

    public static int jwx_ic_kf = 2131230844;

    public static int jwx_ic_loading = 2131230845;

    public static int jwx_ic_login_account = 2131230846;

    public static int jwx_ic_login_guest = 2131230847;

    public static int jwx_ic_login_phone = 2131230848;

    public static int jwx_ic_login_title = 2131230849;

    public static int jwx_ic_mali = 2131230850;

    public static int jwx_ic_mobile = 2131230851;

    public static int jwx_ic_pay_choice = 2131230852;

    public static int jwx_ic_pwd = 2131230853;

    public static int jwx_ic_round_back = 2131230854;

    public static int jwx_ic_round_close = 2131230855;

    public static int jwx_ic_round_close_fill = 2131230856;

    public static int jwx_ic_round_white_back = 2131230857;

    public static int jwx_ic_tap = 2131230858;

    public static int jwx_ic_wx_login = 2131230859;

    public static int jwx_round_bottom16 = 2131230860;

    public static int jwx_round_top16 = 2131230861;

    public static int jwx_selector_protocols_check = 2131230862;

    public static int jwx_selector_pwd = 2131230863;

    public static int jwx_update = 2131230864;

    public static int sdk_update = 2131230881;

    public static int shanyan_loading = 2131230882;
  }

  public static final class id {
    private id() {}

    public static int jwx_iv_logo = 2131361907;

    public static int jwx_pb_loading = 2131361908;

    public static int ll_login_mobile_other = 2131361917;

    public static int sdk_agreement_tv_desc = 2131361948;

    public static int sdk_agreement_web_desc = 2131361949;

    public static int sdk_btn_accountRegister = 2131361950;

    public static int sdk_btn_agreed = 2131361951;

    public static int sdk_btn_auth_confirm = 2131361952;

    public static int sdk_btn_confirmPay = 2131361953;

    public static int sdk_btn_disagreed = 2131361954;

    public static int sdk_btn_floatHideCancel = 2131361955;

    public static int sdk_btn_floatHideConfirm = 2131361956;

    public static int sdk_btn_login = 2131361957;

    public static int sdk_btn_queryPay = 2131361958;

    public static int sdk_cb_isAgreed = 2131361959;

    public static int sdk_cb_isShowPwd = 2131361960;

    public static int sdk_et_account = 2131361961;

    public static int sdk_et_accountPwd = 2131361962;

    public static int sdk_et_idCard = 2131361963;

    public static int sdk_et_phoneNumber = 2131361964;

    public static int sdk_et_realName = 2131361965;

    public static int sdk_et_registerAccount = 2131361966;

    public static int sdk_et_registerPwd = 2131361967;

    public static int sdk_et_smsCode = 2131361968;

    public static int sdk_iv_clearPhone = 2131361969;

    public static int sdk_iv_fastLoading = 2131361970;

    public static int sdk_iv_itemDelete = 2131361971;

    public static int sdk_iv_loginTypeIcon = 2131361972;

    public static int sdk_iv_payCb = 2131361973;

    public static int sdk_iv_payItem_icon = 2131361974;

    public static int sdk_iv_qrView = 2131361975;

    public static int sdk_iv_titleClose = 2131361976;

    public static int sdk_iv_titleIcon = 2131361977;

    public static int sdk_iv_userSelect = 2131361978;

    public static int sdk_ll_accountLoginRoot = 2131361979;

    public static int sdk_ll_loginType = 2131361980;

    public static int sdk_ll_mobileLoginRoot = 2131361981;

    public static int sdk_ll_otherLogin = 2131361982;

    public static int sdk_ll_otherLoginHint = 2131361983;

    public static int sdk_ll_payItem_root = 2131361984;

    public static int sdk_ll_payRoot = 2131361985;

    public static int sdk_ll_qrPayRoot = 2131361986;

    public static int sdk_ll_register = 2131361987;

    public static int sdk_ll_tapLogin = 2131361988;

    public static int sdk_lv_accounts = 2131361989;

    public static int sdk_payItem_fl_choice = 2131361990;

    public static int sdk_pb_updateProgressBar = 2131361991;

    public static int sdk_rl_title_root = 2131361992;

    public static int sdk_rv_payType = 2131361993;

    public static int sdk_tv_backLogin = 2131361994;

    public static int sdk_tv_fastAccount = 2131361995;

    public static int sdk_tv_fastChangeAccount = 2131361996;

    public static int sdk_tv_fastTime = 2131361997;

    public static int sdk_tv_forgetPwd = 2131361998;

    public static int sdk_tv_getSms = 2131361999;

    public static int sdk_tv_itemUserName = 2131362000;

    public static int sdk_tv_originalPrice = 2131362001;

    public static int sdk_tv_payItem_name = 2131362002;

    public static int sdk_tv_permission_explain = 2131362003;

    public static int sdk_tv_productName = 2131362004;

    public static int sdk_tv_protocols = 2131362005;

    public static int sdk_tv_protocols_close = 2131362006;

    public static int sdk_tv_protocols_explain = 2131362007;

    public static int sdk_tv_qrHint = 2131362008;

    public static int sdk_tv_realPay = 2131362009;

    public static int sdk_tv_sdkVersion = 2131362010;

    public static int sdk_tv_tipsContent = 2131362011;

    public static int sdk_tv_titleBack = 2131362012;

    public static int sdk_tv_titleTxt = 2131362013;

    public static int sdk_tv_toastMsg = 2131362014;

    public static int sdk_tv_typeTxt = 2131362015;

    public static int sdk_tv_updateDesc = 2131362016;

    public static int sdk_tv_updateDownContent = 2131362017;

    public static int sdk_tv_updateTitle = 2131362018;

    public static int sdk_view_accountRegister = 2131362019;

    public static int sdk_view_fastLogin = 2131362020;

    public static int sdk_view_loginMain = 2131362021;

    public static int sdk_view_realName = 2131362022;

    public static int sdk_webTitle_tv_title = 2131362023;

    public static int sdk_web_pay = 2131362024;

    public static int sdk_web_titleView = 2131362025;
  }

  public static final class layout {
    private layout() {}

    public static int jwx_activity_float_hide = 2131558431;

    public static int jwx_activity_float_webview = 2131558432;

    public static int jwx_activity_pay = 2131558433;

    public static int jwx_activity_pay_web = 2131558434;

    public static int jwx_activity_scan_pay = 2131558435;

    public static int jwx_activity_user = 2131558436;

    public static int jwx_dialog_loading = 2131558437;

    public static int jwx_dialog_protocols = 2131558438;

    public static int jwx_dialog_protocols_guide = 2131558439;

    public static int jwx_dialog_protocols_web = 2131558440;

    public static int jwx_dialog_tips = 2131558441;

    public static int jwx_dialog_update = 2131558442;

    public static int jwx_include_bottom_btn = 2131558443;

    public static int jwx_include_protocols = 2131558444;

    public static int jwx_include_title = 2131558445;

    public static int jwx_item_pay_type_l = 2131558446;

    public static int jwx_item_pay_type_p = 2131558447;

    public static int jwx_item_pop_account = 2131558448;

    public static int jwx_pop_record_accounts = 2131558449;

    public static int jwx_shanyan_include_logo = 2131558450;

    public static int jwx_shanyan_other_login_item = 2131558451;

    public static int jwx_view_account_register = 2131558452;

    public static int jwx_view_bind_mobile = 2131558453;

    public static int jwx_view_fast_login = 2131558454;

    public static int jwx_view_forget_pwd = 2131558455;

    public static int jwx_view_login_main = 2131558456;

    public static int jwx_view_real_name = 2131558457;

    public static int jwx_view_toast = 2131558458;

    public static int jwx_view_wb_title = 2131558459;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131755041;

    public static int jwx_account_change = 2131755048;

    public static int jwx_account_login = 2131755049;

    public static int jwx_agreed = 2131755050;

    public static int jwx_agreed_and_continue = 2131755051;

    public static int jwx_auth_exit = 2131755052;

    public static int jwx_auth_into = 2131755053;

    public static int jwx_auth_real = 2131755054;

    public static int jwx_back_login = 2131755055;

    public static int jwx_bind_cancel = 2131755056;

    public static int jwx_bind_mobile = 2131755057;

    public static int jwx_bind_quick = 2131755058;

    public static int jwx_black = 2131755059;

    public static int jwx_cancel = 2131755060;

    public static int jwx_cancel_update = 2131755061;

    public static int jwx_certificationHint = 2131755062;

    public static int jwx_certificationInfo = 2131755063;

    public static int jwx_close = 2131755064;

    public static int jwx_confirm = 2131755065;

    public static int jwx_confirm_pay = 2131755066;

    public static int jwx_contact_us = 2131755067;

    public static int jwx_digits_certification = 2131755068;

    public static int jwx_digits_pwd = 2131755069;

    public static int jwx_digits_sms = 2131755070;

    public static int jwx_digits_user = 2131755071;

    public static int jwx_disagreed = 2131755072;

    public static int jwx_disagreed_protocols_tip = 2131755073;

    public static int jwx_drag_hide = 2131755074;

    public static int jwx_exit = 2131755075;

    public static int jwx_forget_pwd = 2131755076;

    public static int jwx_hide_float_tips = 2131755077;

    public static int jwx_hint_account = 2131755078;

    public static int jwx_hint_account_register = 2131755079;

    public static int jwx_hint_authCode = 2131755080;

    public static int jwx_hint_authName = 2131755081;

    public static int jwx_hint_input_code = 2131755082;

    public static int jwx_hint_input_forget_pwd = 2131755083;

    public static int jwx_hint_input_phone = 2131755084;

    public static int jwx_hint_password = 2131755085;

    public static int jwx_hint_register_pwd = 2131755086;

    public static int jwx_hint_update = 2131755087;

    public static int jwx_input_get_code = 2131755088;

    public static int jwx_install = 2131755089;

    public static int jwx_login_game = 2131755090;

    public static int jwx_one_key_register = 2131755091;

    public static int jwx_other_login = 2131755092;

    public static int jwx_pay_order = 2131755093;

    public static int jwx_phone_login = 2131755094;

    public static int jwx_phone_register = 2131755095;

    public static int jwx_privacy_guide = 2131755096;

    public static int jwx_problem = 2131755097;

    public static int jwx_query_pay = 2131755098;

    public static int jwx_read_and_agree = 2131755099;

    public static int jwx_scan_pay = 2131755100;

    public static int jwx_tap_login = 2131755101;

    public static int jwx_tips = 2131755102;

    public static int jwx_token_login = 2131755103;

    public static int jwx_update = 2131755104;

    public static int jwx_username_register = 2131755105;
  }

  public static final class style {
    private style() {}

    public static int Jwx_CustomActivityTheme = 2131820721;

    public static int Jwx_CustomDialog = 2131820722;

    public static int Jwx_CustomDialogAnim = 2131820723;

    public static int Jwx_LoadingDialog = 2131820724;

    public static int TranslucentTheme = 2131820845;
  }

  public static final class xml {
    private xml() {}

    public static int jwx_file_paths = 2131951617;
  }
}
