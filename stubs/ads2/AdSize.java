package ads2;

/** Stand-in for the ad SDK's AdSize; BANNER_SIZE is its 320x50 BANNER. */
public final class AdSize {
	public static final AdSize BANNER_SIZE = new AdSize(320, 50);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
