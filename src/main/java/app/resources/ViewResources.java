/*
 * Declares three int view identifiers with consecutive values.
 */
package app.resources;

/**
 * Defines resource identifier constants.
 */
public final class ViewResources {

    public static final int viewIdOne = 2131361836;

    public static final int viewIdTwo = 2131361837;

    public static final int viewIdThree = 2131361838;

}
