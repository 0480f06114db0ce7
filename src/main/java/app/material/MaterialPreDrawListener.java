/*
 * One-shot pre-draw callback for MaterialEffectManager that removes itself from its view's
 * observer and then does work. Kind 0 installs the highlight drawable and may resume it; kind 1
 * and any other kind render the material view.
 */
package app.material;

import android.view.ViewTreeObserver;

public final class MaterialPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int kind;
    public final MaterialEffectManager manager;

    public MaterialPreDrawListener(MaterialEffectManager mgr, int kind) {
        this.kind = kind;
        this.manager = mgr;
    }

    @Override
    public final boolean onPreDraw() {
        // Each branch removes this listener only while the observer is still alive, because a dead
        // observer rejects calls, and then does its work once.
        switch (this.kind) {
            case 0:
                MaterialEffectManager mgr = this.manager;
                boolean mgrViewtreeobserverAlive = mgr.highlightView.getViewTreeObserver().isAlive();
                if (mgrViewtreeobserverAlive) {
                    mgr.highlightView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                mgr.applyHighlightBackground();
                // Asks for the highlight resume only while renderPending is set.
                if (mgr.renderPending) {
                    mgr.resumeHighlight();
                }
                // True lets the current frame draw as planned.
                return true;
            case 1:
                MaterialEffectManager mgr2 = this.manager;
                boolean mgrViewtreeobserverAlive2 = mgr2.materialView.getViewTreeObserver().isAlive();
                if (mgrViewtreeobserverAlive2) {
                    mgr2.materialView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                mgr2.renderMaterial();
                return true;
            default:
                MaterialEffectManager mgr3 = this.manager;
                boolean mgrViewtreeobserverAlive3 = mgr3.materialView.getViewTreeObserver().isAlive();
                if (mgrViewtreeobserverAlive3) {
                    mgr3.materialView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Kinds other than 0 and 1 act exactly like kind 1.
                mgr3.renderMaterial();
                return true;
        }
    }
}
