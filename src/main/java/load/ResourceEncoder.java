/*
 * encode takes the data, the target file and the options, and reports its outcome as a boolean;
 * getEncodeStrategy reads the same Options.
 */
package load;

import com.bumptech.glide.load.Options;

import java.io.File;

/**
 * Writes a decoded resource to a cache file. getEncodeStrategy tells which data is cached:
 * 0 the source data, 1 the transformed resource, 2 nothing.
 */
public interface ResourceEncoder {
    int getEncodeStrategy(Options options);

    boolean encode(Object data, File file, Options options);
}
