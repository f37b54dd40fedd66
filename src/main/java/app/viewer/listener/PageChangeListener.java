package app.viewer.listener;

import androidx.viewpager.widget.ViewPager;

import com.stfalcon.imageviewer.common.pager.MultiTouchViewPager;

import f.c.a.b_2;

/**
 * Every callback is optional; a null one turns the matching event into a no-op.
 */
public final class PageChangeListener implements ViewPager.j{

    public final b_2 viewerCallback;

    public final f.c.a.a_2 firstCallback;

    public final f.c.a.a_2 secondCallback;

    public PageChangeListener(b_2 viewerCallback, f.c.a.a_2 firstCallback, f.c.a.a_2 secondCallback) {
        this.viewerCallback = viewerCallback;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        if (viewerCallback != null) {
            viewerCallback.a(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void b(int position) {
        // firstCallback must be an f.c.b.a_2 whose c_4 is a MultiTouchViewPager, otherwise the
        // casts throw ClassCastException.
        if (firstCallback != null) {
            // The callback's body, applied to the pager it captured
            f.c.b.a_2 lambda = (f.c.b.a_2) firstCallback;
            MultiTouchViewPager.a((MultiTouchViewPager) lambda.c_4, position);
        }
    }

    @Override
    public void a(int state) {
        // secondCallback has the same cast requirements, and the state value goes to that pager.
        if (secondCallback != null) {
            f.c.b.a_2 lambda = (f.c.b.a_2) secondCallback;
            MultiTouchViewPager.a((MultiTouchViewPager) lambda.c_4, state);
        }
    }
}
