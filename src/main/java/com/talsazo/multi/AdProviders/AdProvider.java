/*
 * Abstract base for an ad source that keeps the host activity and an initialized flag. Subclasses
 * supply the ready, request and show methods. The initialize and setDebugData methods do nothing
 * unless a subclass overrides them.
 */
package com.talsazo.multi.AdProviders;

import android.app.Activity;

public abstract class AdProvider {

    private Activity mActivity;
    /**
     * Starts false, and only setIsInitialized changes it; nothing in this class sets it on its
     * own.
     */
    private boolean mIsInitialized = false;

    public AdProvider(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity(){
        return mActivity;
    }

    public void initialize() {
    }

    public boolean isInitialized(){
        return mIsInitialized;
    }

    public void setIsInitialized(boolean isInitialized){
        mIsInitialized = isInitialized;
    }

    public void setDebugData(boolean isDebug){
    }

    public abstract boolean isReady();

    public abstract void request();

    public abstract void show();

    public abstract void showVideoAd();

    public abstract void showInterstitial();
}
