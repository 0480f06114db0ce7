/*
 * Tree of timed-text nodes that is evaluated at one time in two passes. collectText walks the
 * tree, appends each active node's text to a SpannableStringBuilder per region and records the
 * node's range. applyStyles then walks it again and spans those ranges. The passes must run in
 * that order with the same time and the same map, because applyStyles relies on the
 * collectedRegion, textStart and textEnd left by the last collectText. collectTimes gathers the
 * instants at which the output can change.
 */
package subtitle;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A node of a timed-text (TTML) document: an element (tag, styles, region, active time) or a run
 * of text. collectText gathers the text active at a time into one builder per region, and
 * applyStyles then spans each node's share of it with the styles it names.
 */
public final class FrameTask {
    public final String tag;
    public final String text;
    public final boolean isTextNode;
    /** Active from startTimeUs (inclusive) to endTimeUs (exclusive); -1 leaves that side open. */
    public final long startTimeUs;
    public final long endTimeUs;
    public final String[] styleIds;
    /** The region this node is shown in; empty inherits the parent's. */
    public final String regionId;
    public final List<FrameTask> children = new ArrayList<>();
    /** Where this node's text starts and ends in its region's builder, from the last collectText. */
    private String collectedRegion;
    private int textStart;
    private int textEnd;

    public FrameTask(String tag, String text, long startTimeUs, long endTimeUs, String[] styleIds, String regionId) {
        this.tag = tag;
        this.text = text;
        // A null tag marks a text run; only elements have a tag and use children.
        this.isTextNode = tag == null;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.styleIds = styleIds;
        // A null region is normalised to empty, so collectText can call isEmpty without a null
        // check.
        this.regionId = regionId == null ? "" : regionId;
    }

    public boolean isActive(long timeUs) {
        // Example: start 1000 and end 2000 is active at 1000 and at 1999 but not at 2000; with -1
        // on both sides the node is always active.
        return (startTimeUs == -1 || startTimeUs <= timeUs) && (endTimeUs == -1 || timeUs < endTimeUs);
    }

    /** Adds the times at which this node or a node below it starts or ends. */
    public void collectTimes(java.util.TreeSet<Long> times, boolean inParagraph) {
        // Only a p, a br or a node under a p adds times; other elements just pass the paragraph
        // flag down to their children.
        boolean paragraph = inParagraph || "p".equals(tag);
        if (paragraph || "br".equals(tag)) {
            if (startTimeUs != -1) {
                times.add(startTimeUs);
            }
            if (endTimeUs != -1) {
                times.add(endTimeUs);
            }
        }
        for (FrameTask child : children) {
            child.collectTimes(times, paragraph);
        }
    }

    /**
     * Appends the text active at timeUs to its region's builder. Text counts only inside a
     * paragraph ("p"); "br" breaks the line and a paragraph ends with one.
     */
    public void collectText(long timeUs, boolean inParagraph, String inheritedRegion, Map<String, SpannableStringBuilder> out) {
        // Cleared first, so applyStyles skips an inactive node instead of reusing a range from an
        // earlier time.
        collectedRegion = null;
        if (!isActive(timeUs)) {
            return;
        }
        String region = regionId.isEmpty() ? inheritedRegion : regionId;
        SpannableStringBuilder builder = out.get(region);
        // Each region gets its builder on first use, so an active node creates one even when it
        // adds no text.
        if (builder == null) {
            builder = new SpannableStringBuilder();
            out.put(region, builder);
        }
        collectedRegion = region;
        // The start is taken before this node's own text and before its children's text, so an
        // element's range covers everything it and its descendants append to this region.
        textStart = builder.length();
        if (isTextNode) {
            if (inParagraph && text != null) {
                builder.append(text);
            }
        } else if ("br".equals(tag)) {
            if (inParagraph) {
                builder.append('\n');
            }
        } else {
            boolean paragraph = inParagraph || "p".equals(tag);
            for (FrameTask child : children) {
                // Children get this node's resolved region as the inherited one, and the paragraph
                // flag stays on once any ancestor is a p.
                child.collectText(timeUs, paragraph, region, out);
            }
            // Example: a p holding the text "Hi" yields "Hi" plus an added newline; if the p ended
            // with a br, the newline is already there and none is added. An empty builder gets
            // none.
            if ("p".equals(tag) && builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') {
                builder.append('\n');
            }
        }
        // Children placed in another region append to that region's builder, so they do not widen
        // this range.
        textEnd = builder.length();
    }

    /** Spans each active node's text with the character styles its style ids name in styles. */
    public void applyStyles(long timeUs, Map styles, Map<String, SpannableStringBuilder> out) {
        // Inactive nodes and nodes that collectText did not place are skipped together with their
        // whole subtree.
        if (!isActive(timeUs) || collectedRegion == null) {
            return;
        }
        SpannableStringBuilder builder = out.get(collectedRegion);
        // Nodes that added no text, and nodes whose range no longer fits inside the builder, get
        // no span.
        if (builder != null && styleIds != null && textEnd > textStart && textEnd <= builder.length()) {
            for (String id : styleIds) {
                // Ids missing from styles, or mapped to something that is not a CharacterStyle,
                // are skipped silently.
                Object style = styles.get(id);
                if (style instanceof CharacterStyle) {
                    // wrap gives each range its own span object; setting the same style object a
                    // second time on a Spannable would move the existing span rather than add
                    // another.
                    builder.setSpan(CharacterStyle.wrap((CharacterStyle) style), textStart, textEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        for (FrameTask child : children) {
            child.applyStyles(timeUs, styles, out);
        }
    }
}
