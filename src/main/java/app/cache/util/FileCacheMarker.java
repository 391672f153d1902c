/*
 * Declares an empty class with no members or behavior.
 */
package app.cache.util;

public class FileCacheMarker {
}
