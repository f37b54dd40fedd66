/*
 * Checks that PageChangeListener forwards a real pager's events to its three callbacks and skips
 * callbacks that are null. Each test builds a three-page MultiTouchViewPager on a Robolectric
 * activity, registers the listener and drives it with setCurrentItem and a fake drag. The pager's
 * lastPageEvent field and a list filled by the scroll lambda record what arrived.
 */
package app.viewer.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.stfalcon.imageviewer.common.pager.MultiTouchViewPager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.CallableReference;
import kotlin.reflect.KCallable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageChangeListenerTest {

    /** A callback bound to a pager, as the viewer hands them in. */
    static class PagerCallback extends CallableReference implements Function1<Integer, Unit> {
        /**
         * Binds the pager as the reference's receiver.
         */
        PagerCallback(MultiTouchViewPager pager) {
            super(pager);
        }

        @Override
        protected KCallable computeReflected() {
            // Returning itself satisfies CallableReference without any real reflection.
            return this;
        }

        @Override
        public Unit invoke(Integer value) {
            return Unit.INSTANCE;
        }
    }

    private static MultiTouchViewPager pager() {
        MultiTouchViewPager pager = new MultiTouchViewPager(RuntimeEnvironment.getApplication(), null);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // A ViewPager makes its pages only once it is on a screen.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A fixed 128 by 128 size makes each page 128 pixels wide, so scroll offsets can be
        // checked exactly.
        screen.setContentView(pager, new ViewGroup.LayoutParams(128, 128));
        // Runs the queued layout so the adapter's pages exist before the test drives the pager.
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    @Test
    public void pagerEventsReachTheViewerAndThePager() {
        MultiTouchViewPager pager = pager();
        List<Object> scroll = new ArrayList<>();
        // The first callback keeps only the latest scroll event, as position, offset and pixels.
        pager.addOnPageChangeListener(new PageChangeListener((position, offset, pixels) -> {
            scroll.clear();
            scroll.addAll(Arrays.asList(position, offset, pixels));
            return Unit.INSTANCE;
        }, new PagerCallback(pager), new PagerCallback(pager)));

        // Without smooth scrolling the jump to page 2 is immediate, and lastPageEvent then holds
        // the selected page.
        pager.setCurrentItem(2, false);
        assertEquals(2, pager.lastPageEvent);

        pager.beginFakeDrag();
        assertEquals(MultiTouchViewPager.SCROLL_STATE_DRAGGING, pager.lastPageEvent);
        // From page 2 at scroll x 256, dragging 32 pixels right lands at 224, which is page 1 plus
        // 96 pixels, so the offset is 96 / 128 = 0.75.
        pager.fakeDragBy(32);
        assertEquals(Arrays.asList(1, 0.75f, 96), scroll);
    }

    @Test
    public void nullCallbacksAreSkipped() {
        MultiTouchViewPager pager = pager();
        pager.addOnPageChangeListener(new PageChangeListener(null, null, null));

        pager.setCurrentItem(2, false);
        pager.beginFakeDrag();

        // With every callback null, neither the selection nor the drag moves lastPageEvent from
        // its initial 0.
        assertEquals(0, pager.lastPageEvent);
    }
}
