/*
 * Declares the two calls a game makes into the SDK: login with app info, and pay with app info, an
 * order and the logged-in role, each answering through its listener.
 */
package com.dorrerel.gamesdk.sdkinterface;

import com.dorrerel.padasf.sdk.entry.PadaAppInfo;
import com.dorrerel.padasf.sdk.entry.PadaOrderInfo;
import com.dorrerel.padasf.sdk.entry.PadaSDKRoleInfo;

/**
 * 描述:Pada游戏SDK的登录和支付接口
 */
public interface IGameSDKInterface {
	void login(ILoginCallbackListener loginCallbackInterface, PadaAppInfo appinfo);

	void pay(IPayCallbackListener payCallbackInterface, PadaAppInfo appinfo, PadaOrderInfo orderinfo, PadaSDKRoleInfo roleinfo);
}
