/*
 * Runnable with two behaviours picked by mode. In mode 0, built from a layout, a text view and a
 * tab, it clears the text view's ellipsize and asks the layout to recompute it for that tab. In
 * mode 1, whose fields are assigned after the no-argument constructor, it runs a TaskCallable and
 * posts the result to a TaskResultCallback through a Handler.
 */
package tabs.indicator;

import android.os.Handler;
import android.widget.TextView;
import dispatch.SensorEventDispatch;
import app.task.TaskCallable;
import app.task.TaskResultCallback;

public final class DeferredAction implements Runnable
{
	public final int mode;
	public Object host;
	public Object target;
	public Object payload;
	
	public DeferredAction(VTabLayout host, TextView target, Tab payload) {
		this.mode = 0;
		this.host = host;
		this.target = target;
		this.payload = payload;
	}
	
	public DeferredAction() {
		this.mode = 1;
	}

	@Override
	public final void run()
	{
		switch(mode)
		{
			case 0:
				((TextView)this.target).setEllipsize(null);
				((VTabLayout)host).updateTabEllipsizeForTab((Tab)payload);
				break;
			default:
				Object r = null;
				try {
					r = ((TaskCallable)target).call();
				}
				catch(Exception e) {
					// a failed call posts a null result
				}
				// Mode 1 needs host to be a Handler, target a TaskCallable and payload a
				// TaskResultCallback, or these casts throw ClassCastException.
				TaskResultCallback callback = (TaskResultCallback)payload;
				((Handler)host).post(new SensorEventDispatch(callback, r, 16, false));
				break;
		}
	}
}
