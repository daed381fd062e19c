package com.jalladex.custom;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part: lets Robolectric run the app's tab screens as a device does. Its own TabHost, TabSpec, TabActivity
 * and ActivityGroup shadows keep the tabs' activities from starting; these give the real classes back, and its
 * package manager has no SDK sandbox, so no intent is a sandbox activity's. Each test is a new process: the app's
 * LocalBroadcastManager starts anew with it. Named in robolectric.properties.
 */
public class HostShadows {

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Every intent counts as an ordinary activity's.
            return false;
        }
    }

    @Implements(value = LocalBroadcastManager.class, isInAndroidSdk = false)
    public static class FreshLocalBroadcasts {
        private static Context application;
        private static LocalBroadcastManager instance;

        @Implementation
        protected static LocalBroadcastManager getInstance(Context context) {
            // A new application means a new test, so the instance is rebuilt rather than handing
            // over receivers registered in an earlier test.
            if (context.getApplicationContext() != application) {
                application = context.getApplicationContext();
                // The constructor is not public, so it is called through reflection.
                instance = ReflectionHelpers.callConstructor(LocalBroadcastManager.class,
                        ReflectionHelpers.ClassParameter.from(Context.class, application));
            }
            return instance;
        }
    }
}
