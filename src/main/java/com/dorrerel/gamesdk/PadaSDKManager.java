/*
 * Connects a game to a separate account-service app. init creates the one shared manager, and
 * through it the shared proxy, which keeps a back reference so login results can land in
 * mSDKRoleInfo. Callers must then call initialAppInfo before padaLogin or padaPay, since both fail
 * with an error code while mAppInfo is null. padaLogin first checks that the service package is
 * installed; if it is not, a dialog can copy a bundled APK out of assets and open the system
 * installer. The role getters read whatever the last successful login stored.
 */
package com.dorrerel.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dorrerel.gamesdk.sdkinterface.ILoginCallbackListener;
import com.dorrerel.gamesdk.sdkinterface.IPayCallbackListener;
import com.dorrerel.padasf.sdk.entry.PadaAppInfo;
import com.dorrerel.padasf.sdk.entry.PadaOrderInfo;
import com.dorrerel.padasf.sdk.entry.PadaSDKRoleInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 描述:Pada游戏SDK的入口类
 * 
 */
public class PadaSDKManager {
	/**
	 * Proxy singleton that binds to the service. The constructor hands it this manager so it can
	 * write login results back.
	 */
	private PadaSDKProxy mPadaSDKProxy = null;
	// 上下文
	private final Context mContext;
	// 应用信息对象
	private PadaAppInfo mAppInfo;
	// Pada单例对象
	private static PadaSDKManager mPadaSDKManager = null;
	/**
	 * Set by the proxy's login callback on success and null until then, so the role getters below
	 * need a completed login first.
	 */
	protected PadaSDKRoleInfo mSDKRoleInfo;


	/**
	 * Creating the proxy and handing it this manager happen together, because the proxy writes
	 * login results into mSDKRoleInfo through that reference.
	 */
	private PadaSDKManager(Context context) {
		super();
		mContext = context;
		mPadaSDKProxy = PadaSDKProxy.getInstance(mContext);
		mPadaSDKProxy.setSDKManager(this);
	}

	/**
	 * 描述:SDK初始化方法
	 * 
	 * @param context
	 * @return
	 */
	synchronized public static PadaSDKManager init(Context context) {
		// Only the first call with a non-null context creates the manager; later calls return it
		// and ignore their argument. A null context on the first call yields null and creates
		// nothing.
		if (null == mPadaSDKManager) {
			if (context == null) {
				return null;
			}
			mPadaSDKManager = new PadaSDKManager(context);
		}
		return mPadaSDKManager;
	}
	/**
	 * 描述:获取PadaSDKManager
	 * 
	 * @return PadaSDKManager对象
	 */
	public static PadaSDKManager getInstance(){
		// Returns null until init has succeeded.
		return mPadaSDKManager;
	}
	/**
	 * 描述:初始化AppInfo, SDK初始化之后必须调用
	 * 
	 * @param appId	    应用Id
	 * @param appKey	应用Key
	 * @param appType 	游戏类型
	 */
	public void initialAppInfo(int appId, String appKey, int appType){
		// The display name is read from the app's label resource, so this expects labelRes to be
		// set.
		String applicationName = mContext.getString(mContext.getApplicationInfo().labelRes);
		String packageName = mContext.getPackageName();
		// Replaces any earlier app info; the same object is passed to every later login and pay
		// call.
		mAppInfo = new PadaAppInfo(appId, appKey, applicationName, packageName, appType);
	}
	/**
	 * 描述:打开SDK调试模式
	 */
	public void openDebugMode(){
		if(null != mAppInfo){
			// Does nothing if initialAppInfo has not run yet, so call it afterwards.
			mAppInfo.setDevMode(30001);
		}
	}
	/**
	 * 描述:开始应用登录
	 * 
	 * @param activity 登录上下文对象
	 * @param loginCallback 登录回调接口
	 */
	public void padaLogin(Activity activity, ILoginCallbackListener loginCallback) {
		
		// With no callback nothing happens, not even the install check. The checks run in order,
		// so a missing service app (20000) is reported before a missing proxy (20001) or missing
		// app info (20002).
		if (null != loginCallback) {
			// 检查SDK是否已经安装，如果没有安装就进行安装，并返回失败通知调用者
			if(!isPSFInstall(activity))
			{
				// The install dialog is already showing at this point. Because login fails now,
				// the caller must start it again once installation has finished.
				loginCallback.onPadaLoginFail(20000);
			}
			else if(null == mPadaSDKProxy)
			{
				loginCallback.onPadaLoginFail(20001);
			}
			else if(null == mAppInfo)
			{
				loginCallback.onPadaLoginFail(20002);
			}
			else
			{
				mPadaSDKProxy.login(loginCallback, mAppInfo);
			}
		}

	}

	/**
	 * 描述:开始应用支付
	 * 
	 * @param activity 支付上下文对象
	 * @param padaOrderInfo 支付订单对象
	 * @param payCallBack 支付回调接口
	 */
	public void padaPay(Activity activity, PadaOrderInfo padaOrderInfo,IPayCallbackListener payCallBack) {
		
		// Unlike login, payment does not check that the service app is installed.
		if (null != payCallBack) 
		{
			if(null == mPadaSDKProxy)
			{
				payCallBack.onPadaPayFail(20001);
			}
			else if(null == mAppInfo)
			{
				payCallBack.onPadaPayFail(20002);
			}
			else if(null == padaOrderInfo || TextUtils.isEmpty(padaOrderInfo.getItemName()) || padaOrderInfo.getValue() <= 0)
			{
				// The order is rejected when it is null, its item name is empty, or its value is
				// zero or less; for example, value 0 fails and value 1 passes.
				payCallBack.onPadaPayFail(20003);
			}
			else
			{
				// Passes the role stored by the last login, which is null if no login has
				// succeeded.
				mPadaSDKProxy.pay(payCallBack, mAppInfo, padaOrderInfo, mSDKRoleInfo);
			}
		}
	}
	/**
	 * 描述:获取登录角色的Id
	 * 
	 * @return
	 */
	public String getLoginRoleId(){
		return mSDKRoleInfo.getRoleId();
	}
	/**
	 * 描述:获取登录角色的名称
	 * 
	 * @return
	 */
	public String getLoginRoleName(){

		return mSDKRoleInfo.getRoleName();
	}
	/**
	 * 描述:获取登录角色的Token
	 * 
	 * @return
	 */
	public String getLoginRoleToken(){

		return mSDKRoleInfo.getRoleToken();
	}
	/**
	 * 描述:检查Pada服务框架app是否已经安装
	 * @param activity
	 * @return
	 */
	private boolean isPSFInstall(Activity activity)
	{
		// Returns true at once when the package is present. Otherwise it shows a non-cancelable
		// dialog and returns false right away, without waiting for the user's choice.
		if(checkApkExist(mContext, "com.dorrerel.padasf"))
		{
			return true;
		}
		else
		{
			new AlertDialog.Builder(activity)
			.setMessage("\u5c1a\u672a\u5b89\u88c5\u201cPada\u5e10\u53f7\u670d\u52a1\u6846\u67b6\u201d\uff0c\u9700\u8981\u5b89\u88c5\u540e\u624d\u80fd\u6b63\u5e38\u767b\u5f55\u6e38\u620f\uff0c\u662f\u5426\u7acb\u5373\u5b89\u88c5\uff1f")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,	int which) {
					// 安装PSF apk 客户端
					installPadaServiceFrameworkApk(mContext);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				// Declining just closes the dialog; the login attempt has already been reported as
				// failed.
				@Override
				public void onClick(DialogInterface dialog,	int which) {

				}
			})
			.setCancelable(false)
			.create()
			.show();	

			return false;
		}
	}
	/** 
	 * 检查apk是否存在 
	 * @param context 
	 * @param packagename apk包名 
	 * @return true 存在, false 不存在 
	 */
	private boolean checkApkExist(Context context, String packagename) {  
		// A null or empty name counts as not installed.
		if (packagename == null || "".equals(packagename))  
			return false;  
		try {  
			// A successful lookup means installed; NameNotFoundException becomes false instead of
			// propagating.
			context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);  
			return true;  
		} catch (PackageManager.NameNotFoundException e) {  
			return false;  
		}  
	} 
	/** 
	 * 安装服务框架apk
	 */
	private void installPadaServiceFrameworkApk(Context context) {

		Intent intent = new Intent();
		// Needed because the intent is started from mContext, which need not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive"; 

		AssetManager assetManager = context.getAssets();
		//内置的PSF.apk在assets中的名字	
		String fileName = "psf1.0.apk";	
		// Copies the bundled APK from assets into the app's files directory under the same name.
		// Try-with-resources closes both streams even when the copy fails.
		try (InputStream is = assetManager.open(fileName);
			FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE))
		{
			byte[] buffer = new byte[1024];	
			int byteCount=0;
			// read returns -1 at end of stream and otherwise the number of bytes read, so each
			// pass writes exactly that many bytes.
			while((byteCount = is.read(buffer))!=-1) 
			{
				fos.write(buffer, 0, byteCount);
			}
			fos.flush();	
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// If the copy fails, the installer is not launched and the caller is not told.
			return;
		}

		// Rebuilds the path that openFileOutput wrote to: the files directory plus the asset file
		// name.
		File file=new File(context.getFilesDir().getPath() + "/" +fileName);	
		Log.d("PadaSDKManager", "file="+file.getPath());
		// The package-archive MIME type makes ACTION_VIEW open the system package installer for
		// this file.
		intent.setDataAndType(Uri.fromFile(file), type); 
		context.startActivity(intent); 

	}

}
