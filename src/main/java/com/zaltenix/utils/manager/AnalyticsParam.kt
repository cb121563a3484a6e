package com.zaltenix.utils.manager

/** The keys of the values sent with an [AnalyticsEvent]. */
enum class AnalyticsParam(val value: String) {
    Status("status"),
    LoginType("login_type"),
    Channel("channel"),
    ProductId("product_id"),
    AfRevenue("af_revenue"),
    AfCurrency("af_currency"),
    AfCustomerUserId("af_customer_user_id"),
}
