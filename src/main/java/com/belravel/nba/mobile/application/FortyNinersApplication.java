/*
 * Sets up one team's app at startup on top of NBAMobileApplication. After the parent's setup,
 * onCreate starts CyneTor, turns on the bottom navigation bar and hero player flags, starts the
 * Facebook SDK, ModernOnboardingManager and TMConfigManager, and subscribes to
 * ForceActionOnUpdateEvent on the RxBus. Onboarding questions are answered from the
 * ModernOnboardingManager singleton. Consent changes reach updateThirdPartyAnalytics, which adds
 * Facebook auto-init and event logging to the parent's Firebase handling.
 */
package com.belravel.nba.mobile.application;

import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;

import androidx.core.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.belravel.android.integrations.cynetor.CyneTorIntegration;
import com.belravel.common.android.bus.events.ForceActionOnUpdateEvent;
import com.belravel.common.android.consents.YCConsentManager;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.android.util.RxBus;
import com.belravel.integrations.ticketmaster.IgniteIntegration;
import com.belravel.integrations.ticketmaster.TMConfigManager;
import com.belravel.nba.mobile.messagecentre.MessageCenterActivity;
import com.belravel.nba.mobile.onboarding.modern.ModernOnboardingActivity;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nfl.sf.R;

import rx.functions.Action1;

public class FortyNinersApplication extends NBAMobileApplication implements ProvideOnboardingConfig {

    @Override
    public void onCreate() {
        // The parent's onCreate runs first, and it already calls the getMessageCenterIntent
        // override below when RoverIntegration is enabled.
        super.onCreate();

        CyneTorIntegration.INSTANCE.initCyneTor(getString(R.string.vn_organization_name),getString(R.string.vn_team_instance_name),this);

        ExpandableNavigationMenu.enableBottomNavBar = true;
        // The guard keeps sdkInitialize from running a second time when the SDK is already
        // initialized, for example by auto-init.
        if(!FacebookSdk.isInitialized()){
            FacebookSdk.sdkInitialize(this);
        }
        Config.USE_HERO_PLAYER = true;

        // Must run before onboardingNeedsShown or provideInstance read the manager through
        // getInstance().
        ModernOnboardingManager.init(this,getString(R.string.config_base_url));

        TMConfigManager.init(this,getString(R.string.config_base_url),getString(R.string.TM_CONFIG), ContextCompat.getColor(this,R.color.team_primary),getString(R.string.vn_team_instance_name));

        IgniteIntegration.initIgniteIntegration(new MutableContextWrapper(this));

        //Subscribe to the force update event and log out of SSO when it arrives
        RxBus.getInstance().register(ForceActionOnUpdateEvent.class, new Action1<ForceActionOnUpdateEvent>() {
            @Override
            public void call(ForceActionOnUpdateEvent forceActionOnUpdateEvent) {
                IgniteIntegration.INSTANCE.ycSSOLogout();
            }
        });

    }

    @Override
    public boolean onboardingNeedsShown() {
        // getValue() can be null while the manager holds no instance, so the null check turns that
        // case into "no onboarding" instead of a crash.
        ModernOnboardingManager onboardingManager = ModernOnboardingManager.getInstance().getValue();
        if(onboardingManager == null) return false;
        return onboardingManager.hasOnBoardingPagesToShow();
    }

    @Override
    public Intent getOnboardingIntent(Context context) {
        return ModernOnboardingActivity.createIntent(context);
    }

    @Override
    public OnboardingConfig provideInstance() {
        // Returns the same value onboardingNeedsShown reads, so the caller can receive null until
        // the manager has an instance.
        return ModernOnboardingManager.getInstance().getValue();
    }

    @Override
    protected Intent getMessageCenterIntent(){
        // The parent hands this intent to RoverIntegration during onCreate; the base class returns
        // null.
        return new Intent(this, MessageCenterActivity.class);
    }

    @Override
    public void updateThirdPartyAnalytics(final Context c) {
        // The parent applies Firebase Analytics consent first, so both SDKs follow the same
        // consent pass.
        super.updateThirdPartyAnalytics(c);

        if (YCConsentManager.getInstance(c).getFacebookConsentStatus())
        {
            FacebookSdk.setAutoInitEnabled(true);
            // Runs only when Facebook consent is granted, so the SDK is not fully started for
            // users without consent.
            FacebookSdk.fullyInitialize();
        }

        if (FacebookSdk.isInitialized())
        {
            // Event auto-logging follows the current consent value, so revoking consent turns
            // logging off while the SDK stays initialized.
            FacebookSdk.setAutoLogAppEventsEnabled(YCConsentManager.getInstance(c).getFacebookConsentStatus());
        }
    }
}
