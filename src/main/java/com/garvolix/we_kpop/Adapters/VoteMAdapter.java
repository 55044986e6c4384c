/*
 * Shows each voted person's image, full name and share of the event's total coins, both as text
 * and as a SeekBar position. Name and image come from a one-time read of UserInfo/<votedPersonId>,
 * and the row is tagged with that id so a late answer for a recycled row is dropped. The share is
 * computed on every bind from the entry's coin count and the total given to the constructor. Row
 * taps report the adapter position through OnItemClickListener.
 */
package com.garvolix.we_kpop.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.we_kpop.Interface.ItemClickListener;
import com.garvolix.we_kpop.Model.VoteModel;
import com.garvolix.we_kpop.R;
import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

public class VoteMAdapter extends RecyclerView.Adapter<VoteMAdapter.viewHolderVoteM> {
    private Context context;
    private List<VoteModel> voteModelList;
    DatabaseReference userRef;
    /**
     * Total coins of the event as a decimal string; it is parsed on every bind and divides every
     * row's coins.
     */
    String currentEventVoteTotalCoinsM;



    private VoteMAdapter.OnItemClickListener mListener;

    public void setOnItemClickListener(VoteMAdapter.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * The total is fixed for this adapter's life, since no method changes it afterwards.
     */
    public VoteMAdapter(Context context, List<VoteModel> voteModelList, String currentEventVoteTotalCoinsM) {
        this.context = context;
        this.voteModelList = voteModelList;
        this.currentEventVoteTotalCoinsM = currentEventVoteTotalCoinsM;

    }

    @Override
    public viewHolderVoteM onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vote_m_item, viewGroup, false);
        return new viewHolderVoteM(itemView);
    }

    @Override
    public void onBindViewHolder(final viewHolderVoteM viewHolder, final int position) {

        String visitUserId = voteModelList.get(position).getVotedPersonId();
        // Set before the read so the callback can tell whether this holder still shows this voter.
        viewHolder.itemView.setTag(visitUserId);
        if (visitUserId != null) {
            userRef = FirebaseDatabase.getInstance().getReference().child("UserInfo").child(visitUserId);

            userRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // The row may be bound to another voter by now.
                    if (!visitUserId.equals(viewHolder.itemView.getTag())) return;
                    if (snapshot.exists()) {
                        if (snapshot.hasChild("image")) {
                            // The stored value is turned into a string and loaded by Glide into
                            // this row's image.
                            String retrieveImage = snapshot.child("image").getValue().toString();
                            Glide.with(context).load(retrieveImage).into(viewHolder.profile_image_voteM);
                        }

                        // The name comes from the same snapshot, so image and name both come from
                        // one database read.
                        if (snapshot.exists()) {
                            if (snapshot.hasChild("fullName")) {
                                String retrieveName = snapshot.child("fullName").getValue().toString();
                                viewHolder.tvNameVoteM.setText(retrieveName);
                            }
                        }

                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

        } else {
            // Both image and name are cleared so a recycled row shows neither from its previous
            // voter.
            Glide.with(context).clear(viewHolder.profile_image_voteM);
            viewHolder.tvNameVoteM.setText(null);
        }

        // This person's share of all coins voted in the current event, as a percentage
        double particularPersonCoins = Double.parseDouble(voteModelList.get(position).getVoteCoins());
        Log.e("TAG","particularPersonCoin: "+particularPersonCoins);

        // For example, 250 coins out of a 1000 total gives 250 / 1000 * 100 = 25.0. Both strings
        // must parse as numbers, or parseDouble throws NumberFormatException.
        double percentCoins = ((particularPersonCoins / Double.parseDouble(currentEventVoteTotalCoinsM)) *100);
        Log.e("TAG","Percent: "+percentCoins);
        // String.valueOf prints the raw double, such as 25.0 or 33.333333333333336, with no
        // rounding or percent sign.
        viewHolder.textViewPercent.setText(String.valueOf(percentCoins));
        // The cast truncates toward zero, so 33.9 sets progress 33; SeekBar clamps any value above
        // its maximum.
        viewHolder.SeekBarId.setProgress((int) percentCoins);

    }

    @Override
    public int getItemCount() {
        return voteModelList.size();
    }

    public class viewHolderVoteM extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ItemClickListener itemClickListener;
        public ImageView profile_image_voteM;
        public TextView tvNameVoteM;
        public TextView textViewPercent;
        public SeekBar SeekBarId;


        public viewHolderVoteM(View itemView) {
            super(itemView);

            profile_image_voteM = itemView.findViewById(R.id.profile_image_voteM);
            tvNameVoteM = itemView.findViewById(R.id.tvNameVoteM);
            textViewPercent = itemView.findViewById(R.id.textViewPercent);
            SeekBarId = itemView.findViewById(R.id.SeekBarId);

            // Reads getAdapterPosition at tap time, so the index stays right after list changes;
            // rows being removed give NO_POSITION and are skipped.
            itemView.setOnClickListener(v -> {
                if (mListener != null){
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION){
                        mListener.onItemClickEvent(position);
                    }
                }
            });

        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener{
        void onItemClickEvent(int position);
    }


}
