/*
 * Two pure functions that the card background uses to inset its rectangle. They differ only in the
 * 1.5 factor on the shadow.
 */
package card;

/**
 * Padding a card needs around its content so the shadow fits. The shadow takes 1.5 times its size
 * below and above, and its size at the sides. With preventCornerOverlap the part of the corner
 * arc that would overlap the content, (1 - cos 45) * radius, is added.
 */
public final class CardPaddingCalculator {
    /**
     * 1 - COS_45 is about 0.293, so a 10 px radius adds about 2.93 px to either padding.
     */
    private static final double COS_45 = Math.cos(Math.toRadians(45));
    private static final float SHADOW_MULTIPLIER = 1.5f;

    private CardPaddingCalculator() {
    }

    public static float horizontalPadding(float radius, float shadowSize, boolean preventCornerOverlap) {
        if (preventCornerOverlap) {
            return (float) (shadowSize + (1 - COS_45) * radius);
        }
        return shadowSize;
    }

    public static float verticalPadding(float radius, float shadowSize, boolean preventCornerOverlap) {
        if (preventCornerOverlap) {
            return (float) (shadowSize * SHADOW_MULTIPLIER + (1 - COS_45) * radius);
        }
        return shadowSize * SHADOW_MULTIPLIER;
    }
}
