package account

import android.app.Activity
import android.content.Context
import android.util.Log

import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Runs the Play in-app review flow in two asynchronous stages: it first requests review info and,
 * only if that succeeds, launches the review dialog with it. Each outcome is only logged by
 * listeners, and nothing is returned to the caller.
 */
object GoogleReviewUtils {
    fun requestReview(mContext: Context) {
        val manager = ReviewManagerFactory.create(mContext)  //创建ReviewManager实例
        val request = manager.requestReviewFlow()  //请求评论流程
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result //请求成功，取得评价信息
                Log.e("GoogleCommentUtils", "inAppReviews Connection success$reviewInfo")
                // Launching needs an Activity, so mContext must be one; the cast happens inside
                // the completion listener, after the request has already been sent.
                val flow: Task<Void?> = manager.launchReviewFlow((mContext as Activity), reviewInfo)
                flow.addOnFailureListener { e: Exception -> //评价流程启动失败
                    Log.e(
                        "GoogleCommentUtils",
                        "启动应用内评价弹窗失败 $e"
                    )
                }
                flow.addOnSuccessListener { unused: Void? -> //评价流程启动成功
                    Log.e(
                        "GoogleCommentUtils",
                        "启动应用内评价弹窗成功 "
                    )
                }
                flow.addOnCanceledListener { //评价流程被取消
                    Log.e(
                        "GoogleCommentUtils",
                        "启动应用内评价弹窗取消 "
                    )
                }
            } else {
                // On a failed request the exception is cast to ReviewException and its error code
                // is read.
                val reviewErrorCode: Int = (task.exception as ReviewException).errorCode
            }
        }
    }
}
