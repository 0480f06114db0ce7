package keys;

import load.Key;

import java.security.MessageDigest;

/**
 * Key with no content: updateDigest adds nothing, so the digest is left unchanged.
 */
public final class EmptySignature implements Key {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public final void updateDigest(MessageDigest digest) {
    }

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
