/*
 * Timeline operation that runs its Runnable whenever reset() is called, keeping endTime as its
 * position.
 */
package app.animation2;

public final class CallbackAniOp extends TransitionState {
    public final Runnable action;


    public CallbackAniOp(Runnable action, float endTime) {
        this.action = action;
        this.position = endTime;
    }

    @Override // app.animation2.TransitionState
    public final void reset() {
        // Runs the action on every reset, so two resets run it twice.
        this.action.run();
        com.bumptech.glide.e_2.logDebug("CallbackAniOp", "CallbackAniOp execute");
    }

    @Override // app.animation2.TransitionState
    public final TransitionState copy() {
        // The copy shares the Runnable and keeps position and active.
        TransitionState operation = new CallbackAniOp(this.action, this.position);
        operation.active = this.active;
        return operation;
    }
}
