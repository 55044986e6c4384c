/*
 * Covers two list screens fed by the in-memory database. In the points log, each row's wording
 * switches between earning and deduction by its pointsType. The user's own posts can be edited in
 * a dialog or deleted after a confirm dialog. Each action is followed by an idle, so queued
 * database callbacks reach the views before the asserts.
 */
package com.garvolix.we_kpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class PointsAndPostsTest extends AppTestBase {

    @Test
    public void pointsLogShowsEarningsAndDeductions() {
        // Row 0 is l1 and row 1 is l2. The voting entry is worded as a deduction, with its 40
        // shown as deducted, while the daily reward is worded as an earning.
        put("Logs/" + UID, Map.of(
                "l1", Map.of("id", "l1", "date", "2026/12/01 10:00:00", "pointsEarned", "10", "pointsType", "Daily reward"),
                "l2", Map.of("id", "l2", "date", "2026/12/02 10:00:00", "pointsEarned", "40", "pointsType", "KPoints Used In Voting")));
        start();
        nav(R.id.navigation_logs);
        assertEquals("Earning Method:  Daily reward", rowText(R.id.recycler_list, 0, R.id.points_type));
        assertEquals("Points Earned: 10", rowText(R.id.recycler_list, 0, R.id.points_earned));
        assertEquals("Deduction Method:  KPoints Used In Voting", rowText(R.id.recycler_list, 1, R.id.points_type));
        assertEquals("Points Deducted: 40", rowText(R.id.recycler_list, 1, R.id.points_earned));
        assertEquals("2026/12/02 10:00:00", rowText(R.id.recycler_list, 1, R.id.date));
    }

    /**
     * Idles first so the dialog opened by the last click is showing, then returns Robolectric's
     * latest dialog cast to the androidx type the test uses.
     */
    private AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void myPostsAreEditedAndDeletedAfterAConfirm() {
        put("Post/" + UID, Map.of(
                "p1", Map.of("id", "p1", "postDesp", "first", "imageUrlPost", "file:///p1.png"),
                "p2", Map.of("id", "p2", "postDesp", "second")));
        start();
        shadowOf(activity).clickMenuItem(R.id.navigation_posts);
        idle();
        assertEquals(2, count(R.id.recycler_list));

        row(R.id.recycler_list, 0).findViewById(R.id.editBtn_post).performClick();
        AlertDialog edit = dialog();
        ((EditText) edit.findViewById(R.id.postDespAdmin)).setText("changed");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("changed", value("Post/" + UID + "/p1/postDesp"));
        // Changing the text must leave the stored image address of p1 as it was.
        assertEquals("file:///p1.png", value("Post/" + UID + "/p1/imageUrlPost"));
        assertEquals("changed", rowText(R.id.recycler_list, 0, R.id.recipe_description));

        row(R.id.recycler_list, 1).findViewById(R.id.deleteBtn_post).performClick();
        // Cancelling the confirm leaves p2 in place.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("second", value("Post/" + UID + "/p2/postDesp"));
        row(R.id.recycler_list, 1).findViewById(R.id.deleteBtn_post).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs just the next main-thread task, so the row count is checked before the database's
        // posted listener calls have all run; the count after the full idle checks that the row
        // stays gone.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, count(R.id.recycler_list));
        idle();
        assertNull(value("Post/" + UID + "/p2"));
        assertEquals(1, count(R.id.recycler_list));
    }
}
