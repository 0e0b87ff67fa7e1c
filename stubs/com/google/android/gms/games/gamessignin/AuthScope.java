/* Stand-in for Play Games' AuthScope: the scopes a server auth code may be asked for. */
package com.google.android.gms.games.gamessignin;

public enum AuthScope {
    EMAIL, PROFILE, OPEN_ID
}
