package com.valdetra.settings;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Android lets an app with targetSdkVersion 19 start a service by its action alone; Robolectric
 * refuses every such intent. Registered for all runs in robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ImplicitServices extends ShadowContextImpl {
    @Override
    protected void validateServiceIntent(Intent intent) {
        // Only apps targeting above 19 get Robolectric's check. At 19 or below, any service intent
        // passes, including one with only an action.
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > 19) {
            super.validateServiceIntent(intent);
        }
    }
}
