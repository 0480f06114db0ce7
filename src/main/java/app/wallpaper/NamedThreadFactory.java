/*
 * Creates threads whose name depends on the mode chosen at construction. Type 0 gives daemon
 * threads with a timer prefix numbered from 0, and type 1 gives threads numbered from 1. The
 * String constructor gives every thread that same fixed name. The counter field holds either the
 * AtomicInteger or that name, and newThread casts it according to type.
 */
package app.wallpaper;

import java.io.Serializable;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {

    public final int type;
    public final Serializable counter;

    public NamedThreadFactory(int type) {
        this.type = type;
        switch (type) {
            case 1:
                counter = new AtomicInteger(1);
                break;
            default:
                counter = new AtomicInteger(0);
                break;
        }
    }

    public NamedThreadFactory(String name) {
        this.type = 2;
        this.counter = name;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (type) {
            case 0:
                // getAndIncrement keeps the numbers distinct even when threads are created
                // concurrently.
                Thread t = new Thread(r, "SpatialRenderAgent-Timer-" + ((AtomicInteger) counter).getAndIncrement());
                t.setDaemon(true);
                return t;
            case 1:
                return new Thread(r, "box_pic_save_executor" + ((AtomicInteger) counter).getAndIncrement());
            default:
                return new Thread(r, (String) counter);
        }
    }
}
