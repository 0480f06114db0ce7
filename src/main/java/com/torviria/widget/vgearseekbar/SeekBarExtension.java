/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.torviria.widget.vgearseekbar;

public interface SeekBarExtension {

}
