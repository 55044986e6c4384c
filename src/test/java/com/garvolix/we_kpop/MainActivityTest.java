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

import org.junit.Test;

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
        TextView title = (TextView) ((Toolbar) activity.findViewById(R.id.toolbar)).getChildAt(0);
        assertEquals("Mission", title.getText().toString());
        assertEquals(Gravity.CENTER, ((Toolbar.LayoutParams) title.getLayoutParams()).gravity);
        nav(R.id.navigation_store);
        assertTrue(shown() instanceof StoreFragment);
        nav(R.id.navigation_logs);
        assertTrue(shown() instanceof LogsFragment);
        shadowOf(activity).clickMenuItem(R.id.navigation_posts);
        idle();
        assertTrue(shown() instanceof PostsFragment);
    }
}
