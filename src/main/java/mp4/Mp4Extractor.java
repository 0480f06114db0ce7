/*
 * Delegates to Boxes.sniff and accepts only its plain result; a fragmented file is left to
 * FragmentedMp4Extractor.
 */
package mp4;

import java.io.IOException;

import extractor.ExtractorInput;

/**
 * Recognizes a plain (unfragmented) MP4 file by its leading ftyp box: sniff peeks at the start of the input and says whether it holds that format.
 */
public final class Mp4Extractor {
    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        return Boxes.sniff(input) == 1;
    }
}
