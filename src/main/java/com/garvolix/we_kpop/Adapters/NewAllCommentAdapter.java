/*
 * Backs a growing comment list. The adapter owns a list that starts empty and is extended through
 * addAll, which appends a batch and notifies just the inserted range. Each bind writes the total
 * into the static AllCommentFragment.comments_tot view and fills the date and the optional image
 * and text. It also reads UserInfo/<commenter id> once from Firebase Realtime Database for the
 * avatar and name. The report link opens reportActivity with EventItemFragment.currentEventId, the
 * comment and commenter ids and the signed-in user's uid. Rows have no tap handler of their own.
 */
package com.garvolix.we_kpop.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.we_kpop.Model.CommentModel;
import com.garvolix.we_kpop.R;
import com.garvolix.we_kpop.ui.home.EventItemFragment;
import com.garvolix.we_kpop.ui.home.reportActivity;
import com.garvolix.we_kpop.ui.vote.AllCommentFragment;
import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class NewAllCommentAdapter extends RecyclerView.Adapter<NewAllCommentAdapter.NewViewHolderComm> {

    /**
     * Replaced on each bind by the reference for that row's commenter.
     */
    DatabaseReference userRef;
    /**
     * Owned by the adapter and empty at first, so no rows show before addAll.
     */
    List<CommentModel> commentModelList = new ArrayList<>();

    /**
     * Appends after the existing items. Inside this method commentModelList means the parameter,
     * so the count is the number of new items. With 10 held and 5 added, positions 10 to 14 are
     * notified as inserted.
     */
    public void addAll(List<CommentModel> commentModelList) {
        int initialSize = this.commentModelList.size();
        this.commentModelList.addAll(commentModelList);
        // A range notice keeps rows already on screen bound and animates only the new ones. Adding
        // an empty list notifies a range of zero items.
        notifyItemRangeInserted(initialSize, commentModelList.size());


    }

    /**
     * Used to inflate rows, for Glide loads and to start reportActivity.
     */
    Context context;

    public NewAllCommentAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public NewViewHolderComm onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context. The parent only supplies layout params, as
        // attachToRoot is false.
        View view = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
        return new NewViewHolderComm(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NewViewHolderComm holder, int position) {

        // Every bind rewrites the header, so AllCommentFragment.comments_tot must refer to a view
        // before rows bind. After batches of 10 and 5 it reads "Comments (15)".
        if (commentModelList.size() > 0) {
            AllCommentFragment.comments_tot.setText("Comments (" + commentModelList.size() + ")");
        } else {
            AllCommentFragment.comments_tot.setText("Comments (0)");
        }

        holder.comment_posted_date.setText(commentModelList.get(position).getPostingDate());
        if (commentModelList.get(position).getCommentImage() != null) {
            holder.comment_image.setVisibility(View.VISIBLE);
            Glide.with(context).load(commentModelList.get(position).getCommentImage()).into(holder.comment_image);
        } else {
            holder.comment_image.setVisibility(View.GONE);
        }
        if (commentModelList.get(position).getComment() != null) {
            holder.comment_text.setVisibility(View.VISIBLE);
            holder.comment_text.setText(commentModelList.get(position).getComment());
            // Writes each bound comment's text to the log at error level under the tag TAGE.
            Log.e("TAGE", commentModelList.get(position).getComment());
        } else {
            holder.comment_text.setVisibility(View.GONE);
        }

        // The id is also the row's tag, which the callback compares with before changing the row.
        final String personId = commentModelList.get(position).getCommentPersonId();
        holder.itemView.setTag(personId);
        userRef = FirebaseDatabase.getInstance().getReference().child("UserInfo").child(personId);
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The row may be bound to another commenter by now.
                if (!personId.equals(holder.itemView.getTag())) return;
                // Each field is set only when present; otherwise that view keeps its current
                // content.
                if (snapshot.exists() && snapshot.hasChild("image")) {
                    String imageDB = snapshot.child("image").getValue().toString();
                    Glide.with(context).load(imageDB).into(holder.profile_image_comment);
                }
                if (snapshot.exists() && snapshot.hasChild("fullName")) {
                    String nameDB = snapshot.child("fullName").getValue().toString();
                    holder.person_name.setText(nameDB);
                }
            }

            // Errors are ignored; the row keeps what it shows.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


        // Re-created on each bind. The bind's position selects the comment whose ids go into the
        // report.
        holder.report_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent reportIntent = new Intent(context, reportActivity.class);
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
        // Equals the list size, which grows with each addAll.
        return commentModelList.size();
    }

    /**
     * Static, so it holds no reference to the adapter; it only caches the six row views.
     */
    public static class NewViewHolderComm extends RecyclerView.ViewHolder {
        public ImageView comment_image, profile_image_comment;
        public TextView comment_text, report_comment, person_name, comment_posted_date;

        public NewViewHolderComm(@NonNull View itemView) {
            super(itemView);
            comment_image = itemView.findViewById(R.id.comment_image);
            comment_text = itemView.findViewById(R.id.comment_text);
            profile_image_comment = itemView.findViewById(R.id.profile_image_comment);
            report_comment = itemView.findViewById(R.id.report_comment);
            person_name = itemView.findViewById(R.id.person_name);
            comment_posted_date = itemView.findViewById(R.id.comment_posted_date);
        }
    }

}
