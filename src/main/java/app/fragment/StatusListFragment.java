/*
 * Shows status videos from the WhatsApp status folder. onAttach requires the host to implement
 * StatusListListener. onCreateView inflates the layout and stores the RecyclerView and
 * SwipeRefreshLayout in public fields. onResume then calls loadStatuses, which lists the folder,
 * sorts it newest first, keeps .mp4 entries and installs a new StatusAdapter, so it depends on
 * onCreateView having run.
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

import com.velvofen.statussaver.R;

import app.adapter.StatusAdapter;
import status.model.StatusItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists files from the WhatsApp status folder in a three-column grid. It reloads each time
 * onResume() runs and on swipe refresh.
 */
public class StatusListFragment extends Fragment {


    public StatusAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the last directory listing, sorted newest first; it includes every file, not only the
     * .mp4 ones shown, and is null if the listing failed.
     */
    public File[] statusFiles;

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onResume() {
        super.onResume();
        loadStatuses();
    }

    /**
     * The view from onCreateView(...) must exist first, since recyclerView and swipeRefreshLayout
     * are assigned there. Each call builds a fresh adapter and layout manager.
     */
    public final void loadStatuses() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        Context context = getActivity();
        ArrayList<StatusItem> statuses = new ArrayList<>();

        String path = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses";
        Log.d("PATH",path);
        File targetDirector = new File(path);

        // Deleting the .nomedia marker before listing keeps it out of statusFiles.
        File nomedia = new File(targetDirector + "/.nomedia");
        if (nomedia.exists()) {
            nomedia.delete();
        }

        statusFiles = targetDirector.listFiles();
        // listFiles returns null when the folder is missing or unreadable; the toast then shows,
        // and the grid still gets an empty adapter below.
        if (statusFiles == null) {
            Toast.makeText(getActivity(), "Reopen app. Something went wrong!", Toast.LENGTH_SHORT).show();
        } else {
            try {
                Arrays.sort(statusFiles, new FileDateComparator(this));
                for (int i = 0; i < statusFiles.length; i++) {
                    File statusFile = statusFiles[i];
                    StatusItem statusItem = new StatusItem();
                    // Numbers follow each file's position among all sorted files, so shown titles
                    // can skip: for newest-first files mp4, jpg, mp4, the two videos are titled 1
                    // and 3.
                    statusItem.title = "Status Saver: " + (i + 1);
                    // getUriForFile throws IllegalArgumentException for a file outside the
                    // provider's configured paths; the catch below then ends the loop, keeping the
                    // items added so far.
                    Uri statusUri = FileProvider.getUriForFile(getActivity(),
                            "com.velvofen.statussaver.provider",
                            statusFile);

                    statusItem.uri = statusUri;
                    statusItem.path = statusFiles[i].getAbsolutePath();
                    statusItem.fileName = statusFile.getName();
                    String filename = statusFile.getPath();
                    // Matches .mp4 anywhere in the path, not just as the extension.
                    if (filename.contains(".mp4"))
                        statuses.add(statusItem);

                }
            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
        // Stops the refresh spinner whether or not the listing succeeded.
        swipeRefreshLayout.setRefreshing(false);
        adapter = new StatusAdapter(context, statuses);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_status, container, false);
        recyclerView = root.findViewById(R.id.recycler_view);
        swipeRefreshLayout = root.findViewById(R.id.swipeRecyclerView);
        swipeRefreshLayout.setOnRefreshListener(new StatusListRefreshListener(this));

        return root;
    }

    public StatusListFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            arguments.getString("param1");
            this.getArguments().getString("param2");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // StatusListListener declares no methods, so this only checks that the host type
        // implements it; otherwise attaching fails with a RuntimeException.
        if (!(context instanceof StatusListListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }



    public interface StatusListListener {

    }

}
