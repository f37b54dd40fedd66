/*
 * Connects a pull-to-refresh gesture to StatusListFragment. On each pull it reaches into the
 * fragment's swipeRefreshLayout and calls loadStatuses directly, so it only works while that
 * fragment has its views.
 */
package app.fragment;

import android.os.Handler;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class StatusListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final StatusListFragment statusFragment;

    public StatusListRefreshListener(StatusListFragment statusFragment) {
        this.statusFragment = statusFragment;
    }

    /**
     * Reloads statuses on the calling thread, then clears the spinner and shows a toast 2000 ms
     * later if the fragment is still attached. loadStatuses already clears the spinner itself.
     */
    @Override
    public void onRefresh() {
        statusFragment.swipeRefreshLayout.setRefreshing(true);
        statusFragment.loadStatuses();
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing is left to update once the screen has gone.
                if (statusFragment.getActivity() == null) {
                    return;
                }
                statusFragment.swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(statusFragment.getActivity(), "Refreshed!", Toast.LENGTH_SHORT).show();
            }
        }, 2000);
    }

}
