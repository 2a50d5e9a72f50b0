package com.dorrerel.padasf.sdk.aidl;

import com.dorrerel.padasf.sdk.aidl.ICallBackInterface;
import com.dorrerel.padasf.sdk.entry.PadaAppInfo;
import com.dorrerel.padasf.sdk.entry.PadaOrderInfo;
import com.dorrerel.padasf.sdk.entry.PadaSDKRoleInfo;

/**
 * 描述:Pada服务框架app提供的登录和支付服务
 */
interface SDKServiceInterface {
    void registerCallBack(ICallBackInterface callback);
    void login(in PadaAppInfo appInfo);
    void pay(in PadaAppInfo appInfo, in PadaOrderInfo orderInfo, in PadaSDKRoleInfo roleInfo);
}
