/*
 * Shows the files in the app's save folder under external storage as a three-column grid, newest
 * first. onCreateView finds the grid and the swipe layout and attaches a refresh listener.
 * loadSavedStatuses runs on each resume and each swipe: it lists the folder, wraps each file in a
 * StatusItem with a FileProvider uri, and sets a fresh StatusAdapter. The host activity must
 * implement SavedFragmentListener, or attaching throws RuntimeException.
 */
package app.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.StatusAdapter;
import status.model.StatusItem;

import com.velvofen.statussaver.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class SavedStatusesFragment extends Fragment {

    public File[] files;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public StatusAdapter adapter;

    public interface SavedFragmentListener {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time onResume() is called, so files saved meanwhile appear.
        loadSavedStatuses();
    }

    /**
     * Uses recyclerView and swipeRefreshLayout without null checks, so onCreateView(...) must have
     * set them first.
     */
    public final void loadSavedStatuses() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        ArrayList<StatusItem> arrStatus = new ArrayList<>();
        StatusItem status;
        // The folder is the external storage root plus Download/Status Saver/, the same place
        // saveFile in SingleStatusFragment writes to, so a saved file turns up here on the next
        // load.
        String targetPath = Environment.getExternalStorageDirectory() + "/Download/Status Saver/";
        Log.d("PATH", targetPath);
        File targetDirector = new File(targetPath);

        if (!targetDirector.exists()) {
            // mkdir creates only the last folder level; if it fails, listFiles below returns null
            // and the error toast shows.
            targetDirector.mkdir();
        }

        files = targetDirector.listFiles();
        if (files == null) {
            Toast.makeText(getActivity(), "Reopen app. Something went wrong!", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // SavedFileComparator orders by lastModified, newest first: files stamped 300, 100
                // and 200 come out as 300, 200, 100.
                Arrays.sort(files, new SavedFileComparator(this));
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    status = new StatusItem();
                    // Titles count from 1 in sorted order, so the newest file is "Status Saver:
                    // 1".
                    status.title = "Status Saver: " + (i + 1);

                    // getUriForFile throws IllegalArgumentException for a file outside the
                    // provider's configured paths; the catch below then ends the loop, keeping
                    // only the items added before it.
                    Uri uri = FileProvider.getUriForFile(getActivity(), "com.velvofen.statussaver.provider", file);

                    status.uri = uri;
                    status.path = files[i].getAbsolutePath();
                    status.fileName = file.getName();

                    arrStatus.add(status);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stops the spinner even when the listing failed.
        swipeRefreshLayout.setRefreshing(false);

        // A new adapter replaces the old one on every load, so the grid shows exactly this
        // listing.
        adapter = new StatusAdapter(getActivity(), arrStatus);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The system recreates fragments through a public no-argument constructor.
     */
    public SavedStatusesFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_status, container, false);
        recyclerView = v.findViewById(R.id.recycler_view);
        swipeRefreshLayout = v.findViewById(R.id.swipeRecyclerView);
        swipeRefreshLayout.setOnRefreshListener(new SavedStatusRefreshListener(this));
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SavedFragmentListener) {
            SavedFragmentListener listener = (SavedFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }
}
