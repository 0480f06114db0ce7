package app.mirozo;

import com.vivo.fastrenderengine.mirozo.MiroZoEffect;

/**
 * MiroZo 引擎持有者。<br>
 */
public final class EngineHolder {
    /** 触摸光效引擎实例。 */
    public final MiroZoEffect engine;

    /**
     * 构造引擎持有者。
     *
     * @param engine MiroZoEffect 引擎实例
     */
    public EngineHolder(MiroZoEffect engine) {
        // The engine is stored as given, with no null check.
        this.engine = engine;
    }
}
