/*
 * Lists comments for the FandomInfo screen from a list passed to the constructor. Each bind also
 * writes the comment count into the static FandomInfo.total_comments_info view. Rows show the
 * posting date and an optional image and text. Once a one-shot Firebase Realtime Database read of
 * UserInfo/<commenter id> returns, they also show the commenter's avatar and full name. The report
 * link starts reportActivity with EventItemFragment.currentEventId, the comment and commenter ids
 * and the current user's uid. Row taps go as positions to the listener from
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
import com.garvolix.we_kpop.ui.home.FandomInfo;
import com.garvolix.we_kpop.ui.home.reportActivity;
import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

public class FandomInfoAdapter extends RecyclerView.Adapter<FandomInfoAdapter.viewHolderFandomInfo> {
    /**
     * Stays null until setOnItemClickListener is called; taps do nothing meanwhile.
     */
    private OnItemClickListener mListener;

    /**
     * Overwritten on each bind with the reference for that row's commenter; the pending read keeps
     * its own listener.
     */
    DatabaseReference userRef;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    Context context;
    /**
     * Package-private and held by reference. Both the header count and the row count come from its
     * size, so they match whenever a row is bound.
     */
    List<CommentModel> commentModelList;

    public FandomInfoAdapter(Context context, List<CommentModel> commentModelList) {
        this.context = context;
        this.commentModelList = commentModelList;
    }

    @Override
    public viewHolderFandomInfo onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with the parent for layout params and attachToRoot false, since RecyclerView
        // adds rows itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_item, viewGroup, false);
        return new viewHolderFandomInfo(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolderFandomInfo viewHolder, final int position) {

        // Runs on every bind, so FandomInfo.total_comments_info must already point at a view
        // before the first row binds. With 12 comments the header reads "Comments (12)".
        if (commentModelList.size() > 0) {
            FandomInfo.total_comments_info.setText("Comments (" + commentModelList.size() + ")");
        } else {
            FandomInfo.total_comments_info.setText("Comments (0)");
        }
        viewHolder.comment_posted_date.setText(commentModelList.get(position).getPostingDate());
        // The image and text views are visible for non-null values and hidden otherwise.
        if (commentModelList.get(position).getCommentImage() != null) {
            viewHolder.comment_image.setVisibility(View.VISIBLE);
            Glide.with(context).load(commentModelList.get(position).getCommentImage()).into(viewHolder.comment_image);
        } else {
            viewHolder.comment_image.setVisibility(View.GONE);
        }
        if (commentModelList.get(position).getComment() != null) {
            viewHolder.comment_text.setVisibility(View.VISIBLE);
            viewHolder.comment_text.setText(commentModelList.get(position).getComment());
        } else {
            viewHolder.comment_text.setVisibility(View.GONE);
        }

        // The id is stored as the row's tag so the database callback can check that it still
        // belongs to this row.
        final String personId = commentModelList.get(position).getCommentPersonId();
        viewHolder.itemView.setTag(personId);
        userRef = FirebaseDatabase.getInstance().getReference().child("UserInfo").child(personId);
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The row may be bound to another commenter by now.
                if (!personId.equals(viewHolder.itemView.getTag())) return;
                // Image and name are filled independently. A record lacking either field, or no
                // record at all, leaves that view untouched.
                if (snapshot.exists() && snapshot.hasChild("image")) {
                    String imageDB = snapshot.child("image").getValue().toString();
                    Glide.with(context).load(imageDB).into(viewHolder.profile_image_comment);
                }
                if (snapshot.exists() && snapshot.hasChild("fullName")) {
                    String nameDB = snapshot.child("fullName").getValue().toString();
                    viewHolder.person_name.setText(nameDB);
                }
            }

            // Errors are ignored, so the avatar and name keep their current content.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        // A new listener is set on each bind. It uses the bind's position to choose which
        // comment's ids go into the report.
        viewHolder.report_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reportIntent = new Intent(context, reportActivity.class);
                // The event id is a static field of EventItemFragment, read when the link is
                // tapped.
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
        // One row per comment in the list.
        return commentModelList.size();
    }


    /**
     * Caches the six row views once per created row.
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

            // Passes the holder's adapter position at tap time to mListener. Taps are skipped
            // while no listener is set or the position is RecyclerView.NO_POSITION (-1).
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
