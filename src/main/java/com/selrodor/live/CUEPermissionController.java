/*
 * Lets screens ask the container for missing permissions, and lets onboarding report back once
 * they are granted.
 */
package com.selrodor.live;

import androidx.annotation.Nullable;

/**
 * Held by the SDK's container: a screen that lacks permissions asks for them here, and onboarding
 * reports here once they are granted.
 */
public interface CUEPermissionController {
    void requestPermissions(@Nullable String[] permissions);

    void onPermissionsAccepted();
}
