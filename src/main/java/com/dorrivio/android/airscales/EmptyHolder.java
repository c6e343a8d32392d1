/*
 * Public final class with only a no-argument constructor and no state.
 */
package com.dorrivio.android.airscales;

public final class EmptyHolder {
  public EmptyHolder()
  {
    super();
  }
}
