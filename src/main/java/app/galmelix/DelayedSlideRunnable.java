/*
 * Posted with a one-second delay so that it later calls doScreenOff on the slide engine, with the
 * state chosen by the index given at construction.
 */
package app.galmelix;

/**
 * Runs after a delay and maps index to the doScreenOff argument: 0 gives 3, 1 gives 4, 2 gives 6,
 * anything else gives 7.
 */
public final class DelayedSlideRunnable
        implements Runnable
{
    public final int index;
    public final KeyguardSlideEngine slide;

    public DelayedSlideRunnable(KeyguardSlideEngine slide, int index)
    {
        this.index = index;
        this.slide = slide;
    }

    @Override
    public void run()
    {
        KeyguardSlideEngine engine = this.slide;
        int targetState;
        // SlideMessageHandler posts index 0 for full-AOD status 3 and index 1 for status 6.
        switch (this.index)
        {
            case 0:
                targetState = 3;
                break;
            case 1:
                targetState = 4;
                break;
            case 2:
                targetState = 6;
                break;
            default:
                targetState = 7;
                break;
        }
        engine.doScreenOff(targetState);
    }
}
