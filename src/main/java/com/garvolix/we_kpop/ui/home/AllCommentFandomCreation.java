/*
 * Shows every comment stored under the database path named by the "Root" argument. Comments load
 * in pages that go backwards from the newest key, and each page is added to a
 * NewAllCommentFCAdapter. onCreateView asks once for the oldest key, loads the first page, then
 * adds a scroll listener that requests another page each time a drag reaches the last row.
 * backward_last_node and isMaxData carry the paging state from one request to the next.
 */
package com.garvolix.we_kpop.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.we_kpop.Adapters.NewAllCommentFCAdapter;
import com.garvolix.we_kpop.Model.CommentModel;
import com.garvolix.we_kpop.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every comment under Root (FandomCreationComment) newest first, paged by key as
 * AllCommentFragment pages its comments: ITEM_LOAD_COUNT at a time, the next page on a drag to
 * the end.
 */
public class AllCommentFandomCreation extends Fragment {

    /**
     * Static and public, so it can be reached from outside the fragment. It is assigned in each
     * onCreateView.
     */
    public static TextView comments_totFC;
    TextView back_to_events;
    DatabaseReference itemListComments;
    NewAllCommentFCAdapter adapter;
    RecyclerView recycler_all_comment;
    ProgressBar progressBarAllComment;
    LinearLayoutManager layoutManager;
    /**
     * The key the next page ends at; "zero" once the oldest comment has been shown.
     */
    String first_key = "", backward_last_node = "";
    boolean isMaxData = false;
    boolean isScrolling = false;
    /**
     * Each full page shows 11 comments. Its oldest key is dropped and becomes the inclusive end of
     * the next query, where that comment is shown.
     */
    int ITEM_LOAD_COUNT = 12;

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all_comment, container, false);

        // The fragment must have arguments containing a "Root" string.
        itemListComments = FirebaseDatabase.getInstance().getReference(getArguments().getString("Root"));
        // Fetches the single oldest key without waiting for the answer. getAllComments uses it to
        // spot the last page when that page happens to be full.
        itemListComments.orderByKey().limitToFirst(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot ds : snapshot.getChildren()) {
                    first_key = ds.getKey();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        recycler_all_comment = v.findViewById(R.id.recycler_all_comment);
        comments_totFC = v.findViewById(R.id.comments_tot);
        back_to_events = v.findViewById(R.id.back_to_events);
        progressBarAllComment = v.findViewById(R.id.progressBarAllComments);
        back_to_events.setOnClickListener(view -> getFragmentManager().popBackStack());

        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new NewAllCommentFCAdapter(getContext());
        recycler_all_comment.setAdapter(adapter);
        recycler_all_comment.setLayoutManager(layoutManager);
        getAllComments();

        recycler_all_comment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires when the visible rows reach the end. For example, 5 visible rows starting
                // at position 7 of 12 items gives 5 + 7 = 12. Resetting isScrolling makes one drag
                // ask for only one page.
                if (isScrolling && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() == layoutManager.getItemCount()) {
                    isScrolling = false;
                    progressBarAllComment.setVisibility(View.VISIBLE);
                    getAllComments();
                }
            }
        });
        return v;
    }

    private void getAllComments() {
        // Once the start has been reached, no more queries are sent, and the spinner the scroll
        // listener showed is hidden.
        if (isMaxData) {
            progressBarAllComment.setVisibility(View.GONE);
            return;
        }
        // An empty backward_last_node means no page has loaded yet, so the newest keys are taken.
        // After that, endAt includes the stored key itself, which is why the previous page left
        // that comment out.
        Query query = TextUtils.isEmpty(backward_last_node)
                ? itemListComments.orderByKey().limitToLast(ITEM_LOAD_COUNT)
                : itemListComments.orderByKey().endAt(backward_last_node).limitToLast(ITEM_LOAD_COUNT);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // When backward_last_node is "zero", the previous page was the last one. This
                // answer, or an empty one, then sets isMaxData and ends the paging.
                if (snapshot.hasChildren() && !backward_last_node.equals("zero")) {
                    List<CommentModel> allComments = new ArrayList<>();
                    for (DataSnapshot ds : snapshot.getChildren()) {
                        allComments.add(ds.getValue(CommentModel.class));
                    }
                    // The oldest of the page ends the next page too, unless it is the first comment:
                    // a page shorter than ITEM_LOAD_COUNT starts there, even before first_key arrives.
                    backward_last_node = allComments.get(0).getId();
                    if (!backward_last_node.equals(first_key) && allComments.size() == ITEM_LOAD_COUNT) {
                        allComments.remove(0);
                    } else {
                        backward_last_node = "zero";
                    }
                    // The query returns keys oldest first. Reversing the list hands each page to
                    // the adapter newest first.
                    Collections.reverse(allComments);
                    adapter.addAll(allComments);
                    adapter.notifyDataSetChanged();
                } else {
                    isMaxData = true;
                }
                // The spinner is hidden on every answer, including the one that sets isMaxData.
                progressBarAllComment.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
