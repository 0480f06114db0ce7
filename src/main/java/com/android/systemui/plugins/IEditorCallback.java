/*
 * Narrows the editor interface to a callback that re-declares its callMethod dispatch.
 */
package com.android.systemui.plugins;

public interface IEditorCallback extends IEditorInterface {
    @Override
    Object callMethod(int i, String str, String str2, Object[] objArr);
}
