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

import com.garvolix.we_kpop.Model.CommentModel;
import com.garvolix.we_kpop.R;
import com.garvolix.we_kpop.ui.home.FandomFragment;
import com.garvolix.we_kpop.ui.home.reportActivity;
import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

/**
 * The latest fandom creation comments in FandomFragment. Each bind writes the count into the
 * static FandomFragment.total_comments_create view.
 */
public class CreateFandomAdapter extends RecyclerView.Adapter<CreateFandomAdapter.viewHolderCreateFandom> {

    private Context context;
    private List<CommentModel> commentModelList;

    public CreateFandomAdapter(Context context, List<CommentModel> commentModelList) {
        this.context = context;
        this.commentModelList = commentModelList;
    }

    @Override
    public viewHolderCreateFandom onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_item, viewGroup, false);
        return new viewHolderCreateFandom(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolderCreateFandom viewHolder, final int position) {
        CommentModel comment = commentModelList.get(position);
        FandomFragment.total_comments_create.setText("Comments (" + commentModelList.size() + ")");

        viewHolder.comment_posted_date.setText(comment.getPostingDate());
        if (comment.getCommentImage() != null) {
            viewHolder.comment_image.setVisibility(View.VISIBLE);
            Glide.with(context).load(comment.getCommentImage()).into(viewHolder.comment_image);
        }
        if (comment.getComment() != null) {
            viewHolder.comment_text.setVisibility(View.VISIBLE);
            viewHolder.comment_text.setText(comment.getComment());
        }

        FirebaseDatabase.getInstance().getReference().child("UserInfo").child(comment.getCommentPersonId())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if (snapshot.hasChild("image")) {
                            Glide.with(context).load(snapshot.child("image").getValue().toString()).into(viewHolder.profile_image_comment);
                        }
                        if (snapshot.hasChild("fullName")) {
                            viewHolder.person_name.setText(snapshot.child("fullName").getValue().toString());
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });

        viewHolder.report_comment.setOnClickListener(v -> {
            Intent reportIntent = new Intent(context, reportActivity.class);
            reportIntent.putExtra("EventId", "FandomCreationComment");
            reportIntent.putExtra("commentId", comment.getId());
            reportIntent.putExtra("commentPersonId", comment.getCommentPersonId());
            reportIntent.putExtra("WhoReportedPersonId", FirebaseAuth.getInstance().getCurrentUser().getUid());
            context.startActivity(reportIntent);
        });
    }

    @Override
    public int getItemCount() {
        return commentModelList.size();
    }

    public static class viewHolderCreateFandom extends RecyclerView.ViewHolder {
        public ImageView comment_image, profile_image_comment;
        public TextView comment_text, report_comment, person_name, comment_posted_date;

        public viewHolderCreateFandom(@NonNull View itemView) {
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
