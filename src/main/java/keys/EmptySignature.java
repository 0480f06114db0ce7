package keys;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * Key with no content: updateDiskCacheKey adds nothing, so the digest is left unchanged.
 */
public final class EmptySignature implements Key {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public final void updateDiskCacheKey(MessageDigest digest) {
    }

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
