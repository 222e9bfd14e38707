/*
 * Tests that userFeedback opens a form whose typed text reaches the server's suggest endpoint
 * XML-escaped, and that an empty form is not sent. Each test first notes what
 * server.received("suggest") already holds, so only requests made during the test are compared.
 */
package com.sdk.commplatform.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.widget.EditText;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackJobTest extends ScreenTestBase {
    private ProxyActivity openFeedback() {
        assertEquals(0, init());
        assertEquals(0, sdk.userFeedback(game));
        return nextScreen();
    }

    @Test
    public void feedbackReachesTheServerAsTyped() {
        // Only requests after this index belong to this test.
        int before = server.received("suggest").size();
        ProxyActivity form = openFeedback();
        ((EditText) form.findViewById(R.id.edittext_feedback)).setText("Shop: 5 coins < 10 coins & \"sale\" isn't applied");
        ((EditText) form.findViewById(R.id.edittext_contact_info)).setText("player@example.com");
        // Rotating to landscape before submitting checks that the typed text survives
        // onConfigurationChanged.
        Configuration land = new Configuration(form.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        form.onConfigurationChanged(land);
        form.findViewById(R.id.rl_feedback_submit).performClick();
        // The form finishes as soon as it is submitted, and the request is awaited afterwards.
        assertTrue(form.isFinishing());
        await(() -> server.received("suggest").size() > before);
        String sent = server.received("suggest").get(before);
        // The characters <, &, " and ' arrive as XML entities inside the content element.
        assertTrue(sent, sent.contains("<content>Shop: 5 coins &lt; 10 coins &amp; &quot;sale&quot; isn&apos;t applied</content>"));
        assertTrue(sent, sent.contains("<contact>player@example.com</contact>"));
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        List<String> before = server.received("suggest");
        ProxyActivity form = openFeedback();
        // Submitting an empty form shows a prompt toast, keeps the form open and sends nothing to
        // the server.
        form.findViewById(R.id.rl_feedback_submit).performClick();
        await(() -> true);
        assertEquals("Please enter your feedback.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertEquals(before, server.received("suggest"));
    }
}
