/*
 * Holds two immutable strings and writes them in the SafeParcel format, the title as field 1 and
 * the subtitle as field 2, between beginObjectHeader and finishObjectHeader. TitledParcelCreator
 * reads them back.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Safe-parcelable holder of two strings.
 */
public final class TitledParcel extends AbstractSafeParcelable {

    /**
     * Parcelable Creator.
     */
    public static final Parcelable.Creator<TitledParcel> CREATOR = new TitledParcelCreator();

    private final String title;
    private final String subtitle;

    public TitledParcel(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, title, false);
        SafeParcelWriter.writeString(dest, 2, subtitle, false);
        // Closing the header records the object's total size, so this call must follow the last
        // field.
        SafeParcelWriter.finishObjectHeader(dest, headerStart);
    }
}
