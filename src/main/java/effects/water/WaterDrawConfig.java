/*
 * Holds the tunable water shader values that WaterLorraDexConfig writes at runtime, plus a table
 * from refraction gear to caustic strength.
 */
package effects.water;

import java.util.HashMap;

public final class WaterDrawConfig {
    @Override
    public final String toString() {
        // Only causticSize, causticStrength, waveStrength and highLight come from fields. Every
        // other entry is fixed text, and tintColor is not printed.
        return "WaterDrawConfig{causticSize=" + this.causticSize + ", causticStrength=" + this.causticStrength + ", waveStrength=" + this.waveStrength + ", secCaustic=0.5" + ", imageEdge=0.0" + ", highLight=" + this.highLight + ", maskBlurRadius=0.06" + ", causticFboScale=4" + ", tapRadius=0.3" + ", tapMaxStrength=0.4" + ", tapSpringDuration=5.0" + ", tapSpringBounce=0.0" + ", springDuration=7.0" + ", springBounce=0.0" + ", screenOnAccX=0.6" + ", screenOnAccY=0.0" + ", fShaderName='natural_effects/water_v2.glsl" + "'}";
    }

    public float causticSize;
    public float causticStrength;
    /**
     * Keys are boxed Integer gears 1 to 4, so a lookup for any other gear returns null, which
     * callers must handle.
     */
    public static final HashMap strengthByGear;
    public float waveStrength;
    public float highLight;
    public float[] tintColor;

    static {
        HashMap hashMap = new HashMap();
        strengthByGear = hashMap;
        hashMap.put(1, Float.valueOf(0.05f));
        hashMap.put(2, Float.valueOf(0.133f));
        hashMap.put(3, Float.valueOf(0.166f));
        hashMap.put(4, Float.valueOf(0.2f));
    }
}
