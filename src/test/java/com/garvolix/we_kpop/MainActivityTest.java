/*
 * Checks that bottom navigation and the options menu open each section, with the toolbar title
 * shown centred. It also checks that visiting every screen and coming back home leaves the same
 * number of database listeners as before. listeners reads that count by reflection from the
 * FirebaseDatabase instance that the base class set up.
 */
package com.garvolix.we_kpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garvolix.we_kpop.ui.home.HomeFragment;
import com.garvolix.we_kpop.ui.home.PostsFragment;
import com.garvolix.we_kpop.ui.mission.LogsFragment;
import com.garvolix.we_kpop.ui.mission.MissionFragment;
import com.garvolix.we_kpop.ui.mission.StoreFragment;
import com.garvolix.we_kpop.ui.vote.VoteFragment;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class MainActivityTest extends AppTestBase {
    @Test
    public void navigationOpensEachSectionUnderACentredTitle() {
        start();
        assertTrue(shown() instanceof HomeFragment);
        nav(R.id.navigation_vote);
        assertTrue(shown() instanceof VoteFragment);
        nav(R.id.navigation_mission);
        assertTrue(shown() instanceof MissionFragment);
        assertEquals("Mission", activity.getSupportActionBar().getTitle());
        // The toolbar's first child is taken as the title view.
        TextView title = (TextView) ((Toolbar) activity.findViewById(R.id.toolbar)).getChildAt(0);
        assertEquals("Mission", title.getText().toString());
        assertEquals(Gravity.CENTER, ((Toolbar.LayoutParams) title.getLayoutParams()).gravity);
        nav(R.id.navigation_store);
        assertTrue(shown() instanceof StoreFragment);
        nav(R.id.navigation_logs);
        assertTrue(shown() instanceof LogsFragment);
        // Posts is reached through the options menu, not the bottom bar.
        shadowOf(activity).clickMenuItem(R.id.navigation_posts);
        idle();
        assertTrue(shown() instanceof PostsFragment);
    }

    /**
     * Size of FirebaseDatabase's private registrations list, read by reflection as the number of
     * listeners attached.
     */
    private static int listeners() throws Exception {
        Field registrations = FirebaseDatabase.class.getDeclaredField("registrations");
        registrations.setAccessible(true);
        return ((List<?>) registrations.get(FirebaseDatabase.getInstance())).size();
    }

    @Test
    public void aScreenLeftStopsListeningToTheDatabase() throws Exception {
        put("FandomAdds/f1", HomeTest.fandom("f1", true));
        put("Events/e1", HomeTest.event("e1", "Ongoing"));
        put("Events/e1/totalCoins", 10);
        put("Events/e1/AllVotes/v1", Map.of("id", "v1", "voteCoins", "10", "votedPersonId", UID));
        start();
        // Baseline count with only the home screen's listeners attached.
        int atHome = listeners();

        row(R.id.recycler_fandom, 0).performClick();
        idle();
        back();
        tap(R.id.fandom_adds_event);
        back();
        row(R.id.recycler_Events, 0).performClick();
        idle();
        row(R.id.recycler_voters, 0).performClick();
        idle();
        back();
        back();
        nav(R.id.navigation_vote);
        for (int i = 1; i <= 3; i++) {
            ((android.widget.Spinner) view(R.id.spinner_top_votes)).setSelection(i);
            idle();
        }
        nav(R.id.navigation_mission);
        nav(R.id.navigation_store);
        nav(R.id.navigation_logs);
        shadowOf(activity).clickMenuItem(R.id.navigation_posts);
        idle();
        nav(R.id.navigation_home);
        // An equal count means each screen left has removed every listener it added.
        assertEquals(atHome, listeners());
    }
}
