/*
 * Shows one event from its arguments and keeps four live database listeners while the view exists:
 * the six newest comments, all votes, the user's coin balance and the event's total. The comment
 * and vote callbacks refill their lists and build a fresh adapter each time. The coin and total
 * callbacks only cache values. postComment and vote write straight to the database, and the
 * listeners then redraw the screen. vote works from the coins and totalCoins values delivered by
 * the last callbacks. onDestroyView calls removeEventListener for each stored listener.
 */
package com.garvolix.we_kpop.ui.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.we_kpop.Adapters.EventItemCommentAdapter;
import com.garvolix.we_kpop.Adapters.VoteAdapter;
import com.garvolix.we_kpop.Model.CommentModel;
import com.garvolix.we_kpop.Model.LogModel;
import com.garvolix.we_kpop.Model.VoteModel;
import com.garvolix.we_kpop.R;
import com.garvolix.we_kpop.ui.vote.AllCommentFragment;
import com.garvolix.we_kpop.ui.vote.votePersonDetails;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One event: its picture, title, period, status and description, its newest comments from
 * Events/<IdEvent>/Comments, its voters from Events/<IdEvent>/AllVotes, and voting with KPoints.
 */
public class EventItemFragment extends Fragment implements VoteAdapter.OnItemClickListener {

    /**
     * The event shown last. The comment adapters put it in their report intents.
     */
    public static String currentEventId;

    ImageView event_image;
    TextView event_title, event_period, event_status, event_description, all_comments_event;
    EditText vote_points, comment_event;
    Button vote_btn, post_comment_event;
    RecyclerView recycler_event_comments, recycler_voters;
    DatabaseReference eventRef, referenceTotalCoins, itemsListLogs;
    private List<CommentModel> commentModelList;
    private List<VoteModel> voteModelList;
    /**
     * The latest balance from UserInfo/<uid>/coins, kept as text. It is null until the first
     * answer arrives or when the node is missing, and vote treats null as not enough points.
     */
    String coins;
    /**
     * The event total from totalCoins, or 0 when the node is missing. vote adds to this cached
     * value instead of reading the total again.
     */
    long totalCoins;
    /**
     * Kept so that onDestroyView can pass each listener to removeEventListener.
     */
    ValueEventListener commentsListener, votesListener, coinsListener, totalListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_item, container, false);

        Bundle b = getArguments();
        // Set before any listener or click handler uses it. The argument bundle must carry
        // IdEvent.
        currentEventId = b.getString("IdEvent");
        eventRef = FirebaseDatabase.getInstance().getReference("Events").child(currentEventId);
        // Requires a signed-in user, since the uid picks this user's UserInfo node.
        referenceTotalCoins = FirebaseDatabase.getInstance().getReference("UserInfo").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        itemsListLogs = FirebaseDatabase.getInstance().getReference("Logs");

        event_image = view.findViewById(R.id.event_image);
        event_title = view.findViewById(R.id.event_title);
        event_period = view.findViewById(R.id.event_period);
        event_status = view.findViewById(R.id.event_status);
        event_description = view.findViewById(R.id.event_description);
        all_comments_event = view.findViewById(R.id.all_comments_event);
        vote_points = view.findViewById(R.id.vote_points);
        comment_event = view.findViewById(R.id.comment_event);
        vote_btn = view.findViewById(R.id.vote_btn);
        post_comment_event = view.findViewById(R.id.post_comment_event);
        recycler_event_comments = view.findViewById(R.id.recycler_event_comments);
        recycler_voters = view.findViewById(R.id.recycler_voters);

        // The header fields come from the bundle, not the database, so they show what the caller
        // passed and do not update live.
        Glide.with(getContext()).load(b.getString("EventImage")).into(event_image);
        event_title.setText(b.getString("EventTitle"));
        event_period.setText(b.getString("IdEventPeriod"));
        event_status.setText(b.getString("EventStatus"));
        event_description.setText(b.getString("EventDesp"));

        all_comments_event.setOnClickListener(v -> goToAllCommentsFragment());
        post_comment_event.setOnClickListener(v -> postComment());
        vote_btn.setOnClickListener(v -> vote());

        // Newest comments at the top, as FandomInfo shows them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setReverseLayout(true);
        recycler_event_comments.setLayoutManager(layoutManager);
        commentModelList = new ArrayList<>();
        // limitToLast(6) keeps the six highest keys and delivers them in ascending order. Since
        // push keys sort by creation time, these are the newest comments.
        commentsListener = eventRef.child("Comments").limitToLast(6).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                commentModelList.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    commentModelList.add(ds.getValue(CommentModel.class));
                }
                // A new adapter is built on every change. It shares commentModelList, which is
                // cleared and refilled just above.
                recycler_event_comments.setAdapter(new EventItemCommentAdapter(getContext(), commentModelList));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.e("TAGError", "The read failed: " + error.getMessage());
            }
        });

        recycler_voters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        voteModelList = new ArrayList<>();
        votesListener = eventRef.child("AllVotes").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                voteModelList.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    voteModelList.add(ds.getValue(VoteModel.class));
                }
                VoteAdapter voteAdapter = new VoteAdapter(getContext(), voteModelList);
                // Set on every new adapter, because each change creates one.
                voteAdapter.setOnItemClickListener(EventItemFragment.this);
                recycler_voters.setAdapter(voteAdapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.e("TAGError", "The read failed: " + error.getMessage());
            }
        });

        coinsListener = referenceTotalCoins.child("coins").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Stored as text whatever its type in the database. vote parses it with
                // Integer.parseInt.
                coins = snapshot.exists() ? snapshot.getValue().toString() : null;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        totalListener = eventRef.child("totalCoins").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Parsed through toString, so the value is accepted whether it is stored as a
                // number or as a digit string.
                totalCoins = snapshot.exists() ? Long.parseLong(snapshot.getValue().toString()) : 0;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventRef.child("Comments").removeEventListener(commentsListener);
        eventRef.child("AllVotes").removeEventListener(votesListener);
        referenceTotalCoins.child("coins").removeEventListener(coinsListener);
        eventRef.child("totalCoins").removeEventListener(totalListener);
    }

    private void goToAllCommentsFragment() {
        Bundle bundle = new Bundle();
        // Passes the path pieces "Events" and the event id to AllCommentFragment. addToBackStack
        // lets Back return to this event.
        bundle.putString("Root", "Events");
        bundle.putString("IdOfTheRoot", currentEventId);
        AllCommentFragment allCommentFragment = new AllCommentFragment();
        allCommentFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, allCommentFragment).addToBackStack(null).commit();
    }

    private void postComment() {
        String commentStr = comment_event.getText().toString();
        // Empty text posts nothing and shows no message.
        if (commentStr.isEmpty()) {
            return;
        }
        // The push key is generated on the device. It becomes both the node name and the id stored
        // inside the comment.
        String key = eventRef.child("Comments").push().getKey();
        CommentModel cModel = new CommentModel(key, commentStr, FirebaseAuth.getInstance().getCurrentUser().getUid(),
                null, null, getCurrentDate());
        eventRef.child("Comments").child(key).setValue(cModel).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                Toast.makeText(getActivity(), "Comment added", Toast.LENGTH_LONG).show();
                // The field is cleared only after the write succeeds.
                comment_event.setText(null);
            }
        });
    }

    private void vote() {
        String amount = vote_points.getText().toString();
        if (amount.isEmpty()) {
            Toast.makeText(getContext(), "Enter the KPoints to vote with", Toast.LENGTH_LONG).show();
            return;
        }
        // Both strings are parsed as int, and a null balance blocks the vote. For example, coins
        // "100" and amount "30" passes, while amount "130" is refused.
        if (coins == null || Integer.parseInt(coins) < Integer.parseInt(amount)) {
            Toast.makeText(getContext(), "Not enough KPoints. Collect more in Mission", Toast.LENGTH_LONG).show();
            return;
        }
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The new balance is written as a string: "100" minus "30" gives "70". The coins listener
        // then updates the cached value.
        referenceTotalCoins.child("coins").setValue(String.valueOf(Integer.parseInt(coins) - Integer.parseInt(amount)));
        String key = eventRef.child("AllVotes").push().getKey();
        eventRef.child("AllVotes").child(key).setValue(new VoteModel(key, amount, uid));
        // The total is the cached totalCoins plus the amount, for example 500 + 30 = 530. Unlike
        // the balance, it is written as a number.
        eventRef.child("totalCoins").setValue(totalCoins + Integer.parseInt(amount));

        // The log entry goes under Logs/<uid>, the list that LogsFragment shows. The pushed key is
        // repeated inside the entry.
        String push = itemsListLogs.child(uid).push().getKey();
        itemsListLogs.child(uid).child(push).setValue(new LogModel(push, getCurrentDate(), amount, "KPoints Used In Voting"))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        // "Voted!" is tied only to the log write, the last of the four writes.
                        Toast.makeText(getActivity(), "Voted!", Toast.LENGTH_LONG).show();
                        vote_points.setText(null);
                    }
                });
    }

    /**
     * A tap on a voter opens the vote shares of this event.
     */
    @Override
    public void onItemClickEvent(int position) {
        // The tapped position is not passed on. Only the event id goes into the bundle, under the
        // key spelled IdEventt.
        Bundle bundle = new Bundle();
        bundle.putString("IdEventt", currentEventId);
        votePersonDetails details = new votePersonDetails();
        details.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, details).addToBackStack(null).commit();
    }

    private String getCurrentDate() {
        // Device local time as year/month/day with a 24-hour clock. The same format is used for
        // both comments and log entries.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return formatter.format(new Date());
    }
}
