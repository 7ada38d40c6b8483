/*
 * Shows one preview row per FilterType. ImageEffects.applyEffect draws the effect for the row's
 * position into the row's image, and the title shows name() of the item at that position. Date and
 * battery text are filled in as in the other clock lists. Tapping a card opens ShowImageFg with
 * the position as SelectedPosition.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennonia.R;
import com.fennonia.Utils.BatteryInfo;
import com.fennonia.Utils.FilterType;
import com.fennonia.Utils.ImageEffects;
import com.fennonia.Views.Activity.SubdashboardEdit.ShowImageFg;
import com.safedk.android.utils.Logger;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    public ImageAdapter(Context context, List<FilterType> items) {
        this.context = context;
        this.items = items;
    }

    Context context;
    List<FilterType> items;

    @Override
    public void onBindViewHolder(ImageAdapter.ImageViewHolder holder, final int position) {
        // The effect is chosen by the position index, not by the FilterType object, and null is
        // passed as the last argument. The name shown below matches its effect only while the list
        // order follows those indices.
        ImageEffects.applyEffect(position, context, holder.imageView, null);
        holder.titleText.setText(items.get(position).name());
        BatteryInfo.setDate(holder.date1Text);
        holder.batteryText.setText(BatteryInfo.getBatteryLevel(context) + "%");
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            // Logs a fixed debug line, then starts the activity only for a non-null intent.
            public void startActivityLogged(Context target, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                target.startActivity(intent);
            }

            @Override
            public void onClick(View v) {
                // The opened screen gets the row index as SelectedPosition, for example 0 for the
                // first filter, along with ShowAmoldScreen set to false.
                Intent intent = new Intent(context, ShowImageFg.class);
                intent.putExtra("SelectedPosition", position);
                intent.putExtra("ShowAmoldScreen", false);
                startActivityLogged(context, intent);
            }
        });

    }

    @Override
    public ImageAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singleitem_image, parent, false);
        return new ImageViewHolder(view);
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
     * Caches the card, date, battery, image and title views of a singleitem_image row, plus the
     * view with id mainrv.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        View cardView;
        TextView date1Text;
        TextView batteryText;
        ImageView imageView;
        TextView titleText;
        View mainLayout;

        public ImageViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardview);
            date1Text = (TextView) itemView.findViewById(R.id.date);
            batteryText = (TextView) itemView.findViewById(R.id.batrytxt);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            titleText = (TextView) itemView.findViewById(R.id.title);
            mainLayout = itemView.findViewById(R.id.mainrv);
        }
    }
}
