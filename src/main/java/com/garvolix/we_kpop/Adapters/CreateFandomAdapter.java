package com.garvolix.we_kpop.Adapters;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.garvolix.we_kpop.Model.CommentModel;
import com.garvolix.we_kpop.ui.home.FandomFragment;
import com.garvolix.we_kpop.ui.home.reportActivity;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

/**
 * The latest fandom creation comments in FandomFragment, in rows bound as EventItemCommentAdapter
 * binds them. Each bind writes the count into the static FandomFragment.total_comments_create
 * view, and a report names "FandomCreationComment" as its EventId, as NewAllCommentFCAdapter does.
 */
public class CreateFandomAdapter extends EventItemCommentAdapter {

    private Context context;
    private List<CommentModel> commentModelList;

    public CreateFandomAdapter(Context context, List<CommentModel> commentModelList) {
        super(context, commentModelList);
        this.context = context;
        this.commentModelList = commentModelList;
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolderFandomInfo viewHolder, final int position) {
        super.onBindViewHolder(viewHolder, position);
        FandomFragment.total_comments_create.setText("Comments (" + commentModelList.size() + ")");

        CommentModel comment = commentModelList.get(position);
        viewHolder.report_comment.setOnClickListener(v -> {
            Intent reportIntent = new Intent(context, reportActivity.class);
            reportIntent.putExtra("EventId", "FandomCreationComment");
            reportIntent.putExtra("commentId", comment.getId());
            reportIntent.putExtra("commentPersonId", comment.getCommentPersonId());
            reportIntent.putExtra("WhoReportedPersonId", FirebaseAuth.getInstance().getCurrentUser().getUid());
            context.startActivity(reportIntent);
        });
    }
}
