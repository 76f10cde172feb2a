package internal;

/**
 * Marks a constructor's extra parameter; never instantiated, callers pass null.
 */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
