/*
 * Robolectric test of the share screen reached through settings row 5: with neither app installed
 * the WhatsApp and Messenger buttons are hidden and the email button sends plain text to any app,
 * and once a package named com.whatsapp is installed its button shows and aims the intent at that
 * package.
 */
package com.zenbero.zenbero.ui.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.zenbero.zenbero.JobSupport;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareFragmentTest {

    /**
     * Opens settings from drawer row 8 and clicks row 5; the cast fails if anything but the share
     * screen is then shown.
     */
    private static View openShare(HomeActivity home) {
        JobSupport.openDrawerRow(home, 8);
        shadowOf((ListView) JobSupport.shown(home).getView().findViewById(R.id.lv_settings)).performItemClick(5);
        ShadowLooper.idleMainLooper();
        return ((ShareFragment) JobSupport.shown(home)).getView();
    }

    @Test
    public void sharesTheTextThroughTheChosenAppOrAnyApp() {
        HomeActivity home = JobSupport.home(JobSupport.CUSTOMER);
        View screen = openShare(home);
        assertEquals(View.GONE, screen.findViewById(R.id.whatsappShare).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.messengerShare).getVisibility());
        screen.findViewById(R.id.emailShare).performClick();
        Intent any = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, any.getAction());
        assertEquals("text/plain", any.getType());
        assertEquals("Download Zenbero , https://play.google.com/store/apps/details?id=com.zenbero.zenbero",
                any.getStringExtra(Intent.EXTRA_TEXT));
        // No package is set, so any app that takes ACTION_SEND of text/plain may handle it.
        assertNull(any.getPackage());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(home.getPackageManager()).installPackage(whatsapp);
        // Opened afresh after the install; the checks below read this new view, not the old one.
        screen = openShare(home);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.whatsappShare).getVisibility());
        screen.findViewById(R.id.whatsappShare).performClick();
        assertEquals("com.whatsapp", shadowOf(home).getNextStartedActivity().getPackage());
    }
}
