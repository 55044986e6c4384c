/*
 * Tests the two all-comments screens, one reached from a fandom's info page and one from the
 * fandom ad page. Comments are seeded with push keys. One picture-only comment is then added last,
 * so it is the newest. The tests check paging by drags to the list end, newest-first order, the
 * total line, and which rows show a picture. One test also checks that a row bound again shows
 * only its own commenter's name.
 */
package com.garvolix.we_kpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.garvolix.we_kpop.ui.home.AllCommentFandomCreation;
import com.garvolix.we_kpop.ui.home.FandomInfo;
import com.garvolix.we_kpop.ui.vote.AllCommentFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllCommentsTest extends AppTestBase {

    /**
     * Expected texts of comments 1 to n, newest first; n = 3 gives comment 3, comment 2, comment
     * 1.
     */
    private static List<String> newestFirst(int n) {
        List<String> texts = new ArrayList<>();
        for (int i = n; i >= 1; i--) {
            texts.add("comment " + i);
        }
        return texts;
    }

    /** Adds a picture-only comment after the others, so it comes first in the list. */
    private void pictureComment(String path) throws Exception {
        // The key is also stored in the id field, as comments() does for the text comments.
        String key = db.child(path).push().getKey();
        put(path + "/" + key, Map.of("id", key, "commentImage", pictureUrl(),
                "commentPersonId", UID, "postingDate", "2026/12/17"));
    }

    /** Only the first row, the picture comment, shows a picture, and it alone shows no text. */
    private void assertOnlyFirstRowHasPicture(int listId) {
        // count is read on each pass, and row scrolls each position into view before it is
        // checked.
        for (int i = 0; i < count(listId); i++) {
            View row = row(listId, i);
            assertEquals(i == 0, row.findViewById(R.id.comment_image).getVisibility() == View.VISIBLE);
            assertEquals(i != 0, row.findViewById(R.id.comment_text).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void pagesAFandomsCommentsNewestFirstOnADragToTheEnd() throws Exception {
        put("FandomAdds/f1", HomeTest.fandom("f1", true));
        comments("AllFandomAddsComments/f1/Comments", 30);
        pictureComment("AllFandomAddsComments/f1/Comments");
        start();
        row(R.id.recycler_fandom, 0).performClick();
        idle();
        tap(R.id.all_comments_info);
        assertTrue(shown() instanceof AllCommentFragment);
        // 31 comments are stored; the first page holds 11 of them, and each drag adds 11 more
        // until all are loaded.
        assertEquals(11, count(R.id.recycler_all_comment));

        dragToEnd(R.id.recycler_all_comment);
        assertEquals(22, count(R.id.recycler_all_comment));
        dragToEnd(R.id.recycler_all_comment);
        dragToEnd(R.id.recycler_all_comment);
        // Row 0 is the picture comment, so rows 1 to 30 must be comments 30 down to 1.
        assertEquals(newestFirst(30), commentTexts(R.id.recycler_all_comment).subList(1, 31));
        // The total includes the picture comment.
        assertEquals("Comments (31)", text(R.id.comments_tot));
        assertOnlyFirstRowHasPicture(R.id.recycler_all_comment);

        tap(R.id.back_to_events);
        assertTrue(shown() instanceof FandomInfo);
    }

    @Test
    public void aRowBoundAgainShowsOnlyItsOwnCommentersName() {
        put("FandomAdds/f1", HomeTest.fandom("f1", true));
        // Ids c10 to c40 all have two digits, so their key order is their numeric order.
        for (int i = 10; i <= 40; i++) {
            // The newest six commenters, on top, have no profile, the others a name.
            put("UserInfo/u" + i + "/fullName", i > 34 ? null : "Fan " + i);
            put("AllFandomAddsComments/f1/Comments/c" + i, Map.of("id", "c" + i, "comment", "comment " + i,
                    "commentPersonId", "u" + i, "postingDate", "2026/12/17"));
        }
        start();
        row(R.id.recycler_fandom, 0).performClick();
        idle();
        tap(R.id.all_comments_info);
        // Rows are bound again before the name reads of their earlier binds answer.
        List<TextView> names = rowsAfterScrollingAwayAndBack(R.id.recycler_all_comment, R.id.person_name);
        for (int i = 0; i < names.size(); i++) {
            // Row i holds comment 40 - i, so row 6 must show Fan 34 and rows 0 to 5 an empty name.
            assertEquals(i < 6 ? "" : "Fan " + (40 - i), names.get(i).getText().toString());
        }
    }

    @Test
    public void pagesTheFandomCreationComments() throws Exception {
        comments("FandomCreationComment", 15);
        pictureComment("FandomCreationComment");
        start();
        tap(R.id.fandom_adds_event);
        tap(R.id.all_comments_create);
        assertTrue(shown() instanceof AllCommentFandomCreation);
        // 16 comments are stored; the first page shows 11, and two drags load the rest.
        assertEquals(11, count(R.id.recycler_all_comment));

        dragToEnd(R.id.recycler_all_comment);
        dragToEnd(R.id.recycler_all_comment);
        // Skips row 0, the picture comment.
        assertEquals(newestFirst(15), commentTexts(R.id.recycler_all_comment).subList(1, 16));
        assertEquals("Comments (16)", text(R.id.comments_tot));
        assertOnlyFirstRowHasPicture(R.id.recycler_all_comment);
    }
}
