package app.adapter;

import androidx.fragment.app.Fragment;

import b.k.a.j;
import b.k.a.r;

import java.util.ArrayList;
import java.util.List;

public class StatusPagerAdapter extends r {

    /**
     * Page count comes from fragments only; titles is a separate list kept beside it.
     */
    public final List<Fragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();

    public StatusPagerAdapter(j fm) {
        super(fm);
    }

    @Override
    public int a() {
        return fragments.size();
    }
}
