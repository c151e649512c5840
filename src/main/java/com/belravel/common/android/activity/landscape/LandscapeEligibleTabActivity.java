/*
 * Gives a tab activity orientation awareness. It carries three analytics keys across a
 * configuration change, sets title bar visibility when created in landscape, and flags pending
 * configuration changes. Data flows from onRetainNonConfigurationInstance through saveConfigInfo
 * into a map, which the platform returns to the recreated activity's onCreate.
 */
package com.belravel.common.android.activity.landscape;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.ui.menu.YinzTabActivity;
import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.HashMap;

// YinzTabActivity subclass that makes the activity aware of a configuration change
// i.e. Landscape to Portrait by handling it into the onActivityConfigurationChanged
public class LandscapeEligibleTabActivity extends YinzTabActivity implements BaseApplication.ActivityConfigurationChangeListener {
    public static final String CONFIG_BUNDLE_ANAL_KEYS = "LELTA array list analytics keys";
    
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle bundle) {
        // init the orientation stuff
        HashMap<String, Object> configInfo;
        // A map is present only on recreation after a configuration change. The inherited
        // configHasChanged flag is set here and cleared again in onResume. The list is read by
        // position, matching the add order in saveConfigInfo, and a missing list yields three
        // empty strings.
        if ((configInfo = (HashMap<String, Object>)getLastNonConfigurationInstance()) != null) {
            configHasChanged = true;
            ArrayList<String> anal_keys = (ArrayList<String>) configInfo.get(CONFIG_BUNDLE_ANAL_KEYS);
            analyticsKeyPageLoad = (anal_keys != null) ? anal_keys.get(0) : "";
            analyticsKeyPageView = (anal_keys != null) ? anal_keys.get(1) : "";
            analyticsKeyRequest = (anal_keys != null) ? anal_keys.get(2) : "";
        }
        // The keys are assigned before the superclass's onCreate runs, so it already sees the
        // restored values.
        super.onCreate(bundle);

        // check what our config is
        int framework_config = getResources().getConfiguration().orientation;

        if ((framework_config == Configuration.ORIENTATION_LANDSCAPE) && (titlebar != null)) {
            titlebar.setVisibility(hideTitlebarInLandscape() ? View.GONE : View.VISIBLE);
        }
    }
    
    @Override
    protected void onResume() {
        // Registration goes through a static setter holding a single listener, so each resumed
        // activity replaces the previous one. onPause sets it back to null and resets the pending
        // flag.
        super.onResume();
        // register as the listener to know about config changes
        BaseApplication.setActivityConfigurationChangeListener(this);
        configHasChanged = false;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // need to make sure we remove ourselves as a listener for config changes
        BaseApplication.setActivityConfigurationChangeListener(null);
        configChangePending = false;
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * Final; extra retained values go through saveConfigInfo overrides, which must call super to
     * keep the key list.
     */
    @Override
    public final Object onRetainNonConfigurationInstance() {
        DLog.v("Calling onRetainNonConfigurationInstance()");
        HashMap<String, Object> non_config_info = new HashMap<String, Object>();
        saveConfigInfo(non_config_info);
        return non_config_info;
    }
    
    protected void saveConfigInfo(HashMap<String, Object> config_info) {
        ArrayList<String> anal_keys = new ArrayList<String>(3);
        anal_keys.add(analyticsKeyPageLoad);
        anal_keys.add(analyticsKeyPageView);
        anal_keys.add(analyticsKeyRequest);
        config_info.put(CONFIG_BUNDLE_ANAL_KEYS, anal_keys);
    }
    
    /**
     * Default hides the title bar; overriding to false leaves it visible in landscape.
     */
    protected boolean hideTitlebarInLandscape() {
        return true;
    }

    /**
     * Reached through the application listener only while this activity is registered between
     * onResume and onPause. It just records the change, and onPause clears it.
     */
    @Override
    public void onActivityConfigurationChanged(Configuration config) {
        // we know there is a config change pending
        configChangePending = true;
        DLog.v("Setting 'configeChangePending' to true");
    }
}
