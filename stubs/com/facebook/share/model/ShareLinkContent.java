/* Stand-in for the Facebook SDK's ShareLinkContent: a link share; adds extra "quote" (see ShareContent). */
package com.facebook.share.model;

import android.content.Intent;

public class ShareLinkContent extends ShareContent {
    String quote;

    @Override
    public void putExtras(Intent intent) {
        super.putExtras(intent);
        intent.putExtra("quote", quote);
    }

    public static class Builder extends ShareContent.Builder<ShareLinkContent, Builder> {
        public Builder() {
            super(new ShareLinkContent());
        }

        public Builder setQuote(String quote) {
            built.quote = quote;
            return this;
        }
    }
}
