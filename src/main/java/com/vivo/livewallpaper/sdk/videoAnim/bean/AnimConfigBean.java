/*
 * Bundles spring animation settings and video frame data, both created with defaults.
 */
package com.vivo.livewallpaper.sdk.videoAnim.bean;

public class AnimConfigBean {
    public SpringAnimBean springAnim = new SpringAnimBean();
    public VideoDataBean videoData = new VideoDataBean();

}
