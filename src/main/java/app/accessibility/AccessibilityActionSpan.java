/*
 * A ClickableSpan that, when tapped, performs a fixed accessibility action on its owning node. It
 * passes spanId in the arguments Bundle under ACCESSIBILITY_CLICKABLE_SPAN_ID, so whatever
 * receives the action gets the span's id.
 */
package app.accessibility;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityActionSpan extends ClickableSpan {
    public final int actionId;
    public final AccessibilityNodeInfoCompat owner;
    public final int spanId;

    public AccessibilityActionSpan(int originalClickableSpanId, AccessibilityNodeInfoCompat nodeWrapper, int clickableSpanActionId) {
        this.spanId = originalClickableSpanId;
        this.owner = nodeWrapper;
        this.actionId = clickableSpanActionId;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        this.owner.performAction(this.actionId, bundle);
    }
}
