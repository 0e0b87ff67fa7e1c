/* Stand-in for Play in-app review's ReviewErrorCode: the one code the stand-in answers. */
package com.google.android.play.core.review.model;

public final class ReviewErrorCode {
    public static final int PLAY_STORE_NOT_FOUND = -1;

    private ReviewErrorCode() {
    }
}
