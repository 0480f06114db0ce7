package view.debug;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Debug 配置项元数据注解。
 *
 * <p>运行时保留，可通过反射读取。</p>
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigOption {
    /** 配置项显示名称 */
    String key();

    /** 默认值（字符串形式） */
    String defaultValue();

    /** 配置项类型 */
    String type();
}
