/*
 * Binds to the account-service app and relays login and payment across that binder. login and pay
 * only store their arguments and bind. The remote call runs later, in the matching connection's
 * onServiceConnected, which registers a callback stub and then invokes the service. When the
 * service answers through that stub, the result goes to the caller's listener (a successful login
 * also stores the role in the manager), and the connection is unbound. Both flows share one binder
 * field and one set of request fields, so each new call overwrites what the previous one stored.
 */
package com.dorrerel.gamesdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dorrerel.gamesdk.sdkinterface.IGameSDKInterface;
import com.dorrerel.gamesdk.sdkinterface.ILoginCallbackListener;
import com.dorrerel.gamesdk.sdkinterface.IPayCallbackListener;
import com.dorrerel.padasf.sdk.aidl.ICallBackInterface;
import com.dorrerel.padasf.sdk.aidl.SDKServiceInterface;
import com.dorrerel.padasf.sdk.entry.PadaAppInfo;
import com.dorrerel.padasf.sdk.entry.PadaOrderInfo;
import com.dorrerel.padasf.sdk.entry.PadaSDKRoleInfo;

/**
 * 描述:Pada游戏SDK内部实现类。用于初始化Pada各种框架和调用
 * 
 */
public class PadaSDKProxy implements IGameSDKInterface{
	// 上下文
	private final Context mContext;
	// Pada代理单例对象
	private static PadaSDKProxy mPadaSDKProxy = null;
	// Pada的管理类
	private PadaSDKManager mPadaSDKManager;
	// Pada服务类
	private SDKServiceInterface mService;
	// 登陆回调接口
	private ILoginCallbackListener mLoginCallback;
	// 支付回调接口
	private IPayCallbackListener mPayCallback;
	// 应用信息
	private PadaAppInfo mAppInfo;
	// 订单信息
	private PadaOrderInfo mOrderInfo;
	// 角色信息
	private PadaSDKRoleInfo mRoleInfo;
	// 登陆接口绑定标志
	private boolean bLoginBind;
	// 支付接口绑定标志
	private boolean bPayBind;
	// 登录回调服务对象
	private final ServiceConnection loginServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared on disconnect, so handleLogin and handlePay skip the remote call while no
			// binder is held.
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = SDKServiceInterface.Stub.asInterface(service);
			// Marks the binding so the result callback knows it must unbind.
			bLoginBind = true;
			// Runs only now that the binder exists; mService is still unset when login returns.
			handleLogin();
		}

	};

	// 支付回调服务对象
	private final ServiceConnection payServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = SDKServiceInterface.Stub.asInterface(service);
			bPayBind = true;
			handlePay();
		}

	};

	// 登录回调接口对象
	private final ICallBackInterface mLoginCallBack = new ICallBackInterface.Stub() {

		@Override
		public void callback(int resCode, Bundle resBundle) throws RemoteException {
			Log.e("PadaSDKProxy", "callback:" + resCode);
			if(null != mLoginCallback)
			{
				// Success needs result code 0 and a bundle. Anything else, including 0 with a null
				// bundle, is reported as a failure with that code.
				if(resCode == 0 && null != resBundle)
				{
					// The bundle is unparceled in this process, so it needs a class loader that
					// knows PadaSDKRoleInfo, or getParcelable cannot rebuild the object.
					resBundle.setClassLoader(PadaSDKRoleInfo.class.getClassLoader());
					PadaSDKRoleInfo roleinfo = resBundle.getParcelable("roleinfo");
					// Stored on the manager before the listener is notified, so the role getters
					// already work inside onPadaLoginSuccess.
					mPadaSDKManager.mSDKRoleInfo = roleinfo;
					mLoginCallback.onPadaLoginSuccess();
				}
				else
				{
					mLoginCallback.onPadaLoginFail(resCode);
				}

			}
			// The flag makes sure unbindService runs once per binding; the next login binds again.
			if (bLoginBind) {
				mContext.unbindService(loginServiceConnection);
				bLoginBind = false;
			}
		}
	};

	// 支付回调接口对象
	private final ICallBackInterface mPayCallBack = new ICallBackInterface.Stub() {

		@Override
		public void callback(int resCode, Bundle resBundle) throws RemoteException {
			if(null != mPayCallback)
			{
				if(resCode == 0 && null != resBundle)
				{
					// Same class-loader step as for login, here for PadaOrderInfo.
					resBundle.setClassLoader(PadaOrderInfo.class.getClassLoader());
					PadaOrderInfo orderinfo = resBundle.getParcelable("orderinfo");
					mPayCallback.onPadaPaySuccess(orderinfo);
				}
				else
				{
					mPayCallback.onPadaPayFail(resCode);
				}

			}
			// Releases the pay binding after the result has been delivered, once per bind.
			if (bPayBind) {
				mContext.unbindService(payServiceConnection);
				bPayBind = false;
			}
		}
	};

	/**
	 * 描述:原型构造函数
	 * 
	 * @param context 上下文
	 */
	private PadaSDKProxy(Context context) {
		super();
		// Keeps the application context so the binding does not depend on any single activity.
		mContext = context.getApplicationContext();
	}

	/**
	 * 描述:获取单例对象
	 * 
	 * @param context 上下文
	 * @return
	 */
	synchronized public static PadaSDKProxy getInstance(Context context) {
		// Same lazy singleton rule as the manager: the first non-null context wins, and later
		// arguments are ignored.
		if (null == mPadaSDKProxy) {
			if (context == null) {
				return null;
			}
			mPadaSDKProxy = new PadaSDKProxy(context);
		}
		return mPadaSDKProxy;
	}

	/**
	 * 描述:设置Pada的管理类
	 * 
	 * @param sdkManager
	 */
	protected void setSDKManager(PadaSDKManager sdkManager) {
		// Must be set before any login result arrives, since the login callback writes into this
		// manager.
		mPadaSDKManager = sdkManager;
	}

	/**
	 * 描述:开启服务
	 * 
	 * @param sc Service绑定连接
	 */
	private void startService(ServiceConnection sc) {
		Intent intent = new Intent();
		// The action together with the explicit package targets the service app; BIND_AUTO_CREATE
		// starts the service if it is not running.
		intent.setAction("com.dorrerel.sdk.service");
		intent.setPackage("com.dorrerel.padasf");
		mContext.bindService(intent, sc, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 描述:注册回调函数和调用登录功能
	 */
	private void handleLogin() {
		if (mService != null) {
			try {
				// The callback is registered before login so that the result has a receiver.
				mService.registerCallBack(mLoginCallBack);
				mService.login(mAppInfo);
			} catch (RemoteException e) {
				e.printStackTrace();
				try {
					// A failed remote call goes through the same stub with code 20004, so the
					// listener is told and the binding is released.
					mLoginCallBack.callback(20004, null);
				} catch (RemoteException ignored) {
				}
			}
		}
	}

	/**
	 * 描述:注册回调函数和调用支付功能
	 */
	private void handlePay() {
		if (mService != null) {
			try {
				mService.registerCallBack(mPayCallBack);
				mService.pay(mAppInfo, mOrderInfo, mRoleInfo);
			} catch (RemoteException e) {
				e.printStackTrace();
				try {
					mPayCallBack.callback(20004, null);
				} catch (RemoteException ignored) {
				}
			}
		}
	}

	/**
	 * 描述:Pada登录方法
	 * 
	 * @param loginCallbackInterface 登录回调接口
	 * @param appinfo 应用信息
	 */
	@Override
	public void login(ILoginCallbackListener loginCallbackInterface, PadaAppInfo appinfo) {
		// Overwrites the listener of any unfinished earlier login, so only the latest caller is
		// notified.
		mLoginCallback = loginCallbackInterface;
		mAppInfo = appinfo;
		startService(loginServiceConnection);
	}

	/**
	 * 描述:Pada支付方法
	 * 
	 * @param payCallbackInterface 支付回调接口
	 * @param appinfo 应用信息
	 * @param orderinfo 订单信息
	 * @param roleinfo 角色信息
	 */
	@Override
	public void pay(IPayCallbackListener payCallbackInterface, PadaAppInfo appinfo, PadaOrderInfo orderinfo, PadaSDKRoleInfo roleinfo) {
		mPayCallback = payCallbackInterface;
		mAppInfo = appinfo;
		mOrderInfo = orderinfo;
		mRoleInfo = roleinfo;
		// The role may be null when no login has succeeded; it is passed on unchanged.
		startService(payServiceConnection);
	}

}
