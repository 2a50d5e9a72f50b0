/*
 * Runs one login and then one payment the way a game calls PadaSDKManager, printing what each
 * listener receives instead of asserting it. PadaSDKService posts its answers to the main looper,
 * so each request is followed by idleMainLooper before the next step. installService is reused by
 * PadaSDKManagerTest to get the same installed and bound setup.
 */
package com.dorrerel.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.dorrerel.gamesdk.sdkinterface.ILoginCallbackListener;
import com.dorrerel.gamesdk.sdkinterface.IPayCallbackListener;
import com.dorrerel.padasf.PadaSDKService;
import com.dorrerel.padasf.sdk.entry.PadaOrderInfo;
import com.dorrerel.padasf.sdk.entry.PadaSDKRoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The game SDK as a game uses it, with Robolectric as the host: the service framework app is
 * marked installed and its bind goes to the stand-in, which has one account set up.
 */
@RunWith(RobolectricTestRunner.class)
public class PadaExample {
	@Test
	public void loginThenPay() {
		PadaSDKService service = new PadaSDKService();
		// The role that login hands back; without an account the service answers LOGIN_FAILED.
		service.setAccount(new PadaSDKRoleInfo("10001", "剑仙", "token-10001"));
		installService(service);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		final PadaSDKManager manager = PadaSDKManager.init(activity);
		// App info must be set before login or pay; PadaSDKManagerTest expects both to fail with
		// 20002 without it.
		manager.initialAppInfo(1, "app-key", 0);
		manager.padaLogin(activity, new ILoginCallbackListener() {
			@Override
			public void onPadaLoginSuccess() {
				System.out.println("role: " + manager.getLoginRoleId() + " " + manager.getLoginRoleName() + " " + manager.getLoginRoleToken());
			}

			@Override
			public void onPadaLoginFail(int code) {
				System.out.println("login failed: " + code);
			}
		});
		// Lets the queued bind and the posted login answer run, so the success callback has fired
		// before the payment starts.
		ShadowLooper.idleMainLooper();
		// setPaying(true) was never called on this service, so this payment answers NOT_PAID and
		// onPadaPayFail runs.
		manager.padaPay(activity, new PadaOrderInfo("60 gems", 6), new IPayCallbackListener() {
			@Override
			public void onPadaPaySuccess(PadaOrderInfo orderInfo) {
				System.out.println("paid: " + orderInfo.getItemName());
			}

			@Override
			public void onPadaPayFail(int code) {
				System.out.println("pay failed: " + code);
			}
		});
		ShadowLooper.idleMainLooper();
	}

	/** Marks the service framework app installed and routes its bind to the given stand-in. */
	static void installService(PadaSDKService service) {
		// The package manager must list com.dorrerel.padasf, or the SDK takes the not-installed
		// path that PadaSDKManagerTest checks through its install prompt.
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo padasf = new PackageInfo();
		padasf.packageName = "com.dorrerel.padasf";
		padasf.applicationInfo = new ApplicationInfo();
		padasf.applicationInfo.packageName = padasf.packageName;
		shadowOf(app.getPackageManager()).installPackage(padasf);
		// Only a bind whose Intent matches this action and package gets the given service as its
		// binder.
		Intent bind = new Intent("com.dorrerel.sdk.service").setPackage("com.dorrerel.padasf");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.dorrerel.padasf", "Service"), service);
	}
}
