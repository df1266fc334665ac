/*
 * Wraps the Appodeal SDK to serve interstitials and non-skippable videos for one activity.
 * initialize registers this object as the callback for both ad types, turns off auto-caching,
 * caches an interstitial and starts a handler loop. Every ten seconds the loop shows a loaded
 * interstitial if more than ten minutes have passed since the last one, then re-caches. A show
 * call displays a loaded ad at once; otherwise it sets a flag, and the matching loaded callback
 * shows the ad later. _lastSeendAdTime is shared by the loop, showInterstitial and
 * onInterstitialLoaded, and every display goes through showAd.
 */
package com.talsazo.multi.AdProviders;

import android.app.Activity;
import android.os.Handler;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.NonSkippableVideoCallbacks;
import com.talsazo.multi.Utils.Utilities;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public class AppoDealProvider extends AdProvider implements
        InterstitialCallbacks,
        NonSkippableVideoCallbacks {

    private static final String LOG_TAG = AppoDealProvider.class.getName();
    private final String APP_ID = "YOUR_APPODEAL_APP_KEY";
    /**
     * Both ad types are combined in one bitmask, so a single auto-cache call and a single
     * initialize call cover both.
     */
    private final static int adTypes = Appodeal.INTERSTITIAL | Appodeal.NON_SKIPPABLE_VIDEO;


    private boolean _isVideoRequested = false;
    private boolean _isInsRequested = false;
    /**
     * Set at construction, so neither the loop nor a deferred load shows an interstitial until
     * more than ten minutes after the provider is created.
     */
    private Date _lastSeendAdTime = new Date(System.currentTimeMillis());
    private Timer _insTimer = new Timer();
    private Handler mMainLooperHandler;
    private Handler mInsHandler;

    /**
     * In milliseconds, so the loop ticks every ten seconds, while INS_INTERVAL_MINS is the gap in
     * minutes required between interstitials.
     */
    public final static int INS_INTERVAL = 10 * 1000;
    public final static int INS_INTERVAL_MINS = 10;

    public AppoDealProvider(Activity activity) {
        super(activity);

        // This handler is bound to the main looper, so showAd runs Appodeal.show on the UI thread
        // whichever thread calls it.
        mMainLooperHandler = new Handler(getActivity().getMainLooper());
        mInsHandler = new Handler();
    }

    @Override
    public void initialize() {
        super.initialize();
        // Later calls do nothing once setup has run.
        if(isInitialized() == false)
        {
            setDebugData(false);

            // With auto-cache off, each ad must be cached explicitly: interstitials here and in
            // the loop, and videos through request().
            Appodeal.setAutoCache(adTypes, false);
            Appodeal.setInterstitialCallbacks(this);
            Appodeal.setNonSkippableVideoCallbacks(this);
            Appodeal.initialize(getActivity(), APP_ID, adTypes);

            setIsInitialized(true);
            Appodeal.cache(getActivity(), Appodeal.INTERSTITIAL);

            // The first tick runs about 10.1 seconds after setup.
            mInsHandler.postDelayed(getInsRunnable(), INS_INTERVAL + 100);
        }
    }

    // Periodically shows a loaded interstitial once enough minutes have passed, then re-caches and reschedules itself
    private Runnable getInsRunnable(){
        return new Runnable() {
            public void run() {
                // Returning without posting again ends the chain of runnables.
                if(getActivity().isDestroyed())
                {
                    _insTimer.cancel();
                    return;
                }
                Date now = Calendar.getInstance().getTime();
                long diff = Utilities.getTimeDiffInMins(now, _lastSeendAdTime);

                // With a loaded interstitial, a diff of 11 shows it and resets the time, while a
                // diff of exactly 10 only leads to the re-cache below.
                if(Appodeal.isLoaded(Appodeal.INTERSTITIAL) && diff > INS_INTERVAL_MINS)
                {
                    _lastSeendAdTime = now;
                    showAd(Appodeal.INTERSTITIAL);
                }

                Appodeal.cache(getActivity(), Appodeal.INTERSTITIAL);

                // Each tick posts a fresh Runnable, until the activity is destroyed.
                mInsHandler.postDelayed(getInsRunnable(), INS_INTERVAL );
            }
        };
    }

    @Override
    public void setDebugData(boolean isDebug){
        super.setDebugData(isDebug);
        if(isDebug)
        {
            Appodeal.setLogLevel(com.appodeal.ads.utils.Log.LogLevel.debug);
        }
    }

    @Override
    public boolean isReady(){
        // Returns true whatever the SDK's load state is.
        return true;
    }

    @Override
    public void request(){
        // This only caches the video; showVideoAd displays it.
        Appodeal.cache(getActivity(), Appodeal.NON_SKIPPABLE_VIDEO);
    }

    @Override
    public void showVideoAd(){
        if(Appodeal.isLoaded(Appodeal.NON_SKIPPABLE_VIDEO))
        {
            showAd(Appodeal.NON_SKIPPABLE_VIDEO);
        }
        else
        {
            // onNonSkippableVideoLoaded shows the video once caching finishes.
            _isVideoRequested = true;
        }
    }

    @Override
    public void showInterstitial(){
        Date now = Calendar.getInstance().getTime();

        if(Appodeal.isLoaded(Appodeal.INTERSTITIAL))
        {
            _lastSeendAdTime = now;
            showAd(Appodeal.INTERSTITIAL);
        }
        else
        {
            // onInterstitialLoaded shows it later, but only if the ten-minute gap has also passed.
            _isInsRequested = true;
        }
    }

    private void showAd(final int adType){
        mMainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                Appodeal.show(getActivity(), adType);
            }
        });
    }

    @Override
    public void onInterstitialLoaded(boolean isPrecache) {
        Date now = Calendar.getInstance().getTime();
        android.util.Log.d(LOG_TAG, "onInterstitialLoaded " + _lastSeendAdTime +" - " + now);

        // If the gap has not passed, the flag stays set, so a later load can still show the ad.
        if(_isInsRequested && Utilities.getTimeDiffInMins(_lastSeendAdTime, now) > INS_INTERVAL_MINS)
        {
            _isInsRequested = false;
            _lastSeendAdTime = now;

            showAd(Appodeal.INTERSTITIAL);
        }
    }

    @Override
    public void onInterstitialFailedToLoad() {

    }

    @Override
    public void onInterstitialShown() {

    }

    @Override
    public void onInterstitialClicked() {

    }

    @Override
    public void onInterstitialClosed() {

    }

    @Override
    public void onNonSkippableVideoLoaded() {

        // Unlike interstitials, videos have no time gap, so a pending request is shown as soon as
        // one loads.
        if(_isVideoRequested)
        {
            _isVideoRequested = false;

            showAd(Appodeal.NON_SKIPPABLE_VIDEO);
        }
    }

    @Override
    public void onNonSkippableVideoFailedToLoad() {

    }

    @Override
    public void onNonSkippableVideoShown() {

    }

    @Override
    public void onNonSkippableVideoFinished() {

    }

    @Override
    public void onNonSkippableVideoClosed(boolean finished) {

    }

    @Override
    public void show() {

    }

}
