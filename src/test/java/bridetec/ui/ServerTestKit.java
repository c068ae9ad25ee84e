package bridetec.ui;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

/** Shared step of the tests against the replacement server. */
public class ServerTestKit {

    /**
     * Runs the main looper until the condition holds. A message saved while a batch is on its way waits for the
     * next tick of the background poll (20 s at most), so this waits up to 30 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        shadowOf(getMainLooper()).idle();
    }
}
