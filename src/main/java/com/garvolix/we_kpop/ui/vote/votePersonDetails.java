/*
 * Lists the votes of one event together with that event's coin total, both read live from
 * Events/<id> in the Firebase Realtime Database. One listener fills voteMainModelList from the
 * AllVotes child, and a second reads totalCoins from the event node. Whichever of the two has the
 * data it needs builds a VoteMAdapter from the current list and total string. Both listeners are
 * kept in fields and detached in onDestroyView.
 */
package com.garvolix.we_kpop.ui.vote;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.we_kpop.Adapters.VoteMAdapter;
import com.garvolix.we_kpop.Model.VoteModel;
import com.garvolix.we_kpop.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class votePersonDetails extends Fragment {

    String idEventActual;
     RecyclerView recycler_vote_all_info;
     DatabaseReference itemListVoteMain;
    RecyclerView.LayoutManager layoutManagerVoteMain;
     private List<VoteModel> voteMainModelList;
     private VoteMAdapter voMAdapter;
    public String currentEventVoteTotalCoinsM;
    /**
     * Kept so that onDestroyView can detach the same listener objects it attached.
     */
    ValueEventListener votesListener, eventListener;


    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_vote_person_details,container,false);

        // The caller must pass the event id under this argument key; every read on this screen is
        // under Events/ followed by that id.
        idEventActual = getArguments().getString("IdEventt");

        itemListVoteMain = FirebaseDatabase.getInstance().getReference("Events").child(idEventActual);
        recycler_vote_all_info = v.findViewById(R.id.recycler_vote_all_info);

        recycler_vote_all_info.setHasFixedSize(true);
        layoutManagerVoteMain = new LinearLayoutManager(getContext());
        recycler_vote_all_info.setLayoutManager(layoutManagerVoteMain);
        voteMainModelList = new ArrayList<>();

        // Both reads are asynchronous. The adapter is built once both the votes and this event's
        // total are known, and again whenever either changes.
        getCurrentEventVotePoints();
        votesListener = itemListVoteMain.child("AllVotes").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // When AllVotes is absent, the list is emptied.
                if (snapshot.exists()){
                    // Cleared first so each callback shows exactly the votes in the current
                    // snapshot.
                    voteMainModelList.clear();
                    for (DataSnapshot ds : snapshot.getChildren()){

                        VoteModel model = ds.getValue(VoteModel.class);
                        Log.e("TAG", ds.getKey());
                        voteMainModelList.add(model);
                    }
                    // Without the total yet, its listener builds the adapter when it comes.
                    if (currentEventVoteTotalCoinsM == null) return;

                    voMAdapter = new VoteMAdapter(getContext(), voteMainModelList,currentEventVoteTotalCoinsM
                    );
                    recycler_vote_all_info.setAdapter(voMAdapter);
                    voMAdapter.notifyDataSetChanged();

                } else {
                    // Notifying is enough here because the adapter wraps this same list; before
                    // any adapter exists there is nothing to refresh.
                    voteMainModelList.clear();
                    if (voMAdapter != null) voMAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.e("TAGError", "The read failed: " + error.getMessage());

            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new reference to the same path is equal to the one the listener was added on, so this
        // detaches it.
        itemListVoteMain.child("AllVotes").removeEventListener(votesListener);
        itemListVoteMain.removeEventListener(eventListener);
    }

    private void getCurrentEventVotePoints(){

        // This listener is on the event node itself, so changes under AllVotes also trigger it.
        eventListener = itemListVoteMain.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                if (snapshot.exists()){
                    if (snapshot.hasChild("totalCoins")){
                        // getValue().toString() turns a stored number into text, for example 150
                        // gives "150"; the total is compared and passed on as that string.
                        String total = snapshot.child("totalCoins").getValue().toString();
                        // The shares follow a new total, with the votes held now. Other changes
                        // under the event leave the adapter to the AllVotes listener.
                        if (!total.equals(currentEventVoteTotalCoinsM)) {
                            currentEventVoteTotalCoinsM = total;
                            voMAdapter = new VoteMAdapter(getContext(), voteMainModelList, currentEventVoteTotalCoinsM);
                            recycler_vote_all_info.setAdapter(voMAdapter);
                        }
                    }
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.e("TAGError", "The read failed: " + error.getMessage());
            }
        });
    }

}
