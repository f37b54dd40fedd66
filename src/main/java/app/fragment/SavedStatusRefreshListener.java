package app.fragment;

import android.os.Handler;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SavedStatusRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final SavedStatusesFragment fragment;

    public SavedStatusRefreshListener(SavedStatusesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.swipeRefreshLayout.setRefreshing(true);
        fragment.loadSavedStatuses();

        // The reload runs at once. The spinner reset and the toast follow 2000 ms later on a
        // Handler made on this thread, while the fragment is still attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing is left to update once the screen has gone.
                if (fragment.getActivity() == null) {
                    return;
                }
                fragment.swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(fragment.getActivity(), "Refreshed!", Toast.LENGTH_SHORT).show();
            }
        }, 2000);

    }
}
