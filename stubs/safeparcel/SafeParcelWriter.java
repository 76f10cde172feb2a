/**
 * Stand-in for Play services' SafeParcelWriter. Own layout: an int holding the body's length, then
 * each field as its int id followed by its value; SafeParcelReader reads it back.
 */
package safeparcel;

import android.os.Parcel;

public final class SafeParcelWriter {
	public static int beginObjectHeader(Parcel p) {
		p.writeInt(0);
		return p.dataPosition();
	}

	public static void finishObjectHeader(Parcel p, int start) {
		int end = p.dataPosition();
		p.setDataPosition(start - 4);
		p.writeInt(end - start);
		p.setDataPosition(end);
	}

	public static void writeString(Parcel p, int id, String value, boolean writeNull) {
		if (value != null || writeNull) {
			p.writeInt(id);
			p.writeString(value);
		}
	}

	public static void writeInt(Parcel p, int id, int value) {
		p.writeInt(id);
		p.writeInt(value);
	}
}
