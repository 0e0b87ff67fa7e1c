/* Stand-in for Google sign-in's GoogleSignInAccount: the account the sign-in screen returned. */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Unlike the real class, this one has no email, given-name or other profile getters.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final String displayName;
    private final String photoUrl;

    GoogleSignInAccount(String id, String idToken, String displayName, String photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return TextUtils.isEmpty(photoUrl) ? null : Uri.parse(photoUrl);
    }

    String getPhotoUrlString() {
        return photoUrl;
    }
}
