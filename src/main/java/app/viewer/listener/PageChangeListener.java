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

    public final Function3<Integer, Float, Integer, Unit> scrolledCallback;

    public final Function1<Integer, Unit> selectedCallback;

    public final Function1<Integer, Unit> scrollStateCallback;

    public PageChangeListener(Function3<Integer, Float, Integer, Unit> scrolledCallback, Function1<Integer, Unit> selectedCallback, Function1<Integer, Unit> scrollStateCallback) {
        this.scrolledCallback = scrolledCallback;
        this.selectedCallback = selectedCallback;
        this.scrollStateCallback = scrollStateCallback;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (scrolledCallback != null) {
            scrolledCallback.invoke(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // selectedCallback must be a CallableReference whose bound receiver is a
        // MultiTouchViewPager, otherwise the casts throw ClassCastException.
        if (selectedCallback != null) {
            // The callback's body, applied to the pager it captured
            CallableReference lambda = (CallableReference) selectedCallback;
            MultiTouchViewPager.a((MultiTouchViewPager) lambda.getBoundReceiver(), position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // scrollStateCallback has the same cast requirements, and the state value goes to that
        // pager.
        if (scrollStateCallback != null) {
            CallableReference lambda = (CallableReference) scrollStateCallback;
            MultiTouchViewPager.a((MultiTouchViewPager) lambda.getBoundReceiver(), state);
        }
    }
}
