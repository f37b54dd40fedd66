package app.main;

import c.a.b.o;

import com.velvofen.statussaver.MainActivity;

/**
 * Keeps a final reference to the MainActivity this callback was built for.
 */
public class MainActivityStringCallback implements o.b_2<String> {
    public final MainActivity activity;

    public MainActivityStringCallback(MainActivity activity) {
        this.activity = activity;
    }
}
