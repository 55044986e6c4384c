/*
 * Shows the comments stored under RootName/IdOfTheRoot/Comments in the Firebase Realtime Database,
 * newest first, fetched in pages of ITEM_LOAD_COUNT keys that walk backwards from the newest key.
 * onCreateView builds the reference from the fragment arguments and starts the one-shot reads of
 * the first and last keys. It then loads the first page and adds a scroll listener that asks for
 * the next page whenever a drag reaches the bottom. getAllComments keeps the paging state between
 * calls in backward_last_node, the key the next page ends at, and stops for good once isMaxData is
 * set.
 */
package com.garvolix.we_kpop.ui.vote;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import com.garvolix.we_kpop.Adapters.NewAllCommentAdapter;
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

public class AllCommentFragment extends Fragment {


     TextView back_to_events;
     public static TextView comments_tot;
    String RootName;
    String IdOfTheRoot;
    DatabaseReference itemListVoteComment;
     NewAllCommentAdapter adapter;
     RecyclerView recycler_all_comment;
     ProgressBar progressBarAllComment;
     /**
      * backward_last_node is empty before the first page, then holds the oldest id of the last
      * page, and holds "zero" once a page has reached the oldest comment; first_key and last_key
      * are filled by the one-shot reads below.
      */
     String first_key = "", backward_last_node = "", last_key = "";
     /**
      * Set when a result comes back empty or arrives after "zero"; from then on every
      * getAllComments call only hides the progress bar.
      */
     boolean isMaxData = false;
     boolean isScrolling = false;
     /**
      * On a full page one of the 12 rows is dropped as the overlap for the next query, so 11 new
      * rows appear.
      */
     int ITEM_LOAD_COUNT = 12;
    LinearLayoutManager layoutManager;
     int currentitems, totalitems, scrolledoutitems;


    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View v =  inflater.inflate(R.layout.fragment_all_comment,container,false);

        // The caller must put "Root" and "IdOfTheRoot" into the arguments; together they name the
        // path whose Comments child is read here and again in getAllComments.
        RootName=getArguments().getString("Root");
        IdOfTheRoot=getArguments().getString("IdOfTheRoot");

        itemListVoteComment = FirebaseDatabase.getInstance().getReference(RootName).child(IdOfTheRoot).child("Comments");
        // The paging below compares against first_key, so it has to arrive before a full page that
        // reaches the oldest comment. These reads run independently of that page.
        getfirstKeyFromFirebase();
        getLastKeyFromFirebase();

        recycler_all_comment = v.findViewById(R.id.recycler_all_comment);
        comments_tot = v.findViewById(R.id.comments_tot);
        back_to_events = v.findViewById(R.id.back_to_events);
        progressBarAllComment = v.findViewById(R.id.progressBarAllComments);

        back_to_events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to whichever screen added this fragment to the back stack.
                getFragmentManager().popBackStack();
            }
        });

        recycler_all_comment.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new NewAllCommentAdapter(getContext());
        recycler_all_comment.setAdapter(adapter);
        recycler_all_comment.setLayoutManager(layoutManager);
        // This first call sees an empty backward_last_node, so it asks for the newest page.
        getAllComments();


        recycler_all_comment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when a drag starts. Only a drag arms loading, so layout passes alone
                // never fetch.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING){

                    isScrolling = true;
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Worked check: with 8 rows on screen, the first visible at position 15 and 23
                // rows loaded, 8 + 15 == 23 means the last row is showing.
                currentitems = layoutManager.getChildCount();
                totalitems = layoutManager.getItemCount();
                scrolledoutitems = layoutManager.findFirstVisibleItemPosition();

                // load the next page once the user has scrolled to the end of the list
                if (isScrolling && (currentitems + scrolledoutitems == totalitems)){
                    // Cleared at once, so the rest of this drag, which keeps calling onScrolled,
                    // starts no second fetch; the next drag arms it again.
                    isScrolling = false;
                    progressBarAllComment.setVisibility(View.VISIBLE);
                    getAllComments();
                }
            }
        });


        return v;
    }

    private void getAllComments() {

        if (!isMaxData) {

            Query query;

            if (TextUtils.isEmpty(backward_last_node)) {

                Log.e("TAGE", "First call");
                // Ordered by key, limitToLast returns the newest keys, delivered oldest first.
                query = FirebaseDatabase.getInstance().getReference(RootName).child(IdOfTheRoot).child("Comments").orderByKey().limitToLast(ITEM_LOAD_COUNT);
            } else {

                Log.e("TAGE", "Second call");
                // endAt is inclusive, so this page ends with the key that was the previous page's
                // oldest, which is why the previous page dropped that row.
                query = FirebaseDatabase.getInstance().getReference(RootName).child(IdOfTheRoot).child("Comments").orderByKey().endAt(backward_last_node).limitToLast(ITEM_LOAD_COUNT);
            }

            query.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {

                    // After "zero" the last page has already been shown, so this result is
                    // discarded and the else branch ends paging.
                    if (snapshot.hasChildren() && !backward_last_node.equals("zero")) {

                        List<CommentModel> allComments = new ArrayList<>();

                        for (DataSnapshot ds : snapshot.getChildren()) {

                            CommentModel commentModel = ds.getValue(CommentModel.class);
                            allComments.add(commentModel);
                        }

                        Log.e("TAG", "Size: "+allComments.size());
                        // Index 0 is the oldest comment of the page, since the snapshot keeps key
                        // order.
                        backward_last_node = allComments.get(0).getId();
                        Log.e("TAGE","backwardlastNode: "+backward_last_node);

                        // the oldest item is fetched again as the end of the next page, unless it is the very first comment:
                        // a page shorter than ITEM_LOAD_COUNT starts there, even before first_key arrives
                        if (!backward_last_node.equals(first_key) && allComments.size() == ITEM_LOAD_COUNT) {

                            // Trace with keys k1 to k30: the first page k19..k30 drops k19 and
                            // shows k30..k20; endAt(k19) returns k8..k19, drops k8 and shows
                            // k19..k9; endAt(k8) returns only 8 keys, so nothing is dropped,
                            // k8..k1 are shown and backward_last_node becomes "zero".
                            allComments.remove(0);

                        }
                        else
                        {
                            backward_last_node = "zero" ;
                        }
                        Log.e("TAGE","List size: "+allComments.size());
                        // Reversed so this page goes to the adapter newest first, matching the
                        // order of the rows already shown.
                        Collections.reverse(allComments);

                        adapter.addAll(allComments);
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // An empty result, or any result after "zero", ends paging; later scrolls
                        // fetch nothing.
                        isMaxData = true;
                    }

                    // Hidden after every result, the empty final one included.
                    progressBarAllComment.setVisibility(View.GONE);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    Toast.makeText(getContext(), "Error: "+error.toString(), Toast.LENGTH_SHORT).show();
                }
            });
        }
        else
        {
            progressBarAllComment.setVisibility(View.GONE);
        }
    }


    private void getfirstKeyFromFirebase(){

        // With orderByKey and limitToFirst(1), the snapshot holds at most the oldest comment, so
        // the loop sets first_key at most once; with no comments it keeps its initial value.
        itemListVoteComment.orderByKey().limitToFirst(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


                for (DataSnapshot ds : snapshot.getChildren()){

                    first_key = ds.getKey();

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }


    private void getLastKeyFromFirebase(){

        // Same as above for the newest comment, using limitToLast(1); a failed read only shows a
        // toast.
        itemListVoteComment.orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


                for (DataSnapshot ds : snapshot.getChildren()){

                    last_key = ds.getKey();

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Toast.makeText(getContext(), "can not get last key", Toast.LENGTH_SHORT).show();
            }
        });



    }

}
