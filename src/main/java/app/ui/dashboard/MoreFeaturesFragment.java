/*
 * Builds a two-column grid of ten app actions, among them purchases, settings, email contact,
 * rating, sharing and the privacy page, and runs the matching action when a tile is tapped.
 * onCreateView inflates the shared dashboard layout and calls populateItems, which creates the
 * PrefsHelper, wires the scroll button, retitles the header, fills the grid and attaches the click
 * listener. The position passed to onItemClick is the tile's index in items, so the switch must
 * keep the same order as the list. The email and store actions catch ActivityNotFoundException and
 * show a toast instead.
 */
package app.ui.dashboard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.fennonia.R;
import com.fennonia.Utils.AppRatingHelper;
import com.fennonia.Utils.BatteryInfo;
import com.fennonia.Utils.GridSpacingItemDecoration;
import com.fennonia.Utils.RecyclerTouchListener;
import com.fennonia.Utils.ToastUtils;
import com.fennonia.Views.Activity.FullVersion;
import com.fennonia.Views.Activity.RestoreAppPurchases;
import com.fennonia.Views.Activity.SettingScreen;

import java.util.ArrayList;

import app.adapter.DashboardAdapter;
import app.model.ClockItem;
import app.storage.PrefsHelper;

public class MoreFeaturesFragment extends Fragment {

    View rootView;
    ScrollView scrollView;
    FloatingActionButton fab;
    RecyclerView recyclerView;
    /**
     * Handed to the rating dialog on tap; it is created in populateItems, so it exists before any
     * click arrives.
     */
    PrefsHelper prefsHelper;
    private ArrayList<ClockItem> items;
    int spanCount = 2;
    int spacing = 10;
    public void populateItems() {


            // getActivity() supplies the preferences context, which relies on the fragment being
            // attached, as it is during onCreateView.
            prefsHelper=new PrefsHelper(getActivity());
            fab = (FloatingActionButton) rootView.findViewById(R.id.scroll);
            scrollView = (ScrollView) rootView.findViewById(R.id.scrol);
            // The floating button scrolls the page straight to the bottom.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });

        items = new ArrayList<>();
        AppCompatTextView txtView = (AppCompatTextView) rootView.findViewById(R.id.textview);
        // The shared layout's header is retitled for this page.
        txtView.setText("More Features");

        ClockItem dealsItem = new ClockItem();
        dealsItem.setTitle("Special Deals");
        dealsItem.setImageRes(R.drawable.beauty);
        items.add(dealsItem);

        ClockItem restoreItem = new ClockItem();
        restoreItem.setTitle("Restore Purchases");
        restoreItem.setImageRes(R.drawable.restore);
        items.add(restoreItem);

        ClockItem addFeaturesItem = new ClockItem();
        addFeaturesItem.setTitle("Add Features");
        addFeaturesItem.setImageRes(R.drawable.services);
        items.add(addFeaturesItem);

        ClockItem settingItem = new ClockItem();
        settingItem.setTitle("Setting");
        settingItem.setImageRes(R.drawable.baseline_settings_black_24);
        items.add(settingItem);

        ClockItem bugReportItem = new ClockItem();
        bugReportItem.setTitle("Bug Report");
        bugReportItem.setImageRes(R.drawable.bug);
        items.add(bugReportItem);

        ClockItem feedbackItem = new ClockItem();
        feedbackItem.setTitle("Feedback");
        feedbackItem.setImageRes(R.drawable.feedback);
        items.add(feedbackItem);

        ClockItem rateItem = new ClockItem();
        rateItem.setTitle("Rate us");
        rateItem.setImageRes(R.drawable.rateus);
        items.add(rateItem);

        ClockItem moreAppsItem = new ClockItem();
        moreAppsItem.setTitle("More Apps");
        moreAppsItem.setImageRes(R.drawable.moreapp);
        items.add(moreAppsItem);

        ClockItem shareItem = new ClockItem();
        shareItem.setTitle("Share App");
        shareItem.setImageRes(R.drawable.baseline_share_black_24);
        items.add(shareItem);


        ClockItem privacyItem = new ClockItem();
        privacyItem.setTitle("Privacy Policy");
        privacyItem.setImageRes(R.drawable.privacy);
        items.add(privacyItem);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.freerv);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
        // spacing between grid cells
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));

        DashboardAdapter adapter = new DashboardAdapter(getActivity(), items);
        recyclerView.setAdapter(adapter);

        // item click handling
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // One intent variable is reused by the email and privacy cases, and each case that
                // uses it assigns it first.
                Intent emailIntent = null;
                switch (position) {
                    // Tiles 0 (Special Deals) and 2 (Add Features) both open the same FullVersion
                    // screen.
                    case 0:
                    startActivity(new Intent(getActivity(), FullVersion.class));
                        break;
                    case 1:
                        // The restore screen opens only when a connection is reported; otherwise a
                        // toast asks the user to check it.
                        if (BatteryInfo.isInternetAvailable(getActivity())) {
                            startActivity(new Intent(getActivity(), RestoreAppPurchases.class));
                        }else {
                            ToastUtils.showToast(getActivity(), "Pleas check you have internet connection.");
                        }
                        break;
                    case 2:
                        startActivity(new Intent(getActivity(), FullVersion.class));
                        break;
                    case 3:
                        startActivity(new Intent(getActivity(), SettingScreen.class));
                        break;
                    case 4:
                        try {

                            // ACTION_SENDTO with a bare mailto: URI lets only email apps handle
                            // the intent, while the recipient and subject travel as extras.
                            emailIntent = new Intent(Intent.ACTION_SENDTO);
                            emailIntent.setData(Uri.parse("mailto:"));
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@developer.example"});
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Blue Amoled Bug Report");

                            startActivity(emailIntent);
                        } catch (ActivityNotFoundException e) {
                            // Reached when no installed app handles the email intent, so the user
                            // sees a toast instead of a crash.
                            ToastUtils.showToast(getActivity(), "Pleas install Gmail or other Email Apps");

                        }
                        break;
                    case 5:

                        try {

                            // Same email flow as the bug report, differing only in the subject
                            // line.
                            emailIntent = new Intent(Intent.ACTION_SENDTO);
                            emailIntent.setData(Uri.parse("mailto:"));
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@developer.example"});
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Blue Amoled Feedback");

                            startActivity(emailIntent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showToast(getActivity(), "Pleas install Gmail or other Email Apps");

                        }
                        break;
                    case 6:
                        // Rating is delegated to AppRatingHelper, which receives the preference
                        // helper created in populateItems.
                        AppRatingHelper.showRatingDialog(getActivity(),prefsHelper);
                       break;
                    case 7:
                        try {
                            // The market: scheme opens the publisher search in the Play Store app;
                            // when no app handles it, the call throws and a toast is shown.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Publisher")));
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showToast(getActivity(), "Please install Play Store");
                        }
                        break;
                    case 8:

                        // Plain-text share carrying a subject and a message that holds the store
                        // link.
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Blue Amoled");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "I just found this beautiful  App  \"Blue Amoled \" on Play Store- Download Free Now\n https://play.google.com/store/apps/details?id=com.fennonia");
                        // createChooser shows the app picker on each tap rather than going
                        // straight to a default app.
                        startActivity(Intent.createChooser(sendIntent, "Share via"));
                        break;
                    case 9:
                        // Opens the privacy policy page with ACTION_VIEW; unlike the email cases,
                        // no ActivityNotFoundException is caught here.
                        emailIntent = new Intent(Intent.ACTION_VIEW);
                        emailIntent.setData(Uri.parse("https://www.freeprivacypolicy.com/privacy/view/YOUR_POLICY_ID"));
                        startActivity(emailIntent);

                        break;
                }
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without attaching, and populateItems runs only after rootView is
        // set because it looks up every view there.
        rootView = inflater.inflate(R.layout.series_dashboard, container, false);

        populateItems();

        return rootView;
    }
}
