/*
 * Render config: the no-argument constructor sets portraitMode 0; the int constructor changes
 * nothing.
 */
package app.quabetro;

import com.vivo.livewallpaper.sdk.r2d.render.RenderConfig;

public final class DefaultQuabeTro extends RenderConfig {
    public DefaultQuabeTro() {
        portraitMode = 0;
    }

    public DefaultQuabeTro(int i) {
    }
}
