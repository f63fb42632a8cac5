/*
 * Checks the About Us screen opened from drawer row 9. It waits until five sections are listed,
 * then uses the second one. It checks that section's header, that its web content was loaded with
 * the expected text, and that the content starts hidden. It then checks that tapping the header
 * opens the content and a second tap closes it.
 */
package com.zenbero.zenbero.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbero.zenbero.JobSupport;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.ui.activities.HomeActivity;
import com.zenbero.zenbero.ui.compoments.TouchyWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsFragmentTest {

    @Test
    public void sectionsShowAndOpenAndClose() {
        HomeActivity home = JobSupport.home(JobSupport.CUSTOMER);
        View screen = JobSupport.openDrawerRow(home, 9).getView();
        ViewGroup sections = (ViewGroup) screen.findViewById(R.id.categoriesList);
        // Sections are added after the screen opens, so the test polls for all five.
        JobSupport.waitUntil(() -> sections.getChildCount() == 5);
        TextView header = (TextView) sections.getChildAt(1).findViewById(R.id.header);
        TouchyWebView content = (TouchyWebView) sections.getChildAt(1).findViewById(R.id.content);
        assertEquals("Terms of Service", header.getText().toString());
        // getLastLoadData shows what was handed to the web view, without rendering it.
        assertTrue(shadowOf(content).getLastLoadData().data.contains("Claims must be made within 48 hours"));
        assertEquals(View.GONE, content.getVisibility());

        header.performClick();
        // Idling the main looper runs any work the click posted before the view is measured.
        ShadowLooper.idleMainLooper();
        // the layout's maxHeight caps the text's height; it does not hide it
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        // Even with an exact height of 2000 pixels, the view measures 600.
        assertEquals(600, content.getMeasuredHeight());
        assertEquals(View.VISIBLE, content.getVisibility());
        header.performClick();
        // The second tap hides the content at once, with no looper idling needed.
        assertEquals(View.GONE, content.getVisibility());
    }
}
