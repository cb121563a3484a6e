/*
 * Backs a membership subscription screen with Compose-observable state. `startBilling` creates the
 * `GooglePayManager` and connects it. Only on an OK response does it call `loadProducts`, which
 * fetches the app's product list and matches each entry to Play `ProductDetails` by purchase id
 * and base plan id to fill in a price and currency. It then publishes the list and sets status 1;
 * a failed connection or query sets status 2 instead. `onSubscribeClick` launches a purchase for
 * the product at `selectedIndex`, reports analytics for each outcome and reloads the member level
 * after success.
 */
package com.zaltenix.ui.me.member

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.zaltenix.R
import com.zaltenix.json.AppMemberLevelVO
import com.zaltenix.json.AppMemberProductVO
import com.zaltenix.repository.MemberRepository
import com.zaltenix.utils.manager.AnalyticsEvent
import com.zaltenix.utils.manager.AnalyticsParam
import com.zaltenix.utils.manager.AppsFlyerManager
import com.zaltenix.utils.manager.GooglePayManager
import account.ToastUtils
import account.UserSession
import account.launchInViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLog

class MemberViewModel(val repository: MemberRepository) : ViewModel() {

    /**
     * Set by `startBilling` and closed in `onCleared`; while it is null, `loadProducts` and
     * `onSubscribeClick` silently skip their billing calls.
     */
    private var billingManager: GooglePayManager? = null

    /**
     * Stays null until a product query returns OK; it is then replaced by the returned list, which
     * `onSubscribeClick` searches by product id.
     */
    private var productDetails: List<ProductDetails>? = null

    /**
     * 0 until billing reports back, 1 once products are published, 2 when the connection or
     * product query fails.
     */
    private val status = mutableIntStateOf(0)

    /**
     * Position in `products` of the chosen plan; read unchecked by `products[...]` inside the
     * purchase launch.
     */
    private val selectedIndex = mutableIntStateOf(0)

    val products = mutableStateListOf<AppMemberProductVO>()

    private val memberLevel = mutableStateOf<AppMemberLevelVO?>(null)

    /**
     * Raised by `onSubscribeClick` when a guest taps subscribe, instead of starting a purchase.
     */
    private val loginPromptShown = mutableStateOf(false)

    fun setLoginPromptShown(value: Boolean) {
        loginPromptShown.value = value
    }

    fun isLoginPromptShown(): Boolean = loginPromptShown.value

    fun getStatus(): Int = status.intValue

    fun setStatus(value: Int) {
        status.intValue = value
    }

    fun getSelectedIndex(): Int = selectedIndex.intValue

    fun setSelectedIndex(value: Int) {
        selectedIndex.intValue = value
    }

    fun getMemberLevel(): AppMemberLevelVO? = memberLevel.value

    fun setMemberLevel(value: AppMemberLevelVO?) {
        memberLevel.value = value
    }


    /**
     * Must run before any product loading or purchase, since it is the only place `billingManager`
     * gets assigned.
     */
    fun startBilling(context: Context) {
        val billingClient = GooglePayManager(context)
        billingManager = billingClient
        /*
        1.连接是否建立
        2.查询商品
         */
        billingClient.startConnection(onSuccess = { billingResult: BillingResult ->
            AppLog.e("startConnection", "startConnection: ${billingResult.responseCode}")
            // 0 即 OK
            if (billingResult.responseCode == 0) {
                AppLog.e("startConnection", "Billing response OK")
                // Products are queried only after the connection succeeds, so the Play query has a
                // live client.
                loadProducts()
            } else {
                //接口不可用 等待重试
                setStatus(2)
                AppLog.e("startConnection", billingResult.debugMessage)
            }
        }, onFailure = {
            //服务不可用 等待重试
            setStatus(2)

        })
    }

    /**
     * Fetches the current level in the view model scope and publishes it, null included.
     */
    fun loadMemberLevel() {
        launchInViewModel {
            val result = repository.fetchCurrentMemberLevel()
            setMemberLevel(result)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the billing connection when the view model is discarded.
        billingManager?.endConnection()
    }

    /**
     * Each value is built with `toString` on a nullable, so with no product at the selected index
     * revenue, currency and product id are sent as the text "null".
     */
    fun trackPurchaseEvent(status: String) {
        val item = products.getOrNull(getSelectedIndex())
        val event = AnalyticsEvent.AfSubscribe
        val revenue = item?.referencePrice.toString()
        val currencyCode = item?.priceCurrencyCode.toString()
        val productID = item?.productCode.toString()
        val params = mapOf(
            AnalyticsParam.AfRevenue.value to revenue,
            AnalyticsParam.AfCurrency.value to currencyCode,
            AnalyticsParam.AfCustomerUserId.value to UserSession.userId,
            AnalyticsParam.ProductId.value to productID,
            AnalyticsParam.Status.value to status
        )
        AppsFlyerManager.logEvent(event, params)
    }

    fun loadProducts() {
        launchInViewModel {
            //链接已经初始了，接下来去查询 商品
            val appMemberProducts = repository.fetchMemberProductList().toMutableList()
            billingManager?.queryProductDetails(
                appMemberProducts.map { it.googlePlayPurchaseID },
            ) { result: ProductDetailsResult ->
                AppLog.e(
                    "processPurchases",
                    "billingResult.debugMessage:%s\nbillingResult.responseCode:%s\nproductDetailsList:%s ".format(
                    result.billingResult.debugMessage,
                    result.billingResult.responseCode,
                    result.productDetailsList?.size)
                )
                // 0 即 OK
                if (result.billingResult.responseCode == 0) {
                    // 更新商品详情
                    productDetails = result.productDetailsList
                    // Tracks the position of `item` in `appMemberProducts` so the copy replaces
                    // the same slot; it must advance once per item, matched or not.
                    var index = 0
                    appMemberProducts.forEach { item ->
                        productDetails?.forEach { details ->
                            if (item.googlePlayPurchaseID == details.productId) {
                                details.subscriptionOfferDetails?.forEach { dDetails ->
                                    if (dDetails.basePlanId == item.googlePlanID) {
                                        // Uses the final pricing phase, so any earlier offer
                                        // phases are skipped; `last()` throws if the phase list is
                                        // empty.
                                        val pricingPhases = dDetails.pricingPhases.pricingPhaseList.last()
                                        val formattedPrice = pricingPhases.formattedPrice
                                        val priceCurrencyCode = pricingPhases.priceCurrencyCode
                                        // Each match copies the original `item`, so if several
                                        // offers match, the last one wins. A plan id missing from
                                        // `periodLabels` yields a null `productNameInt`.
                                        appMemberProducts[index] = item.copy(
                                            productNameInt = periodLabels[item.googlePlanID],
                                            referencePrice = formattedPrice,
                                            priceCurrencyCode = priceCurrencyCode
                                        )
                                    }
                                }
                            }
                        }
                        index++
                    }

                    // The product list is Compose snapshot state, so it is replaced on the main
                    // dispatcher rather than on the billing callback's thread.
                    launch(Dispatchers.Main) {
                        // Clearing first makes a reload replace the list instead of appending
                        // duplicates.
                        products.clear()
                        products.addAll(appMemberProducts)
                        setStatus(1)
                    }
                } else {
                    //重试
                    setStatus(2)

                }
            }
        }
    }

    /**
     * Only the index is stored; the product argument is ignored.
     */
    fun onProductSelected(i: Int, it: AppMemberProductVO) {
        setSelectedIndex(i)
    }

    fun onSubscribeClick(context: Context) {
        if (UserSession.isGuest()) {
            setLoginPromptShown(true)
            return
        }
        // Only an empty list triggers the toast; a null `productDetails` passes, and the `find`
        // below then launches nothing.
        if (productDetails?.isEmpty() == true) {
            ToastUtils.show("未获取到订阅详情!")
            return
        }
                // The click is tracked before the product lookup, so it is logged even when no
                // purchase starts.
                trackPurchaseEvent("click")
        // The Play product of the selected plan. If productDetails is null or holds no product
        // with that plan's purchase id, no purchase is launched.
        productDetails?.find { it.productId == products.getOrNull(getSelectedIndex())?.googlePlayPurchaseID }?.let { lastAndroidProduct ->
            billingManager?.launchPurchase(
                productDetails = lastAndroidProduct,
                product = products[getSelectedIndex()],
                cancel = {
                    trackPurchaseEvent("cancel")
                }, error = {
                    trackPurchaseEvent("failed")
                }, onPurchaseSuccess = {
                    trackPurchaseEvent("successful")
                    //购买成功
                    AppsFlyerManager.logEvent(
                        AnalyticsEvent.SubscribeSuccessful,
                        mapOf(AnalyticsParam.ProductId.value to lastAndroidProduct.productId)
                    )
                    loadMemberLevel()
                }
            )
        }
    }

    /**
     * Opens the site in whatever app handles a view intent for the URL.
     */
    fun openWebsite(context: Context) {
        val url = "https://app.example"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        context.startActivity(intent)
    }

    companion object {
        /**
         * Maps a Play base plan id to the string resource shown as the plan's period name.
         */
        val periodLabels = mapOf(
            "monthly" to R.string.member_monthly,
            "yearly" to R.string.member_yearly
        )
    }

}
