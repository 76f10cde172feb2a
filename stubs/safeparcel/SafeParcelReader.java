/** Stand-in for Play services' SafeParcelReader: reads what SafeParcelWriter wrote. */
package safeparcel;

import android.os.Parcel;

public final class SafeParcelReader {
	/** Reads the object header and returns the position where the object ends. */
	public static int validateObjectHeader(Parcel p) {
		int length = p.readInt();
		return p.dataPosition() + length;
	}

	public static int readHeader(Parcel p) {
		return p.readInt();
	}

	public static String createString(Parcel p) {
		return p.readString();
	}

	public static int readInt(Parcel p) {
		return p.readInt();
	}
}
