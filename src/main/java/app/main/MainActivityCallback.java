package app.main;

import c.a.b.o;

import com.velvofen.statussaver.MainActivity;

/**
 * Keeps a final reference to the MainActivity this callback was built for.
 */
public class MainActivityCallback implements o.a_2 {

    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }
}
