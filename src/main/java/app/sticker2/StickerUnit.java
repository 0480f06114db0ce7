/*
 * Built from one sticker data item: the constructor resolves the image path and sets every layout
 * and every pose to the item's placement. The pose then moves from start to end, and current is
 * what gets drawn. setLayout and applyTarget are the two ways to jump the pose without animating,
 * and prepare opens the decoder that an animated sticker is drawn from.
 */
package app.sticker2;

import app.evtato.BoxResourceManager;
import app.image.ImageSource;
import app.sticker.StickerRender;

import animation3.StickerChoreographyAnimationController;

import com.bumptech.glide.e_2;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.bean.StickerDataBean.StickerDataItem;
import com.vivo.livewallpaper.sdk.r2d.image.GLImage;

import fenrodex.StreamingFenroDex;

import render.StickerRenderData;

import transform.Transform;

/**
 * One sticker of a sticker wallpaper at render time: its image (a still texture, or an animated
 * WebP played through a decoder), its layouts per state (lock, unlock, AOD), the pose the
 * choreography animates (start, end, current) and the values StickerContentNode prepares for
 * StickerLayerRenderer each frame. Poses are normalized: x and y in 0..1 of the design size, scale
 * as a factor, rotation in degrees.
 */
public final class StickerUnit {
    /**
     * Its stickerConfig gives the source type and the folder that the constructor builds source
     * from.
     */
    public final StickerRender renderer;
    /**
     * The sticker id, which is also the file name appended to the folder path.
     */
    public final String name;
    /** 1 for an animated sticker: prepare() decodes it, and static states show its final frame. */
    public final int type;
    /** The sticker's slot; indexes the choreography's per-slot scale, rotation and pull values. */
    public final int index;
    /** Stickers with a lower zOrder than the subject are drawn in front of it. */
    public final int zOrder;
    /** 0 for the front sticker, which anchors the others; set by StickerRender per layout. */
    public int depth;
    /** Logged by StickerRender's draw. */
    public boolean highlighted;

    // Image sources and textures. source is the sticker's file in the sticker folder. An animated
    // sticker may also have a still image (altSource, drawn while it has no decoder) and a final
    // image (finalSource, drawn while frameCount is Integer.MAX_VALUE); the sticker data names
    // neither, so both stay null and the sticker is drawn from source and its decoder.
    public final ImageSource source;
    public ImageSource altSource;
    public ImageSource finalSource;
    public GLImage texture;
    public GLImage finalTexture;
    /**
     * Set only by prepare, and only when initDecoder succeeds; otherwise it stays null.
     */
    public StreamingFenroDex decoder;
    /** Frames uploaded so far; Integer.MAX_VALUE selects the final texture. */
    public int frameCount;

    // Layouts per state, and the one the next animation moves to.
    public Transform lockLayout;
    public Transform unlockLayout;
    public Transform aodLayout;
    public Transform targetLayout;

    // The animated pose: from start to end, current is what is drawn.
    public float startX;
    public float startY;
    public float startScale;
    public float startRotation;
    public float endX;
    public float endY;
    public float endScale;
    public float endRotation;
    public float currentX;
    public float currentY;
    public float currentScale;
    public float currentRotation;

    // Per-frame draw values in design units, set by StickerContentNode.
    public boolean drawReady;
    public float drawX;
    public float drawY;
    public float drawScaleX;
    public float drawScaleY;
    public float drawAlpha;

    /**
     * The sticker's image is read from the main screen's sticker folder of the renderer's config.
     * Its layouts start at the sticker's own placement.
     */
    public StickerUnit(StickerRender renderer, StickerDataItem item) {
        this.renderer = renderer;
        this.name = item.stickerId;
        this.type = item.type;
        this.index = item.slotIndex;
        this.zOrder = item.zOrder;
        StickerRenderData data = renderer.stickerConfig.stickerData;
        // The folder and the id are joined with no separator, so any separator must already end
        // resPath: "stickers/" and "a" give "stickers/a".
        this.source = new ImageSource(data.sourceType, data.resPath + item.stickerId);
        // All four layout fields start as the same Transform object, so changing that object's
        // fields changes every state's layout until a field is given a new object.
        Transform layout = StickerChoreographyAnimationController.snapshot(item, 1.0F);
        lockLayout = layout;
        unlockLayout = layout;
        aodLayout = layout;
        targetLayout = layout;
        // setLayout copies the numbers, so later pose changes never write back into the shared
        // Transform.
        setLayout(layout);
    }

    /**
     * Places the sticker at a layout at once: start, end and current all take it, so no
     * animation is left pending.
     */
    public void setLayout(Transform layout) {
        // Chained assignment gives start, end and current the same value; a layout x of 0.5 leaves
        // all three at 0.5.
        startX = endX = currentX = layout.x;
        startY = endY = currentY = layout.y;
        startScale = endScale = currentScale = layout.scale;
        startRotation = endRotation = currentRotation = layout.rotation;
    }

    /**
     * Snaps the drawn pose to the end pose.
     */
    public void applyTarget() {
        // start keeps its old values; only current jumps to end.
        currentX = endX;
        currentY = endY;
        currentScale = endScale;
        currentRotation = endRotation;
    }

    /**
     * Reads the animated sticker's WebP data and opens a decoder on it, off the GL thread. A unit
     * keeps its decoder until the resource manager releases it, so a prepared unit is left as is. A
     * file that does not decode leaves the sticker without a decoder, drawn from its still image.
     */
    public void prepare() {
        // Once a decoder exists, repeated calls do nothing, so a successful prepare reads the file
        // only once.
        if (decoder != null) {
            return;
        }
        // Only source.path is used, and the file's bytes go to the decoder in one piece.
        StreamingFenroDex dec = new StreamingFenroDex(BoxResourceManager.readFileBytes(source.path));
        if (dec.initDecoder()) {
            // A decoder that fails to init is dropped, so decoder stays null and the next prepare
            // reads and tries the file again.
            decoder = dec;
        } else {
            e_2.logError("StickerUnit", "prepare: no decoder for " + name);
        }
    }
}
