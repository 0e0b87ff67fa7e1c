/*
 * Stand-in for the Facebook SDK's ShareVideoContent: a video share; adds extras "video_uri" (string)
 * and, when set, "preview_photo" (the preview's bitmap; see ShareContent).
 */
package com.facebook.share.model;

import android.content.Intent;

public class ShareVideoContent extends ShareContent {
    ShareVideo video;
    SharePhoto previewPhoto;

    @Override
    public void putExtras(Intent intent) {
        super.putExtras(intent);
        if (video != null && video.localUrl != null) intent.putExtra("video_uri", video.localUrl.toString());
        if (previewPhoto != null) intent.putExtra("preview_photo", previewPhoto.bitmap);
    }

    public static class Builder extends ShareContent.Builder<ShareVideoContent, Builder> {
        public Builder() {
            super(new ShareVideoContent());
        }

        public Builder setVideo(ShareVideo video) {
            built.video = video;
            return this;
        }

        public Builder setPreviewPhoto(SharePhoto previewPhoto) {
            built.previewPhoto = previewPhoto;
            return this;
        }
    }
}
