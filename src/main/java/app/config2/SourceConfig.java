/*
 * Mutable holder for a named source id; state and count start at 0, level at 3, and quality and
 * density at 2.
 */
package app.config2;

import com.vivo.livewallpaper.box.protocol.bean.SourceIdBean;

public final class SourceConfig {
    public String name;
    public SourceIdBean sourceId;
    public int state = 0;
    public int count = 0;

    public int level = 3;
    public int quality = 2;
    public int density = 2;

    public SourceConfig() {}
}
