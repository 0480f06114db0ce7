/*
 * Describes a sample's encryption as a value: two instances are equal when mode, block counts and
 * key bytes all match.
 */
package extractor;

import java.util.Arrays;

/**
 * How one encrypted sample is encrypted: the mode, the key id, and the pattern of encrypted and
 * clear blocks.
 */
public final class CryptoData {
    public final int cryptoMode;
    public final byte[] encryptionKey;
    public final int encryptedBlocks;
    public final int clearBlocks;

    public CryptoData(int cryptoMode, byte[] encryptionKey, int encryptedBlocks, int clearBlocks) {
        this.cryptoMode = cryptoMode;
        // The array is stored as given, not copied, so changing it afterwards changes the results
        // of equals and hashCode.
        this.encryptionKey = encryptionKey;
        this.encryptedBlocks = encryptedBlocks;
        this.clearBlocks = clearBlocks;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CryptoData other = (CryptoData) obj;
        // Keys compare by content through Arrays.equals, so objects built from separate arrays
        // holding the same bytes are equal.
        return cryptoMode == other.cryptoMode && encryptedBlocks == other.encryptedBlocks
                && clearBlocks == other.clearBlocks && Arrays.equals(encryptionKey, other.encryptionKey);
    }

    @Override
    public int hashCode() {
        int result = cryptoMode;
        // Arrays.hashCode agrees with Arrays.equals, so equal objects get equal hashes; a null key
        // hashes as 0.
        result = 31 * result + Arrays.hashCode(encryptionKey);
        result = 31 * result + encryptedBlocks;
        return 31 * result + clearBlocks;
    }
}
