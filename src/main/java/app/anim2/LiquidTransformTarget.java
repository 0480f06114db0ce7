package app.anim2;

import android.view.View;

/**
 * Where a liquid (stretch) animation puts its transform: the sheet moves and scales, its content
 * scales separately. translate and setScaleTransform stage the values; commit applies them.
 */
public class LiquidTransformTarget {
    public final View sheet;
    public final View content;
    private float translationX;
    private float translationY;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float contentScaleX = 1.0f;
    private float contentScaleY = 1.0f;

    public LiquidTransformTarget(View sheet, View content) {
        this.sheet = sheet;
        this.content = content;
    }

    public void translate(float x, float y) {
        this.translationX = x;
        this.translationY = y;
    }

    public void setScaleTransform(float scaleX, float scaleY, float contentScaleX, float contentScaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.contentScaleX = contentScaleX;
        this.contentScaleY = contentScaleY;
    }

    public void commit() {
        if (sheet != null) {
            sheet.setTranslationX(translationX);
            sheet.setTranslationY(translationY);
            sheet.setScaleX(scaleX);
            sheet.setScaleY(scaleY);
        }
        if (content != null) {
            content.setScaleX(contentScaleX);
            content.setScaleY(contentScaleY);
        }
    }
}
