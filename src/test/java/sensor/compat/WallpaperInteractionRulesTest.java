/*
 * Probe subclasses WallpaperInteraction. Its apply-tag hooks log their name to a static list and
 * switch on the screen on/off channel and channel I. The first test builds a Probe under different
 * device-type properties, preview flags, tags and multi-engine flags, and records which hook ran.
 * The other tests attach a WallpaperAppBase through TypedDelegate that records every event. They
 * drive it by changing a shadowed display's state or by passing messages straight to
 * handleInteractionMessage. DeviceUtils' fold check is reset before each build so that the
 * overridden device type is read again.
 */
package sensor.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.Display;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.delegate.TypedDelegate;
import app.galmelix.WallpaperDataManager;
import app.state.WallpaperState;
import app.wallpaper.DeviceUtils;
import interaction.InteractionFlags;
import wallpaper2.WallpaperAppBase;

/**
 * The interaction layer's rules: which apply-tag hook may switch channels on before they start,
 * by device form, and which screen/unlock events reach the engine once.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperInteractionRulesTest {
    /** Hooks run inside the super constructor, so they report here rather than to instance state. */
    private static final List<String> hooks = new ArrayList<>();
    /**
     * An instance field, so JUnit's new instance for each test starts it empty.
     */
    private final List<Integer> events = new ArrayList<>();
    private Context context;

    @Before
    public void setUp() {
        hooks.clear();
        // Marks the fold check as pending and starts from not-foldable, so the next DeviceUtils
        // lookup reads the device type again.
        DeviceUtils.mFoldCheckPending = true;
        DeviceUtils.sIsFold = false;
        context = RuntimeEnvironment.getApplication();
    }

    /** An interaction whose hooks each turn the screen channel and command channel I on. */
    private static final class Probe extends WallpaperInteraction {
        Probe(Context context, boolean preview, int applyTag, boolean multiEngine) {
            super(context, state(preview), new WallpaperDataManager("LightShadow"), applyTag, multiEngine);
        }

        private static WallpaperState state(boolean preview) {
            WallpaperState state = new WallpaperState();
            state.isPreview = preview;
            return state;
        }

        @Override
        public InteractionFlags createConfig(WallpaperState state) {
            // A new flags object for each construction, which the apply-tag hook then edits.
            return new InteractionFlags();
        }

        private static void on(String hook, InteractionFlags flags) {
            hooks.add(hook);
            flags.enableScreenOnOff = true;
            flags.enableListenerI = true;
        }

        @Override
        public void onApplyTag1(InteractionFlags flags) {
            on("1", flags);
        }

        @Override
        public void onApplyTag2(InteractionFlags flags) {
            on("2", flags);
        }

        @Override
        public void onApplyTag3(InteractionFlags flags) {
            on("3", flags);
        }

        @Override
        public void onApplyTag100(InteractionFlags flags) {
            on("100", flags);
        }

        @Override
        public void onApplyTag101(InteractionFlags flags) {
            on("101", flags);
        }
    }

    private List<String> hooksFor(String form, boolean preview, int applyTag, boolean multiEngine) {
        // Overrides the device type and resets the fold check before building, because each call
        // uses a different device form.
        ShadowSystemProperties.override("ro.vivo.device.type", form);
        DeviceUtils.mFoldCheckPending = true;
        hooks.clear();
        // Destroying straight away stops any channel the hook started from outliving this case.
        new Probe(context, preview, applyTag, multiEngine).destroy();
        // A copy, so that the next case's clear does not empty a list already returned.
        return new ArrayList<>(hooks);
    }

    @Test
    public void applyTagPicksTheHookByDeviceForm() {
        assertEquals(Arrays.asList("2"), hooksFor("phone", false, 2, true));
        assertEquals(Arrays.asList("3"), hooksFor("foldable", false, 3, true));
        // On a phone, tag 2 without multi-engine runs no hook.
        assertEquals(Arrays.asList(), hooksFor("phone", false, 2, false));
        // A preview runs no hook, whatever the tag.
        assertEquals(Arrays.asList(), hooksFor("phone", true, 1, true));
        // On a flip device, tag 11 runs hook 2 and tag 10 runs none.
        assertEquals(Arrays.asList("2"), hooksFor("flip", false, 11, false));
        assertEquals(Arrays.asList(), hooksFor("flip", false, 10, false));
        // On a foldable, tag 10 runs hook 100, and tags 11 and 101 both run hook 101.
        assertEquals(Arrays.asList("100"), hooksFor("foldable", false, 10, false));
        assertEquals(Arrays.asList("101"), hooksFor("foldable", false, 11, false));
        assertEquals(Arrays.asList("101"), hooksFor("foldable", false, 101, false));
        // An unknown tag runs no hook on any form.
        assertEquals(Arrays.asList(), hooksFor("foldable", false, -9999, false));
    }

    private Probe attached(int applyTag) {
        ShadowSystemProperties.override("ro.vivo.device.type", "phone");
        Probe probe = new Probe(context, false, applyTag, true);
        WallpaperAppBase app = new WallpaperAppBase(context) {
            @Override
            public void configure() {
            }

            @Override
            public void start() {
            }

            @Override
            public void prepare() {
            }

            @Override
            public void handleInteractionEvent(int event, Bundle state) {
                events.add(event);
            }
        };
        // The engine is set after the hooks have already run in the constructor, so only events
        // raised later reach the recording app.
        probe.engine = new TypedDelegate(23, app);
        return probe;
    }

    @Test
    public void channelsAHookEnablesStartAndReportScreenTransitions() {
        Probe probe = attached(1);
        // Tag 1 on a multi-engine phone ran hook 1, so both channels are listening. Channel J was
        // never enabled and stays null.
        assertTrue(probe.listenerI.listening);
        assertTrue(probe.screenOnOffListener.listening);
        assertNull(probe.listenerJ);

        Display display = probe.screenOnOffListener.displayManager.getDisplay(0);
        ShadowDisplay shadow = shadowOf(display);
        // OFF sends 1002, DOZE after OFF sends nothing, and ON sends 1001.
        shadow.setState(Display.STATE_OFF);
        shadowOf(Looper.getMainLooper()).idle();
        shadow.setState(Display.STATE_DOZE);
        shadowOf(Looper.getMainLooper()).idle();
        shadow.setState(Display.STATE_ON);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1002, 1001), events);

        probe.destroy();
        // destroy nulls both channels, so the display change after it reaches no one and the count
        // stays at 2.
        assertNull(probe.screenOnOffListener);
        assertNull(probe.listenerI);
        shadow.setState(Display.STATE_OFF);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.size());
    }

    private void send(Probe probe, int what, int arg1) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        // handleInteractionMessage reads only what and arg1 from the message here.
        probe.handleInteractionMessage(msg);
    }

    @Test
    public void screenAndUnlockEventsReachTheEngineOncePerTransition() {
        // Tag -9999 runs no hook, so only the message filtering is exercised.
        Probe probe = attached(-9999);
        // The probe starts with the screen counted as on, so this 1001 is a repeat.
        send(probe, 1001, 0);   // already on: dropped
        send(probe, 1021, 0);   // unlock with the screen on
        send(probe, 1021, 0);   // repeat: dropped
        send(probe, 1002, 0);   // off, clears unlock
        send(probe, 1002, 0);   // repeat: dropped
        send(probe, 1021, 0);   // screen off: dropped
        // The screen was off, so turning it on is forwarded.
        send(probe, 1001, 0);
        send(probe, 1021, 0);   // the screen-off locked it again
        send(probe, 1012, 2);   // keyguard shown: forwarded, clears unlock
        // Keyguard state 2 cleared the unlock, so this unlock is forwarded.
        send(probe, 1021, 0);
        send(probe, 1012, 1);   // other keyguard states leave the unlock
        send(probe, 1021, 0);   // dropped
        send(probe, 4242, 0);   // unknown: dropped
        assertEquals(Arrays.asList(1021, 1002, 1001, 1021, 1012, 1021, 1012), events);
    }
}
