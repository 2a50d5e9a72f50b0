package com.dorrerel.gamesdk.sdkinterface;

import com.dorrerel.padasf.sdk.entry.PadaOrderInfo;

/**
 * 描述:Pada支付结果回调接口，由游戏实现
 */
public interface IPayCallbackListener {
	/**
	 * 描述:支付成功
	 * 
	 * @param orderInfo 已支付的订单
	 */
	void onPadaPaySuccess(PadaOrderInfo orderInfo);

	/**
	 * 描述:支付失败
	 * 
	 * @param code 错误码
	 */
	void onPadaPayFail(int code);
}
