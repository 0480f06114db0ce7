/*
 * Caps the decode size once the header is parsed. Scaling happens only when the decoder's
 * sampleSize is positive and smaller than the image width. It then asks for an even width no
 * larger than sampleSize, and a height in the same ratio rounded down to even, with a minimum of
 * 2.
 */
package fenrodex;

import android.graphics.ImageDecoder;

import com.bumptech.glide.e_2;

/**
 * 头部解码完成后设置目标尺寸，避免全尺寸解码后再缩放
 */
public final class TargetSizeListener implements ImageDecoder.OnHeaderDecodedListener {

    public final StreamingFenroDex decoder;

    public TargetSizeListener(StreamingFenroDex decoder) {
        this.decoder = decoder;
    }

    @Override
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        int maxWidth = decoder.sampleSize;
        if (maxWidth > 0) {
            int width = info.getSize().getWidth();
            int height = info.getSize().getHeight();
            if (maxWidth < width) {
                // 等比例缩放，宽高取偶数，高度至少为 2
                int scaledHeight = maxWidth * height / width & ~1;
                scaledHeight = Math.max(2, scaledHeight);
                int scaledWidth = maxWidth & ~1;
                imageDecoder.setTargetSize(scaledWidth, scaledHeight);
                e_2.logDebug("StreamingFenroDex", "setTargetSize: " + width + "x" + height + " -> " + scaledWidth + "x" + scaledHeight);
            }
        }
    }
}
