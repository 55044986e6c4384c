/*
 * Checks the daily KPoints reward on the mission screen against the in-memory database. A tap
 * grants nothing while the user's coins node is absent. The reward is offered only once both
 * automatic time settings are on. The second test leaves and reopens the mission screen after each
 * change, so the screen is rebuilt from the new settings and coins.
 */
package com.garvolix.we_kpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;

import java.util.Map;

public class MissionTest extends AppTestBase {

    @Test
    public void aTapBeforeTheCoinsAreKnownGrantsNothing() {
        // With no coins node, the tap must not create one; the null check at the end relies on
        // this removal.
        db.child("UserInfo/" + UID + "/coins").removeValue();
        start();
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        nav(R.id.navigation_mission);
        tap(R.id.collect_daily_reward);
        assertNull(value("UserInfo/" + UID + "/coins"));
        assertTrue(view(R.id.collect_daily_reward).isEnabled());
    }

    @Test
    public void dailyRewardAddsTenOnceADayOnlyWithAutomaticTime() throws Exception {
        put("UserInfo/" + UID + "/coins", "25");
        put("BannerImage/MissionImage", pictureUrl());
        start();
        nav(R.id.navigation_mission);
        awaitPicture(R.id.misssion_banner_top);
        assertNotNull(((ImageView) view(R.id.misssion_banner_top)).getDrawable());
        assertEquals("25", text(R.id.Totalpoints));
        // Before automatic time and time zone are switched on, the button shows the same text as
        // after a claim and stays disabled.
        assertEquals("Your daily reward is over!", text(R.id.collect_daily_reward));
        assertFalse(view(R.id.collect_daily_reward).isEnabled());

        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        nav(R.id.navigation_home);
        nav(R.id.navigation_mission);
        Button reward = view(R.id.collect_daily_reward);
        assertTrue(reward.isEnabled());
        reward.performClick();
        idle();
        // The 25 stored as a string plus the reward of 10 gives 35.
        assertEquals("35", text(R.id.Totalpoints));
        assertEquals("Wait for 24 hrs", reward.getText().toString());
        // This takes the user's first log entry, so it expects the reward's entry to be the only
        // one there.
        Map<?, ?> log = (Map<?, ?>) ((Map<?, ?>) value("Logs/" + UID)).values().iterator().next();
        assertEquals("Daily reward", log.get("pointsType"));
        assertEquals("10", log.get("pointsEarned"));

        nav(R.id.navigation_home);
        nav(R.id.navigation_mission);
        assertEquals("Your daily reward is over!", text(R.id.collect_daily_reward));
        assertFalse(view(R.id.collect_daily_reward).isEnabled());
    }
}
