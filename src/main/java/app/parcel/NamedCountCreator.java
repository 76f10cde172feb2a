package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.SafeParcelReader;

/**
 * Reads a NamedCount back: field 1 is the label, field 2 the count.
 */
public final class NamedCountCreator implements Parcelable.Creator<NamedCount> {

    @Override
    public NamedCount createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String label = null;
        int count = 0;
        while (parcel.dataPosition() < end) {
            int field = SafeParcelReader.readHeader(parcel);
            if (field == 1) {
                label = SafeParcelReader.createString(parcel);
            } else if (field == 2) {
                count = SafeParcelReader.readInt(parcel);
            }
        }
        return new NamedCount(label, count);
    }

    @Override
    public NamedCount[] newArray(int size) {
        return new NamedCount[size];
    }
}
