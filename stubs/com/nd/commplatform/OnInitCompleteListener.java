/*
 * Stand-in for the 91 platform SDK's init listener: a destroyed listener is not completed.
 */
package com.nd.commplatform;

public abstract class OnInitCompleteListener {
    boolean destroyed;

    protected abstract void onComplete(int ndFlag);

    public void destroy() {
        destroyed = true;
    }
}
