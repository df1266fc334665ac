// Stand-in for the Appodeal ad SDK's non-skippable video callbacks; no network.
package com.appodeal.ads;

public interface NonSkippableVideoCallbacks {

    void onNonSkippableVideoLoaded();

    void onNonSkippableVideoFailedToLoad();

    void onNonSkippableVideoShown();

    void onNonSkippableVideoFinished();

    void onNonSkippableVideoClosed(boolean finished);
}
