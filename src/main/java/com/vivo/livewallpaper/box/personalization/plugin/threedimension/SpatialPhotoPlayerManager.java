/*
 * Holds one process-wide SpatialPhotoPlayer and the frame cache shared by the wallpaper layers,
 * behind a lazily created singleton. init replaces the player after releasing the previous one,
 * and release frees the current one. All public methods synchronize on the instance, so these
 * steps never interleave. A generation counter tags each init, and releaseInternal acts only when
 * the id it gets matches the latest init.
 */
package com.vivo.livewallpaper.box.personalization.plugin.threedimension;

import android.util.LruCache;

import com.bumptech.glide.LogUtils;
import com.vivo.render3d.player.SpatialPhotoPlayer;

import app.geometry.ByteBufferSlice;

public class SpatialPhotoPlayerManager {
    private static final String TAG = "SpatialPhotoPlayerManager";

    private SpatialPhotoPlayer mPlayer;
    private LruCache<Integer, ByteBufferSlice> mLruCache;
    /**
     * generationId counts init calls; currentInitId is the generation of the player created last,
     * and is -1 before any init.
     */
    private long generationId = 0;
    private long currentInitId = -1;

    private static volatile SpatialPhotoPlayerManager sInstance;

    /**
     * The volatile field lets threads that skip the lock see a fully built instance.
     */
    public static SpatialPhotoPlayerManager getInstance() {
        if (sInstance == null) {
            synchronized (SpatialPhotoPlayerManager.class) {
                if (sInstance == null) {
                    sInstance = new SpatialPhotoPlayerManager();
                }
            }
        }
        return sInstance;
    }

    private SpatialPhotoPlayerManager() {
        // 私有构造，不允许外部 new
    }

    /**
     * 初始化 SpatialPhotoPlayer
     *
     * @return SpatialPhotoPlayer 实例
     */
    public synchronized SpatialPhotoPlayer init() {
        generationId++;
        LogUtils.logDebug(TAG, "initSpatialPhotoPlayer new generation = " + generationId);
        long targetId = generationId;
        // currentInitId names the current player, so the old one is released first; on the first
        // init it is -1, and the null player makes this a no-op.
        releaseInternal(currentInitId);      // 释放旧的实例
        mPlayer = new SpatialPhotoPlayer();
        currentInitId = targetId;
        LogUtils.logInfo(TAG, "SpatialPhotoPlayer initialized, id=" + currentInitId);
        return mPlayer;
    }


    /**
     * 释放指定 id 对应的播放器资源（释放完成后置空 mPlayer）
     *
     * @param id 希望释放的所有权 id
     */
    private void releaseInternal(long id) {
        // Skips stale ids; e.g. release() before any init passes generation 0 against
        // currentInitId -1.
        if (id != currentInitId) {
            LogUtils.logWarn(TAG, "Skip release: id=" + id + " != currentInitId=" + currentInitId);
            return;
        }

        if (mPlayer == null) {
            return;
        }
        try {
            LogUtils.logInfo(TAG, "Releasing SpatialPhotoPlayer id=" + id);
            // Both renders are freed before the player is stopped and released, and the cache is
            // emptied last.
            mPlayer.releaseBackgroundRender();
            mPlayer.releaseForegroundRender();
            mPlayer.stop();
            mPlayer.release();
            if (mLruCache != null) {
                mLruCache.evictAll();
            }
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable(TAG, "release failed", e);
        } finally {
            // The player and cache references are cleared even if a step threw, so getPlayer
            // returns null and the cache must be set again through setLruCache.
            if (id == currentInitId) {
                mPlayer = null;
                mLruCache = null;
            }
            LogUtils.logInfo(TAG, "SpatialPhotoPlayer released id=" + id);
        }
    }

    /**
     * 释放当前资源
     */
    public synchronized void release() {
        // After an init, generationId equals currentInitId, so this frees the current player; a
        // second call finds mPlayer null and returns.
        releaseInternal(generationId);
    }

    /**
     * 获取当前的 SpatialPhotoPlayer 实例
     *
     * @return SpatialPhotoPlayer 实例
     */
    public synchronized SpatialPhotoPlayer getPlayer() {
        if (mPlayer == null) {
            LogUtils.logWarn(TAG, "getPlayer: not initialized, call init() first");
        }
        return mPlayer;
    }

    public synchronized void setLruCache(LruCache<Integer, ByteBufferSlice> lruCache) {
        this.mLruCache = lruCache;
    }

    public synchronized LruCache<Integer, ByteBufferSlice> getLruCache() {
        return mLruCache;
    }

    public synchronized boolean isPlayerInit() {
        return mPlayer != null;
    }
}
