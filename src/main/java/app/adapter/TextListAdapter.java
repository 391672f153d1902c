/*
 * RecyclerView adapter that shows strings in single-title rows and reports taps by position.
 * onCreateViewHolder inflates the row and caches its title view in TextViewHolder.
 * onBindViewHolder fills the title and attaches a PositionClickListener that forwards taps to the
 * public listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.svo.tp.R;

import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<String> items;

    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public TextListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // items must be non-null, since its size is read directly.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextViewHolder vh = (TextViewHolder) holder;
        vh.titleView.setText(items.get(position));
        // A click listener is attached only if a listener exists at bind time. Rows bound before
        // setListener stay unclickable until they are rebound.
        if (listener != null) {
            // Each bind replaces the click listener, so a rebound row reports its new position.
            vh.titleView.setOnClickListener(new PositionClickListener(this, position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // without adding the view to it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_detail_recycler_view, parent, false);
        TextViewHolder vh = new TextViewHolder(view);
        return vh;
    }

    class TextViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public View root;

        public TextViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.titleView = itemView.findViewById(R.id.titleTv);
        }
    }
}
