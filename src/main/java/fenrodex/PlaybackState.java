package fenrodex;

/**
 * 播放状态
 */
public enum PlaybackState {
    /**
     * 空闲
     */
    IDLE,
    /**
     * 播放中
     */
    PLAYING,
    /**
     * 已停止
     */
    STOPPED
}
