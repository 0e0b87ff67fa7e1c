/* Stand-in for the Facebook SDK's ShareHashtag: a plain builder holding the hashtag. */
package com.facebook.share.model;

public class ShareHashtag {
    String hashtag;

    public static class Builder {
        private final ShareHashtag built = new ShareHashtag();

        public Builder setHashtag(String hashtag) {
            built.hashtag = hashtag;
            return this;
        }

        public ShareHashtag build() {
            return built;
        }
    }
}
