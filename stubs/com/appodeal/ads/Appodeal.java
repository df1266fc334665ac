// Stand-in for the Appodeal ad SDK, which no registry here serves: no network and no real ads.
// cache() loads one ad at once and show() records it in shown; the tests read and reset the fields.
package com.appodeal.ads;

import android.app.Activity;

import com.appodeal.ads.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class Appodeal {

    public static final int INTERSTITIAL = 1;
    public static final int NON_SKIPPABLE_VIDEO = 2;

    public static int initializedTypes, autoCacheOffTypes, loadedTypes;
    public static Log.LogLevel logLevel;
    public static List<Integer> shown = new ArrayList<>();
    public static InterstitialCallbacks interstitialCallbacks;
    public static NonSkippableVideoCallbacks nonSkippableVideoCallbacks;

    /**
     * The activity and app key are ignored here, whereas the real SDK uses the key to fetch ads.
     */
    public static void initialize(Activity activity, String appKey, int adTypes) {
        initializedTypes |= adTypes;
    }

    public static void setAutoCache(int adTypes, boolean autoCache) {
        autoCacheOffTypes = autoCache ? autoCacheOffTypes & ~adTypes : autoCacheOffTypes | adTypes;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setNonSkippableVideoCallbacks(NonSkippableVideoCallbacks callbacks) {
        nonSkippableVideoCallbacks = callbacks;
    }

    public static void setLogLevel(Log.LogLevel level) {
        logLevel = level;
    }

    public static void cache(Activity activity, int adType) {
        if((initializedTypes & adType) == 0)
        {
            return;
        }
        loadedTypes |= adType;
        if(adType == INTERSTITIAL)
        {
            interstitialCallbacks.onInterstitialLoaded(false);
        }
        else
        {
            nonSkippableVideoCallbacks.onNonSkippableVideoLoaded();
        }
    }

    public static boolean isLoaded(int adType) {
        return (loadedTypes & adType) != 0;
    }

    /**
     * Unlike the real SDK, this stub fires no shown or closed callbacks.
     */
    public static void show(Activity activity, int adType) {
        if(isLoaded(adType))
        {
            loadedTypes &= ~adType;
            shown.add(adType);
        }
    }
}
