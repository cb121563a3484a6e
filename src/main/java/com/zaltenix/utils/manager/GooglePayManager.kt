package com.zaltenix.utils.manager

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import com.drake.net.scope.NetCoroutineScope
import com.zaltenix.json.AppMemberProductVO
import com.zaltenix.network.ApiClient
import kotlinx.coroutines.CancellationException

/**
 * Membership subscriptions through Google Play Billing. [context] is the member screen's Activity. A purchase
 * counts once the server has checked it with Google (checkOrder); the server then grants the membership.
 */
class GooglePayManager(private val context: Context) {

    /** What the purchase under way tells its caller. */
    private class PurchaseCallbacks(val cancel: () -> Unit, val error: () -> Unit, val success: () -> Unit)

    private var callbacks: PurchaseCallbacks? = null

    private val client = BillingClient.newBuilder(context)
        .setListener { result, purchases -> onPurchasesUpdated(result, purchases) }
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /** Connects to the Play Store: [onSuccess] gets the setup result (OK or why not), [onFailure] a lost connection. */
    fun startConnection(onSuccess: (BillingResult) -> Unit, onFailure: () -> Unit) {
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) = onSuccess(result)
            override fun onBillingServiceDisconnected() = onFailure()
        })
    }

    fun endConnection() {
        client.endConnection()
    }

    /** Looks up the subscriptions [productIds] in the Play Store and hands the answer to [callback]. */
    suspend fun queryProductDetails(productIds: List<String>, callback: (ProductDetailsResult) -> Unit) {
        val products = productIds.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.SUBS).build()
        }
        callback(client.queryProductDetails(QueryProductDetailsParams.newBuilder().setProductList(products).build()))
    }

    /**
     * Buys the base plan of [productDetails] that [product] names. The user closing the store's sheet calls
     * [cancel]; a store or server refusal calls [error]; a purchase the server has checked calls [onPurchaseSuccess].
     */
    fun launchPurchase(
        productDetails: ProductDetails,
        product: AppMemberProductVO,
        cancel: () -> Unit,
        error: () -> Unit,
        onPurchaseSuccess: () -> Unit
    ) {
        val offer = productDetails.subscriptionOfferDetails?.firstOrNull { it.basePlanId == product.googlePlanID }
        if (offer == null) {
            error()
            return
        }
        callbacks = PurchaseCallbacks(cancel, error, onPurchaseSuccess)
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offer.offerToken)
                .build()
        )).build()
        val result = client.launchBillingFlow(context as Activity, params)
        if (result.responseCode != BillingClient.BillingResponseCode.OK) onPurchasesUpdated(result, null)
    }

    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        val current = callbacks ?: return
        callbacks = null
        val purchase = purchases?.firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        when {
            result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> current.cancel()
            result.responseCode != BillingClient.BillingResponseCode.OK || purchase == null -> current.error()
            else -> checkOrder(purchase, current)
        }
    }

    /** Tells the server of [purchase]; its refusal also reaches the app's error handler. */
    private fun checkOrder(purchase: Purchase, current: PurchaseCallbacks) {
        NetCoroutineScope(context as? LifecycleOwner).launch {
            try {
                ApiClient.checkOrder(purchase.products.first(), purchase.purchaseToken)
            } catch (e: Exception) {
                if (e !is CancellationException) current.error()
                throw e
            }
            current.success()
        }
    }
}
