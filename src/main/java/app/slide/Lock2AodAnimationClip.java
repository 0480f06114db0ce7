/*
 * Clip that plays the video backward from the last rendered frame to frame 0. It steps quickly
 * through frames above aod2lockEndFrameIndex and then plays each frame at or below it. Type 0 does
 * nothing on start, and on exit the player is reset whatever the type.
 */
package app.slide;

import oneshot.render.VideoPlayer;

import com.vivo.livewallpaper.box.wallpaper.oneshot.bean.AnimConfigBean;

import app.host.KFramePlayer;

import java.util.ArrayList;

public final class Lock2AodAnimationClip extends AnimationClip {
    public final int type;

    public Lock2AodAnimationClip(AnimationController controller, AnimConfigBean config, int type) {
        super(controller, config);
        this.type = type;
    }

    private final void buildFrames(ClipCallback callback) {
    }

    @Override
    public final void onExit(AnimationClip next) {
        switch(this.type) {
            case 0:
                ((VideoPlayer)this.controller.player).reset();
                break;
            default:
                ((VideoPlayer)this.controller.player).reset();
        }

    }

    @Override
    public final void start(ClipCallback callback) {
        switch(this.type) {
            case 0:
                break;
            default: {
                AnimationController controller = this.controller;
                ((VideoPlayer)controller.player).checkVideoPlayer();
                ArrayList aodFrames = new ArrayList(1000);
                ArrayList lockFrames = new ArrayList(1000);
                KFramePlayer framePlayer = (VideoPlayer)controller.player;

                // Frames are gathered in descending order, and a negative lastRenderedIndex leaves
                // both lists empty. Example: lastRenderedIndex 100 and aod2lockEndFrameIndex 40
                // put 100..41 in lockFrames and 40..0 in aodFrames. Positions 0, 20 and 40 of
                // lockFrames then give 100, 80 and 60, followed by 40 down to 0.
                for(int frame = framePlayer.lastRenderedIndex; frame >= 0; --frame) {
                    if (frame > this.config.videoData.aod2lockEndFrameIndex) {
                        lockFrames.add(Integer.valueOf(frame));
                    } else {
                        aodFrames.add(Integer.valueOf(frame));
                    }
                }

                // only every 20th frame above the lock frame, then all aod frames
                ArrayList frameList = new ArrayList(1000);
                for(int i = 0; i < lockFrames.size(); i += 20) {
                    frameList.add((Integer)lockFrames.get(i));
                }

                frameList.addAll(aodFrames);
                framePlayer.getClass();
                framePlayer.playFrames("Lock2Aod", frameList);
                break;
            }
        }

    }
}
