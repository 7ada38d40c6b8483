/*
 * Lists saved items stored under fragment key 6 and lets the user add one from a picked image. A
 * tap on the add button checks read-storage permission, openImagePicker launches a chooser with
 * pickImageRequestCode, and onActivityResult sends the chosen image URI to EditMyTheme as a new
 * item. onResume reloads the list from SaveAmoldStore every time the activity returns to the
 * front. The views come from the layout named by getLayoutId.
 */
package com.fennonia.Views.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import app.adapter.ThemeListAdapter;
import app.storage.SaveAmoldStore;

import com.fennonia.ActiveAndroid.SaveAmold;
import com.fennonia.R;
import com.fennonia.Utils.PermissionUtils;
import com.fennonia.Views.Activity.SubdashboardEdit.EditMyTheme;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MyThemeAmoled extends BaseAdActivity {


    List<SaveAmold> themes;
    ThemeListAdapter themeAdapter;
    FloatingActionButton addButton;
    RecyclerView recyclerView;
    private String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Ties the chooser launched in openImagePicker to the check in onActivityResult, so both must
     * go on using this field.
     */
    private int pickImageRequestCode = 2;

    AppCompatTextView noDataView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or a cancelled pick is ignored. A null data intent throws inside
        // the try and ends in the toast below.
        if (requestCode == this.pickImageRequestCode && resultCode == Activity.RESULT_OK) {
            try {
                // With several images picked, they come as clip data; the first one is edited.
                Uri imageUri = data.getData() != null ? data.getData() : data.getClipData().getItemAt(0).getUri();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Keeps only the read bit from the returned flags, so the persistable
                    // permission taken here is read-only and the URI can still be opened later.
                    int flags = data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION;
                    getContentResolver().takePersistableUriPermission(imageUri, flags);
                }

                Intent editIntent = new Intent(this, EditMyTheme.class);
                editIntent.putExtra("ImgUri", imageUri.toString());
                editIntent.putExtra("NewItem", true);
                // 6 matches the key that onResume passes to SaveAmoldStore.loadByFragment.
                editIntent.putExtra("selectfragment", 6);
                safeStartActivity(this, editIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Something wrong, Pleas try again later", Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups need the layout from getLayoutId to be in place already, because this
        // method never calls setContentView.
        noDataView = (AppCompatTextView) findViewById(R.id.nodata);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        themes = new ArrayList<>();

        addButton = (FloatingActionButton) findViewById(R.id.addtheme);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission, this click only requests it with code 1 and does not
                // open the picker.
                if (PermissionUtils.hasAllPermissions(MyThemeAmoled.this, storagePermissions)) {
                    openImagePicker();
                } else {
                    PermissionUtils.requestPermissions(MyThemeAmoled.this, 1, storagePermissions);
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume rather than once in onCreate, so changes to the store made
        // while another activity was in front appear on return. A size of 0 shows the placeholder
        // instead.
        themes = SaveAmoldStore.loadByFragment(6);
        if (themes.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        themeAdapter = new ThemeListAdapter(this, themes);
        recyclerView.setAdapter(themeAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_themes;
    }

    /**
     * Logs a fixed message and then starts the activity. A null intent is ignored, and exceptions
     * from startActivity reach the caller.
     */
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public void openImagePicker() {
        // Only mounted external storage gets the picker; any other state shows the error toast.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING)) {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat and later a document picker is used with multiple selection and a
                // persistable grant. onActivityResult relies on this when it takes the first clip
                // item and the persistable permission.
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
            }
            // Both branches ask for local images only, with a read grant, and wrap the intent in a
            // chooser titled Edit Photo.
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            safeStartActivityForResult(this, Intent.createChooser(intent, "Edit Photo"), pickImageRequestCode);
            return;
        }
        Toast.makeText(this, "Something wrong, Pleas try again later", Toast.LENGTH_LONG).show();
    }

    public static void safeStartActivityForResult(FragmentActivity fragmentActivity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/support/v4/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragmentActivity.startActivityForResult(intent, requestCode);
    }
}
