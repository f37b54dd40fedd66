package app.viewer.listener;

import androidx.viewpager.widget.ViewPager;

import com.stfalcon.imageviewer.common.pager.MultiTouchViewPager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.CallableReference;

/**
 * Every callback is optional; a null one turns the matching event into a no-op.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener{

    public final Function3<Integer, Float, Integer, Unit> viewerCallback;

    public final Function1<Integer, Unit> firstCallback;

    public final Function1<Integer, Unit> secondCallback;

    public PageChangeListener(Function3<Integer, Float, Integer, Unit> viewerCallback, Function1<Integer, Unit> firstCallback, Function1<Integer, Unit> secondCallback) {
        this.viewerCallback = viewerCallback;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (viewerCallback != null) {
            viewerCallback.invoke(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // firstCallback must be a CallableReference whose bound receiver is a MultiTouchViewPager,
        // otherwise the casts throw ClassCastException.
        if (firstCallback != null) {
            // The callback's body, applied to the pager it captured
            CallableReference lambda = (CallableReference) firstCallback;
            MultiTouchViewPager.a((MultiTouchViewPager) lambda.getBoundReceiver(), position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // secondCallback has the same cast requirements, and the state value goes to that pager.
        if (secondCallback != null) {
            CallableReference lambda = (CallableReference) secondCallback;
            MultiTouchViewPager.a((MultiTouchViewPager) lambda.getBoundReceiver(), state);
        }
    }
}
