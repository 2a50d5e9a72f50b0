package com.dorrerel.padasf.sdk.aidl;

import android.os.Bundle;

/**
 * 描述:Pada服务框架回传结果的回调接口
 */
interface ICallBackInterface {
    void callback(int resCode, in Bundle resBundle);
}
