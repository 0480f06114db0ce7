/*
 * Describes one frame decode request. Each construction bumps a shared static counter and packs it
 * with the frame number into taskIndex, which CodecCallback matches against output presentation
 * times.
 */
package app.host;

public final class DecoderTask {
    public static long sequence;

    public int frameIndex;
    public boolean rendered = false;
    public boolean renderToSurface;
    public int bufferIndex;
    public long inputTime;
    public long queueTime;
    public long decodeTime;
    public long renderTime;
    public final long taskIndex;
    public int slot;
    public String tag;

    public DecoderTask(int frameIndex) {
        sequence++;
        // For example, the third task for frame 5 gets (3 << 16) + 5 = 196613.
        taskIndex = (sequence << 16) + frameIndex;
    }

    @Override
    public String toString() {
        return "DecoderTask{" +
                "mFrameIndex=" + frameIndex +
                ", mTaskIndex=" + taskIndex +
                '}';
    }
}
