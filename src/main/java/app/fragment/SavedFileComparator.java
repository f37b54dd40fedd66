package app.fragment;

import java.io.File;
import java.util.Comparator;

// Compare last modified on arranging in recyclerview from latest to oldest
public class SavedFileComparator implements Comparator {
    public SavedFileComparator(SavedStatusesFragment fragment) {
    }

    /**
     * Newest first: the later lastModified sorts earlier, and equal times give 0. Anything that is
     * not a File throws ClassCastException.
     */
    @Override
    public int compare(Object f1, Object f2) {
        if (((File) f1).lastModified() > ((File) f2).lastModified()) {
            return -1;
        } else if (((File) f1).lastModified() < ((File) f2).lastModified()) {
            return 1;
        } else {
            return 0;
        }
    }
}
