package text.bidi;

/**
 * First-strong direction: the first character with a strong direction decides. checkRtl gives 0
 * when that is right-to-left, 1 when left-to-right and 2 when no character decides.
 */
public final class DirectionAlgorithm {
    public static final DirectionAlgorithm INSTANCE = new DirectionAlgorithm();

    private DirectionAlgorithm() {
    }

    public int checkRtl(CharSequence text, int start, int count) {
        int end = start + count;
        for (int i = start; i < end; i++) {
            switch (Character.getDirectionality(text.charAt(i))) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    return 1;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    return 0;
                default:
                    break;
            }
        }
        return 2;
    }
}
