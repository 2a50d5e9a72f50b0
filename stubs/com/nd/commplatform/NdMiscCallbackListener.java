/*
 * Stand-in for the 91 platform SDK's sign-in, payment and promotion wall listeners.
 */
package com.nd.commplatform;

public class NdMiscCallbackListener {
    public interface OnLoginProcessListener {
        void finishLoginProcess(int code);
    }

    public interface OnPayProcessListener {
        void finishPayProcess(int errorCode);
    }

    public interface ExitPromotionNotify {
        void exitPromotionNotify();
    }
}
