/*
 * Shows a list of comments in a RecyclerView, one comment_item row per CommentModel from the list
 * passed to the constructor. Binding fills the posting date and the optional image and text. It
 * then starts a one-shot Firebase Realtime Database read of UserInfo/<commenter id>, whose result
 * fills the avatar and name later. The row's report link opens reportActivity with the event id
 * from EventItemFragment.currentEventId, the comment and commenter ids and the signed-in user's
 * uid. A tap on a whole row goes as a position to the listener given through
 * setOnItemClickListener.
 */
package com.garvolix.we_kpop.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.we_kpop.Interface.ItemClickListener;
import com.garvolix.we_kpop.Model.CommentModel;
import com.garvolix.we_kpop.R;
import com.garvolix.we_kpop.ui.home.EventItemFragment;
import com.garvolix.we_kpop.ui.home.reportActivity;
import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

public class EventItemCommentAdapter extends RecyclerView.Adapter<EventItemCommentAdapter.viewHolderFandomInfo> {
    /**
     * Null until setOnItemClickListener is called; row taps are dropped while it is null.
     */
    private OnItemClickListener mListener;

    /**
     * Reassigned on each bind to the UserInfo node of that row's commenter. Every read gets its
     * own listener, so only the latest reference stays here.
     */
    DatabaseReference userRef;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private Context context;
    /**
     * Kept by reference as passed in. The row count and every bind read it directly, so the
     * caller's changes show once the caller notifies the adapter.
     */
    private List<CommentModel> commentModelList;

    public EventItemCommentAdapter(Context context, List<CommentModel> commentModelList) {
        this.context = context;
        this.commentModelList = commentModelList;
    }

    @Override
    public viewHolderFandomInfo onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed so comment_item's layout params resolve, with attachToRoot false
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_item, viewGroup, false);
        return new viewHolderFandomInfo(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolderFandomInfo viewHolder, final int position) {
        viewHolder.comment_posted_date.setText(commentModelList.get(position).getPostingDate());
        // The image and text views are VISIBLE when their value is non-null and hidden otherwise.
        if(commentModelList.get(position).getCommentImage() != null){
            viewHolder.comment_image.setVisibility(View.VISIBLE);
            Glide.with(context).load(commentModelList.get(position).getCommentImage()).into(viewHolder.comment_image);
        } else {
            viewHolder.comment_image.setVisibility(View.GONE);
        }
        if(commentModelList.get(position).getComment() != null){
            viewHolder.comment_text.setVisibility(View.VISIBLE);
            viewHolder.comment_text.setText(commentModelList.get(position).getComment());
        } else {
            viewHolder.comment_text.setVisibility(View.GONE);
        }

        // The commenter id keys the database read and is stored as the row's tag, which the
        // callback compares against before touching any view.
        final String personId = commentModelList.get(position).getCommentPersonId();
        viewHolder.itemView.setTag(personId);
        userRef = FirebaseDatabase.getInstance().getReference().child("UserInfo").child(personId);
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The row may be bound to another commenter by now.
                if (!personId.equals(viewHolder.itemView.getTag())) return;
                // Image and name are checked separately, so a user record with only fullName still
                // gets its name shown. A missing field or a missing record leaves that view as it
                // was.
                if (snapshot.exists() && snapshot.hasChild("image")) {
                    String imageDB = snapshot.child("image").getValue().toString();
                    Glide.with(context).load(imageDB).into(viewHolder.profile_image_comment);
                }
                if (snapshot.exists() && snapshot.hasChild("fullName")) {
                    String nameDB = snapshot.child("fullName").getValue().toString();
                    viewHolder.person_name.setText(nameDB);
                }
            }

            // A failed or denied read leaves the avatar and name unchanged.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        // The listener is replaced on each bind and keeps the position passed to that bind, which
        // picks the comment whose ids go into the report.
        viewHolder.report_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reportIntent = new Intent(context, reportActivity.class);
                // The event id comes from a static field of EventItemFragment, read at tap time
                // rather than at bind time.
                reportIntent.putExtra("EventId", EventItemFragment.currentEventId);
                reportIntent.putExtra("commentId", commentModelList.get(position).getId());
                reportIntent.putExtra("commentPersonId", commentModelList.get(position).getCommentPersonId());
                reportIntent.putExtra("WhoReportedPersonId", FirebaseAuth.getInstance().getCurrentUser().getUid());
                context.startActivity(reportIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per comment; an empty list shows none.
        return commentModelList.size();
    }


    /**
     * Caches the six row views, found once when the row is created, so binding does not search the
     * layout again.
     */
    public class viewHolderFandomInfo extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView comment_image, profile_image_comment;
        public TextView comment_text, report_comment, person_name, comment_posted_date;

        private ItemClickListener itemClickListener;

        public viewHolderFandomInfo(@NonNull View itemView) {
            super(itemView);
            comment_image = itemView.findViewById(R.id.comment_image);
            comment_text = itemView.findViewById(R.id.comment_text);
            profile_image_comment = itemView.findViewById(R.id.profile_image_comment);
            report_comment = itemView.findViewById(R.id.report_comment);
            person_name = itemView.findViewById(R.id.person_name);
            comment_posted_date = itemView.findViewById(R.id.comment_posted_date);

            // Sends the adapter position at tap time. It is skipped when no listener is set or the
            // position is -1 (RecyclerView.NO_POSITION).
            itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mListener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
        }
        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

}
