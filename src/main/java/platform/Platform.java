/*
 * Holds one shared Platform instance whose defaultPlatformRandom returns a new RandomSource on
 * each call, each wrapping its own java.util.Random.
 */
package platform;

import java.util.Random;

import random.RandomSource;

/**
 * The platform's implementations; its default random source is backed by java.util.Random.
 */
public class Platform {
    public static final Platform implementations = new Platform();

    public RandomSource defaultPlatformRandom() {
        return new JavaRandomSource();
    }

    static final class JavaRandomSource extends RandomSource {
        private final Random random = new Random();

        @Override
        public int nextInt() {
            return random.nextInt();
        }
    }
}
