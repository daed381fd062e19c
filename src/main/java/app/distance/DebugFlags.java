/*
 * Holds a compile-time debug switch, set to false.
 */
package app.distance;

public final class DebugFlags {

  public static final boolean DEBUG = false;

}
