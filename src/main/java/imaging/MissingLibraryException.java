/*
 * Unchecked, so callers need not declare it; its message is just the library name passed in.
 */
package imaging;

/**
 * A native library that is neither on the system path nor inside the APK for any supported ABI.
 */
public final class MissingLibraryException extends RuntimeException {
    public MissingLibraryException(String libraryName) {
        super(libraryName);
    }
}
