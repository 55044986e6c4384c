package com.garvolix.we_kpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvolix.we_kpop.ui.home.AllCommentFandomCreation;
import com.garvolix.we_kpop.ui.home.FandomInfo;
import com.garvolix.we_kpop.ui.vote.AllCommentFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AllCommentsTest extends AppTestBase {

    private static List<String> newestFirst(int n) {
        List<String> texts = new ArrayList<>();
        for (int i = n; i >= 1; i--) {
            texts.add("comment " + i);
        }
        return texts;
    }

    @Test
    public void pagesAFandomsCommentsNewestFirstOnADragToTheEnd() {
        put("FandomAdds/f1", HomeTest.fandom("f1", true));
        comments("AllFandomAddsComments/f1/Comments", 30);
        start();
        row(R.id.recycler_fandom, 0).performClick();
        idle();
        tap(R.id.all_comments_info);
        assertTrue(shown() instanceof AllCommentFragment);
        assertEquals(11, count(R.id.recycler_all_comment));

        dragToEnd(R.id.recycler_all_comment);
        assertEquals(22, count(R.id.recycler_all_comment));
        dragToEnd(R.id.recycler_all_comment);
        dragToEnd(R.id.recycler_all_comment);
        assertEquals(newestFirst(30), commentTexts(R.id.recycler_all_comment));
        assertEquals("Comments (30)", text(R.id.comments_tot));

        tap(R.id.back_to_events);
        assertTrue(shown() instanceof FandomInfo);
    }

    @Test
    public void pagesTheFandomCreationComments() {
        comments("FandomCreationComment", 15);
        start();
        tap(R.id.fandom_adds_event);
        tap(R.id.all_comments_create);
        assertTrue(shown() instanceof AllCommentFandomCreation);
        assertEquals(11, count(R.id.recycler_all_comment));

        dragToEnd(R.id.recycler_all_comment);
        dragToEnd(R.id.recycler_all_comment);
        assertEquals(newestFirst(15), commentTexts(R.id.recycler_all_comment));
        assertEquals("Comments (15)", text(R.id.comments_tot));
    }
}
