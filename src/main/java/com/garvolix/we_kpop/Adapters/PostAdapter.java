/*
 * Lists the current user's posts, each with an optional image and description, and lets the user
 * delete or edit each one in Firebase Realtime Database under Post/<uid>/<post id>. Rows arrive
 * through addAll, and binding loads the image with Glide and wires the delete and edit buttons to
 * the row's position. Deleting asks for confirmation, removes the database node and drops the row
 * from the local list at once. Editing opens a dialog and writes a new PostList over the node,
 * leaving the local list untouched. Both actions read the signed-in user's uid at click time.
 */
package com.garvolix.we_kpop.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.we_kpop.Model.PostList;
import com.garvolix.we_kpop.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.viewHolderPost> {

    /**
     * Local copy of the rows; the positions handed to the button handlers index into this list.
     */
    List<PostList> postLists = new ArrayList<>();

    Context context;
    /**
     * Set each time the edit dialog opens to the current user's Post node, then used by that
     * dialog's confirm handler.
     */
    DatabaseReference itemListPost;

    /**
     * Views of the most recently opened edit dialog; the confirm handler reads the description
     * from this field, so it is replaced on each open.
     */
    EditText postDespAdmin;

    Button select_image, upload_image;

    public PostAdapter(Context context) {
        this.context = context;
    }

    public void addAll(List<PostList> list) {
        // The old size is read first so the inserted range starts right after the existing rows.
        int size = this.postLists.size();
        this.postLists.addAll(list);
        notifyItemRangeInserted(size, list.size());
    }

    @Override
    public viewHolderPost onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate
                (R.layout.post_item, viewGroup, false);

        return new viewHolderPost(itemView);
    }

    @Override
    public void onBindViewHolder(final viewHolderPost viewHolder, @SuppressLint("RecyclerView") final int position) {


        viewHolder.post_description.setText(postLists.get(position).getPostDesp());
        Log.e("TAGE","DESP: " + postLists.get(position).getPostDesp());
        // The load runs before the null check, so a row with no image URL still passes null to
        // Glide, and the view is then hidden below.
        Glide.with(context).load(postLists.get(position).getImageUrlPost()).into(viewHolder.post_image);
        // The image and description are VISIBLE when present and hidden otherwise.
        if (postLists.get(position).getImageUrlPost() != null)
            viewHolder.post_image.setVisibility(View.VISIBLE);
        else
            viewHolder.post_image.setVisibility(View.GONE);

        // getPostDesp must not return null here, since isEmpty is called on it directly.
        if(!postLists.get(position).getPostDesp().isEmpty())
            viewHolder.post_description.setVisibility(View.VISIBLE);
        else
            viewHolder.post_description.setVisibility(View.GONE);

        // The listener keeps the position from this bind; that stays right because addAll only
        // appends and a delete is followed by notifyDataSetChanged, which rebinds every row.
        viewHolder.deleteBtn_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteParticularPost(position);
            }
        });

        viewHolder.editBtn_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogForPostUpdate(position);
            }
        });

    }

    /**
     * Holds one row's description, image and the two text views that act as the edit and delete
     * buttons.
     */
    public class viewHolderPost extends RecyclerView.ViewHolder {

        public TextView post_description, editBtn_post;
        public TextView deleteBtn_post;
        public ImageView post_image;

        public viewHolderPost(View itemView) {
            super(itemView);
            post_description = itemView.findViewById(R.id.recipe_description);
            post_image = itemView.findViewById(R.id.recipe_image);
            deleteBtn_post = itemView.findViewById(R.id.deleteBtn_post);
            editBtn_post = itemView.findViewById(R.id.editBtn_post);

        }

    }

    private void deleteParticularPost(int pos) {
        // Nothing is removed unless the positive button is pressed; the negative button just
        // closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("Delete entry")
                .setMessage("Are you sure you want to delete this entry?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Only a success toast is attached, so a failed removal shows no message
                        // while the row is still dropped from the local list below.
                        FirebaseDatabase.getInstance().getReference("Post").
                                child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(postLists.get(pos).getId()).removeValue()
                                .addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void unused) {
                                        Toast.makeText(context, "Post Deleted!", Toast.LENGTH_SHORT).show();
                                    }
                                });
                        // This runs as soon as the request is issued, without waiting for
                        // onSuccess. The other posts stay, and every row is bound again, so each
                        // button acts on its row's new position.
                        postLists.remove(pos);
                        notifyDataSetChanged();
                    }})
                .setNegativeButton(android.R.string.no, null).setIcon(android.R.drawable.ic_dialog_alert).show();

    }

    @Override
    public int getItemCount() {
        return postLists.size();
    }

    /**
     * Opens a dialog prefilled with the post's description. On confirm, setValue replaces
     * Post/<uid>/<id> with a new PostList that has the id, the new description and the post's image.
     */
    private void openDialogForPostUpdate(final int position) {
        // Built from the signed-in user, so getCurrentUser() must not return null when the dialog
        // opens.
        itemListPost = FirebaseDatabase.getInstance().getReference("Post").child(FirebaseAuth.getInstance().getCurrentUser().getUid());

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat);
        builder.setTitle(" Update Post");

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the dialog supplies its own container.
        final View dialogView = inflater.inflate(R.layout.add_new_item_layout_post, null);

        postDespAdmin = dialogView.findViewById(R.id.postDespAdmin);
        select_image = dialogView.findViewById(R.id.select_image_oils);
        upload_image = dialogView.findViewById(R.id.upload_image_oil);
        // Only the description can be edited here, so the image buttons are hidden
        select_image.setVisibility(View.GONE);
        upload_image.setVisibility(View.GONE);
        postDespAdmin.setText(postLists.get(position).getPostDesp());

        builder.setView(dialogView);

        builder.setPositiveButton("Update Post", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The dialog closes before the check, so an empty description shows a toast but
                // does not keep the dialog open for another try.
                dialog.dismiss();

                // The id comes from the position captured when the dialog opened.
                final String id = postLists.get(position).getId();
                String postDesp = postDespAdmin.getText().toString();

                // An empty description is rejected; text of only spaces passes because it is not
                // trimmed.
                if (!postDesp.isEmpty() && postDesp != null) {
                    PostList post = new PostList();

                    post.setId(id);
                    post.setPostDesp(postDesp);
                    // The image URL is copied from the local row so the overwrite keeps the post's
                    // image.
                    post.setImageUrlPost(postLists.get(position).getImageUrlPost());
                    // setValue replaces the whole node, so any child of that post not set on this
                    // PostList is dropped.
                    itemListPost.child(id).setValue(post);

                    // The toast shows as soon as the write is issued, not when it completes, and
                    // postLists is not updated, so this row keeps showing the old description.
                    Toast.makeText(context, "Post Updated Successfully", Toast.LENGTH_LONG).show();


                } else {

                    Toast.makeText(context, "please Fill Fields", Toast.LENGTH_LONG).show();


                }
            }


        });

        // Back only closes the dialog; nothing is written.
        builder.setNegativeButton("Back", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

}
