/*
 * Shows a grid of theme previews, each drawn with the current date and battery level over a
 * blurred background. For each row it asks the saved-theme store for entries stored under 3 and
 * that position, and loads the first one's image if it has a path. Otherwise it falls back to the
 * bundled image id at the same position. The id list sets the row count, so saved entries beyond
 * its length are never shown.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.storage.SaveAmoldStore;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennonia.ActiveAndroid.SaveAmold;
import com.fennonia.R;
import com.fennonia.Utils.BatteryInfo;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ThemeGridAdapter extends
RecyclerView.Adapter<ThemeGridAdapter.ThemeGridViewHolder> {
	
	Context context;
	/**
	 * Drawable ids, one per row; their count is the row count.
	 */
	ArrayList<Integer> imageIds;
	/**
	 * Shared by every load: shows a placeholder until the image arrives and skips the fade-in.
	 */
	RequestOptions options;
	SaveAmoldStore themeStore;
	/**
	 * This and imageUri are reassigned on each bind, so they only hold the most recent row's
	 * values.
	 */
	List<SaveAmold> themes;
	Uri imageUri;
	Boolean useDefaultFont = false;
	
	public ThemeGridAdapter(Context context,ArrayList<Integer> imageIds,Boolean artTheme,Boolean virtualTheme,Boolean loveTheme,Boolean cuteTheme,Boolean funTheme,Boolean simpleTheme) {

		this.context = context;
		this.imageIds = imageIds;
		options = new  RequestOptions()
        .placeholder(R.drawable.baseline_add_white_24)
        .dontAnimate();
		themeStore = new SaveAmoldStore();

		// Only simpleTheme is stored. When it is true, the bundled font is skipped and the layout's
		// own font stays.
		useDefaultFont = simpleTheme;

	}
	
	@Override
	public int getItemCount() {
		return imageIds.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		return position;
	}

	
	@Override
	public void onBindViewHolder(ThemeGridViewHolder holder, final int position) {
		BatteryInfo.setDate(holder.dateText);
		holder.batteryText.setText(String.valueOf(BatteryInfo.getBatteryLevel(context)) + "%");
		themes = SaveAmoldStore.loadByFragmentAndPos(3,position);

		// Only the first entry for this position is used, and the list is cleared once the load
		// has been started.
		if (themes.size() > 0 && themes.get(0).ImgPath != null) {

			imageUri = Uri.parse(themes.get(0).ImgPath);

			Glide.with(context).load(imageUri)
          .apply(options)
			.apply(RequestOptions.bitmapTransform(new BlurTransformation()))
			.into(holder.thumbnail);
			themes.clear();
			
		} else {
		Glide.with(context).load(imageIds.get(position))
          .apply(options)
			.apply(RequestOptions.bitmapTransform(new BlurTransformation()))
			.into(holder.thumbnail);

		}

		if (!useDefaultFont) {
			// The font file is read from assets again on every bind, and applied to the clock,
			// date and battery text.
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/19.otf");
			holder.clockText.setTypeface(typeface);
			holder.dateText.setTypeface(typeface);
			holder.batteryText.setTypeface(typeface);
		}

	}
	
	@Override
	public ThemeGridViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.single_itemtheme, viewGroup, false);
		
		return new ThemeGridViewHolder(itemView);
	}
	
	public class ThemeGridViewHolder extends RecyclerView.ViewHolder {
		
		ImageView thumbnail;
		TextView dateText, clockText;
		 TextView batteryText;
		View mainLayout;
		
		public ThemeGridViewHolder(View itemView) {
			super(itemView);
			thumbnail = (ImageView) itemView.findViewById(R.id.themeimg);
			dateText = (TextView) itemView.findViewById(R.id.date);
			mainLayout = itemView.findViewById(R.id.mainrv);
			 batteryText = (TextView) itemView.findViewById(R.id.batrytxt);
			clockText = (TextView) itemView.findViewById(R.id.clock);

		}
	}
}
