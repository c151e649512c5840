/*
 * Works out, from resource flags and the OS version, which permissions onboarding asks for and how
 * they are grouped into pager pages. It also persists onboarding choices (skipped permissions,
 * terms, analytics, the current section) in a private SharedPreferences file. The constructor
 * builds allPermissions, permissionPerPage and requiredPermissions once. getOnBoardingPermissions
 * removes the skipped entries from that list, and preparePermPages maps what is left onto pages,
 * each marked required through requiredPermissions.
 */
package com.selrodor.live.utils.cue;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.StringDef;

import com.selrodor.live.R;
import com.selrodor.live.utils.GenericUtils;
import com.selrodor.live.utils.SupportFragmentUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CUESettings {
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({PERM_MIC, PERM_CAMERA, PERM_STORAGE, PERM_EVENT})
    public @interface Permission {
    }

    public static final String PERM_EVENT = "event";
    public static final String PERM_MIC = "android.permission.RECORD_AUDIO";
    public static final String PERM_CAMERA = "android.permission.CAMERA";
    public static final String PERM_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * Entries that are not runtime permissions; preparePermPages always gives their page a slot,
     * whatever list it is passed.
     */
    public static final HashSet<String> PERM_FAKE = new HashSet<>(1);

    static {
        PERM_FAKE.add(PERM_EVENT);
    }

    public static final String PREFS_FILENAME = "settings";
    public static final String PREF_TERMS = "pref:terms";
    public static final String PREF_ANALYTICS = "pref:analytics";
    public static final String PREF_SECTION = "pref:section";
    public static final String PREF_SECTION_TIMESTAMP = "pref:section_timestamp";
    public static final String PREF_SKIPPED_PERMISSIONS = "pref:skipped_permissions";

    public final Context mContext;
    public final SharedPreferences mSettings;
    /**
     * A missing key counts as not required, and storage has no entry from Android 13 (TIRAMISU)
     * on.
     */
    public final Map<String, Boolean> requiredPermissions = new HashMap<>();
    /**
     * Real permissions only, in request order: microphone if enabled, then camera, then storage
     * before Android 13.
     */
    public final String[] allPermissions;
    /**
     * Page order: event, microphone, then camera, with storage sharing the camera page before
     * Android 13.
     */
    public final List<String[]> permissionPerPage;

    public CUESettings(Context context) {
        mContext = context;
        mSettings = context.getSharedPreferences(PREFS_FILENAME, Context.MODE_PRIVATE);

        Resources res = context.getResources();
        boolean showMicrophone = res.getBoolean(R.bool.cue_show_microphone_screen);
        boolean showOnboardingEvent = res.getBoolean(R.bool.cue_show_onboarding_event_screen);

        requiredPermissions.put(PERM_EVENT, showOnboardingEvent); //used to include in pager
        requiredPermissions.put(PERM_MIC, showMicrophone);
        requiredPermissions.put(PERM_CAMERA, true);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            requiredPermissions.put(PERM_STORAGE, true);
        }

        List<String> permissions = new ArrayList<>();
        if (showMicrophone) {
            permissions.add(PERM_MIC);
        }
        permissions.add(PERM_CAMERA);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissions.add(PERM_STORAGE);
        }

        allPermissions = new String[permissions.size()];
        permissions.toArray(allPermissions);

        permissionPerPage = new ArrayList<>();
        if (showOnboardingEvent) {
            permissionPerPage.add(new String[]{PERM_EVENT});
        }
        if (showMicrophone) {
            permissionPerPage.add(new String[]{PERM_MIC});
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissionPerPage.add(new String[]{PERM_CAMERA, PERM_STORAGE});
        } else {
            permissionPerPage.add(new String[]{PERM_CAMERA});
        }
    }

    /**
     * Each call builds a fresh instance, re-reading resources and preferences, so nothing is
     * cached between callers.
     */
    public static CUESettings get(Context context) {
        return new CUESettings(context);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Permission
    public String[] getOnBoardingPermissions(Context c) {
        @Permission String[] permissions = allPermissions;
        Set<String> skipped = getSkippedPermissions();
        if (!skipped.isEmpty()) {
            List<String> result = new ArrayList<>(permissions.length);
            for (String s : permissions) {
                if (!skipped.contains(s)) {
                    result.add(s);
                }
            }
            permissions = new String[result.size()];
            result.toArray(permissions);
        }

        return permissions;
    }

    public boolean isPermissionAccepted() {
        //check ALL, not only Required
        String[] all = getOnBoardingPermissions(mContext);
        // Counts as accepted only when checkPermissions returns null for the full, unskipped list.
        return SupportFragmentUtils.checkPermissions(mContext, all) == null;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public PermissionPage[] preparePermPages(@Permission String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return new PermissionPage[0];
        }

        Set<String> listPermissions = new HashSet<>(Arrays.asList(permissions));
        List<PermissionPage> list = new ArrayList<>(permissionPerPage.size());

        for (String[] pagePermissions : permissionPerPage) {
            boolean added = false;
            for (String s : pagePermissions) {
                if (PERM_FAKE.contains(s)) {
                    list.add(new PermissionPage(pagePermissions));
                    continue;
                }

                // The flag stops a page that holds two requested permissions, such as camera plus
                // storage, from being added twice.
                if (!added && listPermissions.contains(s)) {
                    list.add(new PermissionPage(pagePermissions));
                    //only one page per permission
                    added = true;
                }

                listPermissions.remove(s);
            }
        }

        // Requested permissions that belong to no page are merged into the last page instead of
        // getting one of their own.
        if (!listPermissions.isEmpty()) {
            //put remaining permissions on last page
            PermissionPage last = list.remove(list.size() - 1);
            //easier way to copy return array from List
            String[] last_perms = new String[listPermissions.size()];
            listPermissions.toArray(last_perms);
            last_perms = GenericUtils.concat(last.permissions, last_perms);
            list.add(new PermissionPage(last_perms));
        }

        PermissionPage[] result = new PermissionPage[list.size()];
        list.toArray(result);
        return result;
    }

    public final boolean isPermissionsRequired(@Permission String[] permissions) {
        for (String s : permissions) {
            // Identity against Boolean.TRUE works because autoboxing the put values returns the
            // cached Boolean.TRUE.
            if (requiredPermissions.get(s) == Boolean.TRUE) {
                return true;
            }
        }

        return false;
    }

    public void skip(@Permission String[] permissions) {
        // Replaces any earlier skipped set rather than adding to it.
        mSettings.edit().putStringSet(PREF_SKIPPED_PERMISSIONS, new HashSet<>(Arrays.asList(permissions))).apply();
    }

    public final @NonNull
    Set<String> getSkippedPermissions() {
        return mSettings.getStringSet(PREF_SKIPPED_PERMISSIONS, Collections.emptySet());
    }

    public boolean isTermsAccepted() {
        return mSettings.getBoolean(PREF_TERMS, false);
    }

    public void setTermsAccepted() {
        mSettings.edit().putBoolean(PREF_TERMS, true).apply();
    }

    public boolean isAnalyticsEnabled() {
        return mSettings.getBoolean(PREF_ANALYTICS, false);
    }

    public void setAnalyticsEnabled(boolean enabled) {
        mSettings.edit().putBoolean(PREF_ANALYTICS, enabled).apply();
    }

    public void setSection(String section) {
        // An empty or null section clears both the section and its timestamp, so the two are never
        // stored apart.
        if (TextUtils.isEmpty(section)) {
            mSettings.edit().remove(PREF_SECTION).remove(PREF_SECTION_TIMESTAMP).apply();
            return;
        }

        mSettings.edit().putString(PREF_SECTION, section).putLong(PREF_SECTION_TIMESTAMP, System.currentTimeMillis()).apply();
    }

    public String getSection() {
        return mSettings.getString(PREF_SECTION, null);
    }

    /**
     * An inner class, so that required can be worked out from the enclosing settings'
     * requiredPermissions when a page is built.
     */
    public class PermissionPage {
        public final boolean required;
        public final String[] permissions;

        public PermissionPage(String[] permissions) {
            this.required = isPermissionsRequired(permissions);
            this.permissions = permissions;
        }
    }
}
