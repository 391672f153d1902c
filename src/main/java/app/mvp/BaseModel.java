package app.mvp;

/**
 * Marks a presenter's model type.
 */
public interface BaseModel {
}
