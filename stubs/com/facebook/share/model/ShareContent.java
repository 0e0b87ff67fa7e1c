/*
 * Stand-in for the Facebook SDK's ShareContent, the base of the share models: plain builders holding
 * the values set. putExtras writes them into the share intent (see ShareDialog): "content_url",
 * "hashtag", "place_id", "page_id", "ref" (strings), "people_ids" (string array list), then the
 * subclass's own.
 */
package com.facebook.share.model;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public abstract class ShareContent {
    Uri contentUrl;
    ShareHashtag shareHashtag;
    String placeId;
    String pageId;
    String ref;
    List<String> peopleIds;

    public void putExtras(Intent intent) {
        if (contentUrl != null) intent.putExtra("content_url", contentUrl.toString());
        if (shareHashtag != null) intent.putExtra("hashtag", shareHashtag.hashtag);
        intent.putExtra("place_id", placeId);
        intent.putExtra("page_id", pageId);
        intent.putExtra("ref", ref);
        if (peopleIds != null) intent.putStringArrayListExtra("people_ids", new ArrayList<>(peopleIds));
    }

    public abstract static class Builder<C extends ShareContent, B extends Builder<C, B>> {
        final C built;

        Builder(C built) {
            this.built = built;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B setContentUrl(Uri contentUrl) {
            built.contentUrl = contentUrl;
            return self();
        }

        public B setShareHashtag(ShareHashtag shareHashtag) {
            built.shareHashtag = shareHashtag;
            return self();
        }

        public B setPlaceId(String placeId) {
            built.placeId = placeId;
            return self();
        }

        public B setPageId(String pageId) {
            built.pageId = pageId;
            return self();
        }

        public B setRef(String ref) {
            built.ref = ref;
            return self();
        }

        public B setPeopleIds(List<String> peopleIds) {
            built.peopleIds = peopleIds;
            return self();
        }

        public C build() {
            return built;
        }
    }
}
