/*
 * Lists five digital clock styles in rows that share one layout. Binding reveals the clock block
 * for the row's position and fills its date and battery text; for positions 3 and 4 it also loads
 * a blurred background image through Glide. Tapping a row's card opens ShowDigitalFg with the
 * position as SelectedClock. Because each position is its own view type, a holder is only rebound
 * to the same position, so a block once made visible never has to be hidden again.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennonia.R;
import com.fennonia.Utils.BatteryInfo;
import com.fennonia.Views.Activity.SubdashboardEdit.ShowDigitalFg;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.safedk.android.utils.Logger;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class DigitalClockAdapter extends RecyclerView.Adapter<DigitalClockAdapter.DigitalViewHolder> {


    public DigitalClockAdapter(Context context) {
        this.context = context;
    }

    // set from the most recently created row
    View mainView;
    Context context;

    @Override
    public void onBindViewHolder(final DigitalClockAdapter.DigitalViewHolder holder, final int position) {
        // Each case reveals one block of the shared layout. Positions 3 and 4 both use fourthClock
        // with date4Text and battery4Text and differ only in the background drawable, theme4 or
        // theme10. A position above 4 matches no case and shows no block.
        switch (position) {
            case 0:
                holder.firstClock.setVisibility(View.VISIBLE);
                BatteryInfo.setDate(holder.date1Text);
                holder.battery1Text.setText(BatteryInfo.getBatteryLevel(context) + "%");
                break;
            case 1:
                holder.secondClock.setVisibility(View.VISIBLE);
                BatteryInfo.setDate(holder.date2Text);
                holder.battery2Text.setText(BatteryInfo.getBatteryLevel(context) + "%");
                break;
            case 2:
                holder.thirdClock.setVisibility(View.VISIBLE);
                BatteryInfo.setDate(holder.date3Text);
                holder.battery3Text.setText(BatteryInfo.getBatteryLevel(context) + "%");
                BatteryInfo.setDate(holder.date3Text);
                break;
            case 3:
                holder.fourthClock.setVisibility(View.VISIBLE);
                BatteryInfo.setDate(holder.date4Text);
                holder.backgroundImage.setVisibility(View.VISIBLE);
                holder.battery4Text.setText(BatteryInfo.getBatteryLevel(context) + "%");
                // The blurred Drawable reaches the anonymous target only after loading and
                // blurring finish, so the background appears some time after the row is bound.
                Glide.with(context)
                        .load(R.drawable.theme4)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation()))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                holder.backgroundImage.setImageDrawable(resource);
                            }
                        });
                break;
            case 4:
                holder.fourthClock.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(R.drawable.theme10)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation()))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                holder.backgroundImage.setImageDrawable(resource);
                            }
                        });
                BatteryInfo.setDate(holder.date4Text);
                holder.backgroundImage.setVisibility(View.VISIBLE);
                holder.battery4Text.setText(BatteryInfo.getBatteryLevel(context) + "%");
                break;

        }
        // A new listener replaces the old one on every bind. It captures the final position, which
        // in this adapter is also the holder's view type.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            // Logs a fixed debug message, then starts the activity only if the intent is not null.
            public void startActivityLogged(Context target, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                target.startActivity(intent);
            }

            @Override
            public void onClick(View v) {
                // ShowDigitalFg receives the row index as SelectedClock, for example 2 for the
                // third row, and ShowAmoldScreen set to false.
                Intent intent = new Intent(context, ShowDigitalFg.class);
                intent.putExtra("SelectedClock", position);
                intent.putExtra("ShowAmoldScreen", false);
                startActivityLogged(context, intent);
            }
        });

    }

    @Override
    public DigitalClockAdapter.DigitalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.singleitem_digital, parent, false);
        return new DigitalViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Fixed at five to match cases 0–4 in onBindViewHolder.
        return 5;
    }

    // every position gets its own view type
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Holds every block of the multi-clock layout, though each binding touches only the fields for
     * its own position.
     */
    public class DigitalViewHolder extends RecyclerView.ViewHolder {
        View cardView, firstClock, secondClock, thirdClock, fourthClock;
        ImageView backgroundImage;
        TextView date1Text, date2Text, date3Text, date4Text, battery1Text, battery2Text, battery3Text, battery4Text;

        /**
         * Besides its own fields, this constructor writes the adapter-level mainView.
         */
        public DigitalViewHolder(View itemView) {
            super(itemView);
            firstClock = itemView.findViewById(R.id.firstclock);
            cardView = itemView.findViewById(R.id.cardview);
            backgroundImage = (ImageView) itemView.findViewById(R.id.clockbg4);
            thirdClock = itemView.findViewById(R.id.thirdclock);
            secondClock = itemView.findViewById(R.id.seconadclock);
            fourthClock = itemView.findViewById(R.id.fourclock);
            date1Text = (TextView) itemView.findViewById(R.id.date1);
            battery1Text = (TextView) itemView.findViewById(R.id.batrytxt1);
            date4Text = (TextView) itemView.findViewById(R.id.date4);
            battery4Text = (TextView) itemView.findViewById(R.id.batrytxt4);
            date2Text = (TextView) itemView.findViewById(R.id.date2);
            battery2Text = (TextView) itemView.findViewById(R.id.batrytxt2);
            mainView = itemView.findViewById(R.id.mainrv);
            date3Text = (TextView) itemView.findViewById(R.id.date3);
            battery3Text = (TextView) itemView.findViewById(R.id.batrytxt3);
        }
    }
}
