/*
 * Runs GooglePayManager on Robolectric, where no Play Store service exists. Connection setup
 * reports BILLING_UNAVAILABLE, and a purchase launched afterwards reaches only the error callback.
 * monthlyPlan builds a ProductDetails from store JSON through the class's private String
 * constructor, since the billing library offers no public way to create one.
 */
package com.zaltenix.utils.manager

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.zaltenix.json.AppMemberProductVO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Robolectric has no Play Store to bind to, as on a device without one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GooglePayManagerTest {

    /** The monthly plan as the Play Store would describe it (ProductDetails is built from the store's JSON). */
    private fun monthlyPlan(): ProductDetails = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
        .apply { isAccessible = true }
        .newInstance("""{"productId":"member_monthly","type":"subs","title":"Monthly","name":"Monthly","description":"",
            "subscriptionOfferDetails":[{"basePlanId":"monthly","offerIdToken":"offer-1","offerTags":[],
            "pricingPhases":[{"priceAmountMicros":4990000,"priceCurrencyCode":"USD","formattedPrice":"${'$'}4.99",
            "billingPeriod":"P1M","recurrenceMode":1,"billingCycleCount":0}]}]}""")

    @Test
    fun withoutAStoreAPurchaseEndsUnpaidAndSaysSo() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val manager = GooglePayManager(activity)
        // Only onSuccess fills this, so the assertion below shows the manager hands the setup
        // result, even an unavailable one, to onSuccess.
        var setup: BillingResult? = null
        manager.startConnection(onSuccess = { setup = it }, onFailure = {})
        // Up to 50 rounds of idling plus a 100 ms sleep, about five seconds, for the billing
        // callback to arrive.
        for (i in 1..50) {
            if (setup != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        assertEquals(BillingResponseCode.BILLING_UNAVAILABLE, setup?.responseCode)

        // Collecting every callback in a list shows exactly which ones fired and how often.
        val outcome = mutableListOf<String>()
        manager.launchPurchase(
            monthlyPlan(),
            AppMemberProductVO(googlePlayPurchaseID = "member_monthly", googlePlanID = "monthly"),
            cancel = { outcome += "cancelled" },
            error = { outcome += "failed" },
            onPurchaseSuccess = { outcome += "paid" }
        )
        // A single "failed" entry means neither the cancel nor the success callback ran.
        assertEquals(listOf("failed"), outcome)
    }
}
