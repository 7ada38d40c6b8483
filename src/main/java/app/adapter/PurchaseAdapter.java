/*
 * Lists purchasable clock and theme items, each with a title, tag, price button, buy icon and
 * preview icon. Price and buy taps pass the row position to the listener the caller provides.
 * Preview taps open a screen chosen by the row position, so the order of the item list must match
 * the switch in the preview handler. A stored value keyed by each item's subtitle decides whether
 * the price button shows the price or "Purchased".
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.model.ClockItem;
import app.storage.PrefsHelper;
import com.fennonia.R;
import com.fennonia.Views.Activity.AnalogClocks;
import com.fennonia.Views.Activity.DigitalFontsClock;
import com.fennonia.Views.Activity.PhotoAmoleds;
import com.fennonia.Views.Activity.ThemeFg;
import com.safedk.android.utils.Logger;

import java.util.List;

public class PurchaseAdapter extends
RecyclerView.Adapter<PurchaseAdapter.PurchaseViewHolder> {


	/**
	 * Receives the adapter position of the row whose price button or buy icon was tapped.
	 */
	public interface PurchaseClickListener {

		void onItemClick(int position);
	}

	Context context;
	List<ClockItem> items;
	PrefsHelper store;
	/**
	 * Text shown on the price button of any item not yet bought.
	 */
	String priceLabel;

	PurchaseClickListener clickListener;


	public PurchaseAdapter(Context context, List<ClockItem> items, PrefsHelper store, String priceLabel,
						   PurchaseClickListener purchaseClickListener) {
		this.context = context;
		this.items = items;
		this.store = store;
		this.priceLabel = priceLabel;
		this.clickListener = purchaseClickListener;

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
	public void onBindViewHolder(PurchaseViewHolder holder, final int position) {

		holder.titleText.setText(items.get(position).getTitle());
		holder.descText.setText(items.get(position).getTag());

		// Position 8 has no price or buy control; only its preview icon stays, and that opens a
		// store listing instead of a screen in this app.
		if (position == 8) {
			holder.priceButton.setVisibility(View.GONE);
			holder.purchaseButton.setVisibility(View.GONE);
		} else {
			holder.priceButton.setVisibility(View.VISIBLE);
			holder.viewButton.setVisibility(View.VISIBLE);
			holder.purchaseButton.setVisibility(View.VISIBLE);
		}

		// This and the buy icon below report the same position, so the listener cannot tell which
		// of the two was tapped.
		holder.priceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickListener.onItemClick(position);
			}
		});

		// The item's subtitle is the storage key. A stored value containing "1" marks the item as
		// bought: the price button shows "Purchased" and stops taking clicks.
		if (store.getString2(items.get(position).subtitle).contains("1")) {
			holder.priceButton.setText("Purchased");
			// Only clickability is turned off; the listener set above stays attached.
			holder.priceButton.setClickable(false);
		} else {
			holder.priceButton.setText(priceLabel);
		}

		holder.viewButton.setOnClickListener(new View.OnClickListener() {
			// Logs the call, then starts the activity if an intent is given
			public void startActivityWithLog(Context context, Intent intent) {
				Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
				if (intent == null) {
					return;
				}
				context.startActivity(intent);
			}

			@Override
			public void onClick(View view) {
				Intent i;
				// Positions 1, 2 and 4 to 6 open the same theme screen and differ only in the
				// boolean extra they set; positions above 8 do nothing.
				switch (position) {
					case 0:
						i = new Intent(context, DigitalFontsClock.class);
						startActivityWithLog(context, i);
						break;
					case 1:
						i = new Intent(context, ThemeFg.class);
						i.putExtra("virtual", true);
						startActivityWithLog(context, i);

						break;
					case 2:
						i = new Intent(context, ThemeFg.class);
						i.putExtra("Funtheme", true);
						startActivityWithLog(context, i);
						break;
					case 3:
						i = new Intent(context, PhotoAmoleds.class);
						startActivityWithLog(context, i);
						break;
					case 4:
						i = new Intent(context, ThemeFg.class);
						i.putExtra("arttheme", true);
						startActivityWithLog(context, i);
						break;
					case 5:
						i = new Intent(context, ThemeFg.class);
						i.putExtra("lovetheme", true);
						startActivityWithLog(context, i);
						break;
					case 6:
						i = new Intent(context, ThemeFg.class);
						i.putExtra("CuteAmoled", true);
						startActivityWithLog(context, i);
						break;
					case 7:
						i = new Intent(context, AnalogClocks.class);
						i.putExtra("paidclock", true);
						startActivityWithLog(context, i);
						break;
					case 8:
						// Opens a store listing through a market URI; startActivity throws if no
						// installed app handles that scheme.
						i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bluealwaysondisplaypro"));
						startActivityWithLog(context, i);
						break;

				}
			}
		});

		holder.purchaseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickListener.onItemClick(position);
			}
		});
	}

	@Override
	public PurchaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.single_item_purchase, viewGroup, false);

		return new PurchaseViewHolder(itemView);
	}


	public class PurchaseViewHolder extends RecyclerView.ViewHolder {
		AppCompatTextView titleText;
		AppCompatTextView descText;
		public AppCompatButton priceButton;
		public ImageView purchaseButton;
		public ImageView viewButton;

		public PurchaseViewHolder(View itemView) {
			super(itemView);
			titleText = (AppCompatTextView) itemView.findViewById(R.id.title);
			descText = (AppCompatTextView) itemView.findViewById(R.id.desc);
			priceButton = (AppCompatButton) itemView.findViewById(R.id.priceItem);
			viewButton = (ImageView) itemView.findViewById(R.id.viewa);
			purchaseButton = (ImageView) itemView.findViewById(R.id.purchase);

		}
	}
}
