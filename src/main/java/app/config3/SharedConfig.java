package app.config3;

public abstract class SharedConfig {
    /**
     * One shared holder, built once at class load with ConfigHolder.DEFAULT_KEY.
     */
    public static final ConfigHolder DEFAULT = new ConfigHolder(ConfigHolder.DEFAULT_KEY);

}
