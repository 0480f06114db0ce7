/*
 * Delegates to Boxes.sniff and accepts only its fragmented result, so a plain MP4 never matches
 * here.
 */
package mp4;

import java.io.IOException;

import extractor.ExtractorInput;

/**
 * Recognizes a fragmented MP4 file: a leading ftyp box and a moof or mvex box: sniff peeks at the start of the input and says whether it holds that format.
 */
public final class FragmentedMp4Extractor {
    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        return Boxes.sniff(input) == 2;
    }
}
