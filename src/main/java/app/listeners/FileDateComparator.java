/*
 * Orders File objects by last-modified time, newest first. Non-File arguments throw
 * ClassCastException, and missing files report 0 and sort last.
 */
package app.listeners;

import java.io.File;
import java.util.Comparator;

public class FileDateComparator implements Comparator<Object> {

    @Override
    public int compare(Object first, Object second) {
        File file = (File) first;
        File other = (File) second;
        // Newest first.
        return Long.compare(other.lastModified(), file.lastModified());
    }
}
