/*
 * Sorts status files by descending lastModified so the newest comes first; the fragment argument
 * is ignored.
 */
package app.fragment;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest first by modification time.
 */
public class FileDateComparator implements Comparator {

    public FileDateComparator(StatusListFragment fragment) {
    }

    @Override
    public int compare(Object arg, Object arg1) {

        File fileFirst = (File) arg;
        File fileSecond = (File) arg1;

        // Example: times 200 and 100 give -1, placing the newer file first.
        if (fileFirst.lastModified() > fileSecond.lastModified()) {
            return -1;
        } else if (fileFirst.lastModified() < fileSecond.lastModified()) {
            return 1;
        } else {
            return 0;
        }
    }
}
