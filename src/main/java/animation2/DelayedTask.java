/*
 * Sets both the position target and the angle target of the controller's water spring to 0 when
 * run, so both springs animate back to rest. The mode field selects a switch branch, but both
 * branches do the same thing.
 */
package animation2;

public final class DelayedTask implements Runnable {
    public final WaterAnimationController water;
    public final int mode;

    public DelayedTask(WaterAnimationController waterAnimationController, int mode) {
        this.mode = mode;
        this.water = waterAnimationController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                WaterAnimationController controller = this.water;
                controller.spring.setTarget(0.0f);
                controller.spring.setAngleTarget(0.0f);
                return;
            default:
                WaterAnimationController controller2 = this.water;
                controller2.spring.setTarget(0.0f);
                controller2.spring.setAngleTarget(0.0f);
                return;
        }
    }
}
