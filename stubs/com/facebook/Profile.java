/*
 * Stand-in for the Facebook SDK's Profile: the user's id, name and picture uri that a login result
 * carried (see LoginManager); the current one is kept in memory until logOut.
 */
package com.facebook;

import android.net.Uri;

public class Profile {
    private static volatile Profile current;

    final String id;
    private final String name;
    final Uri pictureUri;

    public Profile(String id, String name, Uri pictureUri) {
        this.id = id;
        this.name = name;
        this.pictureUri = pictureUri;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getName() {
        return name;
    }
}
