/*
 * Robolectric tests that run MainActivity through setup and then check the provider it builds
 * against the recording Appodeal stub. Before each test the stub's static state is reset, so a
 * test only sees calls made from its own setup onward. Main-looper time is advanced with idle to
 * run delayed and repeating work. Ten-minute ad gaps are faked by writing the provider's private
 * last-ad time by reflection. Each test then checks which ad types were initialized, loaded and
 * shown.
 */
package com.talsazo.multi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.utils.Log;
import com.talsazo.multi.AdProviders.AdProvider;
import com.talsazo.multi.AdProviders.AppoDealProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final int I = Appodeal.INTERSTITIAL;
    private static final int V = Appodeal.NON_SKIPPABLE_VIDEO;

    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;
    private AdProvider mProvider;

    @Before
    public void start() {
        // The stub keeps its state in static fields that outlive each test. This reset must come
        // before setup, because setup runs onCreate, which initializes the provider again.
        Appodeal.initializedTypes = Appodeal.autoCacheOffTypes = Appodeal.loadedTypes = 0;
        Appodeal.logLevel = null;
        Appodeal.shown.clear();
        // setup drives create, start and resume, so onCreate has already called initialize by the
        // next line.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        mProvider = mActivity.mAdProvider;
    }

    /**
     * Only moves the main looper's clock, running tasks posted for up to that many milliseconds;
     * System.currentTimeMillis is unaffected.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // The code reads the wall clock, which the looper's clock does not move.
    private void lastAdMinutesAgo(int minutes) throws Exception {
        // The field name must match the provider's declared name exactly, or getDeclaredField
        // throws NoSuchFieldException.
        Field field = AppoDealProvider.class.getDeclaredField("_lastSeendAdTime");
        field.setAccessible(true);
        // For 11 this stores now minus 660000 ms, so the provider sees the last ad as 11 minutes
        // old.
        field.set(mProvider, new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    @Test
    public void startInitializesProviderOnce() {
        assertEquals(I | V, Appodeal.initializedTypes);
        assertEquals(I | V, Appodeal.autoCacheOffTypes);
        assertSame(mProvider, Appodeal.interstitialCallbacks);
        assertSame(mProvider, Appodeal.nonSkippableVideoCallbacks);
        // Initialization is expected to request an interstitial at once, and the stub loads it
        // immediately.
        assertTrue(Appodeal.isLoaded(I));

        Appodeal.loadedTypes = 0;
        // A second initialize must not load at once, but it must load within the next 10.1 seconds
        // of looper time and show nothing.
        mProvider.initialize();
        assertFalse(Appodeal.isLoaded(I));
        idle(10100);
        assertTrue(Appodeal.isLoaded(I));
        assertTrue(Appodeal.shown.isEmpty());
    }

    @Test
    public void timerShowsInterstitialOnlyAfterTenMinutes() throws Exception {
        // Right after start, the last-ad time is recent, so the first timer tick must not show an
        // ad.
        idle(10100);
        assertTrue(Appodeal.shown.isEmpty());
        lastAdMinutesAgo(11);
        idle(10000);
        assertEquals(Arrays.asList(I), Appodeal.shown);
        idle(10000);
        // A second tick must not show a second interstitial.
        assertEquals(Arrays.asList(I), Appodeal.shown);

        mController.destroy();
        Appodeal.loadedTypes = 0;
        idle(10000);
        // After destroy, a further tick must not request any ad, so the repeating work has to stop
        // on destroy.
        assertFalse(Appodeal.isLoaded(I));
    }

    @Test
    public void showInterstitialShowsLoadedOrDefersToNextLoad() throws Exception {
        mProvider.showInterstitial();
        idle(0);
        assertEquals(Arrays.asList(I), Appodeal.shown);

        // The previous show used up the loaded ad and an ad was just seen, so this later load must
        // not trigger a show.
        mProvider.showInterstitial();
        Appodeal.cache(mActivity, I);
        idle(0);
        assertEquals(Arrays.asList(I), Appodeal.shown);

        Appodeal.loadedTypes = 0;
        lastAdMinutesAgo(11);
        // With the last ad 11 minutes old, the deferred request is honoured as soon as the load
        // arrives.
        mProvider.showInterstitial();
        Appodeal.cache(mActivity, I);
        idle(0);
        assertEquals(Arrays.asList(I, I), Appodeal.shown);
    }

    @Test
    public void videoShowsLoadedOrOnceWhenItLoads() {
        mProvider.request();
        mProvider.showVideoAd();
        idle(0);
        // Nothing is loaded now, so this call can only wait for the next video load.
        mProvider.showVideoAd();
        idle(0);
        assertEquals(Arrays.asList(V), Appodeal.shown);

        mProvider.request();
        idle(0);
        // The pending video show was used by the previous load, so this load must show nothing.
        mProvider.request();
        idle(0);
        assertEquals(Arrays.asList(V, V), Appodeal.shown);
    }

    @Test
    public void debugDataSetsSdkLogLevel() {
        mProvider.setDebugData(false);
        // Passing false is expected to leave the SDK log level untouched, not to set some other
        // level.
        assertNull(Appodeal.logLevel);
        mProvider.setDebugData(true);
        assertEquals(Log.LogLevel.debug, Appodeal.logLevel);
    }
}
