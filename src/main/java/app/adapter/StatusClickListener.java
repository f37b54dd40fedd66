/*
 * Opens StatusDetailActivity when a status cell is tapped. It passes the adapter's whole item list
 * under "fileslist" and the tapped index under "position", so the detail screen can start at that
 * item.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.velvofen.statussaver.StatusDetailActivity;

public class StatusClickListener implements View.OnClickListener {
    public final StatusAdapter adapter;
    public final int position;

    public StatusClickListener(StatusAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(adapter.context, StatusDetailActivity.class);
        i.putParcelableArrayListExtra("fileslist", adapter.items);
        i.putExtra("position", position);
        adapter.context.startActivity(i);
    }
}
