/*
 * Holds an immutable label and count and writes them to a Parcel in the SafeParcel format: a
 * header, then the label as field 1 and the count as field 2. Reading back goes through
 * NamedCountCreator, which must use the same field numbers.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Safe-parcelable holder of a string label and an int count.
 */
public final class NamedCount extends AbstractSafeParcelable {

    /**
     * Parcelable Creator.
     */
    public static final Parcelable.Creator<NamedCount> CREATOR = new NamedCountCreator();

    private final String label;
    private final int count;

    public NamedCount(String label, int count) {
        this.label = label;
        this.count = count;
    }

    public final int getCount() {
        return count;
    }

    public final String getLabel() {
        return label;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        // With false, a null label is skipped instead of being written as a null field.
        SafeParcelWriter.writeString(parcel, 1, label, false);
        SafeParcelWriter.writeInt(parcel, 2, count);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
