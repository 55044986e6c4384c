/*
 * Tests the fandom ad page. Submitting an ad is checked against the field rules, a 200-point
 * minimum and the user's coin balance; a valid ad charges coins and writes a log entry. The page's
 * creation comments list is also covered. openFandomAds seeds the balance and the admin's pick
 * before the activity starts, so the page reads them on its first load.
 */
package com.garvolix.we_kpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class FandomFragmentTest extends AppTestBase {

    /**
     * The balance is stored as text, as the app itself writes it.
     */
    private void openFandomAds(String coins) {
        put("UserInfo/" + UID + "/coins", coins);
        put("FandomAddsCustom", Map.of("imageUrl", "file:///custom.png", "description", "Admin's pick"));
        start();
        tap(R.id.fandom_adds_event);
    }

    private void submit(String points) {
        type(R.id.pointsToSubmit, points);
        tap(R.id.btnUploadFandom);
    }

    private void fillAd() throws Exception {
        type(R.id.yourName, "Mina");
        type(R.id.fandomName, "Onces");
        type(R.id.idolGroupName, "TWICE");
        tap(R.id.btnSelectfandom);
        pickImage();
    }

    @Test
    public void createsAFandomAdWithinTheUsersCoins() throws Exception {
        openFandomAds("500");
        assertEquals("Admin's pick", text(R.id.custom_desp));
        fillAd();

        // The checks run in order: an empty field, fewer than 200 points, then more than the 500
        // held; none of them writes to FandomAdds.
        submit("");
        assertEquals("Make sure all the fields are filled", ShadowToast.getTextOfLatestToast());
        submit("199");
        assertEquals("You need atleast 200 KPoints to submit this add", ShadowToast.getTextOfLatestToast());
        submit("501");
        assertEquals("Not enough coins. Go To Store to purchase More", ShadowToast.getTextOfLatestToast());
        assertNull(value("FandomAdds"));

        // 300 of 500 is accepted: the ad is written, the balance drops to "200", and a log entry
        // records 300 points.
        submit("300");
        Map<?, ?> ad = (Map<?, ?>) ((Map<?, ?>) value("FandomAdds")).values().iterator().next();
        assertEquals("Onces", ad.get("fandomName"));
        assertEquals("300", ad.get("pointsToBeSubmitted"));
        assertEquals(true, ad.get("visibility"));
        // The ad's picture is stored under Fandom/ followed by the ad's own id.
        assertTrue(((String) ad.get("fandomImage")).contains("Fandom/" + ad.get("id") + "/"));
        assertEquals("200", value("UserInfo/" + UID + "/coins"));
        Map<?, ?> log = (Map<?, ?>) ((Map<?, ?>) value("Logs/" + UID)).values().iterator().next();
        assertEquals("KPoints Used In Fandom Ads", log.get("pointsType"));
        assertEquals("300", log.get("pointsEarned"));
    }

    @Test
    public void theAdNeedsKnownCoinsAndKeepsItsPictureWhenACommentIsPosted() throws Exception {
        // With no coins node at all, the submit is refused like a balance that is too low.
        db.child("UserInfo/" + UID + "/coins").removeValue();
        start();
        tap(R.id.fandom_adds_event);
        fillAd();
        submit("300");
        assertEquals("Not enough coins. Go To Store to purchase More", ShadowToast.getTextOfLatestToast());

        put("UserInfo/" + UID + "/coins", "500");
        // One comment is posted before the ad and one after; neither may take the ad's picture.
        type(R.id.comments_fan, "no picture");
        tap(R.id.post_btn_fandom);
        submit("300");
        assertEquals("200", value("UserInfo/" + UID + "/coins"));
        type(R.id.comments_fan, "after the ad");
        tap(R.id.post_btn_fandom);
        assertEquals(2, ((Map<?, ?>) value("FandomCreationComment")).size());
        for (Object comment : ((Map<?, ?>) value("FandomCreationComment")).values()) {
            assertNull(((Map<?, ?>) comment).get("commentImage"));
            assertNull(((Map<?, ?>) comment).get("commentImageName"));
        }
    }

    @Test
    public void showsTheLastTenCreationCommentsAndPostsNewOnes() throws Exception {
        // Twelve comments are stored, and only the last ten show, oldest first: comments 3 to 12.
        comments("FandomCreationComment", 12);
        openFandomAds("0");
        assertEquals(10, count(R.id.recycler_comment_fan));
        assertEquals("Comments (10)", text(R.id.total_comments_create));
        assertEquals("comment 3", rowText(R.id.recycler_comment_fan, 0, R.id.comment_text));
        // No name is stored under UserInfo for UID, and the row shows KPop Fan.
        assertEquals("KPop Fan", rowText(R.id.recycler_comment_fan, 0, R.id.person_name));

        type(R.id.comments_fan, "new one");
        tap(R.id.post_btn_fandom);
        // A new comment lands in the last row, so the list stays at ten.
        assertEquals("new one", rowText(R.id.recycler_comment_fan, 9, R.id.comment_text));

        tap(R.id.camera_btn_fan);
        pickImage();
        tap(R.id.post_btn_fandom);
        View picture = row(R.id.recycler_comment_fan, 9).findViewById(R.id.comment_image);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // The total stays 10 after the picture comment is posted.
        assertEquals("Comments (10)", text(R.id.total_comments_create));
    }
}
