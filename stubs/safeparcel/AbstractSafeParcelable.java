/** Stand-in for Play services' AbstractSafeParcelable (common.internal.safeparcel): a Parcelable written with SafeParcelWriter. */
package safeparcel;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {
	@Override
	public int describeContents() {
		return 0;
	}
}
