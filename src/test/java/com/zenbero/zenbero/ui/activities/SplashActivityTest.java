/*
 * Tests where the launcher screen sends a user. A user with no saved customer goes to the pin-code
 * screen. A registered and verified user goes to Home, whose dashboard fragment then loads.
 * launchAndGetNext first confirms that the launch intent names SplashActivity, then builds it from
 * that intent.
 */
package com.zenbero.zenbero.ui.activities;

import android.app.Application;
import android.content.Intent;

import com.zenbero.zenbero.JobSupport;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.ui.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent launchAndGetNext() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The start is read right after setup with no wait, so routing must happen during setup.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void newUserGoesToPinCodeScreen() {
        assertEquals(VerifyPinCodeActivity.class.getName(), launchAndGetNext().getComponent().getClassName());
    }

    @Test
    public void registeredAndVerifiedUserGoesToHomeWithDashboard() {
        JobSupport.startBackend();
        // The saved customer set up here is what turns routing toward Home.
        JobSupport.registeredCustomer(JobSupport.CUSTOMER);
        Intent next = launchAndGetNext();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // The dashboard loads after Home is set up, so the test polls until HomeFragment fills the
        // container.
        JobSupport.waitUntil(() -> home.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof HomeFragment);
    }
}
