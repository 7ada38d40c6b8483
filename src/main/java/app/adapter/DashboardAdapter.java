/*
 * Shows a list of ClockItem entries, each row holding a title and an image that Glide loads from
 * the item's drawable resource. The row count and content come straight from the list given to the
 * constructor. Changes to that list therefore appear only after the adapter is notified.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.ClockItem;
import com.fennonia.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.DashboardViewHolder> {
    public DashboardAdapter(Context context, List<ClockItem> items) {
        this.context = context;
        this.items = items;
    }


    Context context;
    List<ClockItem> items;

    @Override
    public void onBindViewHolder(DashboardAdapter.DashboardViewHolder holder, final int position) {
        // items.get(position) is read twice per bind; a position at or beyond items.size() throws
        // IndexOutOfBoundsException.
        holder.titleText.setText(items.get(position).getTitle());
        // The resource id is first turned into a Drawable with getDrawable and then handed to
        // Glide, which puts it into the row's ImageView.
        Glide.with(context)
                .load(context.getResources().getDrawable(items.get(position).imageRes))
                .into(holder.imageView);
    }

    @Override
    public DashboardAdapter.DashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singelitem_dashboard, parent, false);
        return new DashboardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // every position gets its own view type
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Caches the title, image and card views of a row inflated from singelitem_dashboard.
     */
    public class DashboardViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView imageView;
        View cardView;

        public DashboardViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.txt);
            imageView = (ImageView) itemView.findViewById(R.id.imgv);
            cardView = itemView.findViewById(R.id.cv);
        }
    }
}
