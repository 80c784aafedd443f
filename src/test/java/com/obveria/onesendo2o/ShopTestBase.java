/*
 * Gives every test class one shop server, started before its first test and stopped after its
 * last, plus two helpers. login writes the preference keys for a signed-in user. await pumps the
 * Robolectric main looper until a condition holds, because callbacks queued on that looper only
 * run when it is idled.
 */
package com.obveria.onesendo2o;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.obveria.onesendo2o.app.ShopApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Runs the app against the shop server stand-in on the port that R.string.server_url names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    /**
     * Static, so one server is shared by all tests of a subclass; tests can read what it recorded,
     * such as server.applications.
     */
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The port must match the one in the app's server URL, or every request the screens make
        // goes nowhere.
        server = new ShopServer(18080, "stubs/shop-data.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Stores a logged-in user as the login screen would. */
    protected static void login(String userId, String cityId, String jude) {
        // commit() writes synchronously, so the next screen started sees the user at once. Calling
        // login again overwrites all four keys, which is how tests switch user or city partway
        // through.
        ShopApplication.context.getSharedPreferences(ShopApplication.UserPF.NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putString("userId", userId).putString("city_id", cityId)
                .putString("jude", jude).commit();
    }

    /** Runs the main looper until the replies have arrived. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // After 20 seconds of wall-clock time the wait fails the test with an AssertionError
        // instead of hanging.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no reply in time");
            }
            // Each pass runs the queued main-looper tasks, then sleeps 5 ms so background threads
            // can post their results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A final idle runs any tasks posted together with the result that satisfied the
        // condition.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
