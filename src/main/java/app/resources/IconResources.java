package app.resources;

/**
 * Holds a resource identifier constant.
 */
public final class IconResources {

    /**
     * Resource ID.
     */
    public static final int iconId = 2131165479;

}
