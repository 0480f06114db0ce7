/*
 * Timeline operation that, on reset(), copies its visible flag into its owner's active flag; with
 * no owner set it does nothing.
 */
package app.animation2;

import androidx.exifinterface.media.LogHelper;

public final class SetVisibleAniOp extends TransitionState {
    public boolean visible;


    @Override // app.animation2.TransitionState
    public final void reset() {
        if (this.owner != null) {
            this.owner.active = this.visible;
            LogHelper.appendBooleanAndLog(new StringBuilder("SetVisibleAniOp target: ").append(this.owner.toString()).append(", isVisible: "), this.visible,
                    "SetVisibleAniOp");
        }
    }

    @Override // app.animation2.TransitionState
    public final TransitionState copy() {
        SetVisibleAniOp operation = new SetVisibleAniOp();
        operation.visible = this.visible;
        // The copy shares the same owner object, so both operations write to one target.
        operation.owner = this.owner;
        operation.position = this.position;
        operation.active = this.active;
        return operation;
    }
}
