package cn.weltera.base;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the tests start it: the stand-in server on a free loopback port, the settings pointed
 * at it, then MyApplication's own start.
 */
public class TestMyApplication extends MyApplication {
    public static StandInServer server;

    @Override
    public void onCreate() {
        if (server == null) {
            server = StandInServer.start(0);
        }
        // Each Robolectric sandbox has its own server; the settings are the JVM's, so they are
        // pointed at this sandbox's server on every start.
        System.setProperty("weltera.host", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("weltera.paradigm.host", "http://127.0.0.1:" + server.port());
        super.onCreate();
    }

    /** Idles the main looper until the condition holds, giving background HTTP answers time to arrive. */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in 5 s");
    }
}
