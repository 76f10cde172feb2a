/*
 * Rebuilds a TitledParcel by reading field headers until the end offset returned by
 * validateObjectHeader, taking fields 1 and 2 as strings and skipping every other field id.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a TitledParcel back: field 1 is the title, field 2 the subtitle.
 */
public final class TitledParcelCreator implements Parcelable.Creator<TitledParcel> {

    @Override
    public TitledParcel createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Either string stays null when its field is absent.
        String title = null;
        String subtitle = null;
        // If a field id repeats, the later value wins, since each read overwrites the variable.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int field = SafeParcelReader.getFieldId(header);
            if (field == 1) {
                title = SafeParcelReader.createString(parcel, header);
            } else if (field == 2) {
                subtitle = SafeParcelReader.createString(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        return new TitledParcel(title, subtitle);
    }

    @Override
    public TitledParcel[] newArray(int size) {
        return new TitledParcel[size];
    }
}
