/*
 * Builds the home screen from the Realtime Database: the newest event whose status is "Ongoing", a
 * sideways list of fandom entries marked visible, a banner image, and a popup image that is shown
 * unless it was dismissed today. onCreateView registers live listeners for events, fandoms and the
 * banner and keeps them in fields so onDestroyView can remove them; the popup is read once, and
 * only when SharedPreferences "popUpAds" holds no true flag under today's key. Each listener
 * delivery refills its list and builds a new adapter that calls back into this class. The click
 * handlers read the tapped row from those lists and open FandomInfo or EventItemFragment with its
 * fields in a bundle.
 */
package com.garvolix.we_kpop.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.we_kpop.Adapters.EventAdapter;
import com.garvolix.we_kpop.Adapters.FandomAdapter;
import com.garvolix.we_kpop.Model.EventModel;
import com.garvolix.we_kpop.Model.FandomModel;
import com.garvolix.we_kpop.R;
import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeFragment extends Fragment implements EventAdapter.OnItemClickListener , FandomAdapter.OnItemClickListener {


    RecyclerView recycler_Event, recycler_fandom;
    Spinner spinner_top;
    LinearLayout mAdView,layoutLinear;
    private List<EventModel> eventModelList;
    private List<FandomModel> fandomModelList;
    FirebaseStorage storage;
    StorageReference storageReference;
    private static final int PICK_IMAGE_REQUEST = 533;
    FirebaseDatabase database;
    /**
     * Replaced on every data delivery.
     */
    public EventAdapter evAdapter;
    /**
     * Like evAdapter, faAdapter is replaced on each delivery; it stays null until the first
     * delivery that has data, hence the null checks in the empty branches.
     */
    public FandomAdapter faAdapter;
    DatabaseReference itemsListEvents, itemsListFandom,bannerRef;
    ValueEventListener eventsListener, fandomListener, bannerListener;
    LinearLayoutManager layoutManager,layoutManagerFandom;
    /**
     * The date key, set in checkSharedPrefPopupBannerfile and read again by the popup's Close
     * button when it stores the dismissal flag.
     */
    String todaystring;
    int year,month,day;
    Button fandom_adds_event;
    CheckBox checkboxWatch;
    SharedPreferences timepref;
    ImageView banner_fandom,poup_image,close;
    // ********************************* ads code ********
    private String GameID = "YOUR_GAME_ID";
    private boolean testMode = false;
    private String bannerAdPlacement = "Banner_Android";
    private String InterstitialAdPlacement = "Interstitial_Android";
    String[] itemAll = {"All", "UpComing", "OnGoing", "Ended"};
    String currentSpinnerItem;
    Calendar calendar;

    // ********************************* ads code ********
    String SpinnerTopItem;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_home, container, false);


        recycler_Event = root.findViewById(R.id.recycler_Events);
        recycler_fandom = root.findViewById(R.id.recycler_fandom);
        mAdView = root.findViewById(R.id.adView);
        banner_fandom = root.findViewById(R.id.banner_fandom);
        database = FirebaseDatabase.getInstance();
        itemsListEvents = database.getReference().child("Events");
        itemsListFandom = database.getReference().child("FandomAdds");
        // One node holds both images: its FandomImage child feeds the banner and its
        // HomeImagePopup child feeds the popup dialog.
        bannerRef = database.getReference("BannerImage");
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();

        fandom_adds_event = root.findViewById(R.id.fandom_adds_event);
        fandom_adds_event.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openFandomFragment();
            }
        });
        // Database callbacks run later on the main thread, after onCreateView returns, so
        // eventModelList, assigned below, is set before the first delivery uses it.
        iniOngoingEvent();

        // **********************************************Events************************************************




        recycler_Event.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recycler_Event.setLayoutManager(layoutManager);
        eventModelList = new ArrayList<>();

        // **********************************************Fandom Adds************************************************


        recycler_fandom.setHasFixedSize(true);
        // Horizontal and not reversed, so fandom entries scroll sideways in the order the query
        // returns them.
        layoutManagerFandom = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recycler_fandom.setLayoutManager(layoutManagerFandom);
        fandomModelList = new ArrayList<>();

        // equalTo(true) matches only children whose visibility is the boolean true; a string
        // "true" or a missing field is left out, and matches come ordered by key.
        fandomListener = itemsListFandom.orderByChild("visibility").equalTo(true).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    fandomModelList.clear();
                    for (DataSnapshot dss : dataSnapshot.getChildren()) {
                        FandomModel fModel = dss.getValue(FandomModel.class);
                        Log.e("TAG", dss.getKey());
                        fandomModelList.add(fModel);

                    }
                    faAdapter = new FandomAdapter(getContext(), fandomModelList);
                    recycler_fandom.setAdapter(faAdapter);
                    faAdapter.notifyDataSetChanged();
                    // Set on every new adapter, because each delivery builds a fresh one and the
                    // earlier registration belonged to the old adapter.
                    faAdapter.setOnItemClickListener(HomeFragment.this);

                } else {
                    fandomModelList.clear();
                    // faAdapter is still null if no delivery has had data yet.
                    if (faAdapter != null) faAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.e("TAGError", "The read failed: " + databaseError.getMessage());

            }
        });

        // *********************************** Banner Image *****************************************************

        loadBanner();

        // Runs on each creation of the view, so coming back to this screen can show the popup
        // again on a day it was not dismissed.
        checkSharedPrefPopupBannerfile();
        bannerRef = FirebaseDatabase.getInstance().getReference("BannerImage");

        return root;
    }

    private void checkSharedPrefPopupBannerfile() {

        // ---------------------------------------------- Date and time ------------------------------------------
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Year, zero-based Calendar month and day joined with separators, so that month 1 day 11
        // and month 11 day 1 differ. The key changes each calendar day, so a flag saved on one day
        // is not read on the next.
        todaystring = year + "-" + month + "-" + day;

        // the popup is shown unless it was dismissed with the checkbox today
        timepref = getContext().getSharedPreferences("popUpAds", Context.MODE_PRIVATE);
        // getBoolean defaults to false, so a day with no stored entry shows the popup; entries
        // saved on earlier days stay in the file but are never read again.
        Boolean isShownAt = timepref.getBoolean(todaystring, false);

        if (isShownAt == false) {
            readAllData();
        }
    }

    private void readAllData() {
        // One read: a later change under BannerImage shows no second dialog.
        bannerRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {

                    // hasChild guards the lookup, so a BannerImage node without HomeImagePopup
                    // shows no dialog.
                    if (snapshot.hasChild("HomeImagePopup")){
                        String imageHome = snapshot.child("HomeImagePopup").getValue().toString();

                        if(imageHome!=null){
                            showDialogForPopupImage(imageHome);
                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * The layout is inflated with a null parent because the AlertDialog supplies its own
     * container; checkboxWatch is kept in a field so the Close handler can read the box's state
     * when pressed.
     */
    private void showDialogForPopupImage(String imageHome) {

        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialog_add_layout = inflater.inflate(R.layout.add_new_layout_popup_banner, null);
        poup_image= dialog_add_layout.findViewById(R.id.poup_image);

        checkboxWatch = dialog_add_layout.findViewById(R.id.checkboxWatch);

        Glide.with(getContext()).load(imageHome)
                .into(poup_image);

        builder.setView(dialog_add_layout);
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // The flag is written only when the box is ticked, under the todaystring captured
                // when the view was created; the dialog closes either way.
                if (checkboxWatch.isChecked()) {

                    SharedPreferences.Editor editor = timepref.edit();
                    editor.putBoolean(todaystring, true);
                    // apply saves to disk in the background without blocking the click handler.
                    editor.apply();
                    dialogInterface.dismiss();
                } else {
                    dialogInterface.dismiss();
                }
            }
        });

        builder.show();


    }

    private void iniOngoingEvent() {

        // Among events whose eventStatus equals "Ongoing" exactly, at most one is delivered: equal
        // values fall back to key order, so with ongoing events under keys a, b and c only c
        // appears. A change to any matching event fires the listener again.
        eventsListener = itemsListEvents.limitToLast(1).orderByChild("eventStatus").equalTo("Ongoing").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    eventModelList.clear();
                    for (DataSnapshot dss : dataSnapshot.getChildren()) {
                        EventModel eModel = dss.getValue(EventModel.class);
                        Log.e("TAG", dss.getKey());
                        eventModelList.add(eModel);

                    }
                    evAdapter = new EventAdapter(getContext(), eventModelList);
                    recycler_Event.setAdapter(evAdapter);
                    evAdapter.notifyDataSetChanged();
                    evAdapter.setOnItemClickListener(HomeFragment.this);

                }else{
                    // The list is emptied when no event matches, and the rows shown go with it, so
                    // click positions cannot index an event that is gone.
                    eventModelList.clear();
                    if (evAdapter != null) evAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.e("TAGError", "The read failed: " + databaseError.getMessage());

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each live listener is removed from the location it was added to, since their callbacks
        // touch views that end with this one; the popup read is single-shot and has nothing to
        // remove.
        itemsListEvents.removeEventListener(eventsListener);
        itemsListFandom.removeEventListener(fandomListener);
        bannerRef.child("FandomImage").removeEventListener(bannerListener);

    }

    /**
     * Replaces the content of nav_host_fragment and records the step on the back stack so Back
     * returns to this screen.
     */
    private void openFandomFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        FandomFragment fandomFragment = new FandomFragment();
        fragmentTransaction.replace(R.id.nav_host_fragment, fandomFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * position comes from FandomAdapter and indexes fandomModelList, the list that adapter was
     * built from, so a row and its entry match. The three keys are the ones
     * FandomInfo.onCreateView reads.
     */
    @Override
    public void onItemClick(int position) {
        Log.e("TAG", "position: " + position);
        Bundle bundle = new Bundle();
        bundle.putString("ImageFandom", fandomModelList.get(position).getFandomImage());
        bundle.putString("NameFandom", fandomModelList.get(position).getFandomName());
        bundle.putString("IdFandom", fandomModelList.get(position).getId());

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        FandomInfo fandomInfo = new FandomInfo();
        fandomInfo.setArguments(bundle);
        fragmentTransaction.replace(R.id.nav_host_fragment, fandomInfo);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onItemClickEvent(int position) {
        Log.e("TAG", "position: " + position);
        Bundle bundle = new Bundle();
        bundle.putString("IdEvent", eventModelList.get(position).getId());
        // The period is the two times joined by " - ", so start "10:00" and end "12:00" give
        // "10:00 - 12:00".
        bundle.putString("IdEventPeriod", eventModelList.get(position).getStartTime() + " - " + eventModelList.get(position).getEndTime());
        bundle.putString("EventStatus", eventModelList.get(position).getEventStatus());
        bundle.putString("EventTitle", eventModelList.get(position).getEventTitle());
        bundle.putString("EventDesp", eventModelList.get(position).getEventDescription());
        bundle.putString("EventImage", eventModelList.get(position).getEventImage());

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        EventItemFragment eventItemFragment = new EventItemFragment();
        eventItemFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.nav_host_fragment, eventItemFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * A live listener on BannerImage/FandomImage, so a new value there reloads the banner while
     * the screen is open; it is kept in bannerListener for onDestroyView.
     */
    private void loadBanner() {

        bannerListener = bannerRef.child("FandomImage").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    // The stored value is handed to Glide as a string to load.
                    String value = snapshot.getValue().toString();
                    // The catch prints any exception from starting the load instead of letting it
                    // leave the database callback.
                    try {
                        Glide.with(getContext()).load(value)
                                .into(banner_fandom);



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
}
