/*
 * Checks PadaSDKManager against an in-process PadaSDKService: login and pay outcomes, the app info
 * it sends, the install prompt when the service app is absent, and the checks that fail a request
 * at once. The test class is both listeners, so every callback lands in answers as a string, in
 * arrival order. The service subclass records each PadaAppInfo it is asked to log in with.
 */
package com.dorrerel.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;

import com.dorrerel.gamesdk.sdkinterface.ILoginCallbackListener;
import com.dorrerel.gamesdk.sdkinterface.IPayCallbackListener;
import com.dorrerel.padasf.PadaSDKService;
import com.dorrerel.padasf.sdk.entry.PadaAppInfo;
import com.dorrerel.padasf.sdk.entry.PadaOrderInfo;
import com.dorrerel.padasf.sdk.entry.PadaSDKRoleInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PadaSDKManagerTest implements ILoginCallbackListener, IPayCallbackListener {
	private final List<String> answers = new ArrayList<>();
	private final List<PadaAppInfo> requests = new ArrayList<>();
	/**
	 * Records the request, then keeps the normal answer so the callback still arrives.
	 */
	private final PadaSDKService service = new PadaSDKService() {
		@Override
		public void login(PadaAppInfo appInfo) {
			requests.add(appInfo);
			super.login(appInfo);
		}
	};
	private Application app;
	private Activity activity;

	@Override
	public void onPadaLoginSuccess() {
		answers.add("login");
	}

	@Override
	public void onPadaLoginFail(int code) {
		answers.add("login fail " + code);
	}

	@Override
	public void onPadaPaySuccess(PadaOrderInfo orderInfo) {
		answers.add("paid " + orderInfo.getItemName());
	}

	@Override
	public void onPadaPayFail(int code) {
		answers.add("pay fail " + code);
	}

	@Before
	public void setUp() {
		// Both singletons are static, so without this reset a manager from an earlier test, app
		// info included, would carry into this one.
		ReflectionHelpers.setStaticField(PadaSDKManager.class, "mPadaSDKManager", null);
		ReflectionHelpers.setStaticField(PadaSDKProxy.class, "mPadaSDKProxy", null);
		app = RuntimeEnvironment.getApplication();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The service app installed and bound to the stand-in, and the SDK set up as a game does. */
	private PadaSDKManager ready() {
		PadaExample.installService(service);
		PadaSDKManager manager = PadaSDKManager.init(activity);
		// App id 7, key "key" and appType 2 are what appInfoCarriesLabelPackageAndDebugMode reads
		// back.
		manager.initialAppInfo(7, "key", 2);
		return manager;
	}

	private void answered(String answer) {
		// Runs the posted answer; the asserts then expect exactly one callback and that the
		// manager has unbound its one connection.
		ShadowLooper.idleMainLooper();
		assertEquals(List.of(answer), answers);
		ShadowApplication shadowApp = shadowOf(app);
		assertTrue(shadowApp.getBoundServiceConnections().isEmpty());
		assertEquals(1, shadowApp.getUnboundServiceConnections().size());
	}

	@Test
	public void appInfoCarriesLabelPackageAndDebugMode() {
		PadaSDKManager manager = ready();
		manager.openDebugMode();
		manager.padaLogin(activity, this);
		ShadowLooper.idleMainLooper();
		// The received info is written, read back through CREATOR and written again, so any order
		// mismatch between the two directions would shift the values read below.
		Parcel parcel = Parcel.obtain();
		requests.get(0).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		PadaAppInfo sent = PadaAppInfo.CREATOR.createFromParcel(parcel);
		parcel.setDataPosition(0);
		sent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		assertEquals(7, parcel.readInt());
		assertEquals("key", parcel.readString());
		// Name and package are not passed to initialAppInfo; the test expects the host app's label
		// and package name here.
		assertEquals("圣殿91", parcel.readString());
		assertEquals("com.main.shengdian91", parcel.readString());
		assertEquals(2, parcel.readInt());
		// After openDebugMode, devMode is expected to be 30001 instead of the default 0.
		assertEquals(30001, parcel.readInt());
	}

	@Test
	public void loginKeepsRole() {
		PadaSDKManager manager = ready();
		service.setAccount(new PadaSDKRoleInfo("r1", "剑仙", "token-1"));
		manager.padaLogin(activity, this);
		answered("login");
		assertEquals("r1", manager.getLoginRoleId());
		assertEquals("剑仙", manager.getLoginRoleName());
		assertEquals("token-1", manager.getLoginRoleToken());
	}

	@Test
	public void loginFailsWithServiceCode() {
		ready().padaLogin(activity, this);
		// No account was set, so the service answers LOGIN_FAILED and the test expects that code
		// to reach the listener unchanged.
		answered("login fail " + PadaSDKService.LOGIN_FAILED);
	}

	@Test
	public void loginWithoutServiceAppPromptsInstall() throws Exception {
		// installService is not called, so the service package is absent; the failure arrives
		// before any looper idle.
		PadaSDKManager.init(activity).initialAppInfo(7, "key", 2);
		PadaSDKManager.getInstance().padaLogin(activity, this);
		assertEquals(List.of("login fail 20000"), answers);

		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the prompt is expected to copy psf1.0.apk into the files dir and start an
		// ACTION_VIEW intent for it with the apk mime type.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent install = shadowOf(app).getNextStartedActivity();
		File apk = new File(app.getFilesDir(), "psf1.0.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Checks that the copy carries the asset's content rather than being an empty file.
		assertTrue(Files.readString(apk.toPath()).startsWith("Placeholder for psf1.0.apk"));
	}

	@Test
	public void installIsNotStartedWhenCopyFails() {
		app.getApplicationInfo().targetSdkVersion = 24; // files can no longer be world-readable
		// App info is never set here, yet the test expects the install prompt, so the installed
		// check comes before the app-info check.
		PadaSDKManager.init(activity).padaLogin(activity, this);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void loginAndPayNeedAppInfo() {
		ready();
		// Drops the manager that ready() set up but keeps the service installed, so only the
		// missing app info can fail the calls below.
		ReflectionHelpers.setStaticField(PadaSDKManager.class, "mPadaSDKManager", null);
		PadaSDKManager manager = PadaSDKManager.init(activity);
		manager.padaLogin(activity, this);
		manager.padaPay(activity, new PadaOrderInfo("gem", 6), this);
		// Both fail at once, in call order, without the looper running.
		assertEquals(List.of("login fail 20002", "pay fail 20002"), answers);
	}

	@Test
	public void paySucceedsWhenServicePays() {
		// The flag is read when pay reaches the service, so it must be set before the call.
		service.setPaying(true);
		ready().padaPay(activity, new PadaOrderInfo("gem", 6), this);
		answered("paid gem");
	}

	@Test
	public void payFailsUnpaid() {
		ready().padaPay(activity, new PadaOrderInfo("gem", 6), this);
		answered("pay fail " + PadaSDKService.NOT_PAID);
	}

	@Test
	public void payRefusesBadOrder() {
		PadaSDKManager manager = ready();
		// A null order, an empty item name and a value of 0 are each expected to fail at once with
		// 20003.
		manager.padaPay(activity, null, this);
		manager.padaPay(activity, new PadaOrderInfo("", 6), this);
		manager.padaPay(activity, new PadaOrderInfo("gem", 0), this);
		assertEquals(List.of("pay fail 20003", "pay fail 20003", "pay fail 20003"), answers);
	}

	@Test
	public void orderAndRoleCrossTheServiceBoundary() {
		// An order and then a role share one Parcel, so each CREATOR must consume exactly what its
		// writeToParcel wrote, or the role would read shifted fields.
		Parcel parcel = Parcel.obtain();
		new PadaOrderInfo("gem", 6).writeToParcel(parcel, 0);
		new PadaSDKRoleInfo("r1", "剑仙", "token-1").writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		PadaOrderInfo order = PadaOrderInfo.CREATOR.createFromParcel(parcel);
		PadaSDKRoleInfo role = PadaSDKRoleInfo.CREATOR.createFromParcel(parcel);
		assertEquals("gem", order.getItemName());
		assertEquals(6, order.getValue());
		assertEquals("r1", role.getRoleId());
		assertEquals("剑仙", role.getRoleName());
		assertEquals("token-1", role.getRoleToken());
	}
}
