package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import status.model.StatusItem;

import com.velvofen.statussaver.R;

import java.util.ArrayList;

/**
 * Grid adapter over StatusItem records. The item count is always the current size of the list it
 * was given.
 */
public class StatusAdapter extends RecyclerView.f_2<StatusAdapter.StatusViewHolder> {
    public Context context;
    public ArrayList<StatusItem> items;

    /**
     * Holds the thumbnail, play overlay and layout views of one grid cell.
     */
    public class StatusViewHolder extends RecyclerView.c0 {
        public ImageView mainImage;
        public ImageView playButton;
        public LinearLayout statusLayout;

        public StatusViewHolder(View view) {
            super(view);
            mainImage = view.findViewById(R.id.mainImageView);
            playButton = view.findViewById(R.id.playButtonImage);
            statusLayout = view.findViewById(R.id.single_status_layout);
        }
    }

    /**
     * The list is stored as given, not copied, so later changes to it show in the count.
     */
    public StatusAdapter(Context c, ArrayList<StatusItem> items) {
        this.context = c;
        this.items = items;
    }

    @Override
    public int a() {
        return items.size();
    }
}
