/*
 * Shows the user's saved themes as blurred previews with the current date and battery level.
 * Tapping a preview opens the theme editor for that theme's image, marked as an update of an
 * existing theme rather than a new one. The list passed in is the data itself: its size is the row
 * count and each row reads its entry by position.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennonia.ActiveAndroid.SaveAmold;
import com.fennonia.R;
import com.fennonia.Utils.BatteryInfo;
import com.fennonia.Views.Activity.SubdashboardEdit.EditMyTheme;
import com.safedk.android.utils.Logger;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ThemeListAdapter extends
RecyclerView.Adapter<ThemeListAdapter.ThemeListViewHolder> {
	
	Context context;
	List<SaveAmold> themes;

	RequestOptions options;
	/**
	 * Written on each bind and each tap, so it only ever holds the last path parsed.
	 */
	Uri imageUri;
	
	public ThemeListAdapter(Context context, List<SaveAmold> themes) {
		this.context = context;
		this.themes = themes;
		options = new  RequestOptions()
        .placeholder(R.drawable.baby)
        .dontAnimate();
	}
	
	@Override
	public int getItemCount() {
		return themes.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		return position;
	}
	
	@Override
	public void onBindViewHolder(ThemeListViewHolder holder, final int position) {
		BatteryInfo.setDate(holder.dateText);
		holder.batteryText.setText(String.valueOf(BatteryInfo.getBatteryLevel(context)) + "%");
		// With no image path no load starts, so the thumbnail keeps whatever the layout or an
		// earlier bind gave it.
		if (themes.get(position).ImgPath != null) {
			imageUri = Uri.parse(themes.get(position).ImgPath);
			Glide.with(context).load(imageUri)
          .apply(options)
			.apply(RequestOptions.bitmapTransform(new BlurTransformation()))
			.into(holder.thumbnail);
		}

		// A new listener is set on each bind and captures the position given at that bind.
		holder.thumbnail.setOnClickListener(new View.OnClickListener() {
			// Logs the call, then starts the activity if an intent is given
			public void startActivityWithLog(Context context, Intent intent) {
				Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
				if (intent == null) {
					return;
				}
				context.startActivity(intent);
			}

			@Override
			public void onClick(View v) {
				// Parses the path again when tapped rather than reading imageUri, which may belong
				// to a different row by then. A theme without a path has nothing to edit.
				if (themes.get(position).ImgPath == null) return;
				imageUri = Uri.parse(themes.get(position).ImgPath);
				Intent i = new Intent(context,EditMyTheme.class);
				// The editor gets the path back as a string, together with three flags marking
				// this as an update of an existing theme.
				i.putExtra("ImgUri",imageUri.toString());
				i.putExtra("ShowAmoldScreen", false);
				i.putExtra("NewTheme", false);
				i.putExtra("Updatetheme", true);
				startActivityWithLog(context, i);

			}
		});

	}
	
	@Override
	public ThemeListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Uses the same row layout as the theme grid, though this holder binds no clock text.
		View itemView = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.single_itemtheme, viewGroup, false);
		
		return new ThemeListViewHolder(itemView);
	}
	
	public class ThemeListViewHolder extends RecyclerView.ViewHolder {

		ImageView thumbnail;
		TextView dateText;
		TextView batteryText;
		View mainLayout;

		public ThemeListViewHolder(View itemView) {
			super(itemView);
			thumbnail = (ImageView) itemView.findViewById(R.id.themeimg);
			dateText = (TextView) itemView.findViewById(R.id.date);
			mainLayout = itemView.findViewById(R.id.mainrv);
			batteryText = (TextView) itemView.findViewById(R.id.batrytxt);

		}
	}
}
