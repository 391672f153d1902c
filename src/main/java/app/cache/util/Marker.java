package app.cache.util;

/**
 * Marks a class; declares nothing.
 */
public interface Marker {
}
