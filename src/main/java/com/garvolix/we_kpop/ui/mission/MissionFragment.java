/*
 * Shows the user's coin total and a top banner, both kept live by Realtime Database listeners, and
 * grants 10 coins once per calendar day. onCreateView binds the views and starts the coin
 * listener, which caches the balance in coins. It then checks a SharedPreferences flag for today
 * and the device's automatic time and zone settings to decide whether the reward button gets a
 * click handler. A tap reads the cached balance, writes the increased value, appends a log entry
 * under Logs once the write succeeds and marks today as claimed. onDestroyView removes both
 * listeners added in onCreateView.
 */
package com.garvolix.we_kpop.ui.mission;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.garvolix.we_kpop.Model.LogModel;
import com.garvolix.we_kpop.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MissionFragment extends Fragment {

    CardView day1_cardview;

    TextView Totalpoints;
    DatabaseReference referenceTotalCoins;
    /**
     * Latest coin balance as text, filled by the coins listener; it stays null until the first
     * snapshot with a coins child arrives.
     */
    String coins;
    Button collect_daily_reward;

    Calendar calendar;
    /**
     * Today's date parts; Calendar months are zero-based, so January appears as 0 in todaystring.
     */
    int year, month, day;
    String todaystring;


    ImageView misssion_banner_top;
    DatabaseReference missionBannerRef;
    /**
     * Kept so onDestroyView can detach both live listeners.
     */
    ValueEventListener bannerListener, coinsListener;

    DatabaseReference itemsListLogs;

    private String GameID = "YOUR_GAME_ID";
    private boolean testMode = false;
    private String bannerAdPlacement = "Banner_Android";
    private String InterstitialAdPlacement = "Interstitial_Android";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        View root = inflater.inflate(R.layout.fragment_mission, container, false);
        misssion_banner_top = root.findViewById(R.id.misssion_banner_top);
        collect_daily_reward = root.findViewById(R.id.collect_daily_reward);
        // Requires a signed-in user, because getCurrentUser() is dereferenced directly; the node
        // UserInfo/<uid> holds the coins child that is read and written here.
        referenceTotalCoins = FirebaseDatabase.getInstance().getReference("UserInfo").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        missionBannerRef = FirebaseDatabase.getInstance().getReference("BannerImage").child("MissionImage");
        itemsListLogs = FirebaseDatabase.getInstance().getReference("Logs");
        //for total points
        Totalpoints = root.findViewById(R.id.Totalpoints);
        // Starts the live coin listener before the reward button is wired, so coins is normally
        // set by the time the button is tapped.
        getCurrentCoins();


        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // separators keep keys unique (e.g. month 1 day 11 vs month 11 day 1)
        todaystring = year + "-" + month + "-" + day;
        // The REWARD preferences keep one boolean per claimed day, keyed by todaystring.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("REWARD", Context.MODE_PRIVATE);

        // The button is offered only if today's key is unset and both automatic time and automatic
        // time zone are on; with a manually set clock or zone, the else branch runs instead.
        if (!sharedPreferences.getBoolean(todaystring, false) && isZoneAutomatic(getContext()) && isTimeAutomatic(getContext())) {
            //granting daily coins
            collect_daily_reward.setEnabled(true);
            collect_daily_reward.setText("Collect your daily reward!");
            collect_daily_reward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The coins must have arrived; until then a tap does nothing.
                    if (coins == null) return;
                    // Reads the cached balance, adds 10 and writes it back as a string, so "40"
                    // becomes "50"; Integer.parseInt throws if the stored value is not a whole
                    // number.
                    referenceTotalCoins.child("coins").setValue(String.valueOf(Integer.parseInt(coins) + 10)) //converting back to string and inserting to database
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Toast.makeText(getContext(), "Daily reward granted!", Toast.LENGTH_SHORT).show();

                                    // The log entry is written only after the coin update
                                    // succeeds.
                                    addLogDataToCurrentPerson("10");

                                }
                            });
                    // The day is marked as claimed as soon as the write starts, without waiting
                    // for its result, so a second tap the same day is blocked even while the write
                    // is pending.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean(todaystring, true);
                    editor.apply();
                    collect_daily_reward.setText("Wait for 24 hrs");
                    collect_daily_reward.setEnabled(false);
                }
            });
        } else {
            collect_daily_reward.setText("Your daily reward is over!");
        }


        loadTopBanner();
        return root;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches both listeners so they stop updating views of a destroyed layout; both were
        // registered in onCreateView.
        missionBannerRef.removeEventListener(bannerListener);
        referenceTotalCoins.removeEventListener(coinsListener);
    }

    private void loadTopBanner() {

        // Live listener: each change under BannerImage/MissionImage reloads the image from the
        // text of the stored value.
        bannerListener = missionBannerRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    String getOurBannerImage = snapshot.getValue().toString();
                    // Any exception thrown by Glide here is swallowed, and the previous image
                    // stays in place.
                    try {
                        Glide.with(getContext())
                                .load(getOurBannerImage)
                                .into(misssion_banner_top);



                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    @SuppressWarnings("deprecation")
    public static boolean isTimeAutomatic(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        } else {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isZoneAutomatic(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0) == 1;
        } else {

            return Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME_ZONE, 0) == 1;
        }
    }

    private void getCurrentCoins() {

        coinsListener = referenceTotalCoins.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A missing node or a missing coins child leaves both coins and the displayed
                // total unchanged.
                if (snapshot.exists()) {
                    if (snapshot.hasChild("coins")) {
                        coins = snapshot.child("coins").getValue().toString();
                        Totalpoints.setText(coins);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    /**
     * Writes Logs/<uid>/<pushKey> with the key, a timestamp, the amount and a fixed label; the
     * success callback only writes a log line.
     */
    private void addLogDataToCurrentPerson(String amount) {
        String logId = itemsListLogs.child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push().getKey();
        LogModel logModel = new LogModel(logId, getCurrentDate(), amount, "Daily reward");
        itemsListLogs.child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(logId).setValue(logModel).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("TAG", "Logs Added");
            }
        });
    }

    /**
     * Local time in a zero-padded 24-hour pattern, used as the timestamp of each log entry.
     */
    private String getCurrentDate() {
        String pattern = "yyyy/MM/dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(new Date());
    }
}
