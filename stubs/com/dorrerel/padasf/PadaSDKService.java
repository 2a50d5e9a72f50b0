/*
 * Stand-in for the Pada service framework app (package com.dorrerel.padasf), which the game SDK
 * binds by action com.dorrerel.sdk.service. Its sign-in pages and billing can't be had here:
 * login answers for the account set up beforehand (LOGIN_FAILED when none is), and pay answers
 * NOT_PAID unless a test's own call set it to pay. Answers are posted to the main looper, as the
 * real app answers after its own page closes.
 */
package com.dorrerel.padasf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.dorrerel.padasf.sdk.aidl.ICallBackInterface;
import com.dorrerel.padasf.sdk.aidl.SDKServiceInterface;
import com.dorrerel.padasf.sdk.entry.PadaAppInfo;
import com.dorrerel.padasf.sdk.entry.PadaOrderInfo;
import com.dorrerel.padasf.sdk.entry.PadaSDKRoleInfo;

public class PadaSDKService extends SDKServiceInterface.Stub {
	public static final int LOGIN_FAILED = 10001;
	public static final int NOT_PAID = 10002;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ICallBackInterface mCallback;
	private PadaSDKRoleInfo mAccount;
	private boolean mPaying;

	public void setAccount(PadaSDKRoleInfo account) {
		mAccount = account;
	}

	public void setPaying(boolean paying) {
		mPaying = paying;
	}

	@Override
	public void registerCallBack(ICallBackInterface callback) {
		mCallback = callback;
	}

	@Override
	public void login(PadaAppInfo appInfo) {
		Bundle answer = new Bundle();
		answer.putParcelable("roleinfo", mAccount);
		answerLater(null != mAccount ? 0 : LOGIN_FAILED, answer);
	}

	@Override
	public void pay(PadaAppInfo appInfo, PadaOrderInfo orderInfo, PadaSDKRoleInfo roleInfo) {
		Bundle answer = new Bundle();
		answer.putParcelable("orderinfo", orderInfo);
		answerLater(mPaying ? 0 : NOT_PAID, answer);
	}

	private void answerLater(final int resCode, final Bundle resBundle) {
		final ICallBackInterface callback = mCallback;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					callback.callback(resCode, resBundle);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
