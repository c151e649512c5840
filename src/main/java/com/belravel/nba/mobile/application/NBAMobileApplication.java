/*
 * Base application for the league apps: onCreate starts third-party services in a fixed order, and
 * overridable hooks let subclasses supply league and team choices. A static block loads the static
 * Config before any instance exists. onCreate then routes each YCConsentUpdate to
 * updateThirdPartyAnalytics and applies consent to Crashlytics and Analytics. It also builds the
 * URL resolver from getHomeActivityClass and getBoxScoreActivityClass, and, when enabled, starts
 * RoverIntegration with token, tags and location state. Most boolean hooks answer from Config
 * league checks, and the media-tracking callbacks do nothing.
 */
package com.belravel.nba.mobile.application;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belravel.android.integrations.rover.RoverIntegration;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.ThirdPartyAnalyticsInterface;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.consents.YCConsentManager;
import com.belravel.common.android.consents.events.YCConsentUpdate;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.BoxScoreActivity;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.home.HomeActivity;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.home.recycler.countdownviewholders.G45AppLifecycleListener;
import com.belravel.nba.mobile.onboarding.OnboardingActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobileapp.BuildConfig;
import com.belravel.nfl.sf.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.functions.Action1;

import verticalVideo.VerticalVideoActivityImpl;
import verticalVideo.VerticalVideoActivity_Impl_nfl;
import verticalVideo.VerticalVideoResolver;

import yinzLiveActivities.LiveActivitiesHelper_impl;

public class NBAMobileApplication extends BaseApplication implements ThirdPartyAnalyticsInterface
{
	private static final String TAG = "NBAMobileApplication";
	/**
	 * Replaced with a new empty map on every onCreate, so it is null until the application has
	 * been created.
	 */
	public static HashMap<String,String> inlineVideosViewed;

    static {
        // Runs once at class load, before onCreate, so Config league checks already work in the
        // earliest code; loadConfig repeats this call and adds the context config.
        Config.loadStaticConfig();
        DLog.v("Calling laodStaticConfig() staticaly in NBAApplication");
    }

    private LiveActivitiesHelper_impl helper;

    @Override
    public void onCreate() {
        Configuration config = new Configuration();
        config.setLocale(Locale.ENGLISH);

        // Called before super.onCreate, so the integration manager exists by the time the base
        // class setup runs.
        YinzThirdPartyIntegrationManager.init();

        super.onCreate();
        inlineVideosViewed= new HashMap<>();

        RxBus.getInstance().register(YCConsentUpdate.class, new Action1<YCConsentUpdate>() {
            @Override
            public void call(YCConsentUpdate ycConsentUpdate) {
                // Each consent update calls the overridable updateThirdPartyAnalytics, so subclass
                // additions such as Facebook handling run as well.
                updateThirdPartyAnalytics(ycConsentUpdate.context);
            }
        });

        // A static value, so every YinzActivity shares this status bar color.
        YinzActivity.STATUS_BAR_COLOR = ContextCompat.getColor(this, R.color.team_primary);

        // getProcessName names the running process: a secondary service process such as
        // "pkg:remote" differs from the package name "pkg" and gets its own suffix below.
        String processName = getProcessName();
        String packageName = getPackageName();
        if (!Objects.equals(packageName, processName)) {
            // Secondary processes need their own WebView data directory
            WebView.setDataDirectorySuffix(processName);
        }

        //initialize Google Ads
        MobileAds.initialize(this);

        // Any Firebase failure is caught and only logged, so startup continues without crash
        // reporting or analytics.
        try
        {
            //initialize Google Firebase
            FirebaseApp.initializeApp(this);

            // Crashlytics collection needs both the league gate and Firebase Analytics consent. An
            // NBA app with consent false takes the else branch, which explicitly disables
            // collection.
            if (shouldEnableCrashlyitcs() && YCConsentManager.getInstance(this).getFirebaseAnalyticsConsentStatus()) {
                Log.d(TAG, "onCreate() called crashlytics logging enabled");
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            }
            else {
                Log.d(TAG, "onCreate() called crashlytics logging disabled");
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            }

            // Analytics collection mirrors the same consent flag.
            FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(YCConsentManager.getInstance(this).getFirebaseAnalyticsConsentStatus());
        }
        catch(java.lang.Exception e)
        {
            DLog.v("Caught Firebase exception " + e);
        }

        // init must come before get(); the result is stored in the inherited urlResolver field.
        YCUrlResolver.init(getHomeActivityClass(), getBoxScoreActivityClass());
        urlResolver = YCUrlResolver.get();

        // NFL apps get their own vertical video activity, and every other league gets the shared
        // implementation.
        if (Config.isNFLApp())
            YCUrlResolver.get().addFeatureResolver(new VerticalVideoResolver(VerticalVideoActivity_Impl_nfl.class));
        else
            YCUrlResolver.get().addFeatureResolver(new VerticalVideoResolver(VerticalVideoActivityImpl.class));

        // Under Robolectric the subclass-specific init hook is skipped.
        if (!isUnitTesting())
        {
            unitTestGatedInit();
        }

        GeofenceManager.init(this,true);

        helper = new LiveActivitiesHelper_impl(this);

        // Observing the process lifecycle lets the listener see the whole app move between
        // foreground and background, not a single activity.
        setUpLifeCycleListener();

        // initialize Rover
        if (BuildConfig.ROVER_ENABLED) {
            RoverIntegration.INSTANCE.initRoverIntegration(
                    getString(R.string.ROVER_SDK_TOKEN),
                    this,
                    Arrays.asList(new String[]{getString(R.string.ROVER_URL_SCHEME)}),
                    Arrays.asList(new String[]{getString(R.string.ROVER_ASSOCIATED_DOMAIN)}),
                    R.drawable.app_push,
                    getMessageCenterIntent(),
                    new Function1<Function1<? super String, Unit>, Unit>() {
                        @Override
                        public Unit invoke(final Function1<? super String, Unit> tokenCallback) {
                            // RoverIntegration asks for the push token through this callback. The
                            // Firebase token arrives asynchronously and is forwarded only on
                            // success, so a failed fetch never calls tokenCallback.
                            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {

                                @Override
                                public void onComplete(Task<String> task) {
                                    if (task.isSuccessful()) {
                                        tokenCallback.invoke(task.getResult());
                                    }
                                }
                            });
                            return null;
                        }
                    });

            // Push tags are sent only when the user has opted in to push.
            if (BetterC2DMManager.HAS_OPTED_IN) {
                RoverIntegration.INSTANCE.setPushTags(BetterC2DMManager.getAllTags());
            }

            // Only a fine-location permission that is already granted at startup is reported here.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                RoverIntegration.INSTANCE.setLocationPermissionGranted();
            }

            // TextUtils.isEmpty covers both null and "", so no token is forwarded before
            // registration has produced a key.
            if(!TextUtils.isEmpty(com.belravel.nba.mobile.c2dm.BetterC2DMManager.REGISTRATION_KEY))
            {
              RoverIntegration.INSTANCE.setPushToken(BetterC2DMManager.REGISTRATION_KEY);
            }

        }
    }

    protected boolean shouldEnableCrashlyitcs() {
        // True for the NBA, D-League and WNBA apps; subclasses can override it to change the
        // Crashlytics gate.
        return (Config.isNBAApp() || Config.isNBADLeagueApp() || Config.isWNBAApp());
    }

    @Override
    public void loadConfig() {
        DLog.v("Calling laodConfig()in NBAApplication");
        Config.loadStaticConfig();
        // The context config needs this application as its Context, while the static config can be
        // reloaded on its own.
        Config.loadContextConfig(this);
    }

    /**
     * Empty by default; subclasses put setup here that must not run under Robolectric.
     */
    protected void unitTestGatedInit()
    {
    }

    public boolean isUnitTesting() {
        // Robolectric reports "robolectric" as Build.FINGERPRINT, and calling equals on the
        // constant also handles a null fingerprint.
        return "robolectric".equals(Build.FINGERPRINT);
    }

		/**
		 * Uses the package's launcher activity as the home class. A missing launch intent causes
		 * an NPE and an unknown class name causes ClassNotFoundException; every failure falls back
		 * to NBAHomeActivity for card-style apps, otherwise HomeActivity.
		 */
		protected Class getHomeActivityClass() {
            if (isUnitTesting())
                return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;

            Intent launchIntent = getBaseContext()
                    .getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());

            try {
                String className = launchIntent.getComponent().getClassName();
                return Class.forName(className);
            } catch (ClassNotFoundException ex1) {
                Log.d("HomeClass", "getHomeActivityClass: Not found  ClassCastException");
                return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;

            } catch (NullPointerException ex1) {
                Log.d("HomeClass", "getHomeActivityClass: Not found NPE");
                return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
            } catch (Exception e) {
                Log.e("HomeClass", "getHomeActivityClass: Not found OTHER EXCEPTION", e);
                return Config.isCardsStyleApp() ? NBAHomeActivity.class : HomeActivity.class;
            }
		}

		protected Class getBoxScoreActivityClass()
		{
            // NBA-feature, WNBA and NHL apps use the tabbed game stats screen, and every other
            // league uses BoxScoreActivity.
            return (Config.isNBAFeature() || (Config.isWNBAApp()) || Config.isNHLApp() ? GameStatsTabActivity.class : BoxScoreActivity.class);
		}
	
	
    @Override
    public boolean includeScheduleDownloadOnCalendarActivity() {
        // For example, a WNBA app gets false here and so hides the schedule download on the
        // calendar screen.
        return !Config.isNBADLeagueApp() && !Config.isWNBAApp() && !Config.isNBLApp();
    }

    @Override
    public boolean includeScheduelDownloadOnScheduleActivity() {
        return !Config.isWNBAApp() && !Config.isNCAAApp();
    }
    
    @Override
    public boolean noTabsOnPlayerStatsPage() {
        return Config.isNHLApp() || Config.isAHLApp();
    }

    @Override
    public boolean useStandingsDivider()
    {
        return !Config.isNFLApp() && !Config.isWNBAApp();
    }

    @Override
    public Intent getOnboardingIntent(Context context) {
        return OnboardingActivity.createIntent(context);
    }

    @Override
    public boolean onboardingNeedsShown() {
        // When the app does not implement ProvideOnboardingConfig, the check short-circuits to
        // false before the cast.
        return this instanceof ProvideOnboardingConfig && ((ProvideOnboardingConfig)this).provideInstance().hasOnBoardingPagesToShow();
    }
    
    @Override
    public String getSSOPasswordNextButtonText() {
        return "NEXT";
    }

    private void setUpLifeCycleListener() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new G45AppLifecycleListener());
    }

    /**
     * The media and event tracking callbacks from ThirdPartyAnalyticsInterface are intentionally
     * empty in this base class.
     */
    @Override
    public void trackMediaEvent(String eventLabel, String mediaItemId, double position) {

    }

    @Override
    public void startTrackingMediaItem(String mediaItemId, double contentPosition, String contentName, String bigstorylogo) {

    }

    @Override
    public void trackEvent(String eventLabel) {

    }

    @Override
    public void trackEventWithExtras(String eventLabel, ArrayList<String> extras) {

    }

    @Override
    public boolean hideHeadlineArea(int position) {
        // Only the first position, 0, hides the headline area.
        return (position == 0);
    }

    @Override
    public boolean hideTurnerVideos() {
        return false;
    }

    @Override
    public void setLocation(Location location) {

    }

    @Override
    public void overrideTextColor(TextView viewToOverride) {

    }

    @Override
    public boolean showAllGamesInHomeFragment() {
        return false;
    }

    //Get firebase consent status and set it
    public void updateThirdPartyAnalytics(Context c) {
        // Firebase exceptions are logged and swallowed, so a consent update never crashes the
        // caller.
        try
        {
            FirebaseAnalytics.getInstance(c).setAnalyticsCollectionEnabled(YCConsentManager.getInstance(c).getFirebaseAnalyticsConsentStatus());
        }
        catch(java.lang.Exception e)
        {
            DLog.v("Caught Firebase exception " + e);
        }
    }

    protected Intent getMessageCenterIntent(){
        // Returns null by default; subclasses return the intent that RoverIntegration opens for
        // its messages.
        return null;
    }


}
