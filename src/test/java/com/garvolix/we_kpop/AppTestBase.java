package com.garvolix.we_kpop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

/** Starts MainActivity on a fresh database stand-in, and reads the screen and the database. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTestBase {
    protected static final String UID = "user-1";
    protected MainActivity activity;
    protected DatabaseReference db;

    @Before
    public void freshDatabase() throws Exception {
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = FirebaseDatabase.getInstance().getReference();
    }

    protected MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected void put(String path, Object value) {
        db.child(path).setValue(value);
        idle();
    }

    protected Object value(String path) {
        Object[] result = new Object[1];
        db.child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return result[0];
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    protected void back() {
        activity.getSupportFragmentManager().popBackStack();
        idle();
    }

    protected void nav(int itemId) {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(itemId);
        idle();
    }

    protected <T extends View> T view(int id) {
        return shown().requireView().findViewById(id);
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected void tap(int id) {
        view(id).performClick();
        idle();
    }

    /** Answers the image picker that the screen opened with a file holding a few bytes. */
    protected Uri pickImage() throws IOException {
        File file = File.createTempFile("picked", ".png");
        Files.write(file.toPath(), new byte[] {1, 2, 3, 4});
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Uri uri = Uri.fromFile(file);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        return uri;
    }

    /** A small real picture file, as a file: URL. */
    protected static String pictureUrl() throws IOException {
        File file = File.createTempFile("picture", ".png");
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    /** Waits for Glide, which decodes on its own threads, to put a picture in a view. */
    protected void awaitPicture(int id) throws InterruptedException {
        for (int i = 0; i < 100 && ((android.widget.ImageView) view(id)).getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** Adds comments 1 to n under a comments node, with push keys as the app makes them. */
    protected void comments(String path, int n) {
        for (int i = 1; i <= n; i++) {
            String key = db.child(path).push().getKey();
            db.child(path).child(key).setValue(Map.of("id", key, "comment", "comment " + i,
                    "commentPersonId", UID, "postingDate", "2026/12/17"));
        }
        idle();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The row at a position of a list, scrolled into view. */
    protected View row(int listId, int position) {
        RecyclerView list = view(listId);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String rowText(int listId, int position, int id) {
        return ((TextView) row(listId, position).findViewById(id)).getText().toString();
    }

    /** A finger drag up a list, as far as it goes. */
    protected void dragToEnd(int listId) {
        RecyclerView list = view(listId);
        float x = list.getWidth() / 2f;
        float y = list.getHeight() - 5;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 2000, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, x, y - 40000, 0));
        idle();
    }

    /**
     * Scrolls a list to its end and back in one pass of the main loop, so that rows are bound
     * again before the database reads of the earlier binds answer; then one view of each row on
     * screen, from the first row on.
     */
    protected <T extends View> java.util.List<T> rowsAfterScrollingAwayAndBack(int listId, int id) {
        RecyclerView list = view(listId);
        list.scrollBy(100000, 100000);
        list.scrollBy(-100000, -100000);
        idle();
        java.util.List<T> views = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            views.add(list.getChildAt(i).findViewById(id));
        }
        return views;
    }

    /** The texts of a list's comment rows, top to bottom. */
    protected java.util.List<String> commentTexts(int listId) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < count(listId); i++) {
            texts.add(rowText(listId, i, R.id.comment_text));
        }
        return texts;
    }

    protected int count(int listId) {
        return ((RecyclerView) view(listId)).getAdapter().getItemCount();
    }
}
