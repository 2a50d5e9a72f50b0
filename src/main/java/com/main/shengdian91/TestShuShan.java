/*
 * Hosts the game on top of MeteoroidActivity and ties the SDK's pause and exit pages to the
 * activity lifecycle. onCreate registers this activity with the pay91Interface singleton so later
 * login and payment calls have a context. onStop and onResume share the isAppForeground flag: a
 * stop while the app is no longer in front clears it, and the next resume shows the pause page and
 * sets it again. The back key opens the exit page, whose callback finishes the activity, and
 * onDestroy then quits the game and ends the process.
 */
package com.main.shengdian91;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.l9.game.GameManager;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdPageCallbackListener;

import java.util.List;

import org.meteoroid.core.MeteoroidActivity;

/**
 * 游戏主界面，接入91平台的暂停页和退出页
 */
public class TestShuShan extends MeteoroidActivity{

    /**
     * Starts true so the first resume after launch shows no pause page.
     */
    private boolean isAppForeground = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pay91Interface.getInstance().setActivty(this);
        System.out.println("TestShuShan.onCreate()------------------------------------------------");     
    }

    /**
     * 程序转入后台时记录状态，回到前台时显示91暂停页
     */
    @Override
    protected void onStop() {
        super.onStop();

        // onStop also runs when another activity of this app covers this one; the process is still
        // foreground then, so the flag stays true and no pause page follows.
        if (!isAppOnForeground()) {
            isAppForeground = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!isAppForeground) {
            NdCommplatform.getInstance().ndPause(new NdPageCallbackListener.OnPauseCompleteListener(this) {
                @Override
                public void onComplete() {
                    // 退出暂停页
                    Toast.makeText(TestShuShan.meteoroid, "退出暂停页", Toast.LENGTH_LONG).show();
                }
            });
            // Reset right after the request so later resumes show no page until the app goes to
            // the background again.
            isAppForeground = true;
        }
    }

    /**
     * 判断程序是否位于前台
     * 
     * @return 返回APP是否位于前台
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the device

        boolean isForeground = false;
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list counts as not foreground.
        if (appProcesses == null)
            return isForeground;

        // Only the process whose name equals the package name is checked, and it must be at
        // foreground importance.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) &&
                    appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isForeground = true;
                break;
            }
        }
        return isForeground;
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
        GameManager.quitGame();
        // The process is ended right after quitGame, so nothing runs after this activity is
        // destroyed.
        System.exit(0);
    }
    
    /**
     * 此处是按键响应事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key isSuper stays false and the method returns true, so MeteoroidActivity
        // never sees that press; all other keys go to the base class.
        boolean isSuper = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	isSuper=false;
        	
            NdCommplatform.getInstance().ndExit(new NdPageCallbackListener.OnExitCompleteListener(this) {
                @Override
                public void onComplete() {
                    // 退出游戏
                    Toast.makeText(TestShuShan.meteoroid, "退出游戏", Toast.LENGTH_LONG).show();
                    TestShuShan.this.finish();
                }
            });
        }
        if (isSuper) {
            return super.onKeyDown(keyCode, event);
        } else
            return true;
    }
}
