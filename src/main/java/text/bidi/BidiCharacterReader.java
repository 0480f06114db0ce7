package text.bidi;

/**
 * Walks a text's characters for direction estimates: index is the position, lastChar the last
 * character read. Directionalities of characters below U+0700 are looked up in a table.
 */
public final class BidiCharacterReader {
    public static final byte[] directionCache = new byte[0x700];

    static {
        for (int i = 0; i < directionCache.length; i++) {
            directionCache[i] = Character.getDirectionality(i);
        }
    }

    public final CharSequence text;
    public final int length;
    public int index;
    public char lastChar;

    public BidiCharacterReader(CharSequence text) {
        this.text = text;
        this.length = text.length();
    }

    /** Steps back one character (a whole surrogate pair) and gives its directionality. */
    public byte previousDirectionality() {
        lastChar = text.charAt(index - 1);
        if (Character.isLowSurrogate(lastChar)) {
            int codePoint = Character.codePointBefore(text, index);
            index -= Character.charCount(codePoint);
            return Character.getDirectionality(codePoint);
        }
        index--;
        return lastChar < 0x700 ? directionCache[lastChar] : Character.getDirectionality(lastChar);
    }
}
