/*
 * Keeps one GL image and its GPU texture id, along with what is needed to rebuild them: the
 * source, optional cached bytes, a corner radius and a remembered size. load runs in a fixed
 * order: it creates the image if it was released, binds it (through a rounded bitmap when a radius
 * applies), reapplies the stored size, then copies the texture id. The other lifecycle names only
 * forward to load, setSize, unbind or release.
 */
package texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import app.image.ImageSource;

import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.AbstractGLRender;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;

/**
 * A scene texture read from an ASTC (or plain image) resource. The GL image is created lazily:
 * load binds it on the GL thread, setSize gives it its draw size, unbind frees the GPU texture
 * but keeps the source so load can bring it back, release drops it for good. A texture built
 * with a corner radius is loaded with its corners cut round; one built from cached data uses
 * those bytes instead of reading the source.
 */
public class AstcTexture {
    public final Object owner;
    public ImageSource imageSource;
    public GLImage image;
    /**
     * -1 whenever no GPU texture is bound: load sets it from the bound texture and unbind puts it
     * back to -1.
     */
    public int textureId = -1;
    /**
     * When non-null, every load builds the image from these bytes and skips corner rounding; reset
     * clears it.
     */
    private byte[] data;
    private int cornerRadius;
    private int frameIndex;
    /**
     * Both stay -1 until setSize runs; load reapplies the size only when both sides are positive.
     */
    private int width = -1;
    private int height = -1;

    public AstcTexture(Object owner, GLImageRenderer renderer, ImageSource imageSource) {
        this.owner = owner;
        this.imageSource = imageSource;
        this.image = new GLImage(renderer, imageSource, true);
    }

    public AstcTexture(Object owner, GLImageRenderer renderer, ImageSource imageSource, byte[] data) {
        this.owner = owner;
        this.imageSource = imageSource;
        this.data = data;
        this.image = new GLImage(renderer, data, true);
    }

    public AstcTexture(Object owner, GLImageRenderer renderer, ImageSource imageSource, int cornerRadius, int frameIndex) {
        this.owner = owner;
        this.imageSource = imageSource;
        this.cornerRadius = cornerRadius;
        this.frameIndex = frameIndex;
        this.image = new GLImage(renderer, imageSource, true);
    }

    /** Creates the GL texture on the renderer's GL thread, if it is not there yet. */
    public void load(GLImageRenderer renderer) {
        // image is null only after release; when rebuilding, the cached data is preferred over the
        // source.
        if (this.image == null) {
            this.image = this.data != null ? new GLImage(renderer, this.data, true) : new GLImage(renderer, this.imageSource, true);
        }
        if (this.cornerRadius > 0 && this.data == null) {
            Bitmap rounded = decodeRounded(this.imageSource, this.cornerRadius);
            if (rounded != null) {
                this.image.rebind(rounded);
                // The decoded bitmap is recycled as soon as rebind returns; nothing here keeps a
                // reference to it.
                rounded.recycle();
            } else {
                // decodeRounded gave null, for example for an .astc path or a file that would not
                // decode, so the image binds unrounded.
                this.image.bind(false);
            }
        } else {
            this.image.bind(false);
        }
        // Restores a size that was set before the image existed or before a release dropped it.
        if (this.width > 0 && this.height > 0) {
            this.image.setSize(this.width, this.height);
        }
        // If bind left no texture, textureId keeps its previous value, which is -1 after an
        // unbind.
        if (this.image.getTexture() != null) {
            this.textureId = this.image.getTexture().id;
        }
    }

    public void load(AbstractGLRender renderer) {
        load((GLImageRenderer) renderer);
    }

    public void onSurfaceCreated(GLImageRenderer renderer) {
        load(renderer);
    }

    /** Loads with the corners of the given frame rounded by radius. */
    public void applyBlur(GLImageRenderer renderer, int textureId, int radius, int frame) {
        this.cornerRadius = radius;
        this.frameIndex = frame;
        load(renderer);
    }

    /** Draw size of the image, kept for a later load. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        if (this.image != null) {
            this.image.setSize(width, height);
        }
    }

    public void onSurfaceChanged(int width, int height) {
        setSize(width, height);
    }

    public void resize(int width, int height) {
        setSize(width, height);
    }

    /** Frees the GPU texture; the image can be loaded again. */
    public void unbind() {
        if (this.image != null) {
            // Only the GPU side is freed; the GLImage and its source stay, so load can bind again.
            this.image.releaseGPU();
        }
        this.textureId = -1;
    }

    public void deleteTexture() {
        unbind();
    }

    public void clear() {
        unbind();
    }

    public void onSurfaceDestroyed() {
        unbind();
    }

    public void detach() {
        unbind();
    }

    public void recycle() {
        unbind();
    }

    /** Drops the image; a later load creates it again from the source. */
    public void release() {
        unbind();
        this.image = null;
    }

    public void destroy() {
        release();
    }

    /** Reuses this texture for another source, e.g. when taken from a pool. */
    public void reset(GLImageRenderer renderer, ImageSource imageSource) {
        // release frees the old GPU texture before the source is swapped; size and frameIndex
        // carry over, while data and the radius are cleared so load uses the new source plainly.
        release();
        this.imageSource = imageSource;
        this.data = null;
        this.cornerRadius = 0;
        this.image = new GLImage(renderer, imageSource, true);
    }

    // A file source in a plain image format is decoded and its corners cut round; an ASTC source
    // cannot be decoded on the CPU and gives null, so it is loaded as it is.
    private static Bitmap decodeRounded(ImageSource source, int radius) {
        if (source == null || source.type == 1 || source.path == null || source.path.endsWith(".astc")) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.path);
        if (bitmap == null) {
            return null;
        }
        // A new ARGB_8888 bitmap starts fully transparent, so the area outside the rounded
        // rectangle stays transparent.
        Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(rounded).drawRoundRect(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight(), radius, radius, paint);
        // The decoded source is freed here; the caller recycles the returned copy once it is done
        // with it.
        bitmap.recycle();
        return rounded;
    }
}
