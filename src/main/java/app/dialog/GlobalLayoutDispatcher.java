/*
 * Serves as a global layout listener whose mode decides what the target is and what happens. Mode
 * 0 refreshes a round rect layout's outline. Modes 1 and 2 keep non-modal popups showing while
 * their anchor is shown, and dismiss them once it is not. Every other mode starts a bottom sheet's
 * enter animation. Modes 0 to 2 stay registered and run on every layout pass, while the bottom
 * sheet path unregisters itself on its first call.
 */
package app.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;

import com.torviria.widget.dialog.VCustomRoundRectLayout;

import app.menu.ChainEntry;
import menu.MeshBorderEffect;
import menu.MeshRenderEffect;
import androidx.appcompat.widget.ListPopupWindow;

import animation2.AnimationUpdateListener;
import app.bottomsheet.VBottomSheetDialog;
import bottomsheet.SheetUpdateListener;
import physics.PhysicsMotion;
import physics.SpringMotion;
import androidx.dynamicanimation.animation.SpringForce;
import app.wallpaper.preview.TaskDispatcher;
import app.log.WallpaperUtils;

import java.util.ArrayList;

public final class GlobalLayoutDispatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    public final Object target;

    public GlobalLayoutDispatcher(int modeId, Object targetObject) {
        this.mode = modeId;
        this.target = targetObject;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        switch (this.mode) {
            case 0:
                VCustomRoundRectLayout.updateOutline((VCustomRoundRectLayout) this.target);
                return;
            case 1: {
                MeshBorderEffect meshBorderEffect = (MeshBorderEffect) this.target;
                ArrayList arrayList = meshBorderEffect.chain;
                // The first chain entry's modality decides for the whole chain; a modal first
                // popup, an empty chain or an effect that is not showing leaves everything as is.
                if (meshBorderEffect.isShowing() && arrayList.size() > 0 && !((ChainEntry) arrayList.get(0)).popup.isModal()) {
                    View view = meshBorderEffect.anchorView;
                    int i = 0;
                    if (view == null || !view.isShown()) {
                        meshBorderEffect.dismiss();
                        return;
                    }
                    int size = arrayList.size();
                    // With the anchor still shown, show() is called again on each popup in chain
                    // order.
                    while (i < size) {
                        Object obj = arrayList.get(i);
                        i++;
                        ((ChainEntry) obj).popup.show();
                    }
                    return;
                }
                return;
            }
            case 2: {
                MeshRenderEffect meshRenderEffect = (MeshRenderEffect) this.target;
                ListPopupWindow listPopup = meshRenderEffect.popup;
                if (!meshRenderEffect.isShowing() || listPopup.isModal()) {
                    return;
                }
                View view2 = meshRenderEffect.anchorView;
                if (view2 == null || !view2.isShown()) {
                    meshRenderEffect.dismiss();
                    return;
                } else {
                    listPopup.show();
                    return;
                }
            }
            default: {
                com.torviria.core.utils.k_2.h("VBottomSheetDialog", "bottomsheetdialog layout success");
                VBottomSheetDialog sheetDialog = (VBottomSheetDialog) this.target;
                Context context = sheetDialog.themeContext;
                // Unregistering first keeps the enter animation from restarting on later layout
                // passes.
                sheetDialog.roundRectLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int height = ((View) sheetDialog.roundRectLayout.getParent()).getHeight();
                int top = sheetDialog.roundRectLayout.getTop();
                SpringMotion springMotion = new SpringMotion(sheetDialog.roundRectLayout, PhysicsMotion.TRANSLATION_Y, 0);
                springMotion.spring = null;
                springMotion.pendingPosition = Float.MAX_VALUE;
                SpringForce springSettings = springMotion.spring = new SpringForce(0.0f);
                sheetDialog.contentHelper = springMotion;
                // The sheet starts shifted down by the parent height minus its top, which puts its
                // top at the parent's bottom edge, then springs to 0. Example: parent 2000 and top
                // 1200 give a start of 800.
                float startY = springMotion.value = height - top;
                springMotion.startValueIsSet = true;
                // A damping ratio of 1.1, above 1, lets the sheet settle at 0 without
                // overshooting.
                springSettings.setStiffness(800.0f);
                sheetDialog.contentHelper.spring.setDampingRatio(1.1f);
                PhysicsMotion motion = sheetDialog.contentHelper;
                SheetUpdateListener updateListener = new SheetUpdateListener(this);
                ArrayList updateListeners = motion.updateListeners;
                // A fresh SpringMotion is not running, so this only guards the rule that update
                // listeners are added before the animation starts.
                if (motion.running) {
                    throw new UnsupportedOperationException("Error: Update listeners must be added beforethe animation.");
                }
                if (!updateListeners.contains(updateListener)) {
                    updateListeners.add(updateListener);
                }
                sheetDialog.contentHelper.addEndListener(new AnimationEndDispatcher(1, this));
                // Set at once, so the first frame is drawn at the start position, not the final
                // one.
                sheetDialog.roundRectLayout.setTranslationY(startY);
                boolean dimAnimated = false;
                // With alphaLocked no enter animator is built and dimAnimated stays false.
                if (!sheetDialog.alphaLocked) {
                    float dimAmount;
                    // The dim is 0.6 when isNightUiMode is true and 0.3 otherwise, unless a custom
                    // dimAlpha is used. The animator runs from the current scrimAlpha to the dim
                    // times 256 over 300 ms after a 50 ms delay; for example, 0.3 gives 76.8,
                    // truncated to 76.
                    if (sheetDialog.useDefaultDim) {
                        dimAmount = com.bumptech.glide.d_2.isNightUiMode(context) ? 0.6f : 0.3f;
                    } else {
                        dimAmount = sheetDialog.dimAlpha;
                    }
                    (sheetDialog.enterAnimator = ValueAnimator.ofInt(sheetDialog.scrimAlpha, (int) (dimAmount * 256.0f))).setDuration(300L);
                    sheetDialog.enterAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
                    sheetDialog.enterAnimator.addUpdateListener(new AnimationUpdateListener(10, this));
                    sheetDialog.enterAnimator.setStartDelay(50L);
                    dimAnimated = true;
                }
                if (com.torviria.core.utils.f_2.getRomVersion() >= 15.0f || WallpaperUtils.isSupportedRomVersion(context)) {
                    sheetDialog.handler.post(new TaskDispatcher(1, this));
                }
                // The posted runnable receives dimAnimated, so it knows whether enterAnimator was
                // created above.
                sheetDialog.roundRectLayout.post(new com.torviria.widget.vgearseekbar.SheetEnterRunnable(this, dimAnimated, 2));
                return;
            }
        }
    }
}
