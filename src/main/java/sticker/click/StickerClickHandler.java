/*
 * Shared click listener whose index picks the target: 0 forwards the click to a sticker panel
 * debug activity, and any other value goes to a sticker control panel's blank menu-bar handler.
 * The target passed in must match the type its index expects, or the cast in onClick throws
 * ClassCastException.
 */
package sticker.click;

import android.view.View;

import com.vivo.livewallpaper.box.personalization.plugin.sticker.StickerControlPanel;
import com.vivo.livewallpaper.box.personalization.plugin.sticker.test.StickerPanelDebugActivity;

public final class StickerClickHandler implements View.OnClickListener {
    public final int index;
    public final Object target;

    public StickerClickHandler(int i, Object obj) {
        this.index = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                ((StickerPanelDebugActivity) this.target).onShowClick(view);
                return;
            default:
                ((StickerControlPanel) this.target).onMenuBarBlankClick(view);
                return;
        }
    }
}
