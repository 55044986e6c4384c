/*
 * Shows one profile image per vote entry, reading each voter's image from Firebase Realtime
 * Database under UserInfo/<votedPersonId> when the row is bound. The row's tag holds that id, so
 * an answer that arrives after the row has been recycled for another voter is dropped. Taps on a
 * whole row are reported by adapter position through OnItemClickListener, which must be set for
 * taps to have any effect. The vote list is the caller's own reference, not a copy.
 */
package com.garvolix.we_kpop.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class VoteAdapter extends RecyclerView.Adapter<VoteAdapter.viewHolderVote> {
    private Context context;
    private List<VoteModel> voteModelList;
    /**
     * Overwritten on every bind; each listener is attached to the reference built in the same
     * bind, so this field only holds the last one.
     */
    DatabaseReference userRef;


    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public VoteAdapter(Context context, List<VoteModel> voteModelList) {
        this.context = context;
        this.voteModelList = voteModelList;

    }

    @Override
    public viewHolderVote onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vote_item, viewGroup, false);
        return new viewHolderVote(itemView);
    }

    @Override
    public void onBindViewHolder(final viewHolderVote viewHolder, final int position) {

        // Entries with no voted person id trigger no fetch, and their row shows no image.
        String visitUserId = voteModelList.get(position).getVotedPersonId();
        // The tag must be set before the read starts, since the callback compares against it.
        viewHolder.itemView.setTag(visitUserId);
        if (visitUserId != null) {
            // The id is used as a child key, so it must be a valid Firebase path segment or
            // child() throws.
            userRef = FirebaseDatabase.getInstance().getReference().child("UserInfo").child(visitUserId);

            // One read per bind, so scrolling back to a row reads it again. The result goes into
            // the holder captured here only while it is still bound to this voter.
            userRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // The row may be bound to another voter by now.
                    if (!visitUserId.equals(viewHolder.itemView.getTag())) return;
                    // A missing user, or one without an image, leaves the view as it was, which
                    // for a recycled row is the image loaded there before.
                    if (snapshot.exists()) {
                        if (snapshot.hasChild("image")) {
                            // toString turns whatever value is stored under image into the string
                            // Glide loads.
                            String retrieveImage = snapshot.child("image").getValue().toString();
                            Glide.with(context).load(retrieveImage).into(viewHolder.profile_image_vote);
                        }

                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });

        } else {
            // Clearing cancels any pending Glide load and empties the view, so a recycled row does
            // not keep another voter's image.
            Glide.with(context).clear(viewHolder.profile_image_vote);
        }


    }

    @Override
    public int getItemCount() {
        return voteModelList.size();
    }

    public class viewHolderVote extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ItemClickListener itemClickListener;
        public ImageView profile_image_vote;


        public viewHolderVote(View itemView) {
            super(itemView);

            profile_image_vote = itemView.findViewById(R.id.profile_image_vote);

            // Reads getAdapterPosition at tap time, so the reported index follows later inserts
            // and removals; NO_POSITION, seen while a row is being removed, is skipped.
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
