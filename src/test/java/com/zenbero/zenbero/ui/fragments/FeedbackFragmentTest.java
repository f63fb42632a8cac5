/*
 * Tests the feedback form in drawer row 7: the character counter, refusal of empty comments, and
 * storage of a submitted message. A submitted message must land in the back end's stored feedback
 * under the customer's code, after which the app returns to the dashboard.
 */
package com.zenbero.zenbero.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenbero.stubs.backend.BackendServer;
import com.zenbero.zenbero.JobSupport;
import com.zenbero.zenbero.R;
import com.zenbero.zenbero.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {

    @Test
    public void feedbackIsStoredOnTheServerAndTheDashboardShows() {
        HomeActivity home = JobSupport.home(JobSupport.CUSTOMER);
        View screen = JobSupport.openDrawerRow(home, 7).getView();
        EditText comments = (EditText) screen.findViewById(R.id.edtComments);
        TextView counter = (TextView) screen.findViewById(R.id.tv_text_length);
        assertEquals("0/1000 Max Characters", counter.getText().toString());
        // The back end's feedback store may already hold entries, so the count beforehand is
        // recorded and only the new one is checked.
        int stored = BackendServer.storedFeedback().size();

        JobSupport.tap(screen.findViewById(R.id.btnSubmit));
        assertEquals("Please enter comments", ShadowToast.getTextOfLatestToast());
        comments.setText("Shirts came back crisp");
        // The counter follows the text: "Shirts came back crisp" is 22 characters.
        assertEquals("22/1000 Max Characters", counter.getText().toString());
        JobSupport.tap(screen.findViewById(R.id.btnSubmit));
        // Submission completes after the tap, so the test waits for the dashboard before reading
        // the toast and the store.
        JobSupport.waitUntil(() -> JobSupport.shown(home) instanceof HomeFragment);

        assertEquals("Feedback Submitted", ShadowToast.getTextOfLatestToast());
        List<JsonObject> feedback = BackendServer.storedFeedback();
        assertEquals(stored + 1, feedback.size());
        // The new entry is appended, so it sits at index stored, right after the earlier ones.
        JsonObject last = feedback.get(stored);
        assertEquals(JobSupport.CUSTOMER, last.get("CustomerCode").getAsString());
        assertEquals("Shirts came back crisp", last.get("Message").getAsString());
    }
}
