/*
 * Checked exception that carries a message, a wrapped cause, or both, so callers must declare or
 * handle it.
 */
package com.g1.component.spatial;

public class SpatialSourceException extends Exception{
  public SpatialSourceException(String m) {
    super(m);
  }
  public SpatialSourceException(String m, Throwable t) {
    super(m,t);
  }
  public SpatialSourceException(Throwable t) {
    super(t);
  }
}
