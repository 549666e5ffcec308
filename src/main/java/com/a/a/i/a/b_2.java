package com.a.a.i.a;

/**
 * Tells a pooled object whether it is in use or has been returned to its pool.
 */
public class b_2 {
  private volatile boolean isReleased;

  public void a(boolean isReleased) {
    this.isReleased = isReleased;
  }
}
