package drm;

import android.os.Parcel;
import android.os.Parcelable;

import media.common.DrmUuids;
import app.task.ParcelableFactory;
import util.Equality;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Serves as its own comparator so the scheme array can be sorted in the constructor.
 */
public final class DrmInitData implements Comparator<SchemeData>, Parcelable {

    public final String schemeType;

    public final int schemeDataCount;

    public final SchemeData[] schemeDatas;

    public int cachedHash;

    /**
     * @param schemeType     The type of the protection scheme.
     * @param schemeDatas    Scheme initialization data for possibly multiple schemes.
     */
    public DrmInitData(String schemeType, ArrayList<SchemeData> schemeDatas) {
        // toArray already gives a fresh array, so no clone is needed before sorting.
        this(
                schemeType, /* cloneSchemeDatas= */ false, schemeDatas.toArray(new SchemeData[schemeDatas.size()]));
    }

    /**
     * Returns an instance with the same data as this instance, except using the specified scheme
     * type.
     *
     * @param schemeType The scheme type to use.
     * @return The instance with the specified scheme type.
     */
    public DrmInitData withSchemeType(String schemeType) {
        // Equal types, including both null, return this instance unchanged.
        if (Equality.areEqual(this.schemeType, schemeType)) {
            return this;
        } else {
            // Shares the already sorted array with this instance; sorting it again leaves it
            // unchanged.
            return new DrmInitData(
                    schemeType, /* cloneSchemeDatas= */ false, schemeDatas);
        }
    }

    @Override
    public int compare(SchemeData first, SchemeData second) {
        // A first argument with COMMON_UUID compares greater than any other UUID and equal to
        // another COMMON_UUID; otherwise UUIDs compare by their natural order.
        return DrmUuids.COMMON_UUID.equals(first.uuid)
                ? DrmUuids.COMMON_UUID.equals(second.uuid) ? 0 : 1
                : first.uuid.compareTo(second.uuid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(schemeType);
        // The array goes out already sorted, which is why the parcel constructor does not sort
        // again.
        dest.writeTypedArray(schemeDatas, 0);
    }

    public static final Parcelable.Creator<DrmInitData> CREATOR = new ParcelableFactory(24);

    public DrmInitData(SchemeData... schemeDatas) {
        // Clones so that the sort does not reorder the caller's array.
        this(/* schemeType= */ null, /* cloneSchemeDatas= */ true, schemeDatas);
    }

    public DrmInitData(
            String schemeType, boolean cloneSchemeDatas, SchemeData... schemeDatas) {
        this.schemeType = schemeType;
        if (cloneSchemeDatas) {
            schemeDatas = schemeDatas.clone();
        }
        // Sorting puts the common scheme data last and gives equals and hashCode a stable order.
        Arrays.sort(schemeDatas, this);
        this.schemeDatas = schemeDatas;
        this.schemeDataCount = schemeDatas.length;
    }

    public DrmInitData(Parcel in) {
        schemeType = in.readString();
        // No sort here; the order written by the sender is kept.
        schemeDatas = in.createTypedArray(SchemeData.CREATOR);
        schemeDataCount = schemeDatas.length;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DrmInitData other = (DrmInitData) obj;
        // Arrays.equals compares element by element in order, so the constructor sort lets the
        // same schemes given in a different order compare equal.
        return Equality.areEqual(schemeType, other.schemeType)
                && Arrays.equals(schemeDatas, other.schemeDatas);
    }

    @Override
    public int hashCode() {
        // As in SchemeData, a hash of 0 is recomputed on every call.
        if (cachedHash == 0) {
            int result = (schemeType == null ? 0 : schemeType.hashCode());
            result = 31 * result + Arrays.hashCode(schemeDatas);
            cachedHash = result;
        }
        return cachedHash;
    }
}
