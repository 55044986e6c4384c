/*
 * Shows the signed-in user's points history from Logs/<uid>, the node that EventItemFragment
 * appends a LogModel to on each vote. A value listener rebuilds the full list on every change and
 * hands it to a new NewLogListAdapter. onDestroyView removes that listener.
 */
package com.garvolix.we_kpop.ui.mission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.we_kpop.Adapters.NewLogListAdapter;
import com.garvolix.we_kpop.Model.LogModel;
import com.garvolix.we_kpop.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The points log: the user's Logs/<uid>, earnings and deductions.
 */
public class LogsFragment extends Fragment {

    RecyclerView recycler_list;
    DatabaseReference listRef;
    ValueEventListener listListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        recycler_list = root.findViewById(R.id.recycler_list);
        recycler_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The uid comes from the current Firebase user, so a user must be signed in.
        listRef = FirebaseDatabase.getInstance().getReference("Logs").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        listListener = listRef
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Children are read in key order, which for push keys is the order the
                        // entries were written.
                        List<LogModel> logs = new ArrayList<>();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            // Each child maps to LogModel through its empty constructor and
                            // setters.
                            logs.add(ds.getValue(LogModel.class));
                        }
                        // A fresh adapter on each update means the list always matches the latest
                        // snapshot, including deletions.
                        NewLogListAdapter adapter = new NewLogListAdapter(getContext());
                        adapter.addAll(logs);
                        recycler_list.setAdapter(adapter);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the listener added in onCreateView. Each recreated view adds its own
        // listener.
        listRef.removeEventListener(listListener);
    }
}
