/*
 * Exercises Start91Page, TestShuShan and pay91Interface against NdCommplatform and GameManager:
 * the launch and init order, pause and exit pages, login handing the session to GameManager,
 * payment outcomes and the platform pages. Platform answers are posted to the main looper, so
 * tests call idle() after a request before checking toasts or state. setUp clears the platform
 * singleton and the GameManager statics, because both outlive a single test. Pages are told apart
 * by their dialog titles.
 */
package com.main.shengdian91;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.l9.game.GameManager;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.entry.NdLoginStatus;

import java.security.Permission;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShengDian91Test {
    private NdCommplatform platform;
    private pay91Interface pay;

    @Before
    public void setUp() {
        // Clearing the singleton drops any login answer, pay outcome or session left by an earlier
        // test.
        ReflectionHelpers.setStaticField(NdCommplatform.class, "instance", null);
        platform = NdCommplatform.getInstance();
        pay = pay91Interface.getInstance();
        GameManager.sesionID = null;
        GameManager.uin = null;
        // Starts at 1 so the login tests can see it reset to 0.
        GameManager.titleTempState = 1;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches the app from Start91Page and opens the game screen that it asks for. */
    private ActivityController<TestShuShan> openGame() {
        ActivityController<Start91Page> start = Robolectric.buildActivity(Start91Page.class).setup();
        idle();
        // Robolectric records a started activity instead of launching it, so the recorded intent
        // is used to build TestShuShan.
        return Robolectric.buildActivity(TestShuShan.class, shadowOf(start.get()).getNextStartedActivity()).setup();
    }

    private static AlertDialog page(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    private static void close(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void login(int code, NdLoginStatus status) {
        // uin 10086 and session-1 are what accountLoginHandsSessionToGame expects GameManager to
        // receive.
        platform.setLoginAnswer(code, status, "10086", "session-1");
        pay.accountLogin();
        idle();
    }

    @Test
    public void launchInitsPlatformThenOpensGameAndFinishes() {
        ActivityController<Start91Page> start = Robolectric.buildActivity(Start91Page.class).setup();
        idle();
        Intent opened = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(TestShuShan.class.getName(), opened.getComponent().getClassName());
        assertTrue(start.get().isFinishing());
        // Init completion is expected to open TestShuShan, finish the start page and leave the
        // platform orientation at 1.
        assertEquals(1, platform.ndGetScreenOrientation());
    }

    @Test
    public void startPageDestroyedBeforeInitOpensNothing() {
        ActivityController<Start91Page> start = Robolectric.buildActivity(Start91Page.class);
        // runPaused holds the posted init answer until the activity is created and destroyed, so
        // the answer arrives too late and nothing may open.
        shadowOf(Looper.getMainLooper()).runPaused(() -> start.create().destroy());
        idle();
        assertNull(shadowOf(start.get()).getNextStartedActivity());
    }

    @Test
    public void gameScreenIsWhatPay91InterfaceShowsOn() {
        TestShuShan game = openGame().get();
        pay.enter91();
        // The dialog's context wraps the activity, so its base context is compared with the game
        // screen.
        assertSame(game, ((ContextWrapper) page("91平台").getContext()).getBaseContext());
    }

    @Test
    public void pausePageShowsOnceAfterBackgroundOnly() {
        ActivityController<TestShuShan> game = openGame();
        game.pause().stop().restart().start().resume();
        // A stop and restart without the process reported in the background shows no pause page.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        // While stopped, the process is reported as cached; returning it to the foreground is
        // expected to show the pause page once.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) game.get().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
        game.pause().stop();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        game.restart().start().resume();
        AlertDialog pausePage = page("暂停页");
        close(pausePage);
        assertEquals("退出暂停页", toast());

        game.pause().resume();
        // A pause that never reached the background makes no new dialog, so the latest one is
        // still the closed pause page.
        assertSame(pausePage, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backOpensExitPageThatFinishesGame() {
        TestShuShan game = openGame().get();
        // Keys other than back are not consumed and open nothing.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Back only opens the exit page; the game finishes once that page is confirmed.
        assertFalse(game.isFinishing());
        close(page("退出页"));
        assertEquals("退出游戏", toast());
        assertTrue(game.isFinishing());
    }

    @Test
    public void destroyQuitsGameAndEndsProcess() {
        ActivityController<TestShuShan> game = openGame();
        // System.exit would end the test JVM, so this manager turns it into an exception carrying
        // the status, and allows every other permission.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            game.pause().stop().destroy();
            fail("System.exit not called");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally so the exit check never outlives this test.
            System.setSecurityManager(null);
        }
        assertEquals("quitGame", ShadowLog.getLogsForTag("GameManager").get(0).msg);
    }

    @Test
    public void accountLoginHandsSessionToGame() {
        openGame();
        pay.showLoading();
        // The loading dialog opened before login must be closed by the login answer.
        Dialog loading = ShadowDialog.getLatestDialog();
        login(0, NdLoginStatus.AccountLogin);
        assertFalse(loading.isShowing());
        assertEquals("session-1", GameManager.sesionID);
        assertEquals("10086", GameManager.uin);
        // Request91 logs the uin and session it reads, which shows the session reached
        // GameManager.
        assertEquals("Request91 uin=10086 session=session-1", ShadowLog.getLogsForTag("GameManager").get(0).msg);
        assertEquals("登录成功", toast());
    }

    @Test
    public void guestLoginSucceedsWithoutSession() {
        openGame();
        login(0, NdLoginStatus.GuestLogin);
        assertEquals("登录成功", toast());
        // The platform holds session-1 after a guest login, yet GameManager is expected to get no
        // session and no request.
        assertNull(GameManager.sesionID);
        assertTrue(ShadowLog.getLogsForTag("GameManager").isEmpty());
    }

    @Test
    public void cancelledOrFailedLoginResetsTitle() {
        openGame();
        login(-12, NdLoginStatus.NotLogin);
        assertEquals("取消登录", toast());
        // Code -12 is expected to toast a cancel and -7 a failure with its code; both reset
        // titleTempState to 0.
        assertEquals(0, GameManager.titleTempState);

        GameManager.titleTempState = 1;
        login(-7, NdLoginStatus.NotLogin);
        assertEquals("登录失败，错误代码：-7", toast());
        assertEquals(0, GameManager.titleTempState);
    }

    @Test
    public void isLoginTellsStatus() {
        openGame();
        assertFalse(pay.isLogin());
        // isLogin toasts a request to log in when it returns false.
        assertEquals("请先登录...", toast());
        login(0, NdLoginStatus.AccountLogin);
        assertTrue(pay.isLogin());
    }

    @Test
    public void buyNeedsLoginAndValidParameters() {
        openGame();
        // setBuyInfo returns 0 when it refuses: first without a login, then for a 0 in its third
        // argument.
        assertEquals(0, pay.setBuyInfo("p1", "元宝", 10, 10, "充值"));
        assertEquals("请先登录...", toast());

        login(0, NdLoginStatus.AccountLogin);
        assertEquals(0, pay.setBuyInfo("p1", "元宝", 0, 10, "充值"));
        assertEquals("您输入参数有错,无法提交购买请求", toast());
    }

    @Test
    public void buyToastsPaymentOutcome() {
        openGame();
        login(0, NdLoginStatus.AccountLogin);
        // With no outcome set the platform answers PAY_FAILED, -18003, which toasts failure; 1
        // means the request was accepted.
        assertEquals(1, pay.setBuyInfo("p1", "元宝", 10, 10, "充值"));
        idle();
        assertEquals("购买失败", toast());

        // Each code pairs with the toast at the same index; -1 shows that a code outside the
        // others also toasts failure.
        int[] codes = {0, -4004, -6004, -18004, -18003, -1};
        String[] toasts = {"购买成功", "订单已提交", "订单已提交,充值短信已发送", "取消购买", "购买失败", "购买失败"};
        for (int i = 0; i < codes.length; i++) {
            platform.setPayOutcome(codes[i]);
            assertEquals(1, pay.setBuyInfo("p1", "元宝", 10, 10, "充值"));
            idle();
            assertEquals(toasts[i], toast());
        }
    }

    @Test
    public void rechargePaysCoinForHexSerial() {
        openGame();
        pay.recharge();
        // The coin page is expected to get a 32-hex-digit serial and an amount of 0.
        assertTrue(shadowOf(page("充值")).getMessage().toString().matches("[0-9a-f]{32} 0"));
    }

    @Test
    public void makeSerialIs32HexDigits() {
        assertTrue(pay.makeSerial().matches("[0-9a-f]{32}"));
    }

    @Test
    public void platformPagesShow() {
        openGame();
        pay.showBBS();
        page("论坛");
        pay.showFriend();
        page("好友中心");
        pay.showGameCenter();
        page("应用中心");
        pay.feedback();
        page("用户反馈");
        pay.showEarn();
        close(page("互推墙"));
        // Only this page reports its closing, through the exit notify that toasts 退出互推墙.
        assertEquals("退出互推墙", toast());
    }

    @Test
    public void loadingDialogShowsTipsUntilHidden() {
        openGame();
        pay.showLoading("请稍候");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        pay.hideLoading();
        assertFalse(loading.isShowing());
        // A second hideLoading with nothing showing is expected not to throw.
        pay.hideLoading();
    }
}
