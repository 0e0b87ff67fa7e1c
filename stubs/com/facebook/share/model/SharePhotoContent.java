/*
 * Stand-in for the Facebook SDK's SharePhotoContent: a photo share; adds extra "photos" (parcelable
 * array list of the photos' bitmaps; see ShareContent).
 */
package com.facebook.share.model;

import android.content.Intent;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class SharePhotoContent extends ShareContent {
    final ArrayList<Bitmap> bitmaps = new ArrayList<>();

    @Override
    public void putExtras(Intent intent) {
        super.putExtras(intent);
        intent.putParcelableArrayListExtra("photos", bitmaps);
    }

    public static class Builder extends ShareContent.Builder<SharePhotoContent, Builder> {
        public Builder() {
            super(new SharePhotoContent());
        }

        public Builder addPhoto(SharePhoto photo) {
            built.bitmaps.add(photo.bitmap);
            return this;
        }
    }
}
