/*
 * Rebuilds a NamedCount by walking the parcel's field headers up to the end offset, keeping fields
 * 1 and 2 and skipping every other id, so extra fields don't stop the read.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a NamedCount back: field 1 is the label, field 2 the count.
 */
public final class NamedCountCreator implements Parcelable.Creator<NamedCount> {

    @Override
    public NamedCount createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String label = null;
        // A missing field leaves label null and count 0.
        int count = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int field = SafeParcelReader.getFieldId(header);
            if (field == 1) {
                label = SafeParcelReader.createString(parcel, header);
            } else if (field == 2) {
                count = SafeParcelReader.readInt(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        return new NamedCount(label, count);
    }

    @Override
    public NamedCount[] newArray(int size) {
        // Returns an array of nulls of the requested length.
        return new NamedCount[size];
    }
}
