/*
 * Configures a heart pattern effect on top of LorraDexConfig. It holds timing values, three
 * four-value curves, text fields and four layer helpers built with codes 12 to 15. The constructor
 * names the pattern image and fills keyMap. It also sets two design screen sizes on the base class
 * and overrides several field defaults.
 */
package lorradex;

import com.vivo.livewallpaper.box.personalization.plugin.lorradex.LorraDexConfig;

import app.evtato.BoxConfig;

import app.galmelix.CardViewHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Heart Effect
 */
public final class HeartEffectConfig extends LorraDexConfig {
    public final int animationStyle = 3;

    public float scaleFactor = 51.0F;

    public int rowCount;

    public int columnCount;

    public int repeatCount = 1;

    public int loopMode = 2;

    public float speedMultiplier = 1.0f;

    public final float maxScale = 3.0f;

    public float[] enterCurve = new float[]{0.17f, 0.0f, 0.13f, 1.0f};

    public long enterDuration = 250;

    public float[] exitCurve = new float[]{0.17f, 0.0f, 0.13f, 1.0f};

    public long exitDuration = 200;

    public float[] fadeCurve = new float[]{0.17f, 0.0f, 0.13f, 1.0f};

    public long fadeDuration = 350;

    public final boolean isAutoPlay = true;

    public boolean isPaused = false;

    public boolean isEnabled;

    // Whether the particle pass loops; it picks the looping fragment shader
    public boolean isLooping;

    public final int frameCount = 2;

    public int currentFrame = 1;

    public final HashMap keyMap = new HashMap();

    public String titleText;

    public String subtitleText;

    public String footerText;

    /**
     * Layer 1
     */
    public final CardViewHelper layerOne = new CardViewHelper(12);

    /**
     * Layer 2
     */
    public final CardViewHelper layerTwo = new CardViewHelper(13);

    /**
     * Layer 3
     */
    public final CardViewHelper layerThree = new CardViewHelper(14);

    /**
     * Layer 4
     */
    public final CardViewHelper layerFour = new CardViewHelper(15);

    /**
     * 图案图片
     */
    public final BoxConfig patternImage;

    public HeartEffectConfig() {
        BoxConfig pattern = new BoxConfig();
        pattern.name = "d5_pattern_heart.png";
        patternImage = pattern;

        // Keys 1 to 5 each map to a different value in the same range, so each key has exactly one
        // counterpart.
        keyMap.put(1, 2);
        keyMap.put(2, 4);
        keyMap.put(3, 5);
        keyMap.put(4, 1);
        keyMap.put(5, 3);

        new ArrayList<Integer>();
        new ArrayList<Integer>();

        // These assignments override the field initializers. speedMultiplier becomes 0.5,
        // exitDuration and fadeDuration become 500, and fadeCurve changes. scaleFactor,
        // repeatCount, loopMode, enterCurve, enterDuration and exitCurve keep their initial
        // values.
        scaleFactor = 51.0F;
        imageDesignScreenWidth = 1080;
        imageDesignScreenHeight = 2400;
        imageDesignScreenWidth1 = 1916;
        imageDesignScreenHeight1 = 2160;
        repeatCount = 1;
        loopMode = 2;
        speedMultiplier = 0.5f;
        enterCurve = new float[]{0.17f, 0.0f, 0.13f, 1.0f};
        enterDuration = 250;

        exitCurve = new float[]{0.17f, 0.0f, 0.13f, 1.0f};
        exitDuration = 500;

        fadeCurve = new float[]{0.150f, 0.5f, 0.25f, 1.0f};
        fadeDuration = 500;
    }
}
