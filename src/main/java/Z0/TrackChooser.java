/*
 * A single method; BandwidthTrackChooser answers it with a position in its tracks array.
 */
package Z0;

/**
 * A choice among the tracks of one track group: which of them is played now.
 */
public interface TrackChooser {
    int getSelectedIndex();
}
