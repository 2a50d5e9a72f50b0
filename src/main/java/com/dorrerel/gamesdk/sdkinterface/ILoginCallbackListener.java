package com.dorrerel.gamesdk.sdkinterface;

/**
 * 描述:Pada登录结果回调接口，由游戏实现
 */
public interface ILoginCallbackListener {
	/**
	 * 描述:登录成功，角色信息可通过PadaSDKManager获取
	 */
	void onPadaLoginSuccess();

	/**
	 * 描述:登录失败
	 * 
	 * @param code 错误码
	 */
	void onPadaLoginFail(int code);
}
