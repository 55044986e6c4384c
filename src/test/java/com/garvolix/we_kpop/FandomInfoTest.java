/*
 * Tests the fandom info page, opened by tapping the first fandom row on home. The tests check that
 * its picture loads and that it shows the newest six comments. They also cover posting a text
 * comment, a picture comment, a comment with both, and a failed upload. openFandom replaces the
 * seeded placeholder picture with a real file so that Glide can decode it.
 */
package com.garvolix.we_kpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

public class FandomInfoTest extends AppTestBase {

    private void openFandom() throws Exception {
        put("FandomAdds/f1", HomeTest.fandom("f1", true));
        put("FandomAdds/f1/fandomImage", pictureUrl());
        start();
        row(R.id.recycler_fandom, 0).performClick();
        idle();
    }

    @Test
    public void showsTheNewestSixCommentsAndPostsAText() throws Exception {
        comments("AllFandomAddsComments/f1/Comments", 8);
        openFandom();
        awaitPicture(R.id.image_fandom_info);
        assertNotNull(((ImageView) view(R.id.image_fandom_info)).getDrawable());

        // Eight comments are stored and six show, oldest first, so the last row is comment 8.
        assertEquals(6, count(R.id.recycler_fandom_info));
        assertEquals("Comments (6)", text(R.id.total_comments_info));
        assertEquals("comment 8", rowText(R.id.recycler_fandom_info, 5, R.id.comment_text));
        assertEquals("KPop Fan", rowText(R.id.recycler_fandom_info, 5, R.id.person_name));

        type(R.id.comments_info, "hello");
        tap(R.id.post_btn);
        assertEquals("hello", rowText(R.id.recycler_fandom_info, 5, R.id.comment_text));
        // The input box is emptied after a post.
        assertEquals("", text(R.id.comments_info));
    }

    @Test
    public void postsAPickedPictureAsAComment() throws Exception {
        openFandom();
        tap(R.id.camera_btn);
        // The picked file is deleted before posting, so the upload fails, the toast carries the
        // error text, and nothing is written.
        new File(pickImage().getPath()).delete();
        tap(R.id.post_btn);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("No such file"));
        assertNull(value("AllFandomAddsComments"));

        tap(R.id.camera_btn);
        Uri picked = pickImage();
        tap(R.id.post_btn);

        Map<?, ?> posted = (Map<?, ?>) ((Map<?, ?>) value("AllFandomAddsComments/f1/Comments")).values().iterator().next();
        assertNull(posted.get("comment"));
        assertEquals(UID, posted.get("commentPersonId"));
        assertTrue(posted.containsKey("postingDate"));
        // commentImage holds the file URL of the stored copy, which must be as long as the picked
        // file.
        File stored = new File(Uri.parse((String) posted.get("commentImage")).getPath());
        assertEquals(new File(picked.getPath()).length(), stored.length());
        assertTrue(stored.getPath().contains("Comment/" + posted.get("id") + "/" + posted.get("commentImageName")));
        assertEquals(View.VISIBLE, row(R.id.recycler_fandom_info, 0).findViewById(R.id.comment_image).getVisibility());

        type(R.id.comments_info, "with a picture");
        tap(R.id.camera_btn);
        pickImage();
        tap(R.id.post_btn);
        type(R.id.comments_info, "just text");
        tap(R.id.post_btn);
        // The values are taken in posting order: the picture-only comment, then text with a
        // picture, then text alone.
        Object[] all = ((Map<?, ?>) value("AllFandomAddsComments/f1/Comments")).values().toArray();
        assertEquals("with a picture", ((Map<?, ?>) all[1]).get("comment"));
        assertTrue(((Map<?, ?>) all[1]).containsKey("commentImage"));
        assertEquals("just text", ((Map<?, ?>) all[2]).get("comment"));
        assertNull(((Map<?, ?>) all[2]).get("commentImage"));
    }
}
