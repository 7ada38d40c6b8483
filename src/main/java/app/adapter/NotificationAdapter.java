/*
 * Shows one icon per ItemMeta in a RecyclerView. A row takes its icon from this app's drawables
 * when the item has its own resource id; otherwise it looks up the drawable inside the package the
 * item names, through the package manager.
 */
package app.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.model.ItemMeta;
import com.fennonia.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends
RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

	private List<ItemMeta> items;
	/**
	 * Used during binding for this app's resources and for the package manager.
	 */
	Context context;


	public NotificationAdapter(Context context, ArrayList<ItemMeta> metaArray) {
		items = metaArray ;
		this.context = context;

	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public void onBindViewHolder(NotificationViewHolder holder, final int position) {


		// A nonzero iconRes is a drawable of this app. Resource ids are never 0, so 0 means "none"
		// and the icon comes from another package.
		if (items.get(position).getIconRes() != 0){
			holder.icon.setImageDrawable(context.getResources().getDrawable(items.get(position).getIconRes()));
		}else {
			PackageManager pm = context.getPackageManager();
			Resources resources;
			try {
				// packageIconId is a drawable id inside that package, and 0 leaves the icon unset.
				resources = pm.getResourcesForApplication(items.get(position).getPackageName());

				if (items.get(position).getPackageIconId() != 0){

					Drawable drawable = resources.getDrawable(items.get(position).getPackageIconId());
					holder.icon.setImageDrawable(drawable);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflated without attaching, since the RecyclerView adds the row to the parent itself.
		View itemView = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.singleitem_notfication, viewGroup, false);
		return new NotificationViewHolder(itemView);
	}


	public class NotificationViewHolder extends RecyclerView.ViewHolder {

		ImageView icon;

		public NotificationViewHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.noti);
		}
	}
}
