/*
 * Exposes the network_security_config XML resource as a constant integer ID; cannot be
 * instantiated.
 */
package com.drarolio.buglyplugin;

public final class R$xml {
  public static final int network_security_config = 2131951623;

  private R$xml() {
  }
}
