/*
 * Holds one shared Factory instance; the private constructor allows no other.
 */
package app.ui.holder;

import core.Factory;

public final class SharedHolder implements Factory {

  public static final SharedHolder INSTANCE = new SharedHolder();

  private SharedHolder() {}
}
