/*
 * Holds one DRM scheme's initialization data: a required UUID, an optional MIME type, optional
 * bytes and a secure-decryption flag. It carries this data across processes as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order: the UUID as two longs,
 * the MIME type, the byte array, then the flag as one byte. Equality and the cached hash compare
 * the UUID, MIME type and data contents but ignore the secure-decryption flag.
 */
package drm;

import android.os.Parcel;
import android.os.Parcelable;

import app.task.ParcelableFactory;
import util.Equality;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

public final class SchemeData implements Parcelable {

    public final UUID uuid;

    public final String mimeType;

    public final byte[] data;

    public final boolean requiresSecureDecryption;

    public int cachedHash;

    public SchemeData(UUID uuid, String mimeType, byte[] data, boolean requiresSecureDecryption) {
        // A null UUID throws NullPointerException here. hashCode relies on uuid never being null.
        this.uuid = Objects.requireNonNull(uuid);
        this.mimeType = mimeType;
        this.data = data;
        this.requiresSecureDecryption = requiresSecureDecryption;
    }

    public SchemeData(Parcel in) {
        // Java evaluates arguments left to right, so the first long read becomes the most
        // significant half, matching writeToParcel.
        uuid = new UUID(in.readLong(), in.readLong());
        mimeType = in.readString();
        data = in.createByteArray();
        requiresSecureDecryption = in.readByte() != 0;
    }

    /**
     * Returns whether the scheme data is non-null.
     */
    public boolean hasData() {
        return data != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uuid.getMostSignificantBits());
        dest.writeLong(uuid.getLeastSignificantBits());
        dest.writeString(mimeType);
        dest.writeByteArray(data);
        dest.writeByte((byte) (requiresSecureDecryption ? 1 : 0));
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SchemeData)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        SchemeData other = (SchemeData) obj;
        return Objects.equals(mimeType, other.mimeType)
                && Equality.areEqual(uuid, other.uuid)
                && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        // Zero means "not yet computed". A value whose real hash is 0 is recomputed on each call,
        // giving the same result.
        if (cachedHash == 0) {
            int result = uuid.hashCode();
            result = 31 * result + Objects.hashCode(mimeType);
            result = 31 * result + Arrays.hashCode(data);
            cachedHash = result;
        }
        return cachedHash;
    }

    public static final Parcelable.Creator<SchemeData> CREATOR = new ParcelableFactory(25);
}
