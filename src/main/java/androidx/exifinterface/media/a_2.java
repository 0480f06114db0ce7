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
    public static float b(float end, float start, float fraction, float offset) {
        return ((end - start) * fraction) + offset;
    }

    /**
     * The ClassCastException a caller throws for an element of a type it does not handle: the next
     * element, named in the message.
     */
    public static ClassCastException c(Iterator it) {
        Object next = it.next();
        return new ClassCastException(String.valueOf(next));
    }

    public static String f(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String g(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder h(int first, int second, String prefix, String middle, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder i(int value, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder j(String prefix, String value, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder k(String prefix, String first, String middle, String second, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(suffix);
        return sb;
    }

    /** Loads the renderer's current MVP matrix into the uniform at location. */
    public static void l(int location, int count, int offset, GLImageRenderer renderer, boolean transpose) {
        GLES20.glUniformMatrix4fv(location, count, transpose, renderer.getMatrixManager().getMvpMatrix(), offset);
    }

    public static void m(int first, int second, String prefix, String middle, String tag) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        e_2.i(tag, sb.toString());
    }

    /** Binds the image's texture to unit and points the sampler at location to sampler unit. */
    public static void n(GLImage image, int unit, int location, int samplerUnit) {
        image.getTexture().bind(unit);
        GLES20.glUniform1i(location, samplerUnit);
    }

    public static void o(GLImage image, int unit, GlUtil gl, int location, int samplerUnit) {
        image.getTexture().bind(unit);
        GLES20.glUniform1i(location, samplerUnit);
    }

    /** Enables attribute index and binds the renderer's shared texture-coordinate buffer to target. */
    public static void p(GLImageRenderer renderer, int index, int target) {
        GLES20.glEnableVertexAttribArray(index);
        GLES20.glBindBuffer(target, renderer.getTextureVBO());
    }

    public static void q(ShaderProgram program, String name, GlUtil gl, float value) {
        GLES20.glUniform1f(program.getUniformLocation(name), value);
    }

    public static void r(Exception e, String message, String tag) {
        e_2.l(tag, message + e);
    }

    /** Same as c for a single element: a non-null value of a dropped type can never be cast. */
    public static void s(Object value) {
        if (value != null) {
            throw new ClassCastException(value.getClass().getName());
        }
    }

    public static void t(StringBuilder sb, float value, String tag) {
        sb.append(value);
        e_2.i(tag, sb.toString());
    }

    public static void u(StringBuilder sb, int value, String tag) {
        LogFormatter.appendAndLog(sb, value, tag);
    }

    public static void v(StringBuilder sb, String value, String tag) {
        LogFormatter.appendAndLog(sb, value, tag);
    }

    public static void w(StringBuilder sb, boolean value, String tag) {
        LogFormatter.appendAndLog(sb, value, tag);
    }

    /** True when folder + sub + name names an existing file. */
    public static boolean x(StringBuilder sb, String folder, String sub, BoxResourceManager manager, String name) {
        sb.append(folder);
        sb.append(sub);
        return BoxResourceManager.fileExists(sb.toString(), name);
    }

    public static void y(int first, int second, String prefix, String middle, String tag) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        e_2.l(tag, sb.toString());
    }

    public static void z(StringBuilder sb, float value, String tag) {
        sb.append(value);
        e_2.s(tag, sb.toString());
    }

    public static void A(StringBuilder sb, int value, String tag) {
        LogFormatter.infoWithBuilder(sb, value, tag);
    }
}
