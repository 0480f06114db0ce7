/*
 * Turns system events into interaction messages for a wallpaper engine. Each constructor builds a
 * MessageDispatchHandler on the main looper, asks the subclass for its InteractionFlags through
 * createConfig, can run one apply-tag hook, and then calls startListeners. startListeners creates
 * one node for each enabled flag, and every node posts to that one handler.
 * handleInteractionMessage then updates the screenOn and unlocked flags and forwards the message
 * code to engine.onHandleInteraction. destroy clears the handler queue and tears the nodes down in
 * the order they were started, so each node field is null again afterwards.
 */
package sensor.compat;

import app.delegate.TypedDelegate;
import app.debug.MessageDispatchHandler;
import app.feature.FlagsProvider;
import app.galmelix.WallpaperDataManager;
import app.handler.MessageDispatcher;
import app.log.WallpaperUtils;
import app.receiver.MultiActionReceiver;
import app.wallpaper.BehaviorManager;
import app.wallpaper.DeviceUtils;
import asyncmanager.Defaults;
import com.bumptech.glide.c_2;
import app.channel.EventChannel;
import app.render.RenderConfig;
import interaction.InteractionFlags;
import app.state.WallpaperState;

import android.content.Context;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Looper;
import android.os.Message;

public abstract class WallpaperInteraction {
    /**
     * Set once by each constructor; the second constructor stores its WallpaperDataManager
     * argument here, so that type must be assignable to RenderConfig.
     */
    public final RenderConfig callback;
    public final Context context;
    /**
     * Receives every message that handleInteractionMessage forwards. Nothing in this class assigns
     * it, so it must be set before the first message is handled, because every forwarding case
     * calls it without a null check.
     */
    public TypedDelegate engine;
    public boolean screenOn = true;   //就是默认设置了 默认屏幕是开每个的
    /**
     * Kept in step with screenOn by handleInteractionMessage only: 1002 always clears it, and 1012
     * with arg1 equal to 2 clears it; 1006, 1007, 1021, 1031 and 1032 set it.
     */
    public boolean unlocked = false;
    /**
     * Returned by the subclass's createConfig during construction; startListeners reads its enable
     * flags once to decide which nodes to build.
     */
    public final InteractionFlags config;
    /**
     * Bound to the main looper, so every message a node posts reaches handleInteractionMessage on
     * the main thread; destroy empties its queue first.
     */
    public final MessageDispatchHandler handler;
    public DisplayScreenOnOffNode screenOnOffListener;
    /**
     * These twelve fields, together with listenerY, alarmListenerA, alarmListenerB and
     * alarmListenerD, hold ScreenOnOffCommandListener nodes that differ only in the last
     * constructor argument. Across the sixteen nodes that argument takes each value from 0 to 15
     * exactly once. Each field stays null unless its enable flag is set.
     */
    public ScreenOnOffCommandListener listenerI;
    public ScreenOnOffCommandListener listenerJ;
    public ScreenOnOffCommandListener listenerK;
    public ScreenOnOffCommandListener listenerL;
    public ScreenOnOffCommandListener listenerM;
    public ScreenOnOffCommandListener listenerN;
    public ScreenOnOffCommandListener listenerO;
    public ScreenOnOffCommandListener listenerP;
    public ScreenOnOffCommandListener listenerQ;
    public ScreenOnOffCommandListener listenerR;
    public ScreenOnOffCommandListener listenerS;
    public ScreenOnOffCommandListener listenerT;
    /**
     * Registered for the user-present broadcast; wallpaperChangedListener uses the same type with
     * 1 as its third argument and registers for wallpaper-changed actions instead.
     */
    public HostStateController userPresentListener;
    /**
     * Each of these three nodes keeps its own lastValue, display state and listening flag, while
     * all of them read values from the one shared BehaviorManager.
     */
    public BehaviorValueNode windSpeedBehavior;
    public BehaviorValueNode alarmTimeBehavior;
    public BehaviorValueNode nightModeBehavior;
    public ScreenOnOffCommandListener listenerY;
    public KeyguardAodNode listenerZ;
    public ScreenOnOffCommandListener alarmListenerA;
    public ScreenOnOffCommandListener alarmListenerB;
    public KeyguardAodNode nightModeListener;
    public ScreenOnOffCommandListener alarmListenerD;
    public HostStateController wallpaperChangedListener;

    /**
     * Runs no apply-tag hook. createConfig is called here, inside the superclass constructor, so a
     * subclass override runs before the subclass's own field initializers.
     */
    public WallpaperInteraction(RenderConfig callback, WallpaperState config, Context context) {
        MessageDispatcher dispatcher = new MessageDispatcher(7,this);
        this.handler = new MessageDispatchHandler(this, Looper.getMainLooper(),dispatcher);
        this.callback = callback;
        this.context = context;
        this.config = createConfig(config);
        this.startListeners();
    }

    /**
     * applyTag picks at most one onApplyTag hook, and only when state is not a preview. The hook
     * runs after config is set and before startListeners reads the enable flags.
     */
    public WallpaperInteraction(Context context, WallpaperState state, WallpaperDataManager callback, int applyTag, boolean isEnableMultiEngine) {
        MessageDispatcher dispatcher = new MessageDispatcher(7,this);
        this.handler = new MessageDispatchHandler(this, Looper.getMainLooper(),dispatcher);
        this.callback = callback;
        this.context = context;
        this.config = createConfig(state);
        // A preview runs no hook whatever the tag is, and -9999 also means no hook.
        if (!state.isPreview) {
            WallpaperUtils.logVLogDebug("WallpaperInteraction", "executeFilter applyTag:" + applyTag + ",isEnableMultiEngine:" + isEnableMultiEngine);
            // route the apply tag to the matching hook
            if (applyTag != -9999) {
                // With multi-engine enabled, tags 1, 2 and 3 call onApplyTag1, onApplyTag2 and
                // onApplyTag3; any other tag runs nothing, and no device check is made.
                if (isEnableMultiEngine) {
                    if (applyTag != 1) {
                        if (applyTag != 2) {
                            if (applyTag == 3) {
                                onApplyTag3(this.config);
                            }
                        } else {
                            onApplyTag2(this.config);
                        }
                    } else {
                        onApplyTag1(this.config);
                    }
                } else if (DeviceUtils.isSubScreenDevice()) {
                    if (applyTag == 11) {
                        onApplyTag2(this.config);
                    }
                } else if (DeviceUtils.isFoldableDevice()) {
                    if (applyTag != 10) {
                        if (applyTag != 11) {
                            if (applyTag == 100) {
                                onApplyTag100(this.config);
                            } else if (applyTag == 101) {
                                onApplyTag101(this.config);
                            }
                        } else {
                            onApplyTag101(this.config);
                        }
                    } else {
                        onApplyTag100(this.config);
                    }
                }
            }
        }
        // Listeners start last, so they are created with whatever flags exist after the hook has
        // run.
        this.startListeners();
    }

    /**
     * Runs on the main looper through handler. Screen and lock messages update screenOn and
     * unlocked before forwarding. The other known codes are forwarded with the message parts they
     * use: arg1, the data bundle from getData, obj, or a mix. Unknown codes are logged as errors
     * and dropped.
     */
    public void handleInteractionMessage(Message msg) {
        WallpaperUtils.logVLogDebug("WallpaperInteraction", "handleInteractionMessage msg.what:" + msg.what + ",mIsScreenOn:" + this.screenOn + ",mIsUnlock:" + this.unlocked);
        switch (msg.what) {
            // Forwarded only on an off-to-on change, so a repeated screen-on message while
            // screenOn is already true never reaches the engine.
            case 1001:
                if (!this.screenOn) {
                    this.screenOn = true;
                    this.engine.onHandleInteraction(msg.what, null, null, msg.arg1);
                    return;
                }
                return;
            case 1002:
                // Clears unlocked even when the screen is already off, but forwards only on an
                // on-to-off change.
                this.unlocked = false;
                if (this.screenOn) {
                    this.screenOn = false;
                    this.engine.onHandleInteraction(msg.what, null, null, msg.arg1);
                    return;
                }
                return;
            case 1006:
                // Unlike 1001, this case forwards every time and forces both flags true.
                this.unlocked = true;
                this.screenOn = true;
                this.engine.onHandleInteraction(msg.what, null, null);
                return;
            case 1007:
                if (!this.unlocked) {
                    this.unlocked = true;
                }
                this.engine.onHandleInteraction(msg.what, null, null);
                return;
            case 1012:
                // Only arg1 equal to 2 relocks; any other arg1 is forwarded with the lock state
                // unchanged.
                if (msg.arg1 == 2) {
                    this.unlocked = false;
                }
                this.engine.onHandleInteraction(msg.what, null, null, msg.arg1);
                return;
            case 1013:
            case 1015:
            case 1016:
                this.engine.onHandleInteraction(msg.what, null, msg.obj);
                return;
            case 1014:
                this.engine.onHandleInteraction(msg.what, msg.getData(), msg.obj);
                return;
            case 1021:
                // Forwarded only while locked with the screen on. Once unlocked, or while the
                // screen is off, 1021 is dropped. The user-present teardown in destroy removes
                // pending 1021 messages.
                if (!this.unlocked && this.screenOn) {
                    this.unlocked = true;
                    this.engine.onHandleInteraction(msg.what, null, null);
                    return;
                }
                return;
            case 1028:
            case 1029:
            case 1033:
            case 1038:
                this.engine.onHandleInteraction(msg.what, null, null);
                return;
            case 1031:
                // Like 1006 but leaves screenOn unchanged and passes the data bundle.
                this.unlocked = true;
                this.engine.onHandleInteraction(msg.what, msg.getData(), null);
                return;
            case 1032:
                this.unlocked = true;
                // Same state change as 1006: the screen counts as on and unlocked.
                this.screenOn = true;
                this.engine.onHandleInteraction(msg.what, null, null);
                return;
            case 10000:
                // The only case that passes the bundle, obj and arg1 together.
                this.engine.onHandleInteraction(msg.what, msg.getData(), msg.obj, msg.arg1);
                return;
            default:
                // Codes not matched above land in this second switch. The position of its default
                // label does not affect matching, so the listed codes still reach their cases.
                switch (msg.what) {
                    case 1003:
                    case 1004:
                    case 1005:
                    case 1019:
                    case 1020:
                    case 1024:
                    case 1026:
                    case 1034:
                    case 1035:
                    case 1036:
                        // This group and the group below both forward only the data bundle; 1037
                        // is also the code whose pending messages destroy removes when it stops
                        // the wallpaper-changed receiver.
                        this.engine.onHandleInteraction(msg.what, msg.getData(), null);
                        return;
                    default:
                        WallpaperUtils.logVLogError("WallpaperInteraction", "msg error, msg=" + msg.what);
                        return;
                    case 1008:
                    case 1009:
                    case 1010:
                    case 1017:
                    case 1018:
                    case 1022:
                    case 1023:
                    case 1030:
                    case 1037:
                        this.engine.onHandleInteraction(msg.what, msg.getData(), null);
                        return;
                    case 1011:
                    case 1025:
                    case 1027:
                        // These three forward arg1 instead of a bundle.
                        this.engine.onHandleInteraction(msg.what, null, null, msg.arg1);
                        return;
                }
        }
    }

    /**
     * Called from both constructors before startListeners. The flags it returns fix which nodes
     * get built, and it runs before subclass field initializers.
     */
    public abstract InteractionFlags createConfig(WallpaperState wallpaperDataManager);

    /**
     * Called once from each constructor. Node fields start null, and each non-null field here
     * matches an enabled flag. Every node gets the same context and the same handler, so all their
     * events end up in handleInteractionMessage.
     */
    public void startListeners() {
        InteractionFlags config = this.config;
        boolean screenOnOffEnabled = config.enableScreenOnOff;
        MessageDispatchHandler mMsgHandler = handler;
        Context context = this.context;
        if (screenOnOffEnabled) {
            // The one display node that starts itself through startListener. The
            // ScreenOnOffCommandListener nodes below are only marked as listening.
            DisplayScreenOnOffNode displayScreenOnOffListener = new DisplayScreenOnOffNode(context, mMsgHandler);
            this.screenOnOffListener = displayScreenOnOffListener;
            displayScreenOnOffListener.startListener();
        }
        if (config.enableListenerI) {
            ScreenOnOffCommandListener localListenerI = new ScreenOnOffCommandListener(context, mMsgHandler,0, 7);
            this.listenerI = localListenerI;
            localListenerI.listening = true;
        }


        if (config.enableListenerJ) {
            ScreenOnOffCommandListener localListenerJ = new ScreenOnOffCommandListener(context, mMsgHandler,0, 15);
            this.listenerJ = localListenerJ;
            localListenerJ.listening = true;
        }
        if (config.enableListenerK) {
            ScreenOnOffCommandListener localListenerJ = new ScreenOnOffCommandListener(context, mMsgHandler,0, 1);
            this.listenerK = localListenerJ;
            localListenerJ.listening = true;
        }
        if (config.enableListenerL) {
            ScreenOnOffCommandListener localListenerJ = new ScreenOnOffCommandListener(context, mMsgHandler,0, 10);
            this.listenerL = localListenerJ;
            localListenerJ.listening = true;
        }

        if (config.enableListenerM) {
            ScreenOnOffCommandListener localListenerJ = new ScreenOnOffCommandListener(context, mMsgHandler,0, 11);
            this.listenerM = localListenerJ;
            localListenerJ.listening = true;
        }

        if (config.enableListenerN) {
            ScreenOnOffCommandListener localListenerJ = new ScreenOnOffCommandListener(context, mMsgHandler,0, 5);
            this.listenerN = localListenerJ;
            localListenerJ.listening = true;
        }
        if (config.enableListenerO) {
            ScreenOnOffCommandListener localListenerJ = new ScreenOnOffCommandListener(context, mMsgHandler,0, 6);
            this.listenerO = localListenerJ;
            localListenerJ.listening = true;
        }

        if (config.enableListenerP) {
            ScreenOnOffCommandListener localListenerJ = new ScreenOnOffCommandListener(context, mMsgHandler,0, 13);
            this.listenerP = localListenerJ;
            localListenerJ.listening = true;
        }
        if (config.enableListenerQ) {
            ScreenOnOffCommandListener localListenerJ = new ScreenOnOffCommandListener(context, mMsgHandler,0, 9);
            this.listenerQ = localListenerJ;
            localListenerJ.listening = true;
        }
        if (config.enableListenerR) {
            ScreenOnOffCommandListener localListenerJ = new ScreenOnOffCommandListener(context, mMsgHandler,0, 12);
            this.listenerR = localListenerJ;
            localListenerJ.listening = true;
        }
        if (config.enableListenerS) {
            ScreenOnOffCommandListener localListenerJ = new ScreenOnOffCommandListener(context, mMsgHandler,0, 2);
            this.listenerS = localListenerJ;
            localListenerJ.listening = true;
        }

        if (config.enableListenerT) {
            ScreenOnOffCommandListener localListenerJ = new ScreenOnOffCommandListener(context, mMsgHandler,0, 8);
            this.listenerT = localListenerJ;
            localListenerJ.listening = true;
        }
        // The listening check skips registration when the new controller already reports
        // listening. Otherwise the receiver is registered for USER_PRESENT at the highest system
        // priority and the flag is set so destroy knows to unregister it.
        if (config.enableUserPresent) {
            HostStateController userPresentSensorListener = new HostStateController(context, mMsgHandler,0);
            this.userPresentListener = userPresentSensorListener;
            WallpaperUtils.logVLogInfo("ITUserPresent", "startListener():HIT, mIsListener=" + userPresentSensorListener.listening);
            if (!userPresentSensorListener.listening) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.USER_PRESENT");
                filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
                c_2.registerExportedReceiver(userPresentSensorListener.context, (MultiActionReceiver) userPresentSensorListener.receiver, filter);
                userPresentSensorListener.listening = true;
            }
        }
        if (config.enableWindSpeed) {
            // The constructor's values are overwritten field by field, and lastValue starts at 0
            // so the first reading is compared against 0.
            BehaviorValueNode behaviorValueNode = new BehaviorValueNode(context, mMsgHandler,0,2);
            behaviorValueNode.lastValue = 0;
            WallpaperUtils.logVLogDebug("ITWindSpeedBehaviorChange", "[constructor] ");
            behaviorValueNode.context = context;
            behaviorValueNode.slot = 0;
            behaviorValueNode.handler = mMsgHandler;
            // Slot 0 selects the default display, so getDisplay returns it and its current state
            // becomes the baseline for later display changes.
            DisplayManager displayManager = behaviorValueNode.displayManager = (DisplayManager) context.getSystemService("display");
            DisplayStateListener displayListener = (DisplayStateListener) (behaviorValueNode.displayListener = new DisplayStateListener(behaviorValueNode, 3));
            behaviorValueNode.lastScreenState = displayManager.getDisplay(behaviorValueNode.slot).getState();
            // Wind speed, alarm time and night mode all use the single Defaults.defaultConfig.
            // The alarm-time block calls init and setCallback on that same instance again, and
            // each node's teardown calls release on it.
            BehaviorManager behaviorManager = Defaults.defaultConfig;
            behaviorManager.init(behaviorValueNode.context, 1);
            behaviorManager.refresh();
            int windSpeed = behaviorManager.getBehaviorValue();
            // Against the 0 baseline, a reading of 5 calls updateWindSpeed(5, "init") at once,
            // while a reading of 0 is skipped until a later change.
            if (behaviorValueNode.lastValue != windSpeed) {
                behaviorValueNode.updateWindSpeed(windSpeed, "init");
            }
            this.windSpeedBehavior = behaviorValueNode;
            // initialized is not set in this block, so registration depends on the node's
            // constructor having marked it. The display listener gets a null handler, so its
            // callbacks run on the calling thread's looper.
            if (behaviorValueNode.initialized && !behaviorValueNode.listening) {
                WallpaperUtils.logVLogDebug("ITWindSpeedBehaviorChange", "[startListener]");
                behaviorValueNode.displayManager.registerDisplayListener(displayListener, null);
                behaviorManager.setBehaviorChangeListener(new BehaviorChangeListener(behaviorValueNode, 2));
                behaviorValueNode.listening = true;
            }
        }
        if (config.enableAlarmTime) {
            // Same sequence as wind speed, but with mode 2 for init and 0 for the display and
            // behavior listeners. When both flags are set, this init call runs after the
            // wind-speed one.
            BehaviorValueNode behaviorValueNode = new BehaviorValueNode(context, mMsgHandler,0,0);
            behaviorValueNode.lastValue = 0;
            WallpaperUtils.logVLogDebug("ITAlarmTimeBehaviorChange", "[constructor]");
            behaviorValueNode.context = context;
            behaviorValueNode.slot = 0;
            behaviorValueNode.handler = mMsgHandler;
            DisplayManager displayManager = behaviorValueNode.displayManager = (DisplayManager) context.getSystemService("display");
            DisplayStateListener displayListener = (DisplayStateListener) (behaviorValueNode.displayListener = new DisplayStateListener(behaviorValueNode, 0));
            behaviorValueNode.lastScreenState = displayManager.getDisplay(behaviorValueNode.slot).getState();
            BehaviorManager behaviorManager = Defaults.defaultConfig;
            behaviorManager.init(behaviorValueNode.context, 2);
            behaviorManager.refresh();
            int alarmTime = behaviorManager.getBehaviorValue();
            // lastValue was just set to 0, so the log shows 0 next to the value read.
            WallpaperUtils.logVLogDebug("ITAlarmTimeBehaviorChange",
                    "[constructor] mLastAlarmTimeValue=" + behaviorValueNode.lastValue + ", alarmTimeValue=" + alarmTime);
            // updateAlarmTime runs only for a non-zero reading, as in the wind-speed example.
            if (behaviorValueNode.lastValue != alarmTime) {
                behaviorValueNode.updateAlarmTime(alarmTime, "constructor");
            }
            this.alarmTimeBehavior = behaviorValueNode;
            if (behaviorValueNode.initialized && !behaviorValueNode.listening) {
                WallpaperUtils.logVLogDebug("ITAlarmTimeBehaviorChange", "[startListener]");
                behaviorValueNode.displayManager.registerDisplayListener(displayListener, null);
                behaviorManager.setBehaviorChangeListener(new BehaviorChangeListener(behaviorValueNode, 0));
                behaviorValueNode.listening = true;
            }
        }
        if (config.enableNightMode) {
            // The two-argument constructor is used, so displayManager and displayListener must
            // already be set by it before they are used below. Night mode uses
            // addNightModeListener instead of setBehaviorChangeListener.
            BehaviorValueNode behaviorValueNode = new BehaviorValueNode(context, mMsgHandler);
            this.nightModeBehavior = behaviorValueNode;
            if (behaviorValueNode.initialized && !behaviorValueNode.listening) {
                WallpaperUtils.logVLogDebug("ITNightModeBehaviorChange", "[startListener]");
                behaviorValueNode.displayManager.registerDisplayListener((DisplayStateListener) behaviorValueNode.displayListener, null);
                Defaults.defaultConfig.addNightModeListener(new BehaviorChangeListener(behaviorValueNode, 1));
                behaviorValueNode.listening = true;
            }
        }


        if (config.enableListenerY) {
            ScreenOnOffCommandListener localListenerJ = new ScreenOnOffCommandListener(context, mMsgHandler,0, 0);
            this.listenerY = localListenerJ;
            localListenerJ.listening = true;
        }
        if (config.enableListenerZ) {
            // The last argument, 0 here and 1 for nightModeListener, is the only difference
            // between the two KeyguardAodNode instances; each starts itself through startListener.
            KeyguardAodNode localListenerJ = new KeyguardAodNode(context, mMsgHandler,0,0);
            this.listenerZ = localListenerJ;
            localListenerJ.startListener();
        }
        if (config.enableAlarmListenerA) {
            ScreenOnOffCommandListener localListenerJ = new ScreenOnOffCommandListener(context, mMsgHandler,0, 3);
            this.alarmListenerA = localListenerJ;
            localListenerJ.listening = true;
        }
        if (config.enableAlarmListenerB) {
            ScreenOnOffCommandListener localListenerJ = new ScreenOnOffCommandListener(context, mMsgHandler,0, 14);
            this.alarmListenerB = localListenerJ;
            localListenerJ.listening = true;
        }
        if (config.enableNightModeListener) {
            KeyguardAodNode localListenerJ = new KeyguardAodNode(context, mMsgHandler,0,1);
            this.nightModeListener = localListenerJ;
            localListenerJ.startListener();
        }

        if (config.enableAlarmListenerD) {
            ScreenOnOffCommandListener localListenerJ = new ScreenOnOffCommandListener(context, mMsgHandler,0, 4);
            this.alarmListenerD = localListenerJ;
            localListenerJ.listening = true;
        }

        // Registers one receiver for two actions: the platform wallpaper-changed broadcast and a
        // second, fold-specific action. The guard works the same way as the user-present block.
        if (config.enableWallpaperChanged) {
            HostStateController userPresentSensorListener = new HostStateController(context, mMsgHandler,1);
            this.wallpaperChangedListener = userPresentSensorListener;
            WallpaperUtils.logVLogInfo("IWallpaperChanged", "startListener():HIT, mIsListener=" + userPresentSensorListener.listening);
            if (!userPresentSensorListener.listening) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.WALLPAPER_CHANGED");
                filter.addAction("vivo.intent.action.WALLPAPER_CHANGED_FOLD");
                filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
                c_2.registerExportedReceiver(userPresentSensorListener.context, (MultiActionReceiver) userPresentSensorListener.receiver, filter);
                userPresentSensorListener.listening = true;
            }
        }
    }

    /**
     * Decided only by the runtime class, not by the isPreview flag that the second constructor
     * checks.
     */
    public boolean isPreviewEngine() {
        return this instanceof FlagsProvider;   //FlagsProvider继承的
    }

    /**
     * The five onApplyTag hooks are empty defaults for subclasses to override. Only the second
     * constructor calls them, at most one per construction, from inside the superclass
     * constructor.
     */
    public void onApplyTag1(InteractionFlags flags) {
    }

    public void onApplyTag2(InteractionFlags flags) {
    }

    public void onApplyTag3(InteractionFlags flags) {
    }

    public void onApplyTag100(InteractionFlags flags) {
    }

    public void onApplyTag101(InteractionFlags flags) {
    }

    /**
     * Removing all callbacks and messages first (the null token matches everything) stops queued
     * events from reaching the engine during teardown. Each block then stops one node and nulls
     * its field, so calling destroy again finds null fields and does nothing.
     */
    public void destroy() {
        this.handler.removeCallbacksAndMessages(null);
        DisplayScreenOnOffNode listener = this.screenOnOffListener;
        if (listener != null) {
            // A node that never initialized keeps its references and is only dropped from the
            // field. An initialized node unregisters its display listener only if it is still
            // listening.
            if (listener.initialized) {
                WallpaperUtils.logVLogDebug("ITDisplayScreenOnOff", "[destroy]");
                WallpaperUtils.logVLogDebug("ITDisplayScreenOnOff", "[endListener]");
                if (listener.initialized && listener.listening) {
                    WallpaperUtils.logVLogDebug("ITDisplayScreenOnOff", "[endListener]111");
                    listener.displayManager.unregisterDisplayListener(listener.displayListener);
                    listener.listening = false;
                }
                listener.handler = null;
                listener.displayManager = null;
                listener.initialized = false;
            }
            this.screenOnOffListener = null;
        }
        // Plain channels hold no registration in this class, so clearing both flags is all their
        // teardown does.
        EventChannel listenerI = this.listenerI;
        if (listenerI != null) {
            listenerI.listening = false;
            listenerI.initialized = false;
            this.listenerI = null;
        }
        EventChannel listenerJ = this.listenerJ;
        if (listenerJ != null) {
            listenerJ.listening = false;
            listenerJ.initialized = false;
            this.listenerJ = null;
        }
        EventChannel listenerK = this.listenerK;
        if (listenerK != null) {
            listenerK.listening = false;
            listenerK.initialized = false;
            this.listenerK = null;
        }
        EventChannel listenerL = this.listenerL;
        if (listenerL != null) {
            listenerL.listening = false;
            listenerL.initialized = false;
            this.listenerL = null;
        }
        EventChannel listenerM = this.listenerM;
        if (listenerM != null) {
            listenerM.listening = false;
            listenerM.initialized = false;
            this.listenerM = null;
        }
        EventChannel listenerN = this.listenerN;
        if (listenerN != null) {
            listenerN.listening = false;
            listenerN.initialized = false;
            this.listenerN = null;
        }
        EventChannel listenerO = this.listenerO;
        if (listenerO != null) {
            listenerO.listening = false;
            listenerO.initialized = false;
            this.listenerO = null;
        }
        EventChannel listenerP = this.listenerP;
        if (listenerP != null) {
            listenerP.listening = false;
            listenerP.initialized = false;
            this.listenerP = null;
        }
        EventChannel listenerQ = this.listenerQ;
        if (listenerQ != null) {
            listenerQ.listening = false;
            listenerQ.initialized = false;
            this.listenerQ = null;
        }
        EventChannel listenerR = this.listenerR;
        if (listenerR != null) {
            listenerR.listening = false;
            listenerR.initialized = false;
            this.listenerR = null;
        }
        EventChannel listenerS = this.listenerS;
        if (listenerS != null) {
            listenerS.listening = false;
            listenerS.initialized = false;
            this.listenerS = null;
        }

        EventChannel listenerT = this.listenerT;
        if (listenerT != null) {
            listenerT.listening = false;
            listenerT.initialized = false;
            this.listenerT = null;
        }

        HostStateController userPresentSensorListener = this.userPresentListener;
        if (userPresentSensorListener != null) {
            WallpaperUtils.logVLogInfo("ITUserPresent", "endListener():HIT, mIsListener=" + userPresentSensorListener.listening);
            if (userPresentSensorListener.listening) {
                // Unregistering a receiver that is not registered throws IllegalArgumentException;
                // catching it lets the rest of destroy still run.
                try {
                    userPresentSensorListener.context.unregisterReceiver((MultiActionReceiver) userPresentSensorListener.receiver);
                } catch (Exception e) {
                    WallpaperUtils.logVLogDebug("ITUserPresent", "mContext.unregisterReceiver ERROR");
                }
                // Drops any queued user-present message, which handleInteractionMessage treats as
                // an unlock.
                userPresentSensorListener.handler.removeMessages(1021);
                userPresentSensorListener.listening = false;
            }
            userPresentSensorListener.initialized = false;
            this.userPresentListener = null;
        }

       BehaviorValueNode windSpeedBehavior = this.windSpeedBehavior;
        if (windSpeedBehavior != null) {
            // Clears the behavior listener and stops the shared BehaviorManager. lastValue goes
            // back to the 0 baseline that startListeners compares against.
            if (windSpeedBehavior.initialized) {
                WallpaperUtils.logVLogDebug("ITWindSpeedBehaviorChange", "[destroy]");
                WallpaperUtils.logVLogDebug("ITWindSpeedBehaviorChange", "[endListener]");
                if (windSpeedBehavior.initialized && windSpeedBehavior.listening) {
                    WallpaperUtils.logVLogDebug("ITWindSpeedBehaviorChange", "[endListener]111");
                    windSpeedBehavior.displayManager.unregisterDisplayListener((DisplayStateListener) windSpeedBehavior.displayListener);
                    Defaults.defaultConfig.setBehaviorChangeListener(null);
                    windSpeedBehavior.listening = false;
                }
                Defaults.defaultConfig.stop();
                windSpeedBehavior.handler = null;
                windSpeedBehavior.displayManager = null;
                windSpeedBehavior.initialized = false;
                windSpeedBehavior.lastValue = 0;
            }
            this.windSpeedBehavior = null;
        }

        BehaviorValueNode alarmTimeBehavior = this.alarmTimeBehavior;
        if (alarmTimeBehavior != null) {
            // Same teardown as wind speed. It acts on the same shared BehaviorManager, so when
            // both nodes exist, stop is called on it twice.
            if (alarmTimeBehavior.initialized) {
                WallpaperUtils.logVLogDebug("ITAlarmTimeBehaviorChange", "[destroy]");
                WallpaperUtils.logVLogDebug("ITAlarmTimeBehaviorChange", "[endListener]");
                if (alarmTimeBehavior.initialized && alarmTimeBehavior.listening) {
                    WallpaperUtils.logVLogDebug("ITAlarmTimeBehaviorChange", "[endListener]111");
                    alarmTimeBehavior.displayManager.unregisterDisplayListener((DisplayStateListener) alarmTimeBehavior.displayListener);
                    Defaults.defaultConfig.setBehaviorChangeListener(null);
                    alarmTimeBehavior.listening = false;
                }
                alarmTimeBehavior.handler = null;
                alarmTimeBehavior.displayManager = null;
                alarmTimeBehavior.initialized = false;
                Defaults.defaultConfig.stop();
                alarmTimeBehavior.lastValue = 0;
            }
            this.alarmTimeBehavior = null;
        }

        BehaviorValueNode nightModeBehavior = this.nightModeBehavior;
        if (nightModeBehavior != null) {
            // Passes null to the same addNightModeListener that startListeners used, then resets
            // the node and stops the shared manager.
            if (nightModeBehavior.initialized) {
                WallpaperUtils.logVLogDebug("ITNightModeBehaviorChange", "[destroy]");
                if (nightModeBehavior.initialized && nightModeBehavior.listening) {
                    WallpaperUtils.logVLogDebug("ITNightModeBehaviorChange", "[endListener]");
                    nightModeBehavior.displayManager.unregisterDisplayListener((DisplayStateListener) nightModeBehavior.displayListener);
                    Defaults.defaultConfig.addNightModeListener(null);
                    nightModeBehavior.listening = false;
                }
                nightModeBehavior.initialized = false;
                nightModeBehavior.lastValue = 0;
                nightModeBehavior.displayManager = null;
                nightModeBehavior.handler = null;
                Defaults.defaultConfig.stop();
            }
            this.nightModeBehavior = null;
        }

        EventChannel listenerY = this.listenerY;
        if (listenerY != null) {
            listenerY.listening = false;
            listenerY.initialized = false;
            this.listenerY = null;
        }

        // Keyguard nodes started themselves, so stopListener undoes that start instead of the
        // flags being cleared directly.
        KeyguardAodNode listenerZ = this.listenerZ;
        if (listenerZ != null) {
            listenerZ.stopListener();
            this.listenerZ = null;
        }

        EventChannel alarmListenerA = this.alarmListenerA;
        if (alarmListenerA != null) {
            alarmListenerA.listening = false;
            alarmListenerA.initialized = false;
            this.alarmListenerA = null;
        }

        EventChannel alarmListenerB = this.alarmListenerB;
        if (alarmListenerB != null) {
            alarmListenerB.listening = false;
            alarmListenerB.initialized = false;
            this.alarmListenerB = null;
        }

        KeyguardAodNode nightModeListener = this.nightModeListener;
        if (nightModeListener != null) {
            nightModeListener.stopListener();
            this.nightModeListener = null;
        }

        EventChannel alarmListenerD = this.alarmListenerD;
        if (alarmListenerD != null) {
            alarmListenerD.listening = false;
            alarmListenerD.initialized = false;
            this.alarmListenerD = null;
        }

        // Mirrors the user-present teardown; 1037 is the code this receiver's events use in
        // handleInteractionMessage.
        HostStateController wallpaperChangedListener = this.wallpaperChangedListener;
        if (wallpaperChangedListener != null) {
            WallpaperUtils.logVLogInfo("IWallpaperChanged", "endListener():HIT, mIsListener=" + wallpaperChangedListener.listening);
            if (wallpaperChangedListener.listening) {
                try {
                    wallpaperChangedListener.context.unregisterReceiver((MultiActionReceiver) wallpaperChangedListener.receiver);
                } catch (Exception e) {
                    WallpaperUtils.logVLogDebug("IWallpaperChanged", "mContext.unregisterReceiver ERROR");
                }
                wallpaperChangedListener.handler.removeMessages(1037);
                wallpaperChangedListener.listening = false;
            }
            wallpaperChangedListener.initialized = false;
            this.wallpaperChangedListener = null;
        }
    }
}
