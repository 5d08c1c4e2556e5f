package com.zc.jwxsdk.net;

import com.zc.jwxsdk.entity.DeviceActiveResult;
import com.zc.jwxsdk.entity.InitResult;
import com.zc.jwxsdk.entity.ProtocolsResult;
import com.zc.jwxsdk.entity.login.InfantResult;
import com.zc.jwxsdk.entity.login.UserResult;
import com.zc.jwxsdk.entity.pay.PayResult;
import com.zc.jwxsdk.entity.pay.PreOrderResult;
import com.zc.jwxsdk.entity.pay.QueryOrderResult;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * JWX API接口定义类
 * 该接口定义了SDK与后端服务器交互的所有网络请求方法
 * 包括用户认证、初始化、支付、设备上报、日志记录等功能
 * 每个方法都使用RxJava3实现响应式编程，返回Observable类型
 */
public interface JWXApiInterface {

    // region 账号登录与注册

    /**
     * 账号密码登录接口
     * 用户使用账号和密码进行登录认证
     *
     * @param params 登录请求参数，包含用户名(user_name)和密码(password)
     * @return 返回用户登录结果
     */
    @FormUrlEncoded
    @POST("api/v1/login_by_password")
    Observable<Result<UserResult>> accountLogin(@FieldMap Map<String, Object> params);

    /**
     * 账号密码注册接口
     * 用户使用账号和密码进行注册
     *
     * @param params 注册请求参数，包含用户名(user_name)和密码(password)
     * @return 返回注册结果
     */
    @FormUrlEncoded
    @POST("api/v1/reg_by_password")
    Observable<Result<UserResult>> accountRegister(@FieldMap Map<String, Object> params);

    // endregion

    // region 手机号登录

    /**
     * 手机号一键登录接口
     * 使用手机号码的一键登录功能
     *
     * @param params 登录请求参数，包含令牌及提供商信息
     * @return 返回用户登录结果
     */
    @FormUrlEncoded
    @POST("api/v1/login_by_quick_phone")
    Observable<Result<UserResult>> otherTokenLogin(@FieldMap Map<String, Object> params);

    /**
     * 手机号验证码登录接口
     * 使用手机号和短信验证码进行登录
     *
     * @param params 登录请求参数，包含手机号码(phone)和验证码(vcode)
     * @return 返回用户登录结果
     */
    @FormUrlEncoded
    @POST("api/v1/login_by_phone")
    Observable<Result<UserResult>> phoneLogin(@FieldMap Map<String, Object> params);

    /**
     * 发送短信验证码
     * 向指定手机号发送用于登录/找回密码/绑定/解绑的验证码
     *
     * @param params 发送验证码请求参数，包含手机号码(phone)和验证码类型(type)
     * @return 返回发送结果
     */
    @FormUrlEncoded
    @POST("api/v1/send_sms")
    Observable<Result<Object>> sendSms(@FieldMap Map<String, Object> params);

    // endregion

    // region Tap登录（TapTap平台登录）

    /**
     * TapTap平台登录接口
     * 使用TapTap账号进行登录认证
     *
     * @param params 登录请求参数，包含TapTap授权信息
     * @return 返回用户登录结果
     */
    @FormUrlEncoded
    @POST("api/v1/login_by_taptap")
    Observable<Result<UserResult>> channelTapLogin(@FieldMap Map<String, Object> params);

    // endregion

    // region Token登录

    /**
     * 用户Token登录接口
     * 使用已保存的用户Token进行快速登录验证
     *
     * @param params 登录请求参数
     * @return 返回用户登录结果
     */
    @FormUrlEncoded
    @POST("api/v1/login_by_user_token")
    Observable<Result<UserResult>> userTokenLogin(@FieldMap Map<String, Object> params);

    // endregion

    // region 实名认证

    /**
     * 实名认证接口
     * 用户提交实名信息进行实名认证
     *
     * @param params 实名认证请求参数，包含用户标识(g_uid)、真实姓名(real_name)和身份证号(idcard)
     * @return 返回实名认证结果
     */
    @FormUrlEncoded
    @POST("api/v1/real_name_certificate")
    Observable<Result<InfantResult>> realNameVerify(@FieldMap Map<String, Object> params);

    // endregion

    // region SDK初始化

    /**
     * SDK初始化接口
     * SDK启动时进行初始化操作，获取SDK配置信息
     *
     * @param params 初始化请求参数
     * @return 返回初始化结果
     */
    @FormUrlEncoded
    @POST("api/v1/init")
    Observable<Result<InitResult>> sdkInit(@FieldMap Map<String, Object> params);

    // endregion

    // region 日志记录
    /**
     * 在线状态上报
     * 定期上报在线状态
     *
     * @param params 心跳请求参数，包含角色信息
     * @return 返回心跳上报结果
     */
    @FormUrlEncoded
    @Headers({"Connection:close"})
    @POST("api/v1/log_online")
    Observable<Result<Object>> heartbeat(@FieldMap Map<String, Object> params);

    /**
     * 通用行为日志上报
     * 记录用户在应用内的各种操作行为
     *
     * @param params 行为日志参数，包含行为类型和相关数据
     * @return 返回日志上报结果
     */
    @FormUrlEncoded
    @Headers({"Connection:close"})
    @POST("api/v1/log_common")
    Observable<Result<Object>> reportAction(@FieldMap Map<String, Object> params);

    /**
     * 设备激活信息上报
     *
     * @param params 设备激活参数
     * @return 返回设备激活上报结果
     */
    @FormUrlEncoded
    @Headers({"Connection:close"})
    @POST("api/v1/log_activate")
    Observable<Result<DeviceActiveResult>> deviceActive(@FieldMap Map<String, Object> params);

    // endregion

    // region 支付相关

    /**
     * 预订单创建接口
     * 在用户发起支付前，创建预订单信息
     *
     * @param params 预订单请求参数，包含商品信息、金额等支付必要信息
     * @return 返回预订单创建结果
     */
    @FormUrlEncoded
    @Headers({"Connection:close"})
    @POST("api/v1/pre_order")
    Observable<Result<PreOrderResult>> preOrder(@FieldMap Map<String, Object> params);

    /**
     * 支付参数获取接口
     * 获取发起支付所需的参数
     *
     * @param params 支付请求参数，包含订单号和支付渠道代码
     * @return 返回支付参数结果
     */
    @FormUrlEncoded
    @POST("api/v1/get_pay_param")
    Observable<Result<PayResult>> pay(@FieldMap Map<String, Object> params);

    /**
     * 订单查询接口
     * 查询指定订单的支付状态和详细信息
     *
     * @param params 订单查询参数，包含订单号
     * @return 返回订单查询结果
     */
    @FormUrlEncoded
    @POST("api/v1/check_order")
    Observable<Result<QueryOrderResult>> queryOrder(@FieldMap Map<String, Object> params);

    // endregion

    // region 资源下载
    /**
     * 获取协议内容
     * 用于获取用户协议、隐私政策等内容
     *
     * @param params 协议请求参数，包含SDK信息
     * @return 返回协议内容结果
     */
    @FormUrlEncoded
    @Headers({"Connection:close"})
    @POST("api/v1/protocol")
    Observable<Result<ProtocolsResult>> getProtocol(@FieldMap Map<String, Object> params);
    /**
     * 文件下载接口
     * 通用文件下载方法，支持流式下载
     *
     * @param fileUrl 文件完整URL地址
     * @return 返回包含文件内容的ResponseBody流
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    // endregion
}
