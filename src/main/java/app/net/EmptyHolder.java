/*
 * Declares an empty public class in app.net with no members.
 */
package app.net;

public class EmptyHolder {

}
