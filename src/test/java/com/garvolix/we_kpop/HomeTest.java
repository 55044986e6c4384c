/*
 * Tests the home screen. The event list must show only the latest ongoing event, and the fandom
 * list only ads whose visibility is boolean true. Tapping a row must open the matching detail
 * screen, and ending an event must remove it from the home and vote lists while they are shown.
 * The fandom banner and the daily popup are also covered. The static builders event and fandom are
 * shared with the other test classes.
 */
package com.garvolix.we_kpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.we_kpop.ui.home.EventItemFragment;
import com.garvolix.we_kpop.ui.home.FandomFragment;
import com.garvolix.we_kpop.ui.home.FandomInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

public class HomeTest extends AppTestBase {

    static Map<String, Object> event(String id, String status) {
        return Map.of("id", id, "eventTitle", "Title " + id, "eventDescription", "About " + id,
                "eventStatus", status, "startTime", "2026/12/01", "endTime", "2026/12/31");
    }

    /**
     * visibility is an Object so a test can store either a boolean or the string "true".
     */
    static Map<String, Object> fandom(String id, Object visibility) {
        return Map.of("id", id, "fandomName", "Fandom " + id, "fandomImage", "file:///" + id,
                "visibility", visibility);
    }

    @Test
    public void showsTheLatestOngoingEventAndTheVisibleFandomAds() {
        put("Events", Map.of("e1", event("e1", "Ongoing"), "e2", event("e2", "Ongoing"), "e3", event("e3", "Ended")));
        // f3 stores the string "true" and must not be shown; only f1, with boolean true, counts.
        put("FandomAdds", Map.of("f1", fandom("f1", true), "f2", fandom("f2", false), "f3", fandom("f3", "true")));
        start();

        // Two events are ongoing, and only the one with the later key, e2, is listed.
        assertEquals(1, count(R.id.recycler_Events));
        assertEquals("Title e2", rowText(R.id.recycler_Events, 0, R.id.event_title));
        assertEquals(1, count(R.id.recycler_fandom));

        row(R.id.recycler_fandom, 0).performClick();
        idle();
        assertTrue(shown() instanceof FandomInfo);
        assertEquals("Fandom f1", text(R.id.fandom_name_info));

        back();
        row(R.id.recycler_Events, 0).performClick();
        idle();
        assertTrue(shown() instanceof EventItemFragment);
        // The period joins the start and end times with " - ".
        assertEquals("2026/12/01 - 2026/12/31", text(R.id.event_period));

        back();
        view(R.id.fandom_adds_event).performClick();
        idle();
        assertTrue(shown() instanceof FandomFragment);
    }

    @Test
    public void anEventThatEndsLeavesTheOngoingLists() {
        put("Events/e1", event("e1", "Ongoing"));
        start();
        // The status changes after the screen is up, so the list must drop the event live.
        put("Events/e1/eventStatus", "Ended");
        assertEquals(0, ((RecyclerView) view(R.id.recycler_Events)).getChildCount());

        put("Events/e1/eventStatus", "Ongoing");
        nav(R.id.navigation_vote);
        // The vote tab's event list follows the same status.
        assertEquals(1, ((RecyclerView) view(R.id.recycler_Events_votes)).getChildCount());
        put("Events/e1/eventStatus", "Ended");
        assertEquals(0, ((RecyclerView) view(R.id.recycler_Events_votes)).getChildCount());
    }

    @Test
    public void showsTheFandomBanner() throws Exception {
        put("BannerImage/FandomImage", pictureUrl());
        start();
        awaitPicture(R.id.banner_fandom);
        assertNotNull(((ImageView) view(R.id.banner_fandom)).getDrawable());
    }

    @Test
    public void popupShowsUntilItsCheckboxHidesItForTheDay() {
        put("BannerImage/HomeImagePopup", "file:///popup.png");
        start();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.isShowing());
        ((CheckBox) popup.findViewById(R.id.checkboxWatch)).setChecked(true);
        // Closing with the box checked must stop the popup on later visits to home.
        popup.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(popup.isShowing());

        // Reset so that a null afterwards proves no new dialog was shown.
        ShadowAlertDialog.reset();
        nav(R.id.navigation_vote);
        nav(R.id.navigation_home);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
