/*
 * Restores three analytics keys carried across a configuration change, sets title bar visibility
 * when created in landscape, and records configuration changes through the application-wide
 * listener. onRetainNonConfigurationInstance packs the keys into a map via saveConfigInfo. The
 * platform hands that map back to the recreated activity's onCreate, which reads it before calling
 * the superclass. The activity holds the listener slot only between onResume and onPause.
 */
package com.belravel.common.android.activity.landscape;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.loading.LoadingTabActivity;
import com.belravel.common.android.util.DLog;

import java.util.ArrayList;
import java.util.HashMap;

public class LandscapeEligibleLoadingTabActivity extends LoadingTabActivity implements BaseApplication.ActivityConfigurationChangeListener {
    /**
     * Map key under which saveConfigInfo stores the key list; onCreate reads the list back under
     * the same key.
     */
    public static final String CONFIG_BUNDLE_ANAL_KEYS = "LELTA array list analytics keys";
    
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle bundle) {
        HashMap<String, Object> configInfo;
        // A non-null map exists only when the platform recreates the activity after a
        // configuration change. The keys are restored before super.onCreate, so the superclass
        // already sees them. Indexes 0, 1 and 2 follow the add order in saveConfigInfo, and a
        // missing list turns all three into empty strings.
        if ((configInfo = (HashMap<String, Object>)getLastNonConfigurationInstance()) != null) {
            configHasChanged = true;
            ArrayList<String> anal_keys = (ArrayList<String>) configInfo.get(CONFIG_BUNDLE_ANAL_KEYS);
            analyticsKeyPageLoad = (anal_keys != null) ? anal_keys.get(0) : "";
            analyticsKeyPageView = (anal_keys != null) ? anal_keys.get(1) : "";
            analyticsKeyRequest = (anal_keys != null) ? anal_keys.get(2) : "";
        }
        super.onCreate(bundle);

        // check what our config is
        int framework_config = getResources().getConfiguration().orientation;

        // Visibility is set only in landscape; in portrait the title bar keeps whatever state the
        // superclass left it in.
        if ((framework_config == Configuration.ORIENTATION_LANDSCAPE) && (titlebar != null)) {
            titlebar.setVisibility(hideTitlebarInLandscape() ? View.GONE : View.VISIBLE);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // register as the listener to know about config changes
        BaseApplication.setActivityConfigurationChangeListener(this);
        // Cleared once the activity is running, so the flag set in onCreate holds only through the
        // recreated activity's startup.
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
     * Subclasses return false to keep the title bar visible in landscape.
     */
    protected boolean hideTitlebarInLandscape() {
        return true;
    }
    
    @Override
    public void onActivityConfigurationChanged(Configuration config) {
        // we know there is a config change pending
        configChangePending = true;
        DLog.v("Setting 'configChangePending' to true");
    }
}
