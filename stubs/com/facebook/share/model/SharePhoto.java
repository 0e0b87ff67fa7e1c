/* Stand-in for the Facebook SDK's SharePhoto: a plain builder holding the photo's bitmap. */
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {
    Bitmap bitmap;

    public static class Builder {
        private final SharePhoto built = new SharePhoto();

        public Builder setBitmap(Bitmap bitmap) {
            built.bitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return built;
        }
    }
}
