/*
 * Stand-in for Google sign-in's GoogleSignInApi: reads the account that the sign-in screen's result
 * carries in its extras ("id", "id_token", "display_name", "photo_url"). A result without an "id"
 * (cancelled, no data) is unsuccessful; a successful one becomes the last signed-in account.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.text.TextUtils;

public class GoogleSignInApi {
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || TextUtils.isEmpty(data.getStringExtra(GoogleSignIn.EXTRA_ID))) {
            return new GoogleSignInResult(null);
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(GoogleSignIn.EXTRA_ID),
                data.getStringExtra(GoogleSignIn.EXTRA_ID_TOKEN),
                data.getStringExtra(GoogleSignIn.EXTRA_DISPLAY_NAME),
                data.getStringExtra(GoogleSignIn.EXTRA_PHOTO_URL));
        GoogleSignIn.saveAccount(account);
        return new GoogleSignInResult(account);
    }
}
