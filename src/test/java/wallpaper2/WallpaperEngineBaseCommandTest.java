/*
 * Builds a WallpaperEngineBase on a created ScreenOn service and gives it an app whose controller
 * enables every listener the routing needs. Each of the controller's event channels is pointed at
 * one recording handler. A command goes in through send(), which calls onCommand and drains the
 * main looper; the result is the list of message codes the channels sent, in order. flags is the
 * controller's live config, so a test switches a channel off by clearing its flag before sending.
 * Fold status and visibility go through the engine's own callbacks and land in the same recorder.
 */
package wallpaper2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.channel.EventChannel;
import app.galmelix.WallpaperServiceBase;
import app.state.WallpaperState;
import com.vivo.livewallpaper.box.wallpaper.ScreenOn;
import interaction.InteractionFlags;
import sensor.compat.WallpaperInteraction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The routing rules of WallpaperEngineBase.onCommand and handleConfigChange: which interaction
 * channel a system command reaches, under which flag, and as which message.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperEngineBaseCommandTest {
    /** what, arg1 and data of each message a channel sent. */
    private final List<Message> sent = new ArrayList<>();
    /**
     * Message.obtain(msg) copies the message because the looper recycles the original once
     * dispatch returns; returning true marks the message handled.
     */
    private final Handler recorder = new Handler(Looper.getMainLooper(), msg -> {
        sent.add(Message.obtain(msg));
        return true;
    });

    private app.galmelix.WallpaperEngineBase engine;
    private InteractionFlags flags;
    /**
     * Each state that onFoldStateChanged received, in order.
     */
    private final List<Integer> foldHooks = new ArrayList<>();

    @Before
    public void setUp() {
        WallpaperServiceBase service = Robolectric.buildService(ScreenOn.class).create().get();
        engine = new app.galmelix.WallpaperEngineBase(service) {
            @Override
            public void populateInfo(WallpaperState wallpaperState) {
            }

            @Override
            public void refreshState() {
            }

            @Override
            public void onFoldStateChanged(int state) {
                foldHooks.add(state);
            }
        };
        Context context = service;
        // createConfig is overridden so every listener these tests route to starts enabled; the
        // result is read back through controller.config.
        WallpaperInteraction controller = new WallpaperInteraction(null, new WallpaperState(), context) {
            @Override
            public InteractionFlags createConfig(WallpaperState state) {
                InteractionFlags f = new InteractionFlags();
                f.enableListenerJ = f.enableListenerK = f.enableListenerN = f.enableListenerO = true;
                f.enableListenerQ = f.enableListenerS = f.enableListenerT = f.enableAlarmListenerD = true;
                f.enableListenerP = f.enableListenerY = true;
                return f;
            }
        };
        flags = controller.config;
        // Every channel posts into the one recorder, so the only way to tell which channel fired
        // is its message code.
        for (EventChannel channel : new EventChannel[] {controller.listenerJ, controller.listenerK,
                controller.listenerN, controller.listenerO, controller.listenerQ, controller.listenerS,
                controller.listenerT, controller.alarmListenerD, controller.listenerP, controller.listenerY}) {
            channel.handler = recorder;
        }
        engine.app = new WallpaperAppBase(context) {
            @Override
            public void configure() {
            }

            @Override
            public void start() {
            }

            @Override
            public void prepare() {
            }
        };
        // The engine reaches the channels through app.controller; setting it to null is how one
        // test removes them all.
        engine.app.controller = controller;
    }

    /**
     * x goes in as onCommand's second argument, which the fingerprint commands use to choose a
     * code. The other numbers are 0 and the final flag is false.
     */
    private List<Integer> send(String action, int x, Bundle extras) {
        sent.clear();
        engine.onCommand(action, x, 0, 0, extras, false);
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> whats = new ArrayList<>();
        for (Message m : sent) {
            whats.add(m.what);
        }
        return whats;
    }

    private static Bundle extras(String key, boolean value) {
        Bundle b = new Bundle();
        b.putBoolean(key, value);
        return b;
    }

    @Test
    public void keyguardCommandsSplitOnKeyguardShowing() {
        // With keyguard_showing true, the code sent is 1038.
        assertEquals(List.of(1038), send("com.vivo.systemui.keyguard", 0, extras("keyguard_showing", true)));
        // An absent key reads as not showing.
        assertEquals(List.of(1007), send("com.vivo.systemui.keyguard", 0, new Bundle()));
        // A keyguard channel that is not listening still takes a command with extras.
        engine.app.controller.listenerK.listening = false;
        assertEquals(List.of(1038), send("com.vivo.systemui.keyguard", 0, extras("keyguard_showing", true)));
        // With listening off, a command without extras sends nothing, while the one with extras
        // above still went through.
        assertEquals(List.of(), send("com.vivo.systemui.keyguard", 0, null));
        engine.app.controller.listenerK.listening = true;
        // The scene status goes on only while the keyguard is hidden, with its extras.
        assertEquals(List.of(), send("com.vivo.systemui.keyguard.status.with.scene", 0,
                extras("keyguard_showing", true)));
        // The sent message's data carries the command's extras, here is_unlock_anim_start.
        assertEquals(List.of(1031), send("com.vivo.systemui.keyguard.status.with.scene", 0,
                extras("is_unlock_anim_start", true)));
        assertTrue(sent.get(0).getData().getBoolean("is_unlock_anim_start"));
        // Touch events need extras to be forwarded.
        assertEquals(List.of(), send("com.vivo.systemui.keyguard.to.touchevent", 0, null));
        assertEquals(List.of(1008), send("com.vivo.systemui.keyguard.to.touchevent", 0, new Bundle()));
    }

    @Test
    public void fingerprintCommandsMapXToTheirCodesAndDropTheRest() {
        // x chooses the code. For onFingerprintUnlock, 1 gives 1028 and 3 gives 1033. For
        // offFingerprintUnlock, 1 gives 1006, 2 gives 1005 and 3 gives 1032. Any other x sends
        // nothing.
        assertEquals(List.of(1028), send("onFingerprintUnlock", 1, null));
        assertEquals(List.of(1033), send("onFingerprintUnlock", 3, null));
        assertEquals(List.of(), send("onFingerprintUnlock", 2, null));
        assertEquals(List.of(1006), send("offFingerprintUnlock", 1, null));
        assertEquals(List.of(1005), send("offFingerprintUnlock", 2, null));
        assertEquals(List.of(1032), send("offFingerprintUnlock", 3, null));
        assertEquals(List.of(), send("offFingerprintUnlock", 4, null));
    }

    @Test
    public void screenAndOneShotCommandsCarryTheirValues() {
        Bundle wake = new Bundle();
        wake.putInt("pmWakeReason", 7);
        // Both screen commands pass their extras on as data: waking up gives 1019 with
        // pmWakeReason 7, and going to sleep gives 1020.
        assertEquals(List.of(1019), send("android.wallpaper.wakingup", 0, wake));
        assertEquals(7, sent.get(0).getData().getInt("pmWakeReason"));
        assertEquals(List.of(1020), send("android.wallpaper.goingtosleep", 0, wake));

        Bundle status = new Bundle();
        status.putInt("status", 2);
        // Both status actions send 1012 with the int extra status as arg1; an empty bundle gives
        // 0.
        assertEquals(List.of(1012), send("galaxy_action_ACTION_SCREEN_STATUS_WALLPAPER", 0, status));
        assertEquals(2, sent.get(0).arg1);
        assertEquals(List.of(1012), send("vivo_action_LIVE_WALLPAPER_ONE_SHOT_STATUS", 0, new Bundle()));
        assertEquals(0, sent.get(0).arg1);
    }

    @Test
    public void disabledOrSilentChannelsAndUnknownActionsSendNothing() {
        flags.enableListenerN = false;
        // Clearing enableListenerN silences the fingerprint command, and clearing enableListenerQ
        // silences waking up, so each command is gated by that flag.
        assertEquals(List.of(), send("onFingerprintUnlock", 1, null));
        flags.enableListenerQ = false;
        assertEquals(List.of(), send("android.wallpaper.wakingup", 0, new Bundle()));
        // An action the engine does not know sends nothing, even though the other channels are
        // still enabled.
        assertEquals(List.of(), send("some.other.action", 1, new Bundle()));
        // With no controller at all the command still reaches the system's handler.
        engine.app.controller = null;
        assertEquals(List.of(), send("com.vivo.systemui.keyguard", 0, new Bundle()));
    }

    @Test
    public void configChangeTellsNightModeFromTheUiModeNightBits() {
        Configuration night = new Configuration();
        // isNightMode comes from the UI_MODE_NIGHT bits, with the type bits also set.
        // screenWidthDp 411 goes into the same message, code 1018.
        night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
        night.screenWidthDp = 411;
        sent.clear();
        engine.handleConfigChange(night);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());
        assertEquals(1018, sent.get(0).what);
        assertTrue(sent.get(0).getData().getBoolean("isNightMode"));
        assertEquals(411, sent.get(0).getData().getInt("screenWidthDp"));

        Configuration day = new Configuration();
        day.uiMode = Configuration.UI_MODE_NIGHT_NO | Configuration.UI_MODE_TYPE_NORMAL;
        sent.clear();
        engine.handleConfigChange(day);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sent.get(0).getData().getBoolean("isNightMode"));
    }

    @Test
    public void visibilityLeavesOnlyTheLatestStateQueued() {
        sent.clear();
        // Three changes made before the looper runs leave one 1003 message, so earlier pending
        // visibility messages do not pile up.
        engine.onVisibilityChanged(true);
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());
        assertEquals(1003, sent.get(0).what);
    }

    @Test
    public void foldStatusGoesToListenerYThenToTheEngineHook() {
        sent.clear();
        engine.foldCallback.onFoldStatusChanged(1);
        shadowOf(Looper.getMainLooper()).idle();
        // When ready, the channel gets code 1024 with the state in its data, and the engine's hook
        // gets the same state.
        assertEquals(1024, sent.get(0).what);
        assertEquals(1, sent.get(0).getData().getInt("state"));
        assertEquals(List.of(1), foldHooks);

        // Not ready: the renderer is told instead (here there is none), the hook still runs.
        engine.app.ready = false;
        sent.clear();
        engine.foldCallback.onFoldStatusChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, sent.size());
        assertEquals(List.of(1, 0), foldHooks);

        // Without the fold listener neither the channel nor the hook hears of it.
        engine.app.ready = true;
        flags.enableListenerY = false;
        engine.foldCallback.onFoldStatusChanged(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, sent.size());
        assertEquals(List.of(1, 0), foldHooks);
    }
}
