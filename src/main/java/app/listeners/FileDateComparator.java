package app.listeners;

import java.io.File;
import java.util.Comparator;

public class FileDateComparator implements Comparator<Object> {

    @Override
    public int compare(Object obj, Object obj2) {
        // Both arguments must be File objects; anything else throws ClassCastException.
        File file = (File) obj;
        File other = (File) obj2;
        // Newest first.
        return Long.compare(other.lastModified(), file.lastModified());
    }
}
