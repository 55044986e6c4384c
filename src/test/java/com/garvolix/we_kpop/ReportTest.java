/*
 * Follows a comment report from a fandom's comment list into the report screen. The comment row
 * starts the report activity, and its intent is caught and used to build that activity directly.
 * Submit stays disabled until the terms box is checked. While no reason is checked it refuses with
 * a toast; otherwise it writes one entry under Reports naming the comment, the reporter, the
 * reasons and the extra text.
 */
package com.garvolix.we_kpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garvolix.we_kpop.ui.home.reportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ReportTest extends AppTestBase {

    @Test
    public void reportsACommentWithAtLeastOneReasonOnceTheTermsAreAccepted() {
        put("FandomAdds/f1", HomeTest.fandom("f1", true));
        comments("AllFandomAddsComments/f1/Comments", 1);
        start();
        row(R.id.recycler_fandom, 0).performClick();
        idle();
        row(R.id.recycler_fandom_info, 0).findViewById(R.id.report_comment).performClick();
        // Robolectric records the started activity instead of running it, so the intent is read
        // here with whatever the comment row put in it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(reportActivity.class.getName(), intent.getComponent().getClassName());

        reportActivity report = Robolectric.buildActivity(reportActivity.class, intent).setup().get();
        assertEquals("Report", report.getSupportActionBar().getTitle());
        assertFalse(report.findViewById(R.id.submit_report).isEnabled());
        ((CheckBox) report.findViewById(R.id.tos)).setChecked(true);
        assertTrue(report.findViewById(R.id.submit_report).isEnabled());

        report.findViewById(R.id.submit_report).performClick();
        idle();
        assertEquals("Please atleast check one of the box", ShadowToast.getTextOfLatestToast());
        // The refused submit must write nothing under Reports.
        assertNull(value("Reports"));

        ((CheckBox) report.findViewById(R.id.duplicatepost)).setChecked(true);
        ((EditText) report.findViewById(R.id.complaints_box)).setText("posted twice");
        report.findViewById(R.id.submit_report).performClick();
        idle();
        Map<?, ?> saved = (Map<?, ?>) ((Map<?, ?>) value("Reports")).values().iterator().next();
        // The comment's key is read back from the database because the comments helper chose it,
        // and the report must hold that same key.
        Object commentKey = ((Map<?, ?>) value("AllFandomAddsComments/f1/Comments")).keySet().iterator().next();
        assertEquals(commentKey, saved.get("commentIdCurrent"));
        assertEquals(UID, saved.get("whoReportedId"));
        assertEquals("posted twice", saved.get("additionalComplain"));
        assertEquals(true, saved.get("duplicatepost"));
        assertEquals(false, saved.get("illegalInformation"));
        assertEquals(true, saved.get("tos"));
        assertEquals("Report Submitted!", ShadowToast.getTextOfLatestToast());
    }
}
