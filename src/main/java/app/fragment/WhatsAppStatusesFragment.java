/*
 * Lists the image statuses found in a media statuses folder under external storage as a
 * three-column grid, newest first. onCreateView finds the grid and the swipe layout and hooks up
 * StatusRefreshListener. loadStatuses runs on each resume and each swipe: it lists the folder,
 * builds a StatusItem with a FileProvider uri for each file, keeps only image paths, and installs
 * a new StatusAdapter. Attaching throws unless the host implements WhatsAppFragmentListener.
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

public class WhatsAppStatusesFragment extends Fragment {

    public File[] files;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public StatusAdapter adapter;

    public interface WhatsAppFragmentListener {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time onResume() is called, so new statuses appear.
        loadStatuses();
    }

    public final void loadStatuses() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        ArrayList<StatusItem> arrStatus = new ArrayList<>();
        StatusItem status;
        // Unlike the saved-files screen, this folder is not created when missing; listFiles then
        // returns null and the toast below shows.
        String targetPath = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses";
        Log.d("PATH", targetPath);
        File targetDirector = new File(targetPath);

        // delete the .nomedia marker in the statuses folder
        File nomedia = new File(targetDirector + "/.nomedia");
        // Deleting the marker before the listing keeps it out of the files read below.
        if (nomedia.exists()) {
            nomedia.delete();
        }


        files = targetDirector.listFiles();
        if (files == null) {
            Toast.makeText(getActivity(), "Reopen app. Something went wrong!", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // StatusFileComparator sorts by lastModified, newest first; equal times compare as
                // 0, and Arrays.sort keeps such files in their listed order.
                Arrays.sort(files, new StatusFileComparator(this));

                for (int i = 0; i < files.length; i++) {
                    File statusFile = files[i];
                    status = new StatusItem();
                    // The number comes from the index over all files, including ones the filter
                    // below drops: for x.mp4 then y.jpg, y.jpg is titled "Status Saver: 2" and no
                    // item carries 1.
                    status.title = "Status Saver: " + (i + 1);
                    // Runs for every file, even ones dropped later; an IllegalArgumentException
                    // for a file outside the provider's paths ends the loop through the catch,
                    // keeping the items added so far.
                    Uri uri = FileProvider.getUriForFile(getActivity(), "com.velvofen.statussaver.provider", statusFile);

                    status.uri = uri;
                    status.path = files[i].getAbsolutePath();
                    status.fileName = statusFile.getName();

                    // show only images for download in wp status
                    if (statusFile.getPath().contains(".jpg")) {
                        // Reached only when ".jpg" appears anywhere in the path, since the test
                        // uses contains and not endsWith: "a.jpg.tmp" is kept, and ".mp4" files
                        // are dropped.
                        arrStatus.add(status);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        swipeRefreshLayout.setRefreshing(false);
        // A fresh adapter on each load means the grid shows exactly this listing.
        adapter = new StatusAdapter(getActivity(), arrStatus);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public WhatsAppStatusesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_status, container, false);
        recyclerView = v.findViewById(R.id.recycler_view);
        swipeRefreshLayout = v.findViewById(R.id.swipeRecyclerView);
        swipeRefreshLayout.setOnRefreshListener(new StatusRefreshListener(this));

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
        if (context instanceof WhatsAppFragmentListener) {
            WhatsAppFragmentListener listener = (WhatsAppFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

}
