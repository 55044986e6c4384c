/*
 * Shows comments on a fandom creation in a list that grows through addAll, which appends new
 * comments to the adapter's own list and notifies the inserted range. Each bind updates the static
 * AllCommentFandomCreation.comments_totFC header with the total and fills the date and the
 * optional image and text. It also reads UserInfo/<commenter id> once from Firebase Realtime
 * Database for the avatar and name. Its report link sends the fixed event id
 * "FandomCreationComment" with the comment and commenter ids and the signed-in user's uid. Row
 * taps reach the listener from setOnItemClickListener as positions.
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
import com.garvolix.we_kpop.ui.home.AllCommentFandomCreation;
import com.garvolix.we_kpop.ui.home.reportActivity;
import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class NewAllCommentFCAdapter extends RecyclerView.Adapter<NewAllCommentFCAdapter.viewHolderFandomInfoFC> {

    /**
     * Null until setOnItemClickListener is called; taps are dropped until then.
     */
    private OnItemClickListener mListener;

    /**
     * Set afresh on each bind to the UserInfo reference for the row being bound.
     */
    DatabaseReference userRef;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Used for Glide loads and to start reportActivity from the report link.
     */
    private Context context;

    /**
     * Private and owned by the adapter. It starts empty, so nothing shows until the first addAll.
     */
    private List<CommentModel> commentModelList = new ArrayList<>();

    /**
     * Adds the new comments after the current ones. The notified count is the size of the
     * parameter, which shadows the field. With 3 held and 4 added, positions 3 to 6 are notified
     * as inserted.
     */
    public void addAll(List<CommentModel> commentModelList) {
        int initialSize = this.commentModelList.size();
        this.commentModelList.addAll(commentModelList);
        // Only the new range is notified, so rows already shown are not rebound. An empty batch
        // gives a range of zero items.
        notifyItemRangeInserted(initialSize, commentModelList.size());

    }


    public NewAllCommentFCAdapter(Context context) {
        this.context = context;
    }

    @Override
    public viewHolderFandomInfoFC onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false. RecyclerView attaches the row, and the parent just
        // gives layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_item, viewGroup, false);
        return new viewHolderFandomInfoFC(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolderFandomInfoFC viewHolder, final int position) {

        // Rewritten on every bind, so AllCommentFandomCreation.comments_totFC must hold a view
        // before rows bind. After batches of 3 and 4, the next bind shows "Comments (7)".
        if (commentModelList.size() > 0) {
            AllCommentFandomCreation.comments_totFC.setText("Comments (" + commentModelList.size() + ")");
        } else {
            AllCommentFandomCreation.comments_totFC.setText("Comments (0)");
        }

        viewHolder.comment_posted_date.setText(commentModelList.get(position).getPostingDate());
        // The view is visible only when an image URL exists, and hidden otherwise, so a recycled
        // row keeps nothing of the previous comment. The same holds for the text view below.
        if (commentModelList.get(position).getCommentImage() != null) {
            Glide.with(context).load(commentModelList.get(position).getCommentImage()).into(viewHolder.comment_image);
            viewHolder.comment_image.setVisibility(View.VISIBLE);
        } else {
            viewHolder.comment_image.setVisibility(View.GONE);
        }
        if (commentModelList.get(position).getComment() != null) {
            viewHolder.comment_text.setText(commentModelList.get(position).getComment());
            viewHolder.comment_text.setVisibility(View.VISIBLE);
        } else {
            viewHolder.comment_text.setVisibility(View.GONE);
        }

        // Tagging the row with the commenter id lets the callback check that the row still belongs
        // to this comment.
        final String personId = commentModelList.get(position).getCommentPersonId();
        viewHolder.itemView.setTag(personId);
        userRef = FirebaseDatabase.getInstance().getReference().child("UserInfo").child(personId);
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The row may be bound to another commenter by now.
                if (!personId.equals(viewHolder.itemView.getTag())) return;
                // Image and name are handled apart. A missing field or record leaves that view as
                // it is.
                if (snapshot.exists() && snapshot.hasChild("image")) {
                    String imageDB = snapshot.child("image").getValue().toString();
                    Glide.with(context).load(imageDB).into(viewHolder.profile_image_comment);
                }
                if (snapshot.exists() && snapshot.hasChild("fullName")) {
                    String nameDB = snapshot.child("fullName").getValue().toString();
                    viewHolder.person_name.setText(nameDB);
                }
            }

            // Read errors are ignored and change nothing on the row.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        // A fresh listener is set on each bind. The bind's position decides which comment's ids
        // are reported.
        viewHolder.report_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reportIntent = new Intent(context, reportActivity.class);
                // A constant takes the place of an event id here, where the other comment adapters
                // pass EventItemFragment.currentEventId.
                reportIntent.putExtra("EventId", "FandomCreationComment");
                reportIntent.putExtra("commentId", commentModelList.get(position).getId());
                reportIntent.putExtra("commentPersonId", commentModelList.get(position).getCommentPersonId());
                reportIntent.putExtra("WhoReportedPersonId", FirebaseAuth.getInstance().getCurrentUser().getUid());
                context.startActivity(reportIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Equals the list size, which grows with each addAll.
        return commentModelList.size();
    }


    /**
     * Caches the six row views once and wires row taps to mListener.
     */
    public class viewHolderFandomInfoFC extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView comment_image, profile_image_comment;
        public TextView comment_text, report_comment, person_name, comment_posted_date;

        private ItemClickListener itemClickListener;

        public viewHolderFandomInfoFC(@NonNull View itemView) {
            super(itemView);
            comment_image = itemView.findViewById(R.id.comment_image);
            comment_text = itemView.findViewById(R.id.comment_text);
            profile_image_comment = itemView.findViewById(R.id.profile_image_comment);
            report_comment = itemView.findViewById(R.id.report_comment);
            person_name = itemView.findViewById(R.id.person_name);
            comment_posted_date = itemView.findViewById(R.id.comment_posted_date);

            // Sends the adapter position at tap time. It is skipped while mListener is null or the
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
