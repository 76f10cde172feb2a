/*
 * Supplies int values through an abstract nextInt, with a Default subclass that forwards each call
 * to a platform-provided source created once when the class loads.
 */
package random;

import kotlin.jvm.internal.DefaultConstructorMarker;
import platform.Platform;

import java.io.Serializable;

public abstract class RandomSource {

    /**
     * Created before defaultSource is assigned, which is fine because Default reads the source
     * only when nextInt runs.
     */
    public static final Default Default = new Default(null);
    private static final RandomSource defaultSource = Platform.implementations.defaultPlatformRandom();

    public static final RandomSource getDefaultSource() {
        return defaultSource;
    }

    public abstract int nextInt();

    // Serializable instance that delegates to the platform's default source.
    public static final class Default extends RandomSource implements Serializable {

        private Default() {
        }

        public Default(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public int nextInt() {
            return RandomSource.getDefaultSource().nextInt();
        }
    }

}
