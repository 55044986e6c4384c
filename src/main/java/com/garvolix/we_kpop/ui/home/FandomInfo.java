/*
 * Shows one fandom's image and name from the fragment arguments and keeps a live list of the
 * newest six comments stored under AllFandomAddsComments/<id>/Comments, with a form to post a
 * comment made of text, an image, or both. Picking an image goes through chooseImage and
 * onActivityResult, which leave the chosen Uri in saveUri; postComment then picks a path by
 * whether text and saveUri are present. Image posts reserve a push key, upload the file to Storage
 * under that key, fetch its download URL and only then write the CommentModel, clearing saveUri
 * afterwards. The comment listener added in onCreateView is unregistered in onDestroyView.
 */
package com.garvolix.we_kpop.ui.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.we_kpop.Adapters.FandomInfoAdapter;
import com.garvolix.we_kpop.Model.CommentModel;
import com.garvolix.we_kpop.R;
import com.garvolix.we_kpop.ui.vote.AllCommentFragment;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class FandomInfo extends Fragment {


    RecyclerView recycler_fandom_info;
    ImageView image_fandom_info, camera_btn;
    EditText comments_info;
    Button post_btn;
    TextView fandom_name_info,all_comments_info;
    FandomInfoAdapter adapter ;
    private List<CommentModel> commentModelList;
    FirebaseStorage storage;
    StorageReference storageReference;
    String nameFan, imageFan;
    /**
     * idFanPush and imageName are set when an image upload starts and read again in its
     * download-URL callback, so they must keep those values until that callback runs; idFannPush
     * serves only the text-only post.
     */
    String idFan,idFanPush,backward_last_node="",idFannPush;
    String downloadImageUrlFanComment,commentStr;
    DatabaseReference newItemListFandomComment;
    ValueEventListener commentsListener;
    LinearLayoutManager layoutManager;
    /**
     * Compared in onActivityResult, so only the result of the picker started in chooseImage sets
     * saveUri.
     */
    private static final int PICK_IMAGE_REQUEST = 332;
    /**
     * Non-null means an image has been picked but not yet posted; postComment branches on it, and
     * both upload methods reset it to null once the comment is written.
     */
    Uri saveUri;
    String first_key = "";
    ProgressBar progressBarFandomComment;
    String imageName;
    private FandomInfoAdapter fandomInfoAdapter;
    /**
     * Static, so one field is shared by every FandomInfo instance and refers to the view found by
     * the most recent onCreateView.
     */
    public static TextView total_comments_info;
    String last_key = "";
    boolean isMaxData = false;
    boolean isScrolling = false;
    int ITEM_LOAD_COUNT = 9, currentitems, totalitems, scrolledoutitems;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fandom_info, container, false);

        // The bundle is built by HomeFragment.onItemClick; without arguments getArguments returns
        // null and the first getString throws, so this fragment must be created with them.
        Bundle b = this.getArguments();
        imageFan = b.getString("ImageFandom");
        nameFan = b.getString("NameFandom");
        idFan = b.getString("IdFandom");

        total_comments_info = view.findViewById(R.id.total_comments_info);
        // idFan comes from the arguments, so every read and write here lands under the node of the
        // fandom that was tapped.
        newItemListFandomComment = FirebaseDatabase.getInstance().getReference("AllFandomAddsComments").child(idFan).child("Comments");

        comments_info = view.findViewById(R.id.comments_info);
        post_btn = view.findViewById(R.id.post_btn);
        camera_btn = view.findViewById(R.id.camera_btn);
        camera_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseImage();
            }
        });
        recycler_fandom_info = view.findViewById(R.id.recycler_fandom_info);
        image_fandom_info = view.findViewById(R.id.image_fandom_info);
        fandom_name_info = view.findViewById(R.id.fandom_name_info);
        all_comments_info = view.findViewById(R.id.all_comments_info);
        all_comments_info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                goToAllCommentsFragment();
            }
        });
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();

        progressBarFandomComment= view.findViewById(R.id.progressBarFandomComment);
        // Runs after image_fandom_info and fandom_name_info are looked up, since it writes into
        // both.
        setData();
        post_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                postComment();
            }
        });
        recycler_fandom_info.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        // Children arrive in key order and push keys grow with time, so the newest comment ends up
        // last in commentModelList; the reverse layout draws that last item at the top.
        layoutManager.setReverseLayout(true);

        recycler_fandom_info.setLayoutManager(layoutManager);
        commentModelList = new ArrayList<>();
        // limitToLast(6) keeps only the six children with the greatest keys, so with ten comments
        // only the 5th to 10th are delivered. The listener fires once with the current data and
        // again on every change, each time carrying the whole window, which is why the list is
        // cleared before it is refilled.
        commentsListener = newItemListFandomComment.limitToLast(6).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // An empty or deleted node fails this check and leaves the list and the adapter as
                // they were.
                if (dataSnapshot.exists()) {
                    commentModelList.clear();
                    for (DataSnapshot dss : dataSnapshot.getChildren()) {
                        CommentModel cModel = dss.getValue(CommentModel.class);
                        Log.e("TAG", dss.getKey());
                        commentModelList.add(cModel);

                    }
                    // A new adapter is built on each delivery.
                    fandomInfoAdapter = new FandomInfoAdapter(getContext(), commentModelList);
                    recycler_fandom_info.setAdapter(fandomInfoAdapter);
                    fandomInfoAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                Log.e("TAGError", "The read failed: " + databaseError.getMessage());

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the listener stored in onCreateView here, where the view ends, because its
        // callback writes into recycler_fandom_info.
        newItemListFandomComment.removeEventListener(commentsListener);
    }

    /**
     * Passes the root name and the fandom id, the same pair that addresses the node this fragment
     * reads; replace plus addToBackStack lets Back return here.
     */
    private void goToAllCommentsFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("Root", "AllFandomAddsComments");
        bundle.putString("IdOfTheRoot", idFan);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        AllCommentFragment allCommentFragment = new AllCommentFragment();
        allCommentFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.nav_host_fragment, allCommentFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    /**
     * Text with an image goes to uploadImageWithComment, text alone is written at once, an image
     * alone goes to uploadImageOnly, and with neither nothing happens; for example text "hi" with
     * saveUri null takes the second branch. commentStr is kept in a field because the
     * text-and-image path reads it later inside an upload callback.
     */
    private void postComment() {
        commentStr = comments_info.getText().toString();

        if (!commentStr.isEmpty() && saveUri != null){
            uploadImageWithComment();
        }
        else if (!commentStr.isEmpty()){
            // push().getKey() makes a unique, time-ordered key on the device without writing
            // anything; the same key becomes the model's id and its node name.
            idFannPush = newItemListFandomComment.push().getKey();
            // getCurrentUser returns null when nobody is signed in and getUid would then throw, so
            // posting, here and in both upload callbacks, needs a signed-in user.
            CommentModel cModel = new CommentModel(idFannPush, commentStr,
                    FirebaseAuth.getInstance().getCurrentUser().getUid(),
                    null, null, getCurrentDate());
            newItemListFandomComment.child(idFannPush).setValue(cModel).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Toast.makeText(getActivity(), "Comment added", Toast.LENGTH_LONG).show();
                    // The text box is cleared only once the write succeeds; if it fails, the typed
                    // text stays.
                    comments_info.setText(null);
                }
            });
        }
        else if (saveUri != null){
            uploadImageOnly();
        }


    }

    private void setData() {
        Glide.with(getContext()).load(imageFan).into(image_fandom_info);
        fandom_name_info.setText(nameFan);

    }

    /**
     * The chooser's result comes back to onActivityResult tagged with PICK_IMAGE_REQUEST.
     */
    private void chooseImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select image"), PICK_IMAGE_REQUEST);
    }

    /**
     * Steps run strictly in sequence: upload the file, then ask for its download URL, then write
     * the comment; the URL exists only after the upload has finished, so the database write sits
     * inside the second callback.
     */
    private void uploadImageWithComment() {

        if (saveUri != null) {
            final ProgressDialog dialog = new ProgressDialog(getContext());
            dialog.setMessage("uploading!...");
            dialog.show();

            // The comment key is reserved before the upload so the Storage folder and the database
            // node share it; the random UUID names the file and is also saved in the model as its
            // image name.
            idFanPush = newItemListFandomComment.push().getKey();
            imageName = UUID.randomUUID().toString();

            final StorageReference imageFolder = storageReference.child("Comment/" + idFanPush + "/" + imageName);
            imageFolder.putFile(saveUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {

                @Override
                public void onSuccess(final UploadTask.TaskSnapshot taskSnapshot) {
                    // The dialog closes as soon as the upload succeeds, before the URL lookup and
                    // the database write.
                    dialog.dismiss();
                    Toast.makeText(getContext(), "Uploaded ! ! !", Toast.LENGTH_LONG).show();
                    imageFolder.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            downloadImageUrlFanComment = uri.toString();

                            CommentModel cModel = new CommentModel(idFanPush, commentStr, FirebaseAuth.getInstance().getCurrentUser().getUid(),
                                    downloadImageUrlFanComment, imageName, getCurrentDate());

                            newItemListFandomComment.child(idFanPush).setValue(cModel);
                            // Cleared so the next post does not attach the same image again.
                            saveUri = null;
                            Toast.makeText(getActivity(), "Comment added", Toast.LENGTH_LONG).show();
                        }
                    });

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    dialog.dismiss();
                    Toast.makeText(getContext(), " " + e.getMessage(), Toast.LENGTH_LONG).show();

                }
            }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onProgress(UploadTask.TaskSnapshot snapshot) {
                    // Percent of bytes sent, as a double: 512 of 2048 bytes gives 25.0 and the
                    // message "uploaded25.0%". With a total of 0 bytes the division yields NaN
                    // instead of throwing.
                    double progress = (100.0 * snapshot.getBytesTransferred()) / snapshot.getTotalByteCount();
                    dialog.setMessage("uploaded" + progress + "%");

                }
            });
        }
    }
    /**
     * Same upload, URL lookup and write sequence as uploadImageWithComment, with the same
     * shared-key storage path; here only the id, image, image name, author and date are set on the
     * model.
     */
    private void uploadImageOnly() {
        if (saveUri != null) {
            final ProgressDialog dialog = new ProgressDialog(getContext());
            dialog.setMessage("uploading!...");
            dialog.show();
            idFanPush = newItemListFandomComment.push().getKey();
            imageName = UUID.randomUUID().toString();
            final StorageReference imageFolder = storageReference.child("Comment/" + idFanPush + "/" + imageName);
            imageFolder.putFile(saveUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {

                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    dialog.dismiss();
                    Toast.makeText(getContext(), "Uploaded ! ! !", Toast.LENGTH_LONG).show();
                    imageFolder.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            downloadImageUrlFanComment = uri.toString();
                            // No text: the comment keeps CommentModel's null text.
                            CommentModel cModel = new CommentModel();
                            cModel.setId(idFanPush);
                            cModel.setCommentImage(downloadImageUrlFanComment);
                            cModel.setCommentImageName(imageName);
                            cModel.setCommentPersonId(FirebaseAuth.getInstance().getCurrentUser().getUid());
                            cModel.setPostingDate(getCurrentDate());

                            newItemListFandomComment.child(idFanPush).setValue(cModel);
                            saveUri = null;
                            Toast.makeText(getActivity(), "Comment added", Toast.LENGTH_LONG).show();

                        }
                    });

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    dialog.dismiss();
                    Toast.makeText(getContext(), " " + e.getMessage(), Toast.LENGTH_LONG).show();

                }
            }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onProgress(UploadTask.TaskSnapshot snapshot) {
                    double progress = (100.0 * snapshot.getBytesTransferred()) / snapshot.getTotalByteCount();
                    dialog.setMessage("uploaded" + progress + "%");

                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every check must hold: this picker's request code, a result that was not cancelled, and
        // an intent carrying a Uri; otherwise saveUri keeps its earlier value.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {

            saveUri = data.getData();
            // The red tint marks that an image is waiting to be posted.
            camera_btn.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);

        }
    }

    private String getCurrentDate() {
        // A new formatter on each call, using the device's default time zone; MM is the month, HH
        // the 24-hour hour and mm the minute, so a post at 2:07 pm records 14:07 after the date
        // part.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return formatter.format(new Date());
    }

}
