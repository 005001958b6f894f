/*
 * Feeds a RecyclerView with server rows from a raw list whose elements are cast to
 * model.AdvertConfig only when bound. The adapter keeps the very list given to its constructor,
 * and setItems and clear change that list in place before asking the view to redraw everything. A
 * row click reports the row's current position to the single listener, and the caller maps it back
 * through getItem.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.R;
import model.AdvertConfig;

/**
 * Rows of servers, each with its flag and name; the top entry shows as "Auto".
 */
public class ServerListAdapter extends RecyclerView.Adapter<ServerListAdapter.Holder> {
    private final LayoutInflater inflater;
    /**
     * The caller's own list object, not a copy, so changes made to it elsewhere appear only after
     * a notify call.
     */
    private final ArrayList items;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView flag;
        final TextView name;

        Holder(View view) {
            super(view);
            flag = view.findViewById(R.id.server_flag);
            name = view.findViewById(R.id.server_name);
        }
    }

    public ServerListAdapter(Context context, ArrayList items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setItems(ArrayList newItems) {
        // Clears before copying, so passing this adapter's own list leaves it empty.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public Object getItem(int index) {
        return items.get(index);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_server, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Every element must be a model.AdvertConfig; anything else throws ClassCastException
        // here.
        AdvertConfig item = (AdvertConfig) items.get(position);
        if (item.isTopEntry()) {
            holder.name.setText(R.string.auto);
            holder.flag.setImageResource(R.drawable.auto_flag);
        } else {
            holder.name.setText(item.getName());
            holder.flag.setImageResource(item.getFlagRes());
        }
        // The position is read at click time, not bind time, so it follows later moves; it is -1
        // (NO_POSITION) while the row is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
