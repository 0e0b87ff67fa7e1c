/* Stand-in for the Facebook SDK's LoginBehavior: how login reaches the user (the value the project sets). */
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
