/*
 * Int ids of binding variables; _all, 0, means every property changed.
 */
package com.renratec.with;

public class BR {
  public static final int _all = 0;

  public static final int click = 1;

  public static final int view = 2;

  public static final int viewmodel = 3;

  public static final int vm = 4;
}
