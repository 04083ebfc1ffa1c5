package core;

/**
 * Type that SharedHolder is shared as; it declares no members.
 */
public interface Factory {
}
