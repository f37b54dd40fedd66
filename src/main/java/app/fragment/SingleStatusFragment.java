/*
 * Shows one status full-screen, with actions to play it, share it, share it to a single app, go
 * back, and save a copy. The StatusItem arrives through the arguments bundle, which onCreate reads
 * back into status before onCreateView wires the buttons; if status is null, no button gets a
 * listener. isVideo is set from the uri suffix while the view is built, and it picks the MIME type
 * for both share paths and the file name in saveFile. An interstitial ad starts loading when the
 * view is built. Saving copies status.path into the save folder, then shows a progress dialog and,
 * after a delay, a toast, plus the ad if it has finished loading.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.adapter.AdHelper;
import status.model.StatusItem;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;

import com.velvofen.statussaver.R;
import com.velvofen.statussaver.StatusDetailActivity;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SingleStatusFragment extends Fragment {

    public StatusItem status;
    public boolean isVideo;
    public ImageView imageView, playButton;
    public View rootView;
    public LinearLayout shareButton, shareToWhatsAppButton, backButton, downloadButton;

    public ProgressDialog progressDialog;

    public SingleStatusFragment() {
    }

    /**
     * Stores the item in the arguments bundle as well as the field, because a recreated fragment
     * comes from the no-argument constructor and only the bundle carries over; onCreate restores
     * status from it.
     */
    public SingleStatusFragment(StatusItem status) {
        this.status = status;
        Bundle arguments = new Bundle();
        arguments.putParcelable("status", status);
        setArguments(arguments);
    }

    public InterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get an instance of the class and pass a context and the ad unit id als parameters
        interstitialAd = AdHelper.createInterstitialAd(getActivity(), getResources().getString(R.string.interstitial_ad_unit_id_one));
        getActivity().getSharedPreferences("ads", Context.MODE_PRIVATE);


        rootView = inflater.inflate(R.layout.fragment_single_download_status, container, false);

        imageView = rootView.findViewById(R.id.imageview);
        playButton = rootView.findViewById(R.id.play_button);
        shareButton = rootView.findViewById(R.id.share_button);
        shareToWhatsAppButton = rootView.findViewById(R.id.share_to_whatsapp);
        backButton = rootView.findViewById(R.id.back);
        downloadButton = rootView.findViewById(R.id.download_button);


        // With no status, the view is returned with none of the button listeners set.
        if (status != null) {

            // The type test uses the uri string's suffix: ".mp4" marks a video and shows the play
            // button, ".jpg" marks an image, and any other suffix leaves isVideo false and the
            // play button as the layout set it.
            if (status.uri.toString().endsWith(".mp4")) {
                isVideo = true;
                playButton.setVisibility(View.VISIBLE);
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The read grant lets the viewer app open the FileProvider uri.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(status.uri, "video/*");
                        startActivity(intent);
                    }
                });
            } else if (status.uri.toString().endsWith(".jpg")) {
                isVideo = false;
                playButton.setVisibility(View.GONE);
            }
            Glide.with(getActivity()).load(status.uri.toString()).into(imageView);

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareStatus();
                }
            });
            shareToWhatsAppButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToWhatsApp();
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast throws ClassCastException if getActivity() returns anything but a
                    // StatusDetailActivity.
                    StatusDetailActivity activity = (StatusDetailActivity) getActivity();
                    activity.finish();
                }
            });
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveFile();
                }
            });
        }

        return rootView;
    }

    /**
     * Builds the target in Download/Status Saver under external storage and returns it whether or
     * not the FileUtils.copyFile call threw.
     */
    public File saveFile() {
        // The photo name keeps the source name with each ".jpg" changed to ".jpeg": "a1.jpg"
        // becomes "Image-a1.jpeg", so the same source always maps to the same target.
        String photoname = "Image-" + status.fileName.replace(".jpg", ".jpeg");
        // The video name uses the save time down to the second (day, month, two-digit year, then
        // hours, minutes, seconds), so two saves in the same second get the same name.
        String videoname = "Video-" + new SimpleDateFormat("ddMMyy_HHmmss").format(Calendar.getInstance().getTime()) + ".mp4";
        File file;
        File folder = Environment.getExternalStorageDirectory();
        File savedAppFolder = new File(folder + "/Download/Status Saver/");
        if (isVideo) {
            file = new File(savedAppFolder, videoname);
        } else {
            file = new File(savedAppFolder, photoname);
        }
        Log.e("msg", "else statement");
        try {
            // Copies from status.path, the file's path on disk, not from the uri. If the copy
            // throws, no dialog or toast appears and the exception is only printed.
            FileUtils.copyFile(new File(status.path), file);

            //Show saved file progress bar
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Saving..");
            progressDialog.show();
            // The dialog and toast wait 2000 ms and are skipped once the fragment is detached. The
            // ad branch runs only when interstitialAd.isLoaded() is true.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The screen may be gone by now, with the dialog's window.
                    if (getActivity() == null) {
                        return;
                    }
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Saved to your Gallery", Toast.LENGTH_SHORT).show();

                    // Check if interstitial ad is loaded
                    if (interstitialAd.isLoaded() == true) {
                        interstitialAd.show();
                    }
                }
            }, 2000);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public void shareStatus() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (isVideo) {
            shareIntent.setType("video/*");
        } else {
            shareIntent.setType("image/*");
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, status.uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Status Saver. Free app for WhatsApp status.  Download & Review it.==> https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        // The chooser lets the user pick any app that accepts ACTION_SEND for this type.
        startActivity(Intent.createChooser(shareIntent, "share using "));

    }


    public void shareToWhatsApp() {
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        // setPackage limits the intent to that one app; if it is not installed, startActivity
        // throws ActivityNotFoundException, which is caught below to show a toast.
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, status.uri);
        if (isVideo) {
            whatsappIntent.setType("video/*");
        } else {
            whatsappIntent.setType("image/*");
        }
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "I am Using Status Saver to save and share wp statuses. Free app for WhatsApp status. Download & Review it.==> https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            getActivity().startActivity(whatsappIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "WhatsApp Not Installed, Please Download", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Restores the item stored by the one-argument constructor; when the system recreates
            // the fragment through the no-argument constructor, this is the only place status gets
            // set.
            status = getArguments().getParcelable("status");
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    public interface OnFragmentInteractionListener {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener, or attaching throws
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            OnFragmentInteractionListener listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
