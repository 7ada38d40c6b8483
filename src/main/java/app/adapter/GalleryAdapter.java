/*
 * Lists saved custom clock faces from SaveAmold records. Each row shows date and battery text and
 * a circle-cropped image decoded from the record's ImgPath. Tapping a row opens EditMyFaceClock
 * with that path and fixed flags. The context is cast to Activity for runOnUiThread, and the same
 * context supplies the content resolver, resources and Glide.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennonia.ActiveAndroid.SaveAmold;
import com.fennonia.AnalogColcks.AnalogClock;
import com.fennonia.R;
import com.fennonia.Utils.BatteryInfo;
import com.fennonia.Views.Activity.SubdashboardEdit.EditMyFaceClock;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

    List<SaveAmold> savedItems;


    public GalleryAdapter(Context context, List<SaveAmold> savedItems) {
        this.context = context;
        this.savedItems = savedItems;
    }

    Context context;
    AnalogClock analogClock;



    /**
     * position indexes savedItems both at bind time and later in the click handler, so the list
     * must not shrink without notifying the adapter or the click may throw
     * IndexOutOfBoundsException.
     */
    @Override
    public void onBindViewHolder(final GalleryAdapter.GalleryViewHolder holder, final int position) {
        BatteryInfo.setDate(holder.dateText);
        holder.batteryText.setText(BatteryInfo.getBatteryLevel(context) + "%");

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The context must be an Activity for the cast above.
                loadImage(savedItems.get(position).ImgPath, holder.imageView);
            }
        });
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            public void startActivityLogged(Context target, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                target.startActivity(intent);
            }

            @Override
            public void onClick(View v) {
                // The path is parsed into a Uri and turned back into a string for the ImgUri
                // extra; selectedUri keeps the last tapped row's Uri.
                selectedUri = Uri.parse(savedItems.get(position).ImgPath);
                Intent showAmoldClock = new Intent(context, EditMyFaceClock.class);
                showAmoldClock.putExtra("ShowAmoldScreen", false);
                showAmoldClock.putExtra("ImgUri", selectedUri.toString());
                // NewTheme false and Updatetheme true are sent with these fixed values on every
                // tap from this list.
                showAmoldClock.putExtra("NewTheme", false);
                showAmoldClock.putExtra("Updatetheme", true);
                startActivityLogged(context, showAmoldClock);

            }
        });

    }

    @Override
    public GalleryAdapter.GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.signeitem_analog, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return savedItems.size();
    }

    // every position gets its own view type
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Decodes the full image with MediaStore.Images.Media.getBitmap before Glide applies the 500
     * by 500 override and the circle crop, so the override limits what Glide produces, not the
     * first decode. If reading the Uri throws IOException, the stack trace is printed and the
     * ImageView keeps what it showed before.
     */
    private void loadImage(String myUrl, ImageView imageView) {
        Uri myuri = Uri.parse(myUrl);
        RequestOptions options = new RequestOptions()
                .override(500, 500)
                .dontAnimate();

        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), myuri);
            BitmapDrawable bg = new BitmapDrawable(context.getResources(), bitmap);

            Glide.with(context)
                    .load(bg)
                    .apply(options)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides its own fields, the constructor assigns the adapter-level analogClock, which
     * therefore refers to the clock of the most recently created row.
     */
    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        View mainLayout;
        ImageView imageView;
        TextView dateText;
        TextView batteryText;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainlv);
            analogClock = ((AnalogClock) itemView.findViewById(R.id.analogClock));
            dateText = (TextView) itemView.findViewById(R.id.date);
            imageView = (ImageView) itemView.findViewById(R.id.clockbg);
            batteryText = (TextView) itemView.findViewById(R.id.batrytxt);
        }
    }

    /**
     * Written on each tap, just before the Intent is built from it.
     */
    Uri selectedUri;

}
