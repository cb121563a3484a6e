package com.zaltenix.utils.manager

/** The events the app reports to AppsFlyer, by the name AppsFlyer receives. */
enum class AnalyticsEvent(val value: String) {
    UserLogin("user_login"),
    UserLoginSuccessful("user_login_successful"),
    AfSubscribe("af_subscribe"),
    SubscribeSuccessful("subscribe_successful"),
    DeleteAccount("delete_account"),
}
