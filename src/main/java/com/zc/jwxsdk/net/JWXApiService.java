/*
 * Turns SDK actions into form-encoded requests: each public method copies the shared base
 * parameters, adds its own fields and calls the matching JWXApiInterface endpoint. It then
 * composes applySchedulers, so the call runs on an IO thread, errors are replaced through
 * HttpErrorHandler, results arrive on the Android main thread, and any Result with a non-zero code
 * becomes a ServerException. One instance, created lazily through SingletonHolder, holds the
 * Retrofit proxy. The returned Observables are cold, so nothing is sent until a caller, such as a
 * JWXBaseObserver, subscribes.
 */
package com.zc.jwxsdk.net;

import com.google.gson.Gson;
import com.zc.jwxsdk.entity.DeviceActiveResult;
import com.zc.jwxsdk.entity.InitResult;
import com.zc.jwxsdk.entity.ProtocolsResult;
import com.zc.jwxsdk.entity.login.InfantResult;
import com.zc.jwxsdk.entity.login.UserResult;
import com.zc.jwxsdk.entity.pay.PayResult;
import com.zc.jwxsdk.entity.pay.PreOrderResult;
import com.zc.jwxsdk.entity.pay.QueryOrderResult;
import com.zc.jwxsdk.model.PayParams;
import com.zc.jwxsdk.model.RoleInfo;
import com.zc.jwxsdk.model.type.RoleType;
import com.zc.jwxsdk.model.type.SmsType;
import com.zc.jwxsdk.net.error.ExceptionHandle;
import com.zc.jwxsdk.net.error.HttpErrorHandler;
import com.zc.jwxsdk.net.info.JWXInfoMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * JWX API服务类，封装与服务器交互的所有方法
 * 该类使用单例模式实现，提供对API接口的统一调用入口
 * 使用RxJava3进行异步操作处理和线程切换
 */
public class JWXApiService {
    /**
     * API接口实例，通过Retrofit创建，用于实际的网络请求
     */
    private final JWXApiInterface service;

    /**
     * 构造函数，初始化接口实例
     * 通过HttpManager获取Retrofit实例并创建接口代理
     */
    private JWXApiService() {
        // Creating the proxy forces HttpManager's Retrofit and OkHttp client into existence, so
        // the first getInstance call pays that setup cost.
        service = HttpManager.getInstance().getRetrofit()
                .create(JWXApiInterface.class);
    }

    /**
     * 应用RxJava调度器的转换器
     * 处理异步操作在IO线程执行，结果在主线程观察的场景
     * 同时处理错误和成功逻辑分发，使用指定的错误处理器处理各类异常
     *
     * @param <T> 泛型参数，表示实际返回的数据类型
     * @return 返回一个ObservableTransformer，用于链式应用到Observable
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // handleServerErrors comes after onErrorResumeNext, so a ServerException it throws
        // bypasses HttpErrorHandler and reaches the subscriber's onError directly. Because it also
        // comes after observeOn, the code check runs on the main thread.
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new HttpErrorHandler<>())
                .compose(handleServerErrors());
    }

    /**
     * 获取服务类的单例对象
     * 使用SingletonHolder模式确保线程安全的单例实现
     *
     * @return 返回JWXApiService的单例实例
     */
    public static JWXApiService getInstance() {
        return JWXApiService.SingletonHolder.INSTANCE;
    }

    /**
     * 将对象转换为参数Map
     * 通过反射获取对象自身声明的所有字段及其值，构造成Map<String, String>形式
     *
     * @param object 要转换的对象
     * @return 包含对象字段名和字段值的Map
     */
    private Map<? extends String, ? extends String> getParams(Object object) {
        // Reads only the fields declared on the object's runtime class, not inherited ones, so a
        // JWXADParams yields its own fields and never PayParams's game_notify_url. Keys are field
        // names in alphabetical order; null values are skipped and the others go through toString,
        // e.g. a role_level of 5 becomes "5".
        Class<?> clazz = object.getClass();
        Field[] fields = clazz.getDeclaredFields();
        Map<String, String> params = new TreeMap<>();
        for (Field field : fields) {
            // Needed so private fields, such as JWXADParams.amt, can be read and sent.
            field.setAccessible(true);
            try {
                Object value = field.get(object);
                if (value != null) {
                    params.put(field.getName(), value.toString());
                }
            } catch (IllegalAccessException e) {
                // Thrown synchronously while the caller builds the request, before any Observable
                // exists, so it never reaches an observer's onError.
                throw new RuntimeException(e);
            }
        }
        return params;
    }

    /**
     * 返回基础参数的可修改副本
     */
    public Map<String, Object> getBaseParams() {
        // A fresh copy per call keeps each method's puts out of JWXInfoMap's shared map and out of
        // other concurrent requests.
        return new TreeMap<>(JWXInfoMap.getInstance().getBaseInfoMap());
    }

    /**
     * 处理服务器错误的转换器
     * 检查Result对象的状态码，对于非成功状态（code != 0）的响应，
     * 转换为ServerException进行处理
     *
     * @param <T> 泛型参数
     * @return 返回一个ObservableTransformer用于处理服务器错误
     */
    private static <T> ObservableTransformer<T, T> handleServerErrors() {
        // Only Result values are checked, so a ResponseBody would pass untouched. For example,
        // code 1001 with msg null becomes ServerException(1001, SERVER_ERROR), while code 0 passes
        // through unchanged.
        return observable -> observable.map(t -> {
            if (t instanceof Result) {
                Result<?> result = (Result<?>) t;
                if (result.code != 0) {
                    String message = result.msg;
                    throw new ExceptionHandle.ServerException(
                            result.code,
                            message != null ? message : ExceptionHandle.ErrorMessage.SERVER_ERROR
                    );
                }
            }
            return t;
        });
    }

    // region 业务方法

    // region 用户认证与登录

    /**
     * 使用账号密码进行登录
     * 用户通过提供账号和密码进行身份验证
     *
     * @param userName 用户名/账号
     * @param password 用户密码
     * @return 返回包含用户信息的登录结果Observable
     */
    public Observable<Result<UserResult>> accountLogin(String userName, String password) {
        Map<String, Object> params = getBaseParams();
        // Entries put after getBaseParams replace any base entry with the same key.
        params.put("user_name", userName);
        params.put("password", password);
        return service.accountLogin(params).compose(applySchedulers());
    }

    /**
     * 使用TapTap账号进行第三方登录
     * 通过TapTap提供的授权信息进行身份验证
     *
     * @param tt_kid     TapTap授权的kid
     * @param tt_mac_key TapTap授权的mac_key
     * @return 返回包含用户信息的登录结果Observable
     */
    public Observable<Result<UserResult>> tapLogin(String tt_kid,
                                                   String tt_mac_key) {
        Map<String, Object> params = getBaseParams();
        params.put("tt_kid", tt_kid);
        params.put("tt_mac_key", tt_mac_key);
        return service.channelTapLogin(params).compose(applySchedulers());
    }

    /**
     * 账号注册
     * 用户通过提供账号、密码注册新账号
     *
     * @param userName 用户名/账号
     * @param password 用户密码
     * @return 返回包含用户信息的注册结果Observable
     */
    public Observable<Result<UserResult>> accountRegister(String userName, String password) {
        Map<String, Object> params = getBaseParams();
        params.put("user_name", userName);
        params.put("password", password);
        return service.accountRegister(params).compose(applySchedulers());
    }

    /**
     * 发送短信验证码
     * 向指定手机号发送验证码短信
     *
     * @param phone 手机号码
     * @param type  验证码类型（登录/找回密码/绑定/解绑）
     * @return 返回验证码发送结果Observable
     */
    public Observable<Result<Object>> sendSms(String phone, SmsType type) {
        Map<String, Object> params = getBaseParams();
        params.put("phone", phone);
        // Retrofit turns @FieldMap values into strings with toString, so the enum is sent by its
        // constant name.
        params.put("type", type);
        return service.sendSms(params).compose(applySchedulers());
    }

    /**
     * 使用手机号和验证码进行登录
     * 用户通过提供手机号和收到的验证码进行身份验证
     *
     * @param phone 手机号码
     * @param vcode 验证码
     * @return 返回包含用户信息的登录结果Observable
     */
    public Observable<Result<UserResult>> phoneLogin(String phone, String vcode) {
        Map<String, Object> params = getBaseParams();
        params.put("phone", phone);
        params.put("vcode", vcode);
        return service.phoneLogin(params).compose(applySchedulers());
    }

    /**
     * 使用其他手机号验证方式（如一键登录）进行登录
     * 通过第三方提供的令牌信息进行快速登录
     *
     * @param token                    登录令牌
     * @param quickPhoneLoginProvider  快速登录提供商
     * @param phoneProvider            手机号提供商
     * @return 返回包含用户信息的登录结果Observable
     */
    public Observable<Result<UserResult>> otherTokenLogin(String token,
                                                          String quickPhoneLoginProvider,
                                                          String phoneProvider) {
        Map<String, Object> params = getBaseParams();
        params.put("token", token);
        params.put("quick_phone_login_provider", quickPhoneLoginProvider);
        params.put("phone_provider", phoneProvider);
        return service.otherTokenLogin(params).compose(applySchedulers());
    }

    /**
     * 使用用户Token进行登录
     * 通过已保存的用户Token进行自动登录验证
     *
     * @return 返回包含用户信息的登录结果Observable
     */
    public Observable<Result<UserResult>> tokenLogin() {
        Map<String, Object> params = getBaseParams();
        // Sends nothing but the base parameters; this method adds no token of its own.
        return service.userTokenLogin(params).compose(applySchedulers());
    }

    /**
     * 实名认证
     * 提交真实身份信息进行实名认证
     *
     * @param gUid       用户唯一标识
     * @param realName   真实姓名
     * @param idcard     身份证号码
     * @return 返回实名认证结果Observable
     */
    public Observable<Result<InfantResult>> realName(String gUid, String realName, String idcard) {
        Map<String, Object> params = getBaseParams();
        params.put("g_uid", gUid);
        params.put("real_name", realName);
        params.put("idcard", idcard);
        return service.realNameVerify(params).compose(applySchedulers());
    }

    // endregion

    // region 支付相关

    /**
     * 调用支付接口
     * 向支付服务器发起请求，获取支付参数
     *
     * @param myOrderId 内部订单号
     * @param pay_code  支付渠道代码
     * @return 返回支付请求结果Observable
     */
    public Observable<Result<PayResult>> pay(String myOrderId, String pay_code) {
        Map<String, Object> params = getBaseParams();
        params.put("my_order_id", myOrderId);
        params.put("pay_code", pay_code);
        return service.pay(params).compose(applySchedulers());
    }

    /**
     * 查询订单状态
     * 向支付服务器查询订单的支付状态
     *
     * @param myOrderId 内部订单号
     * @return 返回订单状态查询结果Observable
     */
    public Observable<Result<QueryOrderResult>> queryOrder(String myOrderId) {
        Map<String, Object> params = getBaseParams();
        params.put("my_order_id", myOrderId);
        return service.queryOrder(params).compose(applySchedulers());
    }

    /**
     * 广告预订单请求
     * 为广告支付创建预订单
     *
     * @param payParams 支付参数对象，包含商品ID和金额等信息
     * @param pay_code  广告支付渠道代码
     * @return 返回预订单创建结果Observable
     */
    public Observable<Result<PreOrderResult>> preADOrder(PayParams payParams, String pay_code) {
        Map<String, Object> params = getBaseParams();
        // putAll comes after the base copy and pay_code comes last, so on a key clash the order
        // fields override base values and pay_code overrides both.
        params.putAll(getParams(payParams));
        params.put("pay_code", pay_code);
        return service.preOrder(params).compose(applySchedulers());
    }

    /**
     * 预订单请求
     * 为普通支付创建预订单
     *
     * @param payParams 支付参数对象，包含商品ID和金额等信息
     * @return 返回预订单创建结果Observable
     */
    public Observable<Result<PreOrderResult>> preOrder(PayParams payParams) {
        Map<String, Object> params = getBaseParams();
        // A plain PayParams may send all eleven fields; passing a JWXADParams instead sends only
        // the fields it declares.
        params.putAll(getParams(payParams));
        return service.preOrder(params).compose(applySchedulers());
    }

    // endregion

    // region SDK初始化与配置

    /**
     * 初始化SDK
     * 向服务器请求SDK的初始化配置信息
     *
     * @return 返回SDK初始化结果Observable
     */
    public Observable<Result<InitResult>> sdkInit() {
        Map<String, Object> params = getBaseParams();
        return service.sdkInit(params).compose(applySchedulers());
    }

    // endregion

    // region 下载与网络请求

    /**
     * 从指定URL下载文件
     *
     * @param url 文件下载地址
     * @return 返回文件下载响应体Observable
     */
    public Observable<ResponseBody> downloadFile(String url) {
        // Not composed with applySchedulers, so the caller chooses threads and handles errors.
        // @Url makes the given address replace the base URL.
        return service.downloadFile(url);
    }

    // endregion

    // region 数据上报

    /**
     * 设备激活上报
     * 向服务器上报设备激活信息
     *
     * @return 返回设备激活上报结果Observable
     */
    public Observable<Result<DeviceActiveResult>> deviceActive() {
        Map<String, Object> params = getBaseParams();
        return service.deviceActive(params).compose(applySchedulers());
    }

    /**
     * 角色信息提交
     * 向服务器提交角色相关信息
     *
     * @param infoExt    角色信息
     * @param actionType 操作类型（进入服务器/创建角色/角色升级）
     * @return 返回角色信息提交结果Observable
     */
    public Observable<Result<Object>> submitRole(RoleInfo infoExt, RoleType actionType) {
        Map<String, Object> params = getBaseParams();
        // The enum goes out by name, e.g. create_role. data holds the whole RoleInfo as one Gson
        // JSON string with null fields left out, e.g. {"g_uid":"7","role_level":3,"extra":"ext"}.
        params.put("log_type", actionType);
        params.put("data", new Gson().toJson(infoExt));
        return service.reportAction(params).compose(applySchedulers());
    }

    /**
     * 心跳上报
     * 向服务器上报在线状态
     *
     * @return 返回心跳上报结果Observable
     */
    public Observable<Result<Object>> heartbeat(RoleInfo infoExt) {
        Map<String, Object> params = getBaseParams();
        // Unlike submitRole, the role fields go out as separate form keys taken by getParams, so
        // role_level is always present and null fields are absent.
        params.putAll(getParams(infoExt));
        return service.heartbeat(params).compose(applySchedulers());
    }

    /**
     * 事件上报
     * 向服务器上报指定类型的事件数据
     *
     * @return 返回事件上报结果Observable
     */
    public Observable<Result<Object>> eventTracking(String logType, Map<String, Object> data) {
        Map<String, Object> params = getBaseParams();
        params.put("log_type", logType);
        if (data != null) {
            // Retrofit sends the JSON text from JSONObject's toString; a null map still sends an
            // empty data field, so the key is always present.
            params.put("data", new JSONObject(data));
        } else {
            params.put("data", "");
        }
        return service.reportAction(params).compose(applySchedulers());
    }

    // endregion

    // region 协议配置

    /**
     * 获取协议
     * 从服务器获取协议信息
     *
     * @return 返回协议信息Observable
     */
    public Observable<Result<ProtocolsResult>> getProtocols() {
        // Posts the SDK info map instead of the base map, copied into a TreeMap so the shared map
        // itself is not handed to Retrofit.
        TreeMap<String, Object> sdkInfo = new TreeMap<>(JWXInfoMap.getInstance().getSdkInfoMap());
        return service.getProtocol(sdkInfo).compose(applySchedulers());
    }
    // endregion

    // endregion

    // region 单例持有类

    /**
     * 单例持有类
     * 使用静态内部类确保JWXApiService的线程安全和延迟加载
     */
    public static class SingletonHolder {
        /**
         * Created when getInstance first touches this class; class initialization makes that
         * happen once across threads.
         */
        private static final JWXApiService INSTANCE = new JWXApiService();

        private SingletonHolder() {
        }
    }

    // endregion
}
