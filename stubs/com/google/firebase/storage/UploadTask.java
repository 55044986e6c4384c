/*
 * Part of the Firebase Storage stand-in: an upload of one file, copied at once; its listeners
 * are called later on the main thread, as Firebase calls them.
 */
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies the whole file while the task is being built, unlike Firebase, which uploads in the
 * background; each listener added afterwards is posted once to the main thread, depending on
 * whether the copy failed.
 */
public class UploadTask {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TaskSnapshot snapshot;
    private Exception failure;

    UploadTask(StorageReference target, Uri uri) {
        long size = 0;
        try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : ActivityThread.currentApplication().getContentResolver().openInputStream(uri)) {
            target.file.getParentFile().mkdirs();
            size = Files.copy(in, target.file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | RuntimeException e) {
            failure = e;
        }
        snapshot = new TaskSnapshot(size);
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        if (failure == null) {
            main.post(() -> listener.onSuccess(snapshot));
        }
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        if (failure != null) {
            main.post(() -> listener.onFailure(failure));
        }
        return this;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        if (failure == null) {
            main.post(() -> listener.onProgress(snapshot));
        }
        return this;
    }

    public class TaskSnapshot {
        private final long bytes;

        TaskSnapshot(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return bytes;
        }
    }
}
