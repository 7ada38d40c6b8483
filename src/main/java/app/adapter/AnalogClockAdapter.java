/*
 * Fills a list of analog clock previews in which each row shows today's date, the battery
 * percentage and an AnalogClock whose face and hands are chosen by row position. The darkMode flag
 * given to the constructor sets both the row count (21 or 8) and which face table is read,
 * applyDarkFace or applyLightFace. The counts and the switch cases therefore have to stay in step.
 * Binding posts the face change through the Activity's runOnUiThread, so the context has to be an
 * Activity.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennonia.AnalogColcks.AnalogClock;
import com.fennonia.R;
import com.fennonia.Utils.BatteryInfo;

public class AnalogClockAdapter extends RecyclerView.Adapter<AnalogClockAdapter.AnalogViewHolder> {


    /**
     * The Boolean darkMode is unboxed in onBindViewHolder and getItemCount, so passing null here
     * makes those calls throw NullPointerException.
     */
    public AnalogClockAdapter(Context context, Boolean darkMode, Boolean freeClock) {
        this.context = context;
        this.darkMode = darkMode;
    }

    /**
     * Used for battery lookups and cast to Activity in onBindViewHolder; any other Context makes
     * that cast throw ClassCastException.
     */
    Context context;
    Boolean darkMode = false;

    @Override
    public void onBindViewHolder(final AnalogClockAdapter.AnalogViewHolder holder, final int position) {
        // Date and battery text are refreshed on every bind, so a row shows the level read when it
        // was last bound. For example, a level of 57 is shown as "57%".
        BatteryInfo.setDate(holder.dateText);
        holder.batteryText.setText(BatteryInfo.getBatteryLevel(context) + "%");

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // position is final so the anonymous Runnable can capture it. In dark mode,
                // position 5 selects bclock5 through applyDarkFace.
                if(darkMode)
                applyDarkFace(holder.clock, position);
                else
                    applyLightFace(holder.clock, position);
            }
        });
    }

    @Override
    public AnalogClockAdapter.AnalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.signeitem_analog, parent, false);
        return new AnalogViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // This count must equal the highest case plus one in the chosen face method: 21 covers
        // dark cases 0–20 and 8 covers light cases 0–7. A larger count would add rows whose face
        // this adapter never sets.
        if(darkMode){
            return 21;
        }
        else {
            return 8;
        }
    }

    // every position gets its own view type
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Looks up the row's views once per holder so binding does not search the view hierarchy
     * again.
     */
    public class AnalogViewHolder extends RecyclerView.ViewHolder {
        View mainLayout;
        AnalogClock clock;
        TextView dateText;
        TextView batteryText;

        public AnalogViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainlv);
            clock = ((AnalogClock) itemView.findViewById(R.id.analogClock));
            dateText = (TextView) itemView.findViewById(R.id.date);
            batteryText = (TextView) itemView.findViewById(R.id.batrytxt);
        }
    }


    /**
     * Maps a position to a dark face drawable with white hour, minute and second hands. Position
     * 16 is the exception: it pairs bclock16 with black hour and minute hands and keeps the white
     * second hand. A position outside 0–20 matches no case and leaves the clock unchanged.
     */
    private void applyDarkFace(AnalogClock clock, int position) {
        switch (position) {
            case 0:
                clock.setClockFace(R.drawable.bclock0, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 1:
                clock.setClockFace(R.drawable.bclock1, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 2:
                clock.setClockFace(R.drawable.bclock2, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 3:
                clock.setClockFace(R.drawable.bclock3, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 4:
                clock.setClockFace(R.drawable.bclock4, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 5:
                clock.setClockFace(R.drawable.bclock5, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 6:
                clock.setClockFace(R.drawable.bclock6, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 7:
                clock.setClockFace(R.drawable.bclock7, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 8:
                clock.setClockFace(R.drawable.bclock8, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 9:
                clock.setClockFace(R.drawable.bclock9, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 10:
                clock.setClockFace(R.drawable.bclock10, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 11:
                clock.setClockFace(R.drawable.bclock11, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 12:
                clock.setClockFace(R.drawable.bclock12, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 13:
                clock.setClockFace(R.drawable.bclock13, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 14:
                clock.setClockFace(R.drawable.bclock14, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 15:
                clock.setClockFace(R.drawable.bclock15, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 16:
                clock.setClockFace(R.drawable.bclock16, R.drawable.hourblack, R.drawable.minuteblack, R.drawable.secwhite);
                break;
            case 17:
                clock.setClockFace(R.drawable.bclock17, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 18:
                clock.setClockFace(R.drawable.bclock18, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 19:
                clock.setClockFace(R.drawable.bclock19, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 20:
                clock.setClockFace(R.drawable.bclock20, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
        }
    }

    /**
     * Light-theme counterpart covering positions 0–7, where all eight faces use white hands. Any
     * other position leaves the clock untouched.
     */
    private void applyLightFace(AnalogClock clock, int position) {
        switch (position) {
            case 0:
                clock.setClockFace(R.drawable.fclock0, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 1:
                clock.setClockFace(R.drawable.fclock1, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 2:
                clock.setClockFace(R.drawable.fclock2, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 3:
                clock.setClockFace(R.drawable.fclock3, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 4:
                clock.setClockFace(R.drawable.fclock4, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 5:
                clock.setClockFace(R.drawable.fclock5, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 6:
                clock.setClockFace(R.drawable.fclock6, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
            case 7:
                clock.setClockFace(R.drawable.fclock7, R.drawable.hourwhite, R.drawable.minutewhite, R.drawable.secwhite);
                break;
        }
    }
}
