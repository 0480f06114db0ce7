package app.color;

/**
 * Describes a GL texture the text draw reads: spaceLevel holds its id, spaceVersion its width and
 * borderLightVersion its height.
 */
public final class ColorTexture {
    public int spaceLevel;
    public int spaceVersion;
    public int borderLightVersion;

    public ColorTexture(int textureId) {
        this.spaceLevel = textureId;
    }
}
