/*
 * Stand-in for the 91 platform SDK's page listeners: each is built on the activity that shows
 * the page and completes when the page closes.
 */
package com.nd.commplatform;

import android.app.Activity;
import android.content.DialogInterface;

public abstract class NdPageCallbackListener implements DialogInterface.OnClickListener {
    final Activity activity;

    NdPageCallbackListener(Activity activity) {
        this.activity = activity;
    }

    public abstract void onComplete();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        onComplete();
    }

    public abstract static class OnPauseCompleteListener extends NdPageCallbackListener {
        public OnPauseCompleteListener(Activity activity) {
            super(activity);
        }
    }

    public abstract static class OnExitCompleteListener extends NdPageCallbackListener {
        public OnExitCompleteListener(Activity activity) {
            super(activity);
        }
    }
}
