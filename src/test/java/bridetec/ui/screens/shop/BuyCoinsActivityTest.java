/*
 * Opens the coin shop and checks that five packs are listed. Clicking the first pack without any
 * completed payment must leave the coin balance at 0, both stored and on screen.
 */
package bridetec.ui.screens.shop;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.common2.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class BuyCoinsActivityTest {

    @Test
    public void unpaidPurchaseAddsNoCoins() {
        BuyCoinsActivity buy = Robolectric.buildActivity(BuyCoinsActivity.class).setup().get();
        // idleFor advances the paused main looper's clock by 100 ms, so work posted with a delay
        // within that time runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView packs = buy.findViewById(R.id.buy_coins_activity_listview);
        assertEquals(5, packs.getAdapter().getCount());

        // Clicks position 0 with id 0, as a tap on the first pack would.
        packs.performItemClick(packs.getChildAt(0), 0, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        // The stored coins and the shown balance must both still be zero.
        assertEquals(0, AppPreferences.getCoins(buy));
        assertEquals("0", ((TextView) buy.findViewById(R.id.buy_coins_activity_textview_balance)).getText().toString());
    }
}
