// Stand-in for Play services tasks' OnSuccessListener: takes a Task's result.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
