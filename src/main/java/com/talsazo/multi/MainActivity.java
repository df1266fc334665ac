/*
 * On create, the activity builds an AppoDealProvider for itself and initializes it at once,
 * keeping it in a package-visible field that tests read.
 */
package com.talsazo.multi;

import android.app.Activity;
import android.os.Bundle;

import com.talsazo.multi.AdProviders.AdProvider;
import com.talsazo.multi.AdProviders.AppoDealProvider;

public class MainActivity extends Activity {

    AdProvider mAdProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdProvider = new AppoDealProvider(this);
        mAdProvider.initialize();
    }
}
