/*
 * Exercises the vote tab: the status spinner that filters the event list, an event page with its
 * comments and vote button, and the voter list with each voter's share of the event's total. Tests
 * seed events through the HomeTest helpers and open the first event with openEvent. They check
 * both the views and what the app writes back, such as coins, totals, votes and logs. The last
 * test checks that rows reused after scrolling show only their own voter's picture and name.
 */
package com.garvolix.we_kpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvolix.we_kpop.ui.home.EventItemFragment;
import com.garvolix.we_kpop.ui.vote.AllCommentFragment;
import com.garvolix.we_kpop.ui.vote.votePersonDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class VoteTest extends AppTestBase {

    /**
     * Idles after the selection so anything it queued runs before the asserts.
     */
    private void select(int position) {
        ((Spinner) view(R.id.spinner_top_votes)).setSelection(position);
        idle();
    }

    @Test
    public void filtersEventsByStatusAndOpensOne() {
        put("Events", Map.of("e1", HomeTest.event("e1", "Ongoing"), "e2", HomeTest.event("e2", "Upcoming"),
                "e3", HomeTest.event("e3", "Ended"), "e4", HomeTest.event("e4", "Ongoing")));
        start();
        nav(R.id.navigation_vote);
        // The first spinner position shows only the two ongoing events of the four. Positions 1
        // and 2 show upcoming and ended events, and position 3 shows all of them.
        assertEquals(2, count(R.id.recycler_Events_votes));
        select(1);
        assertEquals(1, count(R.id.recycler_Events_votes));
        assertEquals("Upcoming", rowText(R.id.recycler_Events_votes, 0, R.id.event_status));
        select(2);
        assertEquals("Title e3", rowText(R.id.recycler_Events_votes, 0, R.id.event_title));
        select(3);
        assertEquals(4, count(R.id.recycler_Events_votes));

        row(R.id.recycler_Events_votes, 1).performClick();
        idle();
        assertTrue(shown() instanceof EventItemFragment);
        assertEquals("Title e2", text(R.id.event_title));
    }

    private void openEvent() {
        start();
        nav(R.id.navigation_vote);
        row(R.id.recycler_Events_votes, 0).performClick();
        idle();
    }

    @Test
    public void eventPageShowsTheEventAndItsNewestCommentsAndPostsOne() throws Exception {
        put("Events/e1", HomeTest.event("e1", "Ongoing"));
        put("Events/e1/eventImage", pictureUrl());
        comments("Events/e1/Comments", 7);
        openEvent();
        assertEquals("Title e1", text(R.id.event_title));
        assertEquals("2026/12/01 - 2026/12/31", text(R.id.event_period));
        assertEquals("Ongoing", text(R.id.event_status));
        assertEquals("About e1", text(R.id.event_description));
        awaitPicture(R.id.event_image);
        assertNotNull(((ImageView) view(R.id.event_image)).getDrawable());
        // Seven comments give six rows, the last being comment 7, so the page keeps the newest
        // six.
        assertEquals(6, count(R.id.recycler_event_comments));
        assertEquals("comment 7", rowText(R.id.recycler_event_comments, 5, R.id.comment_text));

        type(R.id.comment_event, "my comment");
        tap(R.id.post_comment_event);
        // The new comment becomes the last row, and its name is the signed-in user's stored name
        // rather than anything typed.
        assertEquals("my comment", rowText(R.id.recycler_event_comments, 5, R.id.comment_text));
        assertEquals("KPop Fan", rowText(R.id.recycler_event_comments, 5, R.id.person_name));

        tap(R.id.all_comments_event);
        assertTrue(shown() instanceof AllCommentFragment);
        // The full comment screen lists all eight: the seven seeded plus the one just posted.
        assertEquals(8, count(R.id.recycler_all_comment));
    }

    @Test
    public void votesWithKPointsWithinTheUsersCoins() {
        put("UserInfo/" + UID + "/coins", "100");
        put("Events/e1", HomeTest.event("e1", "Ongoing"));
        put("Events/e1/totalCoins", 10);
        openEvent();
        tap(R.id.vote_btn);
        // An empty amount is refused before any balance check.
        assertEquals("Enter the KPoints to vote with", ShadowToast.getTextOfLatestToast());
        type(R.id.vote_points, "101");
        tap(R.id.vote_btn);
        assertEquals("Not enough KPoints. Collect more in Mission", ShadowToast.getTextOfLatestToast());
        assertEquals("100", value("UserInfo/" + UID + "/coins"));

        type(R.id.vote_points, "40");
        tap(R.id.vote_btn);
        assertEquals("60", value("UserInfo/" + UID + "/coins"));
        // The event total grows from 10 to 50 and reads back as a Long, while the user's coins,
        // 100 minus 40, stay the string 60.
        assertEquals(50L, value("Events/e1/totalCoins"));
        Map<?, ?> vote = (Map<?, ?>) ((Map<?, ?>) value("Events/e1/AllVotes")).values().iterator().next();
        assertEquals("40", vote.get("voteCoins"));
        assertEquals(UID, vote.get("votedPersonId"));
        Map<?, ?> log = (Map<?, ?>) ((Map<?, ?>) value("Logs/" + UID)).values().iterator().next();
        assertEquals("KPoints Used In Voting", log.get("pointsType"));
        assertEquals("40", log.get("pointsEarned"));
        assertEquals(1, count(R.id.recycler_voters));
    }

    @Test
    public void voteSharesShowEachVotersPartOfTheTotal() {
        put("UserInfo/u2/fullName", "Other Fan");
        put("Events/e1", HomeTest.event("e1", "Ongoing"));
        put("Events/e1/totalCoins", 40);
        put("Events/e1/AllVotes", Map.of("v1", Map.of("id", "v1", "voteCoins", "30", "votedPersonId", UID),
                "v2", Map.of("id", "v2", "voteCoins", "10", "votedPersonId", "u2")));
        openEvent();
        row(R.id.recycler_voters, 1).performClick();
        idle();
        assertTrue(shown() instanceof votePersonDetails);
        assertEquals("KPop Fan", rowText(R.id.recycler_vote_all_info, 0, R.id.tvNameVoteM));
        // Each share is a voter's coins over the event's totalCoins: 30 of 40 gives 75.0, and 10
        // of 40 gives 25.0, which also sets the seek bar to 25.
        assertEquals("75.0", rowText(R.id.recycler_vote_all_info, 0, R.id.textViewPercent));
        assertEquals("Other Fan", rowText(R.id.recycler_vote_all_info, 1, R.id.tvNameVoteM));
        assertEquals("25.0", rowText(R.id.recycler_vote_all_info, 1, R.id.textViewPercent));
        assertEquals(25, ((SeekBar) row(R.id.recycler_vote_all_info, 1).findViewById(R.id.SeekBarId)).getProgress());

        // The share follows the stored total rather than the sum of the votes: with the total
        // raised to 80, the same 30 coins give 37.5.
        put("Events/e1/totalCoins", 80);
        assertEquals("37.5", rowText(R.id.recycler_vote_all_info, 0, R.id.textViewPercent));
    }

    @Test
    public void aRowBoundAgainShowsOnlyItsOwnVoter() throws Exception {
        put("Events/e1", HomeTest.event("e1", "Ongoing"));
        put("Events/e1/totalCoins", 300);
        String picture = pictureUrl();
        // Thirty voters, u10 to u39, with ten coins each; the asserts below expect row i to belong
        // to voter u(10 + i).
        for (int i = 10; i < 40; i++) {
            // The first twelve voters have no profile, the others a name and a picture.
            put("UserInfo/u" + i, i < 22 ? null : Map.of("fullName", "Fan " + i, "image", picture));
            put("Events/e1/AllVotes/v" + i, Map.of("id", "v" + i, "voteCoins", "10", "votedPersonId", "u" + i));
        }
        openEvent();
        List<ImageView> pictures = rowsAfterScrollingAwayAndBack(R.id.recycler_voters, R.id.profile_image_vote);
        // Fifty rounds of a 20 ms sleep and an idle, about a second, give picture loading on other
        // threads time to finish and post its results.
        for (int wait = 0; wait < 50; wait++) {
            Thread.sleep(20);
            idle();
        }
        for (int i = 0; i < pictures.size(); i++) {
            // Rows 0 to 11 belong to voters without a profile and must show no picture, even in a
            // reused row that showed one before.
            assertEquals(i >= 12, pictures.get(i).getDrawable() != null);
        }

        row(R.id.recycler_voters, 0).performClick();
        idle();
        List<TextView> names = rowsAfterScrollingAwayAndBack(R.id.recycler_vote_all_info, R.id.tvNameVoteM);
        for (int i = 0; i < names.size(); i++) {
            // A voter without a profile shows an empty name; row 12, for example, shows Fan 22.
            assertEquals(i < 12 ? "" : "Fan " + (10 + i), names.get(i).getText().toString());
        }
    }
}
