// Stand-in for SystemUI's plugin library (com.android.systemui.plugins.IEditorInterface), which no registry serves.
package com.android.systemui.plugins;

/**
 * The channel between the theme editor and a wallpaper plugin: one side calls the other with the
 * sender id, a message id, a message and any extra objects, and gets the answer back.
 */
public interface IEditorInterface {
    Object callMethod(int sender, String msgId, String msg, Object[] objs);
}
