package app.torlavik;

import com.vivo.livewallpaper.box.personalization.plugin.torlavik.TorlaVikPreCtrl;

/**
 * Runs one TorlaVikPreCtrl step on whatever thread executes it. Action codes 0, 1 and 2 pick
 * create, surface-changed and play-preview; any other value runs the switch-immersive task.
 */
public final class TorlaVikTask implements Runnable {

    public final int action;

    public final TorlaVikPreCtrl ctrl;

    public TorlaVikTask(TorlaVikPreCtrl ctrl, int action) {
        this.action = action;
        this.ctrl = ctrl;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ctrl.doCreateTask();
                break;
            case 1:
                ctrl.doGlSurfaceChangedTask();
                break;
            case 2:
                ctrl.doPlayPreviewTask();
                break;
            default:
                ctrl.doSwitchImmersiveTask();
                break;
        }
    }
}
