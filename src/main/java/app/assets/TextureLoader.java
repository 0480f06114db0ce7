/*
 * Turns a path into an AstcTexture: a leading slash picks ImageSource kind 3, anything else kind
 * 1, and the texture keeps this loader and the renderer for its later upload.
 */
package app.assets;

import app.image.ImageSource;

import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

import texture.AstcTexture;

/**
 * Makes scene textures from resource paths: an absolute path is a file, any other path is read
 * from the app's assets. The texture is bound later, on the GL thread.
 */
public final class TextureLoader {
    public AstcTexture loadTexture(GLImageRenderer renderer, String path) {
        ImageSource source = new ImageSource(path.startsWith("/") ? 3 : 1, path);
        return new AstcTexture(this, renderer, source);
    }

    public AstcTexture load(GLImageRenderer renderer, String path) {
        return loadTexture(renderer, path);
    }
}
