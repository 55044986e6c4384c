/* Part of the Firebase Storage stand-in: the upload progress listener. */
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
