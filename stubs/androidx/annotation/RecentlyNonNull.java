package androidx.annotation;

/** Stand-in for the ad SDK's RecentlyNonNull marker annotation (no AndroidX jar holds it). */
public @interface RecentlyNonNull {
}
