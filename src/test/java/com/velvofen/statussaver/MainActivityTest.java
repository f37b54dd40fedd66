package com.velvofen.statussaver;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithTheThreeTabsOnceStorageIsGranted() {
        MainActivity activity = Screens.startMain();

        assertEquals(3, activity.tabLayout.getTabCount());
        assertEquals("Images", activity.tabLayout.getTabAt(0).getText());
        assertEquals("Videos", activity.tabLayout.getTabAt(1).getText());
        assertEquals("Saved", activity.tabLayout.getTabAt(2).getText());
    }
}
