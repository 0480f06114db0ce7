/*
 * FilenameFilter that matches by a case-sensitive prefix of the file name; a name exactly equal to
 * the prefix also matches, and dir is ignored.
 */
package relink;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files of a library directory whose names start with the library's file name, so
 * copies left by earlier extractions can be found.
 */
public final class LibraryNameFilter implements FilenameFilter {
    public final String prefix;

    public LibraryNameFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(this.prefix);
    }
}
