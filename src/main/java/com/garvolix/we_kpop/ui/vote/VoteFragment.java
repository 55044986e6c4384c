/*
 * Lists voting events from the Events node of the Firebase Realtime Database, filtered by the
 * status picked in a spinner. Each pick detaches the previous live listener and attaches a new
 * one, either on all events or on those whose eventStatus equals the picked label. Every callback
 * refills the shared eventModelList and wraps it in a new EventAdapter. A row click reads the
 * event at that position from the same list and opens EventItemFragment with its fields in a
 * Bundle. onDestroyView detaches whichever listener is current.
 */
package com.garvolix.we_kpop.ui.vote;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.we_kpop.Adapters.EventAdapter;
import com.garvolix.we_kpop.Model.EventModel;
import com.garvolix.we_kpop.R;
import com.garvolix.we_kpop.ui.home.EventItemFragment;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements EventAdapter.OnItemClickListener so that each adapter built below can report row
 * clicks to onItemClickEvent.
 */
public class VoteFragment extends Fragment implements EventAdapter.OnItemClickListener {

    String SpinnerTopItem, currentSpinnerItem;
    Spinner spinner_top;
    /**
     * The labels double as the eventStatus values used in the queries, except "All", which reads
     * every event; their order is the order shown in the spinner.
     */
    String[] itemAll = {"Ongoing", "Upcoming", "Ended", "All"};

    FirebaseDatabase database;
    DatabaseReference itemsListEvents;
    private List<EventModel> eventModelList;

    private RecyclerView recycler_Event;
    private RecyclerView.LayoutManager layoutManager;
    public EventAdapter evAdapter;
    /**
     * Holds the single live listener on Events, so that a new pick and onDestroyView can detach
     * it.
     */
    private ValueEventListener eventsListener;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_vote,container,false);

        //firebase
        database = FirebaseDatabase.getInstance();
        itemsListEvents = database.getReference().child("Events");
        eventModelList = new ArrayList<>();


        recycler_Event = v.findViewById(R.id.recycler_Events_votes);
        spinner_top = v.findViewById(R.id.spinner_top_votes);
        iniSpinner();

        //recycler view of events
        recycler_Event.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recycler_Event.setLayoutManager(layoutManager);

        eventModelList = new ArrayList<>();


        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the listener would keep delivering into a view that no longer exists; when
        // the fragment comes back from the back stack, onCreateView builds the spinner and a new
        // listener.
        if (eventsListener != null) itemsListEvents.removeEventListener(eventsListener);
    }

    private void iniSpinner(){

        // The adapter shows itemAll directly, so position n in the spinner is itemAll[n].
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,itemAll);
        spinner_top.setAdapter(adapter);
        spinner_top.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                Log.v("item", (String) parent.getItemAtPosition(position));
                // The label decides the branch below by exact string match.
                SpinnerTopItem = (String) parent.getItemAtPosition(position);
                // Only the picked status listens: the previous pick's listener is removed.
                if (eventsListener != null) itemsListEvents.removeEventListener(eventsListener);

                //item All
                if (SpinnerTopItem.equals("All")){

                    // addValueEventListener stays attached after the first callback, so later
                    // changes under Events run this block again, until another pick removes it.
                    eventsListener = itemsListEvents.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            if (snapshot.exists()){
                                // Cleared and refilled on each callback, so the list mirrors the
                                // current snapshot instead of growing with every change.
                                eventModelList.clear();
                                for (DataSnapshot ds : snapshot.getChildren()){

                                    EventModel model = ds.getValue(EventModel.class);
                                    Log.e("TAG", ds.getKey());
                                    eventModelList.add(model);
                                }

                                // A new adapter is built around the same list on every change, and
                                // the click listener is set on it again, because the previous
                                // adapter is no longer attached.
                                evAdapter = new EventAdapter(getContext(), eventModelList);
                                recycler_Event.setAdapter(evAdapter);
                                evAdapter.notifyDataSetChanged();
                                evAdapter.setOnItemClickListener(VoteFragment.this);

                            }
                            else
                            {
                                // An empty result also empties the list that item clicks index
                                // into, and the rows shown.
                                eventModelList.clear();
                                if (evAdapter != null) evAdapter.notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            Log.e("TAGError", "The read failed: " + error.getMessage());
                        }
                    });
                }
                else if (SpinnerTopItem.equals("Upcoming")){

                    // orderByChild with equalTo keeps only the events whose eventStatus child is
                    // exactly "Upcoming"; the comparison is case-sensitive.
                    eventsListener = itemsListEvents.orderByChild("eventStatus").equalTo("Upcoming").addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // exists is false when no event has this status; the else branch then
                            // empties the list and the rows.
                            if (snapshot.exists()){
                                eventModelList.clear();
                                for (DataSnapshot ds : snapshot.getChildren()){

                                    EventModel model = ds.getValue(EventModel.class);
                                    Log.e("TAG", ds.getKey());
                                    eventModelList.add(model);
                                }

                                // Same rebuild as in the All branch: the adapter wraps
                                // eventModelList, which onItemClickEvent indexes by position.
                                evAdapter = new EventAdapter(getContext(), eventModelList);
                                recycler_Event.setAdapter(evAdapter);
                                evAdapter.notifyDataSetChanged();
                                evAdapter.setOnItemClickListener(VoteFragment.this);

                            }
                            else
                            {
                                // Keeps clicks and rows in step when the last matching event goes
                                // away; if no adapter was built yet there is nothing to refresh.
                                eventModelList.clear();
                                if (evAdapter != null) evAdapter.notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            Log.e("TAGError", "The read failed: " + error.getMessage());
                        }
                    });
                }
                else if (SpinnerTopItem.equals("Ongoing")){

                    // Same filtered query for the "Ongoing" label, which is also the first spinner
                    // item.
                    eventsListener = itemsListEvents.orderByChild("eventStatus").equalTo("Ongoing").addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // Each change to an event's status can move it into or out of this
                            // result, and the callback then rebuilds the list.
                            if (snapshot.exists()){
                                eventModelList.clear();
                                for (DataSnapshot ds : snapshot.getChildren()){

                                    EventModel model = ds.getValue(EventModel.class);
                                    Log.e("TAG", ds.getKey());
                                    eventModelList.add(model);
                                }

                                // Rebuilt as in the other branches, so clicks resolve against the
                                // Ongoing list.
                                evAdapter = new EventAdapter(getContext(), eventModelList);
                                recycler_Event.setAdapter(evAdapter);
                                evAdapter.notifyDataSetChanged();
                                evAdapter.setOnItemClickListener(VoteFragment.this);

                            }
                            else
                            {
                                eventModelList.clear();
                                if (evAdapter != null) evAdapter.notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            Log.e("TAGError", "The read failed: " + error.getMessage());
                        }
                    });
                }
                else if (SpinnerTopItem.equals("Ended")){

                    // Same filtered query for the "Ended" label.
                    eventsListener = itemsListEvents.orderByChild("eventStatus").equalTo("Ended").addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // With no ended events the else branch clears what an earlier callback
                            // of this listener showed.
                            if (snapshot.exists()){
                                eventModelList.clear();
                                for (DataSnapshot ds : snapshot.getChildren()){

                                    EventModel model = ds.getValue(EventModel.class);
                                    Log.e("TAG", ds.getKey());
                                    eventModelList.add(model);
                                }

                                // As in the other branches, the click listener must be set on each
                                // new adapter.
                                evAdapter = new EventAdapter(getContext(), eventModelList);
                                recycler_Event.setAdapter(evAdapter);
                                evAdapter.notifyDataSetChanged();
                                evAdapter.setOnItemClickListener(VoteFragment.this);

                            }
                            else
                            {
                                eventModelList.clear();
                                if (evAdapter != null) evAdapter.notifyDataSetChanged();
                            }

                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            Log.e("TAGError", "The read failed: " + error.getMessage());
                        }
                    });

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Only records the first label; no listener is attached or removed here.
                SpinnerTopItem = (String) parent.getItemAtPosition(0);

            }
        });


    }

    @Override
    public void onItemClickEvent(int position) {


        Bundle bundle = new Bundle();
        // position is an adapter row, and it matches eventModelList because the adapter was built
        // on this list.
        bundle.putString("IdEvent", eventModelList.get(position).getId());
        // Example: a start of "10:00" and an end of "12:00" give "10:00 - 12:00".
        bundle.putString("IdEventPeriod", eventModelList.get(position).getStartTime()+
                " - "+eventModelList.get(position).getEndTime());
        bundle.putString("EventStatus",eventModelList.get(position).getEventStatus());
        bundle.putString("EventTitle",eventModelList.get(position).getEventTitle());
        bundle.putString("EventDesp",eventModelList.get(position).getEventDescription());
        bundle.putString("EventImage",eventModelList.get(position).getEventImage());

        EventItemFragment ei = new EventItemFragment();
        ei.setArguments(bundle);

        // Replacing the host content destroys this view, so onDestroyView detaches the listener;
        // addToBackStack lets Back return here and rebuild it.
        getFragmentManager().beginTransaction()
                .replace(R.id.nav_host_fragment, ei)
                .addToBackStack(null)
                .commit();

    }
}
