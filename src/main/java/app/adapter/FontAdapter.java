/*
 * Previews each Typeface from the supplied list as a digital clock row. The hour and minute texts
 * take the font at the row's position, while the date and battery text are refreshed on each bind.
 * The list's size sets the row count.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennonia.R;
import com.fennonia.Utils.BatteryInfo;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    public FontAdapter(Context context, ArrayList<Typeface> typefaces) {
        this.context = context;
        this.typefaces = typefaces;
    }

    Context context;
    ArrayList<Typeface> typefaces;

    @Override
    public void onBindViewHolder(FontAdapter.FontViewHolder holder, final int position) {
        // The battery level is read through the context on each bind and shown with a percent
        // sign, so a level of 80 becomes "80%".
        BatteryInfo.setDate(holder.dateText);
        holder.batteryText.setText(BatteryInfo.getBatteryLevel(context) + "%");
        BatteryInfo.setDate(holder.dateText);
        // The hour and minute texts both take the font at this position, so a list of three fonts
        // gives three rows, each drawn in one font.
        holder.hourText.setTypeface(typefaces.get(position));
        holder.minuteText.setTypeface(typefaces.get(position));
    }

    @Override
    public FontAdapter.FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_itemfontdigitial, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return typefaces.size();
    }

    // every position gets its own view type
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Looks up the row's views from single_itemfontdigitial once per holder so binding can reuse
     * them.
     */
    public class FontViewHolder extends RecyclerView.ViewHolder {
        View cardView;
        TextView hourText;
        TextView minuteText;
        TextView dateText;
        TextView batteryText;

        public FontViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardview);
            hourText = (TextView) itemView.findViewById(R.id.hour3);
            minuteText = (TextView) itemView.findViewById(R.id.minute3);
            dateText = (TextView) itemView.findViewById(R.id.date3);
            batteryText = (TextView) itemView.findViewById(R.id.batrytxt3);
        }
    }
}
