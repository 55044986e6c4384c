/*
 * Shows the items under the Store node as a list and lets the signed-in user spend KPoints on one.
 * In onCreateView, two value listeners are attached. One rebuilds the list and a new adapter each
 * time Store changes. The other keeps the user's coins node cached as text. A row click compares
 * that cached balance with the item's price, writes the lowered balance, and then pushes a log
 * entry under Logs/uid. onDestroyView detaches both listeners.
 */
package com.garvolix.we_kpop.ui.mission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.we_kpop.Adapters.StoreAdapter;
import com.garvolix.we_kpop.Model.LogModel;
import com.garvolix.we_kpop.Model.StoreModel;
import com.garvolix.we_kpop.R;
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
 * The store: the items under Store. Redeeming one spends its price in KPoints and logs it.
 */
public class StoreFragment extends Fragment implements StoreAdapter.OnItemClickListener {

    RecyclerView recycler_list;
    /**
     * Filled by the Store listener in child order; the positions handed to onItemClickStore index
     * into this list.
     */
    private List<StoreModel> storeModelList = new ArrayList<>();
    DatabaseReference referenceTotalCoins, itemsListLogs;
    /**
     * Latest value of the user's coins node as text, or null while that node does not exist; null
     * is treated as too few points.
     */
    String coins;
    /**
     * Kept so that onDestroyView can detach the very listener objects added here.
     */
    ValueEventListener storeListener, coinsListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_list, container, false);
        recycler_list = root.findViewById(R.id.recycler_list);
        recycler_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A signed-in user is required; the uid selects the user's node under UserInfo.
        referenceTotalCoins = FirebaseDatabase.getInstance().getReference("UserInfo").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        itemsListLogs = FirebaseDatabase.getInstance().getReference("Logs");

        storeListener = FirebaseDatabase.getInstance().getReference("Store").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Clearing first stops each change from appending the whole list a second time.
                storeModelList.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    storeModelList.add(ds.getValue(StoreModel.class));
                }
                // A new adapter is made on every change, so the click listener is set again each
                // time.
                StoreAdapter adapter = new StoreAdapter(getContext(), storeModelList);
                adapter.setOnItemClickListener(StoreFragment.this);
                recycler_list.setAdapter(adapter);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        coinsListener = referenceTotalCoins.child("coins").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // toString lets a stored number or a stored string both be read later with
                // Integer.parseInt.
                coins = snapshot.exists() ? snapshot.getValue().toString() : null;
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
        // Detaches by listener object on the same path, so a destroyed view gets no further list
        // updates.
        FirebaseDatabase.getInstance().getReference("Store").removeEventListener(storeListener);
        referenceTotalCoins.child("coins").removeEventListener(coinsListener);
    }

    @Override
    public void onItemClickStore(int position) {
        String price = storeModelList.get(position).getStorePrice();
        // Example: coins "500" and price "300" pass the check; price "501" shows this toast and
        // nothing is written.
        if (coins == null || Integer.parseInt(coins) < Integer.parseInt(price)) {
            Toast.makeText(getContext(), "Not enough KPoints. Collect more in Mission", Toast.LENGTH_LONG).show();
            return;
        }
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Written back as text, e.g. "500" minus "300" stores "200", the same form this fragment
        // reads.
        referenceTotalCoins.child("coins").setValue(String.valueOf(Integer.parseInt(coins) - Integer.parseInt(price)));
        // The generated push key serves both as the child name and as the log's own id.
        String push = itemsListLogs.child(uid).push().getKey();
        // Year-first format, so the text of two stamps sorts in time order.
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
        // Only this log write reports success; the toast waits for it, while the coin write has no
        // listener.
        itemsListLogs.child(uid).child(push).setValue(new LogModel(push, date, price, "Redeem Merchandise"))
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        Toast.makeText(getContext(), "Redeemed!", Toast.LENGTH_LONG).show();
                    }
                });
    }
}
