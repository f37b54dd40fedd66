/*
 * Binds a list of StatusItem objects to grid cells. Each cell loads the item's uri into an image
 * with Glide, shows a play icon for video entries, and gets a click listener that opens the detail
 * screen at that item's index. The adapter keeps the list it was given as a reference, not a copy,
 * so changes to that list appear only after the owner notifies the adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import status.model.StatusItem;

import com.velvofen.statussaver.R;

import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {
    public Context context;
    public ArrayList<StatusItem> items;

    public class StatusViewHolder extends RecyclerView.ViewHolder {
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

    public StatusAdapter(Context context, ArrayList<StatusItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_status, parent, false);
        return new StatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StatusViewHolder holder, int position) {
        StatusItem item = items.get(position);
        Glide.with(context).load(item.uri.toString()).into(holder.mainImage);
        // The play icon shows only when the uri string ends in ".mp4"; any other suffix hides it
        // with GONE, so it takes no space in the cell.
        holder.playButton.setVisibility(item.uri.toString().endsWith(".mp4") ? View.VISIBLE : View.GONE);
        // The listener keeps the position from this bind; a holder rebound later gets a new
        // listener with its new index.
        holder.statusLayout.setOnClickListener(new StatusClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
