// Stand-in for the billing library: it answers unpaid (no listings, nothing owned, no purchase completes); only a test may mark a product owned.
package b.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class c_2 {
    private static final Set<String> ownedForTest = new HashSet<>();
    private final c_3 handler;

    public interface c_3 {
        void a();

        void c();

        void f(String productId, i details);

        void h(int errorCode, Throwable error);
    }

    public c_2(Context context, String licenseKey, c_3 handler) {
        this.handler = handler;
    }

    /** Only a test calls this, to mark a product owned or not. */
    public static void setOwnedForTest(String productId, boolean owned) {
        if (owned) {
            ownedForTest.add(productId);
        } else {
            ownedForTest.remove(productId);
        }
    }

    // Reports ready on the main thread once the caller has finished setting up, as a real connection would.
    public void x() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.a();
            }
        });
    }

    public h p(String productId) {
        return null;
    }

    public boolean C() {
        return true;
    }

    public boolean A(String productId) {
        return ownedForTest.contains(productId);
    }

    public boolean E(Activity activity, String productId) {
        if (!ownedForTest.contains(productId)) {
            return false;
        }
        handler.f(productId, new i());
        return true;
    }

    public boolean w(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void H() {
    }
}
