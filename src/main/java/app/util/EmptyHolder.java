/*
 * Declares no fields or methods, so an instance has only what Object provides.
 */
package app.util;

public class EmptyHolder {
}
