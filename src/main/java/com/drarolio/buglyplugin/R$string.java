/*
 * Exposes the app_name string resource as a constant integer ID; cannot be instantiated.
 */
package com.drarolio.buglyplugin;

public final class R$string {
  public static final int app_name = 2131755041;

  private R$string() {
  }
}
