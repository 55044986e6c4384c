/*
 * Lists the signed-in user's posts from Post/<uid> through a live listener. Each change rebuilds
 * the whole list from the snapshot's children and sets a new PostAdapter, so no adapter state
 * carries over between updates. The listener is stored so that onDestroyView can detach it.
 */
package com.garvolix.we_kpop.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.we_kpop.Adapters.PostAdapter;
import com.garvolix.we_kpop.Model.PostList;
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
 * My posts: the user's Post/<uid>. Every change there, an edit or a delete among them, fills a
 * new PostAdapter.
 */
public class PostsFragment extends Fragment {

    RecyclerView recycler_list;
    DatabaseReference listRef;
    ValueEventListener listListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        recycler_list = root.findViewById(R.id.recycler_list);
        recycler_list.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Requires a signed-in user. The uid selects the subtree, so only this user's node is
        // read.
        listRef = FirebaseDatabase.getInstance().getReference("Post").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        listListener = listRef
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Children arrive in key order, so with push keys the oldest post comes
                        // first.
                        List<PostList> posts = new ArrayList<>();
                        for (DataSnapshot ds : snapshot.getChildren()) {
                            posts.add(ds.getValue(PostList.class));
                        }
                        // The adapter is filled before it is attached, so the first layout already
                        // has every post.
                        PostAdapter adapter = new PostAdapter(getContext());
                        adapter.addAll(posts);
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
        // Stops updates once the view is gone. A recreated view adds its own listener in
        // onCreateView.
        listRef.removeEventListener(listListener);
    }
}
