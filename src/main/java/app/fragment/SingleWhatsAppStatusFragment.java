/*
 * Displays one StatusItem full screen and acts on it: a chooser share, a direct send to the
 * messenger package, an external player for videos, and a copy into a fixed Download subfolder.
 * The item reaches the fragment through the one-argument constructor, which also stores it in the
 * arguments bundle. That lets onCreate restore it when the framework recreates the fragment
 * through the empty constructor. onCreateView then classifies the item, loads it with Glide and
 * wires the buttons, and the share and save methods read the flag it sets. onAttach refuses any
 * host that does not implement SingleStatusListener.
 */
package app.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velvofen.statussaver.R;
import com.velvofen.statussaver.StatusDetailActivity;
import com.github.chrisbanes.photoview.PhotoView;

import app.adapter.AdHelper;
import status.model.StatusItem;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Shows one status item with share, share-to-WhatsApp, save and back buttons. isVideo is set only
 * while the view is built, from the uri suffix.
 */
public class SingleWhatsAppStatusFragment extends Fragment {

    /**
     * Built in onCreateView and shown after a save only if it has finished loading by the time the
     * delayed task runs.
     */
    public InterstitialAd interstitialAd;
    /**
     * Comes from the one-argument constructor or, after recreation, from the "status" argument.
     * path is what gets copied, uri is what is shown and shared, and fileName names the saved
     * image.
     */
    public StatusItem status;
    public PhotoView photoView;
    public ImageView playButton;
    public LinearLayout shareButton, backButton, shareToWhatsappButton, downloadButton;
    public View rootView;
    public boolean isVideo;
    public TextView statusTypeText;
    /**
     * Replaced with a new dialog on every save, and the delayed task dismisses whichever one the
     * field holds at that moment.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Used by the framework when it recreates the fragment. status is then filled from the
     * arguments in onCreate.
     */
    public SingleWhatsAppStatusFragment() {
    }

    /**
     * Setting the arguments here is what lets the item survive recreation, because the framework
     * calls the empty constructor and keeps only the bundle.
     */
    public SingleWhatsAppStatusFragment(StatusItem status) {
        this.status = status;
        Bundle arguments = new Bundle();
        arguments.putParcelable("status", status);
        setArguments(arguments);
    }

    /**
     * Images keep their source name with every ".jpg" swapped for ".jpeg" and an "Image-" prefix,
     * so "abc.jpg" becomes "Image-abc.jpeg". Videos get a timestamp name with one-second
     * resolution, so two saves in the same second share a name.
     */
    public File saveToGallery() {
        String imageName = "Image-" + status.fileName.replace(".jpg", ".jpeg");
        // The pattern gives day, month and two-digit year, an underscore, then hours on a 24-hour
        // clock, minutes and seconds, in the default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyy_HHmmss");
        String timeStamp = simpleDateFormat.format(Calendar.getInstance().getTime());
        String videoName = "Video-" + timeStamp + ".mp4";
        File savedFile = null;

        File storageDirectory = Environment.getExternalStorageDirectory();
        // The same folder that Screens.savedDir resolves in tests, under the external storage
        // root.
        String savedFolderPath = storageDirectory + "/Download/Status Saver/";

        File appDir = new File(savedFolderPath);
        // Before the view is built, isVideo is still false and any file is named as an image.
        if (isVideo)
            savedFile = new File(appDir, videoName);
        else
            savedFile = new File(appDir, imageName);

        Log.e("msg", "else statement");
        try {

            // The copy reads the file path, not the content uri that the display and sharing use.
            File sourcepath = new File(status.path);

            // Commons IO creates the missing folder and overwrites a file of the same name, so
            // saving one image twice leaves a single copy.
            FileUtils.copyFile(sourcepath, savedFile);

            // The dialog, toast and ad step run only if FileUtils.copyFile returns without throwing.
            // On an exception, only the stack trace is printed.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Saving..");
            progressDialog.show();
            // The dialog is dismissed and the toast shown 2000 ms later, on the thread that
            // created this Handler, unless the fragment has been detached by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The screen may be gone by now, with the dialog's window.
                    if (getActivity() == null) return;
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Saved to your Gallery", Toast.LENGTH_SHORT).show();
                    // If the ad has not loaded yet, the save ends with just the toast.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            }, 2000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The target path is returned whether or not saving succeeded. The click handler ignores
        // it.
        return savedFile;
    }

    /**
     * The MIME type follows isVideo, so it matches the suffix check made when the view was built.
     */
    public void shareStatus() {
        Intent share = new Intent(Intent.ACTION_SEND);

        if (isVideo)
            share.setType("video/*");
        else
            share.setType("image/*");

        // The item is shared by its uri, with read access granted to whichever app the user picks.
        share.putExtra(Intent.EXTRA_STREAM, status.uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The link at the end is built from this app's package name, so it points at this app's
        // own store page.
        share.putExtra(Intent.EXTRA_TEXT, "Status Saver. Free app for WhatsApp status.  Download & Review it.==> https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        // The chooser asks every time, even when a default sharing app is set.
        startActivity(Intent.createChooser(share, "share using "));
    }

    /**
     * Goes to the WhatsApp package directly. If it is not installed, startActivity throws
     * ActivityNotFoundException and a toast is shown instead.
     */
    public void shareToWhatsapp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        // Limits resolution to that single package, so no picker appears and the start fails
        // outright when the package is absent.
        share.setPackage("com.whatsapp");
        share.putExtra(Intent.EXTRA_STREAM, status.uri);

        if (isVideo)
            share.setType("video/*");
        else
            share.setType("image/*");

        share.putExtra(Intent.EXTRA_TEXT, "I am Using Status Saver to save and share wp statuses. Free app for WhatsApp status. Download & Review it.==> https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            getActivity().startActivity(share);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "WhatsApp Not Installed, Please Download", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A fresh interstitial is requested each time the view is built, and only saveToGallery
        // shows it.
        interstitialAd = AdHelper.createInterstitialAd(getActivity(), getResources().getString(R.string.interstitial_ad_unit_id_one));
        getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_single_status, container, false);

        statusTypeText = rootView.findViewById(R.id.status_type);
        photoView = rootView.findViewById(R.id.imageview);
        playButton = rootView.findViewById(R.id.play_button);
        shareButton = rootView.findViewById(R.id.share_button);
        shareToWhatsappButton = rootView.findViewById(R.id.share_to_whatsapp);
        backButton = rootView.findViewById(R.id.back);
        downloadButton = rootView.findViewById(R.id.download_button);


        // With a null status the views are inflated but no click listeners are attached.
        if (status != null) {

            // A uri ending in neither ".mp4" nor ".jpg" leaves isVideo false and the play button
            // in its layout's default state.
            if (status.uri.toString().endsWith(".mp4")) {
                isVideo = true;
                statusTypeText.setText("Videos");
                playButton.setVisibility(View.VISIBLE);
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent in = new Intent(Intent.ACTION_VIEW);
                        in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        in.setDataAndType(status.uri, "video/*");
                        startActivity(in);
                    }
                });
            } else if (status.uri.toString().endsWith(".jpg")) {
                isVideo = false;
                statusTypeText.setText("Images");
                playButton.setVisibility(View.GONE);
            }

            // Runs the same way whatever the suffix, loading the uri's string form into the
            // zoomable view.
            Glide.with(getActivity()).load(status.uri.toString()).into(photoView);

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareStatus();
                }
            });
            shareToWhatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareToWhatsapp();
                }
            });

            // The cast expects StatusDetailActivity as the host, and finishing that activity
            // closes this screen.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((StatusDetailActivity) getActivity()).finish();
                }
            });

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    saveToGallery();

                }
            });
        }


        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // onCreate runs before onCreateView, so the item restored here is the one the views
            // are built from.
            status = arguments.getParcelable("status");
            arguments.getString("param1");
            this.getArguments().getString("param2");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement SingleStatusListener, or this throws RuntimeException.
        if (!(context instanceof SingleStatusListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    /**
     * Has no methods. It exists only for the type check when the fragment is attached.
     */
    public interface SingleStatusListener {

    }

}
