package com.a.a.i.a;

/**
 * Tells a pooled object whether it is in use or has been returned to its pool.
 */
public class StateVerifier {
  private volatile boolean isReleased;

  public void setReleased(boolean isReleased) {
    this.isReleased = isReleased;
  }
}
