/*
 * Stand-in for the 91 platform SDK (com.nd.commplatform), the sign-in, billing and community
 * service that the app joins. It can't be had here: sign-in and payment answer with what the
 * caller set up beforehand, and each platform page shows as a plain dialog named after it.
 */
package com.nd.commplatform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.entry.NdLoginStatus;

public class NdCommplatform {
    /** Login answer when nothing was set up. */
    public static final int LOGIN_FAILED = -100;
    /** ndUniPayAsyn's return for a buy info with a missing field or a price <= 0. */
    public static final int PAY_PARAM_ERROR = -5;
    /** Payment outcome unless a test set another: unpaid. */
    public static final int PAY_FAILED = -18003;

    private static NdCommplatform instance = null;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int screenOrientation;
    private int loginAnswer = LOGIN_FAILED;
    private NdLoginStatus answerStatus = NdLoginStatus.NotLogin;
    private String answerUin;
    private String answerSessionId;
    private NdLoginStatus loginStatus = NdLoginStatus.NotLogin;
    private String uin;
    private String sessionId;
    private int payOutcome = PAY_FAILED;

    public static synchronized NdCommplatform getInstance() {
        if (instance == null) {
            instance = new NdCommplatform();
        }
        return instance;
    }

    public void ndInit(Activity activity, NdAppInfo appInfo, final OnInitCompleteListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!listener.destroyed) {
                    listener.onComplete(0);
                }
            }
        });
    }

    public void ndSetScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    public int ndGetScreenOrientation() {
        return screenOrientation;
    }

    /** Sets up the answer of the next logins: code, then (for code 0) status, uin and session id. */
    public void setLoginAnswer(int code, NdLoginStatus status, String uin, String sessionId) {
        loginAnswer = code;
        answerStatus = status;
        answerUin = uin;
        answerSessionId = sessionId;
    }

    public void ndLogin(Context ctx, final NdMiscCallbackListener.OnLoginProcessListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean success = loginAnswer == 0;
                loginStatus = success ? answerStatus : NdLoginStatus.NotLogin;
                uin = success ? answerUin : null;
                sessionId = success ? answerSessionId : null;
                listener.finishLoginProcess(loginAnswer);
            }
        });
    }

    public NdLoginStatus ndGetLoginStatus() {
        return loginStatus;
    }

    public boolean isLogined() {
        return loginStatus != NdLoginStatus.NotLogin;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getLoginUin() {
        return uin;
    }

    /** Sets the outcome of accepted payments; without it they answer PAY_FAILED. */
    public void setPayOutcome(int code) {
        payOutcome = code;
    }

    public int ndUniPayAsyn(NdBuyInfo buyInfo, Context ctx, final NdMiscCallbackListener.OnPayProcessListener listener) {
        if (!buyInfo.check()) {
            return PAY_PARAM_ERROR;
        }
        final int outcome = payOutcome;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(outcome);
            }
        });
        return 0;
    }

    public void ndUniPayForCoin(String cooOrderSerial, int amount, String description, Context ctx) {
        showPage(ctx, "充值", cooOrderSerial + " " + amount, null);
    }

    public void ndEnterPlatform(int flag, Context ctx) {
        showPage(ctx, "91平台", null, null);
    }

    public void ndEnterAppBBS(Context ctx, int flag) {
        showPage(ctx, "论坛", null, null);
    }

    public void ndEnterAppPromotionList(int flag, Context ctx, final NdMiscCallbackListener.ExitPromotionNotify notify) {
        showPage(ctx, "互推墙", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notify.exitPromotionNotify();
            }
        });
    }

    public void ndEnterFriendCenter(int flag, Context ctx) {
        showPage(ctx, "好友中心", null, null);
    }

    public void ndEnterAppCenter(int flag, Context ctx) {
        showPage(ctx, "应用中心", null, null);
    }

    public void ndUserFeedback(Context ctx) {
        showPage(ctx, "用户反馈", null, null);
    }

    public void ndPause(NdPageCallbackListener.OnPauseCompleteListener listener) {
        showPage(listener.activity, "暂停页", null, listener);
    }

    public void ndExit(NdPageCallbackListener.OnExitCompleteListener listener) {
        showPage(listener.activity, "退出页", null, listener);
    }

    private void showPage(Context ctx, String name, String message, DialogInterface.OnClickListener onClose) {
        new AlertDialog.Builder(ctx).setTitle(name).setMessage(message).setPositiveButton("确定", onClose).show();
    }
}
