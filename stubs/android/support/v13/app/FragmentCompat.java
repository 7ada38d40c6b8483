// Stand-in for support-v13's FragmentCompat: hands on to the framework Fragment's own requestPermissions.
package android.support.v13.app;

import android.app.Fragment;

public class FragmentCompat {
    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        // Always calls the framework method, which needs API 23; the support library calls it
        // there and reports results itself below that.
        fragment.requestPermissions(permissions, requestCode);
    }
}
