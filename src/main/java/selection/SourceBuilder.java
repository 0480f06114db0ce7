/*
 * Makes one pass per renderer. It collects the groups of that renderer's track type, in order,
 * into a TrackGroupArray. If there are any, it selects every track of the first group and marks
 * the highest-bitrate one as selectedIndex. A renderer is enabled exactly when it got a selection,
 * and the per-renderer mappings are kept in trackInfo.
 */
package selection;

import engine.Format;
import factory.ContextFactory;
import media.TrackGroup;
import media.TrackGroupArray;

/**
 * Maps the source's track groups to the renderers by track type and picks what each renderer
 * plays: the first group of its type, and in it the track with the highest bitrate.
 */
public final class SourceBuilder {
    /**
     * Builds adaptive selections for groups of several tracks.
     */
    public final Object adaptiveTrackSelectionFactory;
    /**
     * The mapping of the last selection; null before the first.
     */
    public TrackInfo trackInfo;

    public SourceBuilder(Object adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }

    /**
     * groupTypes holds each group's track type (2 video, 1 audio, 3 text, 4 metadata).
     */
    public TrackSelections selectTracks(ContextFactory.Renderer[] renderers, TrackGroupArray groups, int[] groupTypes) {
        // Both arrays are indexed like renderers; a selection stays null for a renderer with no
        // group. groupTypes must be at least as long as groups.
        TrackGroupArray[] mapped = new TrackGroupArray[renderers.length];
        TrackSelection[] selections = new TrackSelection[renderers.length];
        for (int r = 0; r < renderers.length; r++) {
            // Two passes, count then fill, size the array exactly. For example, types {2, 1, 2}
            // give a video renderer groups 0 and 2.
            int count = 0;
            for (int g = 0; g < groups.length; g++) {
                if (groupTypes[g] == renderers[r].trackType) {
                    count++;
                }
            }
            TrackGroup[] rendererGroups = new TrackGroup[count];
            count = 0;
            for (int g = 0; g < groups.length; g++) {
                if (groupTypes[g] == renderers[r].trackType) {
                    rendererGroups[count++] = groups.groups[g];
                }
            }
            mapped[r] = new TrackGroupArray(rendererGroups);
            if (rendererGroups.length > 0) {
                TrackGroup group = rendererGroups[0];
                int[] tracks = new int[group.length];
                // Only a strictly higher bitrate replaces the current best, so ties keep the
                // earlier track. For example, bitrates 800, 1200, 1200 pick index 1.
                int best = 0;
                for (int t = 0; t < group.length; t++) {
                    // tracks lists every index of the group, so the selection offers all of them.
                    tracks[t] = t;
                    Format format = group.formats[t];
                    if (format.bitrate > group.formats[best].bitrate) {
                        best = t;
                    }
                }
                TrackSelection selection = new TrackSelection(group, tracks);
                selection.selectedIndex = best;
                selections[r] = selection;
            }
            renderers[r].enabled = selections[r] != null;
        }
        // trackInfo is replaced on every call, even when no renderer received a track.
        trackInfo = new TrackInfo(mapped);
        return new TrackSelections(selections);
    }
}
