/*
 * Holds one public boolean per event source, all false by default, so a fresh instance starts no
 * listeners until a caller sets flags. Fields are read directly and nothing here checks
 * combinations, so any subset may be set.
 */
package interaction;

/**
 * Which event sources a wallpaper's interaction layer starts; WallpaperInteraction.startListeners
 * starts one listener per set flag. The flags keep the order of the listeners they start, and a
 * file that names them by letter (flagA, flagB ...) counts in this order: a screen on/off, b to m
 * the command listeners I to T, n user present, o wind speed, p alarm time, q night mode, r and s
 * listeners Y and Z, t and u alarm listeners A and B, v the night-mode keyguard listener, w alarm
 * listener D, x wallpaper changed.
 */
public class InteractionFlags {
    public boolean enableScreenOnOff;
    public boolean enableListenerI;
    public boolean enableListenerJ;
    public boolean enableListenerK;
    public boolean enableListenerL;
    public boolean enableListenerM;
    public boolean enableListenerN;
    public boolean enableListenerO;
    public boolean enableListenerP;
    public boolean enableListenerQ;
    public boolean enableListenerR;
    public boolean enableListenerS;
    public boolean enableListenerT;
    public boolean enableUserPresent;
    public boolean enableWindSpeed;
    public boolean enableAlarmTime;
    public boolean enableNightMode;
    public boolean enableListenerY;
    public boolean enableListenerZ;
    public boolean enableAlarmListenerA;
    public boolean enableAlarmListenerB;
    public boolean enableNightModeListener;
    public boolean enableAlarmListenerD;
    public boolean enableWallpaperChanged;
}
