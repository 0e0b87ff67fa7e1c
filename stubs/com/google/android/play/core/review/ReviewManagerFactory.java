/*
 * Stand-in for Play in-app review's ReviewManagerFactory. The store's manager has no Play Store
 * to talk to here, so its tasks fail, on the main looper, with a ReviewException whose code is
 * ReviewErrorCode.PLAY_STORE_NOT_FOUND.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.model.ReviewErrorCode;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return noStore();
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return noStore();
            }
        };
    }

    private static <T> Task<T> noStore() {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(
                () -> source.setException(new ReviewException(ReviewErrorCode.PLAY_STORE_NOT_FOUND)));
        return source.getTask();
    }
}
