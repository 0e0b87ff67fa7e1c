/* Stand-in for the Facebook SDK's ShareVideo: a plain builder holding the video's local uri. */
package com.facebook.share.model;

import android.net.Uri;

public class ShareVideo {
    Uri localUrl;

    public static class Builder {
        private final ShareVideo built = new ShareVideo();

        public Builder setLocalUrl(Uri localUrl) {
            built.localUrl = localUrl;
            return this;
        }

        public ShareVideo build() {
            return built;
        }
    }
}
