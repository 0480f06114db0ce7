/*
 * Both checks compare the part before the first slash, case-sensitively.
 */
package checks;

/**
 * Classifies MIME types by their top-level type.
 */
public final class MimeTypes {
    private MimeTypes() {
    }

    public static boolean isVideo(String mimeType) {
        return "video".equals(topLevelType(mimeType));
    }

    public static boolean isAudio(String mimeType) {
        return "audio".equals(topLevelType(mimeType));
    }

    private static String topLevelType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int index = mimeType.indexOf('/');
        // A type without a slash throws instead of answering false, while null answers false; e.g.
        // "video/mp4" gives "video".
        if (index == -1) {
            throw new IllegalArgumentException("Invalid mime type: " + mimeType);
        }
        return mimeType.substring(0, index);
    }
}
