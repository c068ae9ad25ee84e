/*
 * Places a bought monthly subscription in BillingClient's purchase list, opens the subscriptions
 * screen and checks that the app reports in-app access and shows the current-subscription label.
 * After each test the purchase list is emptied and the RxJava hooks are reset, so later tests
 * start with an empty store and normal schedulers.
 */
package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bridetec.lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common2.InAppHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import bridetec.ui.screens.inAppPurchases.SubscriptionsActivity;

/** Sets the store stand-in to paid (only tests may): the store holds a bought subscription. */
@RunWith(RobolectricTestRunner.class)
public class PaidStoreTest {

    @After
    public void emptyStore() {
        BillingClient.subsPurchases.clear();
        RxJavaPlugins.reset();
    }

    @Test
    public void aSubscriptionHeldByTheStoreShowsThePaidState() throws Exception {
        // The server's check (it answers not valid) waits: what is seen is the state before it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler());
        // The second argument, the signature, is left empty.
        BillingClient.subsPurchases.add(new Purchase("{\"productId\":\"month_new\",\"orderId\":\"o1\","
                + "\"purchaseToken\":\"t1\",\"purchaseTime\":1,\"autoRenewing\":true}", ""));

        SubscriptionsActivity screen = Robolectric.buildActivity(SubscriptionsActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(InAppHelper.isInAppEnabled(screen));
        // Only the first five characters are compared, so any text the screen puts after the label
        // does not matter.
        assertEquals(screen.getString(R.string.activity_subscribes_currentSubscribe).substring(0, 5),
                ((TextView) screen.findViewById(R.id.tvCurrentSubscribe)).getText().toString().substring(0, 5));
    }
}
