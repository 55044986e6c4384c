/*
 * Backs a screen where a signed-in user pays KPoints to place a fandom ad and posts comments, with
 * or without a picture, to one shared comment thread. onCreateView wires the views and opens two
 * live Realtime Database listeners: one on the user's UserInfo node keeps coins in memory, the
 * other feeds the ten newest FandomCreationComment entries to the list. onDestroyView removes both
 * listeners. An ad passes through chooseImage, onActivityResult (stores saveUri), uploadImage
 * (checks fields and balance, uploads to Storage) and updateDataToServer (writes the FandomModel,
 * lowers coins, appends a Logs entry). Comments go through postComment, which hands off to
 * uploadImageComment when a picture was picked.
 */
package com.garvolix.we_kpop.ui.home;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvolix.we_kpop.Adapters.CreateFandomAdapter;
import com.garvolix.we_kpop.Model.CommentModel;
import com.garvolix.we_kpop.Model.FandomModel;
import com.garvolix.we_kpop.Model.LogModel;
import com.garvolix.we_kpop.R;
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

import static android.app.Activity.RESULT_OK;

public class FandomFragment extends Fragment {
    FirebaseStorage storage;
    StorageReference storageReference;
    /**
     * The two request codes must differ, because onActivityResult uses them alone to tell an ad
     * image from a comment image.
     */
    private final static int PICK_IMAGE_REQUEST = 122;
    private final static int PICK_IMAGE_REQUEST_COMMENT = 233;
    /**
     * Set only by a PICK_IMAGE_REQUEST result; while it is null, uploadImage passes every check
     * and then does nothing.
     */
    Uri saveUri;
    /**
     * Reset to null once a picture comment is stored, so the next comment is not sent with the
     * same image.
     */
    Uri saveUriComment; // the comment's picture, apart from the ad's saveUri
    EditText fandomName;
    EditText idolGroupName;
    EditText yourName;
    EditText comments_fan;
    EditText pointsToSubmit;
    Button post_btn_fandom,btnUploadFandom,btnSelectfandom;
    /**
     * uploadImage writes idFandom and imageName, and updateDataToServer reads them later inside
     * the upload callbacks, so they always hold the latest upload's values; uploadImageComment
     * also overwrites imageName.
     */
    String idFandom,imageName,downloadImageUrlFandom;
    LinearLayout layoutLinear;
    ImageView custom_image,camera_btn_fan;

    private TextView custom_desp;
    /**
     * Balance kept as text by coinsListener. It stays null until a snapshot with a coins child
     * arrives, and uploadImage treats null as not enough coins.
     */
    private String coins;
    private String downloadImageUrlFanComment;
    /**
     * Captured when postComment runs and read later inside the picture-upload callback, so edits
     * made after pressing post are not sent.
     */
    private String commentStr;
    /**
     * Key for text-only comments; idFanPush below is the key for picture comments.
     */
    private String idfannPush;
    private String idFanPush;
    private TextView all_comments_create;
    RecyclerView recycler_comment_fan;

    //for creation fandom comment
    private List<CommentModel> commentModelList;
    private CreateFandomAdapter adapter;
    /**
     * Static, so it refers to the view of whichever instance ran onCreateView last.
     */
    public static TextView total_comments_create;
    ProgressBar progressBarCreationComment;

    //for creation fandom admin def
    DatabaseReference referenceAddFandom; //for custom ads created by admin
    DatabaseReference itemListfanStatic; //for static data fan creation comments
    DatabaseReference referenceTotalCoins;
    DatabaseReference itemsListLogs;

    DatabaseReference itemsListFandom;
    /**
     * The handles are kept so that onDestroyView detaches exactly these registrations.
     */
    ValueEventListener commentsListener, coinsListener;

    int currentitems,totalitems,scrolledoutitems;

    //pagination
    LinearLayoutManager layoutManager;
    /**
     * Pagination state: getfirstKeyFromFirebase and getLastKeyFromFirebase fill first_key and
     * last_key, and ITEM_LOAD_COUNT caps the live comment query at 10 entries.
     */
    String first_key = "";
    String backward_last_node = "";
    String last_key = "";
    boolean isMaxData = false;
    boolean isScrolling = false;
    int ITEM_LOAD_COUNT = 10;


    @Override
    @SuppressLint("CutPasteId")
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_fandom, container, false);

        itemsListFandom = FirebaseDatabase.getInstance().getReference().child("FandomAdds");
        referenceAddFandom = FirebaseDatabase.getInstance().getReference().child("FandomAddsCustom");
        // getCurrentUser() must return a signed-in user here; with no user, getUid() throws a
        // NullPointerException while the view is being created.
        referenceTotalCoins = FirebaseDatabase.getInstance().getReference("UserInfo").child(FirebaseAuth.getInstance().getCurrentUser().getUid());
        itemListfanStatic = FirebaseDatabase.getInstance().getReference("FandomCreationComment");

        // Called before the views are found, which works because it needs only
        // referenceTotalCoins, assigned just above.
        getCurrentCoins();
        itemsListLogs  = FirebaseDatabase.getInstance().getReference("Logs");

        custom_desp = root.findViewById(R.id.custom_desp);
        custom_image = root.findViewById(R.id.custom_image);
        post_btn_fandom = root.findViewById(R.id.post_btn_fandom);
        comments_fan = root.findViewById(R.id.comments_fan);
        camera_btn_fan = root.findViewById(R.id.camera_btn_fan);
        camera_btn_fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImageComment();
            }
        });

        yourName = root.findViewById(R.id.yourName);
        fandomName = root.findViewById(R.id.fandomName);
        idolGroupName = root.findViewById(R.id.idolGroupName);

        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();

        layoutLinear = root.findViewById(R.id.layoutLinear);

        btnUploadFandom = root.findViewById(R.id.btnUploadFandom);
        btnSelectfandom = root.findViewById(R.id.btnSelectfandom);

        pointsToSubmit = root.findViewById(R.id.pointsToSubmit);


        total_comments_create = root.findViewById(R.id.total_comments_create);
        recycler_comment_fan = root.findViewById(R.id.recycler_comment_fan);
        progressBarCreationComment = root.findViewById(R.id.progressBarCreationComment);

        all_comments_create = root.findViewById(R.id.all_comments_create);

        all_comments_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAllCommentFragment();
            }
        });

        post_btn_fandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComment();
            }
        });

        /*call all data for fandom creation*/
        btnSelectfandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImage();
            }
        });
        btnUploadFandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage();
            }
        });
        /*call all data for fandom creation*/

        /*call all comments for fandom creation*/

        recycler_comment_fan = root.findViewById(R.id.recycler_comment_fan);
        // The list's size does not depend on its contents, so RecyclerView can skip relayout of
        // the container when items change.
        recycler_comment_fan.setHasFixedSize(true);
        layoutManager  =  new LinearLayoutManager(getActivity());
        recycler_comment_fan.setLayoutManager(layoutManager);
        commentModelList = new ArrayList<>();

        // The query uses the default key ordering, and push keys sort by creation time, so
        // limitToLast(10) selects the ten newest comments. The listener fires once with current
        // data and again on every change inside that window.
        commentsListener = itemListfanStatic.limitToLast(ITEM_LOAD_COUNT).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // An empty or missing node leaves the list and adapter as they were; on first
                // load, no adapter is set at all.
                if (snapshot.exists()) {
                    // Each snapshot holds the whole window rather than a delta, so the list must
                    // be cleared or every entry would be added again.
                    commentModelList.clear();
                    for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                        CommentModel commentModel = snapshot1.getValue(CommentModel.class);
                        Log.e("TAG",snapshot1.getKey());

                        commentModelList.add(commentModel);
                    }
                    // A new adapter is built on every update, so getContext() is read fresh each
                    // time.
                    adapter = new CreateFandomAdapter(getContext(),commentModelList);
                    recycler_comment_fan.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.e("TAGError","The read failed: " + error.getMessage());
            }
        });


        /*call all comments for fandom creation*/




        //listeners
        callDataFandomCustom();

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching both listeners stops database callbacks from reaching views that no longer
        // exist. Each listener is registered once per onCreateView, so add and remove stay paired.
        itemListfanStatic.removeEventListener(commentsListener);
        referenceTotalCoins.removeEventListener(coinsListener);
    }

    private void goToAllCommentFragment() {
        Bundle args = new Bundle();
        // Passes the node name FandomCreationComment to the next screen under the key Root.
        args.putString("Root", "FandomCreationComment");
        AllCommentFandomCreation commentFragment = new AllCommentFandomCreation();
        commentFragment.setArguments(args);
        // addToBackStack(null) lets the back button return to this screen instead of leaving it.
        getFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, commentFragment).addToBackStack(null).commit();
    }

    private void chooseImage(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The picked image comes back through onActivityResult tagged with PICK_IMAGE_REQUEST.
        startActivityForResult(Intent.createChooser(intent,"Select image") , PICK_IMAGE_REQUEST);
    }

    private void getCurrentCoins() {
        coinsListener = referenceTotalCoins.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Guards against a missing user node or a missing coins child. toString() accepts
                // the value whether it is stored as a number or as text; updateDataToServer stores
                // it as text.
                if(snapshot.exists() && snapshot.hasChild("coins")){
                    coins = snapshot.child("coins").getValue().toString();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    private void uploadImage() {

        // Only empty text is rejected; a field holding just spaces counts as filled.
        if(pointsToSubmit.getText().toString().isEmpty() || yourName.getText().toString().isEmpty()
                || fandomName.getText().toString().isEmpty() || idolGroupName.getText().toString().isEmpty()){
            Toast.makeText(getContext(), "Make sure all the fields are filled", Toast.LENGTH_LONG).show();
        }else{
            // Minimum bid is 200: 150 shows the toast and 250 passes. Text that is not a whole
            // number makes parseInt throw NumberFormatException.
            if(Integer.parseInt(pointsToSubmit.getText().toString())<200){
                //not enough kpionts
                Toast.makeText(getContext(), "You need atleast 200 KPoints to submit this add", Toast.LENGTH_LONG).show();
            }else {
                // The balance must cover the bid: with coins "300", a bid of 250 passes and 350
                // shows the toast.
                if(coins == null || Integer.parseInt(coins)<Integer.parseInt(pointsToSubmit.getText().toString())){
                    //not enough coins to add points
                    Toast.makeText(getContext(), "Not enough coins. Go To Store to purchase More", Toast.LENGTH_LONG).show();
                }else {


                    // With no image selected, nothing more happens and no message is shown.
                    if (saveUri != null) {
                        final ProgressDialog dialog = new ProgressDialog(getContext());
                        dialog.setMessage("uploading!...");
                        dialog.show();
                        //generate random ID for image

                        idFandom = itemsListFandom.push().getKey();
                        imageName = UUID.randomUUID().toString();

                        // Images are stored at Fandom/<ad key>/<random UUID>, so each upload gets
                        // its own object.
                        final StorageReference imageFolder = storageReference.child("Fandom/" + idFandom + "/" + imageName);
                        imageFolder.putFile(saveUri)
                                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                    @Override
                                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                        // The dialog closes as soon as the bytes are stored, but
                                        // the database record is written only after getDownloadUrl
                                        // resolves.
                                        dialog.dismiss();
                                        Toast.makeText(getContext(), "Uploaded ! ! !", Toast.LENGTH_LONG).show();

                                        //fetch new image url

                                        imageFolder.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                            @Override
                                            public void onSuccess(Uri uri) {
                                                downloadImageUrlFandom = uri.toString();
                                                updateDataToServer();
                                            }
                                        });
                                    }
                                })
                                .addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        dialog.dismiss();
                                        Toast.makeText(getContext(), " " + e.getMessage(), Toast.LENGTH_LONG).show();

                                    }
                                })
                                .addOnProgressListener(new OnProgressListener <UploadTask.TaskSnapshot>() {
                                    @Override
                                    public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                                        //this called when we have a progress is currently going on
                                        double progress = (100.0*taskSnapshot.getBytesTransferred())/taskSnapshot.getTotalByteCount();
                                        // Percent is bytes sent over total: 512 of 2048 bytes
                                        // shows 25.0%.
                                        dialog.setMessage(("uploaded")+progress+"%");
                                    }
                                });
                    }
                }
            }
        }


    }

    /**
     * Reads the fields again at callback time, so the values saved are those on screen when the
     * download URL arrives, not those at upload start.
     */
    private void updateDataToServer() {
        String yourNameStr = yourName.getText().toString();
        String  fandomNameStr = fandomName.getText().toString();
        String idolGroupNameStr = idolGroupName.getText().toString();
        String pointsToSubmitStr = pointsToSubmit.getText().toString();
        if(yourNameStr.isEmpty() || fandomNameStr.isEmpty() || idolGroupNameStr.isEmpty() || pointsToSubmitStr.isEmpty()) {
            Toast.makeText(getContext(), "please fill information", Toast.LENGTH_LONG).show();
        }else{
            // uploadImage sets downloadImageUrlFandom just before calling this, so on that path it
            // is not null.
            if(downloadImageUrlFandom!=null){
                FandomModel fandomModel=new FandomModel(
                        idFandom, yourNameStr, fandomNameStr, idolGroupNameStr,downloadImageUrlFandom,imageName,
                        pointsToSubmitStr,true);
                // The steps are chained: ad record, then coin deduction, then log entry. Only
                // success listeners are attached, so if one step fails, the later ones never run.
                itemsListFandom.child(idFandom).setValue(fandomModel)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                //deduct submitted points from the coins left
                                int coinsLeft = Integer.parseInt(coins) - Integer.parseInt(pointsToSubmitStr);

                                referenceTotalCoins.child("coins").setValue(String.valueOf(coinsLeft))
                                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                                            @Override
                                            public void onSuccess(Void unused) {
                                                Toast.makeText(getActivity(), "Fandom Add is added", Toast.LENGTH_LONG).show();
                                                addLogDataToCurrentPerson(pointsToSubmitStr);
                                            }
                                        });

                            }
                        });

            }else{
                Toast.makeText(getContext(),"please fill information",Toast.LENGTH_LONG).show();
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a result with no data leaves the earlier URI in place.
        if(requestCode == PICK_IMAGE_REQUEST && resultCode==RESULT_OK && data != null && data.getData() != null){
            saveUri = data.getData();
            btnSelectfandom.setText("Image Selected! ");

        }
        if(requestCode == PICK_IMAGE_REQUEST_COMMENT && resultCode==RESULT_OK && data != null && data.getData() != null){
            saveUriComment = data.getData();
            // The red tint is the only sign on screen that a comment image is waiting.
            camera_btn_fan.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);

        }
    }

    private void postComment() {
        commentStr = comments_fan.getText().toString();
        // Text plus image goes through upload. Text alone is written directly. Image alone is
        // uploaded with empty text. With neither, nothing happens.
        if(commentStr.isEmpty() == false && saveUriComment != null){
            uploadImageComment();
        }else if(commentStr.isEmpty() == false ){
            idfannPush = itemListfanStatic.push().getKey();
            // The image URL and image name are null because no picture goes with this comment.
            CommentModel commentModelType = new CommentModel(idfannPush,commentStr,FirebaseAuth.getInstance().getCurrentUser().getUid(),null,null,getCurrentDate());
            itemListfanStatic.child(idfannPush).setValue(commentModelType).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    // The input is cleared only after the write succeeds, so a failed post keeps
                    // the text.
                    comments_fan.setText(null);
                    Toast.makeText(getActivity(),"Comment added",Toast.LENGTH_LONG).show();
                }
            });
        }else if(saveUriComment !=null){
            uploadImageComment();
        }
    }

    private void chooseImageComment() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent,"Select image"), PICK_IMAGE_REQUEST_COMMENT);
    }

    private void uploadImageComment() {
        if(saveUriComment != null){
            final ProgressDialog dialog = new ProgressDialog(getContext());
            dialog.setMessage("uploading!...");
            dialog.show();
            //generate random ID for image
            // for the key related to cmments
            idFanPush =  itemListfanStatic.push().getKey();
            imageName = UUID.randomUUID().toString();

            final StorageReference imageFolder = storageReference.child("Comment/"+idFanPush+"/" + imageName);
            imageFolder.putFile(saveUriComment)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            dialog.dismiss();
                            Toast.makeText(getContext(),"Uploaded ! ! !",Toast.LENGTH_LONG).show();

                            //fetch new image url

                            imageFolder.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    downloadImageUrlFanComment = uri.toString();
                                    // commentStr and imageName are read here, after the upload, so
                                    // they hold whatever values they have when the URL arrives.
                                    CommentModel commentModelType = new CommentModel(idFanPush,commentStr,FirebaseAuth.getInstance().getCurrentUser().getUid(),downloadImageUrlFanComment,imageName,getCurrentDate());
                                    itemListfanStatic.child(idFanPush).setValue(commentModelType).addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void unused) {
                                            Toast.makeText(getActivity() ,"Comment added",Toast.LENGTH_LONG).show();
                                            comments_fan.setText(null);
                                            saveUriComment = null;
                                        }
                                    });              }
                            });
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            dialog.dismiss();
                            Toast.makeText(getContext()," " + e.getMessage(),Toast.LENGTH_LONG).show();

                        }
                    })
                    .addOnProgressListener(new OnProgressListener <UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            //this called when we have a progress is currently going on
                            double progress = (100.0*taskSnapshot.getBytesTransferred())/taskSnapshot.getTotalByteCount();
                            dialog.setMessage(("uploaded")+progress+"%");
                        }
                    });
        }
    }



    private void callDataFandomCustom() {
        // One-time read; imageUrl and description are expected directly under FandomAddsCustom,
        // and each is shown only if present.
        referenceAddFandom.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists() && snapshot.hasChild("imageUrl")){
                    String imageCustom = snapshot.child("imageUrl").getValue().toString();
                    Glide.with(getContext()).load(imageCustom).into(custom_image);
                }
                if(snapshot.exists() && snapshot.hasChild("description")){
                    String descriptionCustom = snapshot.child("description").getValue().toString();
                    custom_desp.setText(descriptionCustom);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }


    private String getCurrentDate() {
        // Zero-padded year/month/day with a 24-hour clock, in the device's default time zone and
        // locale; a new formatter is made per call.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return dateFormat.format(new Date());
    }

    private void addLogDataToCurrentPerson(String points){

        // The push key is made under Logs/<uid> and then used both as the child name and as the id
        // inside the LogModel.
        String push = itemsListLogs.child(FirebaseAuth.getInstance().getCurrentUser().getUid()).push().getKey();

        LogModel logModel = new LogModel(push,getCurrentDate(),points,"KPoints Used In Fandom Ads");

        itemsListLogs.child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child(push).setValue(logModel).
                addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        Log.e("TAG","Logs Added");
                    }
                });
    }




    private void getfirstKeyFromFirebase() {
        // orderByKey with limitToFirst(1) returns only the oldest comment, so the loop runs at
        // most once. An empty node leaves first_key as "".
        itemListfanStatic.orderByKey().limitToFirst(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot snapshot1 : snapshot.getChildren()){
                    first_key  = snapshot1.getKey();
                }
                Toast.makeText(getContext(),"first_key"+first_key,Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    private void getLastKeyFromFirebase() {
        // limitToLast(1) returns only the newest key, which fills last_key. On an empty node
        // last_key stays "", and the toast shows the value either way.
        itemListfanStatic.orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot snapshot1 : snapshot.getChildren()){
                    last_key  = snapshot1.getKey();
                }
                Toast.makeText(getContext(),"last_key:     "+last_key,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

}
