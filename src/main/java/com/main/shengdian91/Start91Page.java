/*
 * Starts the NdCommplatform SDK with an app id and key as soon as this activity is created, and
 * shows nothing itself. When the SDK reports completion through the stored listener, it sets the
 * login screen orientation, opens TestShuShan and finishes itself. The listener is kept in a field
 * so onDestroy can release it.
 */
package com.main.shengdian91;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;

/**
 * 此ACTIVITY作用是启动SDK初始化
 * 
 */
public class Start91Page extends Activity {

    // 初始化回调函数
    private OnInitCompleteListener mOnInitCompleteListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initSDK runs before super.onCreate, so the SDK receives this activity before the base
        // Activity setup has run.
        initSDK();
        super.onCreate(savedInstanceState);
    }

    private void initSDK() {
        // The ndFlag passed to onComplete is never checked, so the game starts for any value.
        mOnInitCompleteListener = new OnInitCompleteListener() {
            @Override
            protected void onComplete(int ndFlag) {
                // 设置 账号登录界面的屏幕方向
                NdCommplatform.getInstance().ndSetScreenOrientation(1);

                Intent intent_start = new Intent();
                intent_start.setClass(Start91Page.this, TestShuShan.class);
                startActivity(intent_start);
                // Finishing removes this launcher from the back stack, so the back key in the game
                // does not return here; its onDestroy then destroys the listener.
                Start91Page.this.finish();
            }
        };

        NdAppInfo appInfo = new NdAppInfo();
        appInfo.setCtx(this);//类型是android.app.Activity/ContextWrapper所以应用程序如果没写，就直接把this传入即可。
        appInfo.setAppId(0);//设置游戏在91平台的id，不是创建游戏包名
        appInfo.setAppKey("YOUR_APP_KEY");
        NdCommplatform.getInstance().ndInit(this, appInfo, mOnInitCompleteListener);
    }

    @Override
    protected void onDestroy() {
        if (mOnInitCompleteListener != null)
            mOnInitCompleteListener.destroy();
        super.onDestroy();
    }
    
}
