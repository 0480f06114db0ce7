/*
 * Forwards host-state changes to a handler as an event channel. The constructor picks a
 * MultiActionReceiver variant by kind: 4 for kind 1, otherwise 3. init stores the context and
 * handler once, and notifyHostChanged posts message 1037 carrying an "isHost" boolean to that
 * handler.
 */
package sensor.compat;

import app.debug.MessageDispatchHandler;
import app.receiver.MultiActionReceiver;
import app.channel.EventChannel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class HostStateController extends EventChannel {
    
    public final int kind;
    public final BroadcastReceiver receiver;

    public HostStateController(Context context, MessageDispatchHandler dispatchHandler, int kind) {
        // The base channel always gets 0 here, whatever kind is passed.
        super(0, context, dispatchHandler);
        this.kind = kind;
		switch(kind) {
            case 1:
                this.receiver = new MultiActionReceiver(4, this);
                break;
            default:
                this.receiver = new MultiActionReceiver(3, this);
                break;
        }
    }

    @Override
    public final void init(int mode, Context context, Handler handler) {
        switch(kind) {
            case 0: 
                // Only the first init call takes effect, and later calls keep the first context
                // and handler; both switch branches behave the same for any kind.
                if(!initialized) {
                    this.context = context;
                    this.handler = handler;
                    initialized = true;
                }
                break;
            default:
                if(!initialized) {
                    this.context = context;
                    this.handler = handler;
                    initialized = true;
                }
                break;
        } 
    }

	
	/**
	 * The handler must have been set by init before this is called.
	 */
	public static void notifyHostChanged(HostStateController host, boolean hostFlag){
		 Message message = host.handler.obtainMessage(1037);
			Bundle data = new Bundle();			
			// The flag travels in the message's Bundle under "isHost", not in the arg fields.
			data.putBoolean("isHost", hostFlag);
			message.setData(data);
			host.handler.sendMessage(message);
	}
}
