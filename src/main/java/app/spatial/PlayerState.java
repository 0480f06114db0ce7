package app.spatial;

/**
 * Lifecycle states of the player, from Idle through Stopped.
 */
public enum PlayerState{
    Idle, //闲置

    Prepared, //准备完成

    Rendering, //渲染中

    Paused, //暂停

    Stopped; //已停止


}
