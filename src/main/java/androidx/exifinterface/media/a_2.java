/*
 * Static helpers shared across the app, in four rough groups. Builders start a StringBuilder from
 * the first text and then alternate values and text. The finish and append-and-log forms change
 * the caller's builder and log through e_2 at debug, info or error level. GLES20 wrappers bind
 * textures and buffers and set uniforms, so they must run on a thread with a current GL context,
 * and uniform calls apply to the program currently in use. The rest are interpolate, a
 * file-existence check through BoxResourceManager, and ClassCastException helpers.
 */
package androidx.exifinterface.media;

import android.opengl.GLES20;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;
import com.vivo.livewallpaper.sdk.r2d.render.GLImageRenderer;
import com.vivo.livewallpaper.sdk.r2d.render.ShaderProgram;

import java.util.Iterator;

import app.evtato.BoxResourceManager;
import app.gl2.GlUtil;
import log.LogFormatter;

/**
 * The app's shared string, log and GL helpers; nothing of exifinterface. Builders start from the
 * first text, then alternate value and text; the log forms append the last value and log the
 * result under the given tag.
 */
public final class a_2 {
    private a_2() {
    }

    /** (end - start) * fraction + offset; with offset == start this is a linear interpolation. */
    public static float interpolate(float end, float start, float fraction, float offset) {
        // Example: interpolate(10, 2, 0.5f, 2) is 8 * 0.5 + 2 = 6, halfway from 2 to 10.
        return ((end - start) * fraction) + offset;
    }

    /**
     * The ClassCastException a caller throws for an element of a type it does not handle: the next
     * element, named in the message.
     */
    public static ClassCastException classCastOfNext(Iterator it) {
        // it.next() advances the iterator and throws NoSuchElementException when it is exhausted.
        // The exception is returned, not thrown, so callers write throw classCastOfNext(it); a
        // null element gives the message "null".
        Object next = it.next();
        return new ClassCastException(String.valueOf(next));
    }

    /**
     * Returns the builder's full text, not just the part appended here.
     */
    public static String finishWithInt(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String finishWithString(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Example: 1, 2, "(", ",", ")" gives "(1,2)".
     */
    public static StringBuilder buildWithIntPair(int first, int second, String prefix, String middle, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder buildWithInt(int value, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder buildWithString(String prefix, String value, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder buildWithStringPair(String prefix, String first, String middle, String second, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(suffix);
        return sb;
    }

    /** Loads the renderer's current MVP matrix into the uniform at location. */
    public static void setMvpMatrixUniform(int location, int count, int offset, GLImageRenderer renderer, boolean transpose) {
        // The parameter order differs from glUniformMatrix4fv, which takes location, count,
        // transpose, array, offset. OpenGL ES 2.0 accepts only false for transpose and raises
        // GL_INVALID_VALUE otherwise.
        GLES20.glUniformMatrix4fv(location, count, transpose, renderer.getMatrixManager().getMvpMatrix(), offset);
    }

    /**
     * Logs at once at debug level, with no suffix, instead of returning the builder.
     */
    public static void logIntPairDebug(int first, int second, String prefix, String middle, String tag) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        e_2.logDebug(tag, sb.toString());
    }

    /** Binds the image's texture to unit and points the sampler at location to sampler unit. */
    public static void bindTextureToSampler(GLImage image, int unit, int location, int samplerUnit) {
        // glUniform1i points the sampler at texture unit samplerUnit, so the shader samples this
        // image only if that is the unit bind used.
        image.getTexture().bind(unit);
        GLES20.glUniform1i(location, samplerUnit);
    }

    public static void bindTextureToSamplerForGl(GLImage image, int unit, GlUtil gl, int location, int samplerUnit) {
        image.getTexture().bind(unit);
        GLES20.glUniform1i(location, samplerUnit);
    }

    /** Enables attribute index and binds the renderer's shared texture-coordinate buffer to target. */
    public static void enableAttribAndBindTextureVbo(GLImageRenderer renderer, int index, int target) {
        // A following glVertexAttribPointer reads from the buffer bound to GL_ARRAY_BUFFER, so
        // target must be that for the shared coordinates to feed attribute index.
        GLES20.glEnableVertexAttribArray(index);
        GLES20.glBindBuffer(target, renderer.getTextureVBO());
    }

    public static void setUniformFloat(ShaderProgram program, String name, GlUtil gl, float value) {
        // The location is looked up by name on every call; GL ignores glUniform1f when the
        // location is -1.
        GLES20.glUniform1f(program.getUniformLocation(name), value);
    }

    public static void logErrorWithException(Exception e, String message, String tag) {
        // message + e uses the exception's toString; no stack trace is logged.
        e_2.logError(tag, message + e);
    }

    /** Same as classCastOfNext for a single element: a non-null value of a dropped type can never be cast. */
    public static void throwClassCastIfNotNull(Object value) {
        // A null value passes silently; the message is the value's runtime class name, not the
        // value itself.
        if (value != null) {
            throw new ClassCastException(value.getClass().getName());
        }
    }

    public static void appendFloatAndLogDebug(StringBuilder sb, float value, String tag) {
        sb.append(value);
        // Appends into the caller's builder, then logs its whole text at debug level.
        e_2.logDebug(tag, sb.toString());
    }

    public static void appendIntAndLogDebug(StringBuilder sb, int value, String tag) {
        LogFormatter.appendAndLog(sb, value, tag);
    }

    public static void appendStringAndLogDebug(StringBuilder sb, String value, String tag) {
        LogFormatter.appendAndLog(sb, value, tag);
    }

    public static void appendBooleanAndLogDebug(StringBuilder sb, boolean value, String tag) {
        LogFormatter.appendAndLog(sb, value, tag);
    }

    /** True when folder + sub + name names an existing file. */
    public static boolean fileExistsIn(StringBuilder sb, String folder, String sub, BoxResourceManager manager, String name) {
        // sb keeps folder and sub afterwards, and any text it already held comes before them in
        // the path passed to fileExists.
        sb.append(folder);
        sb.append(sub);
        return BoxResourceManager.fileExists(sb.toString(), name);
    }

    public static void logIntPairError(int first, int second, String prefix, String middle, String tag) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        // Same format as logIntPairDebug, written at error level.
        e_2.logError(tag, sb.toString());
    }

    public static void appendFloatAndLogInfo(StringBuilder sb, float value, String tag) {
        sb.append(value);
        // Appends into the caller's builder, then logs its whole text at info level.
        e_2.logInfo(tag, sb.toString());
    }

    public static void appendIntAndLogInfo(StringBuilder sb, int value, String tag) {
        LogFormatter.infoWithBuilder(sb, value, tag);
    }
}
