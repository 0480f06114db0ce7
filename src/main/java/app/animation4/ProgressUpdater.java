/*
 * Applies one fixed action to a VProgressBar each time update() is called, chosen by the mode
 * given at construction. Mode 0 calls l() unless b0 is set. Mode 1 leaves indeterminate mode and
 * reapplies the stored progressValue and progressOption. Any other mode, negative ones included,
 * sets the visibility to g unless f is set.
 */
package app.animation4;

import com.torviria.widget.components.progress.VProgressBar;

import drawable.anim.AnimationCallbackAdapter;
import progress.IndeterminateProgressBar;

public final class ProgressUpdater {
  public final int mode;
  public final VProgressBar progressBar;
  public AnimationCallbackAdapter callback;

  public ProgressUpdater(VProgressBar vprogressbar, int type) {
    this.mode = type;
    this.progressBar = vprogressbar;
  }

  public final void update() {
    switch (this.mode) {
      case 0:
        if (!this.progressBar.b0) {
          this.progressBar.l();
        }
        break;
      case 1:
        IndeterminateProgressBar bar = this.progressBar;
        bar.setIndeterminate(false);
        bar.applyProgress(bar.progressValue, bar.progressOption);
        break;
      default:
        if (!this.progressBar.f) {
          this.progressBar.setVisibility(this.progressBar.g);
        }
        break;
    }
  }
}
