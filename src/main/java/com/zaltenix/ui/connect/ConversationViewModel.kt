package com.zaltenix.ui.connect

import android.content.Context
import account.ListUtils
import account.ToastUtils
import account.launchInViewModel
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.drake.net.utils.scopeDialog
import com.zaltenix.R
import com.zaltenix.json.BizConversationVo
import com.zaltenix.json.ConnectionPageRequest
import com.zaltenix.network.ApiClient
import com.zaltenix.repository.ConversationRepository
import com.zaltenix.ui.chat.ChatActivity
import logging.LogUtils

class ConversationViewModel(val repository: ConversationRepository) : ViewModel() {
    init {
        LogUtils.d("ConversationViewModel")
    }

    var tabIndex = 0

    var selected: BizConversationVo? = null

    var menuVisible by mutableStateOf(false)

    var alertVisible by mutableStateOf(false)

    var isRefreshing by mutableStateOf(false)

    val items = mutableStateListOf<BizConversationVo>()

    var isHasMore by mutableStateOf(false)
    var page = 1
    var isLoadingMore by mutableStateOf(false)

    var isShowEmpty by mutableStateOf(false)

    fun refresh(callback: (() -> Unit)? = null) {
        launchInViewModel {
            LogUtils.d("onRefresh-" + tabIndex)
            isRefreshing = true
            page = 1
            // tabIndex is always sent plus one, so a tabIndex of 0 goes out as 1.
            val request = ConnectionPageRequest(pageSize = 20, pageNum = page, type = tabIndex + 1)
            val list = try { repository.fetchConnectionPage(request).records } finally { isRefreshing = false }
            items.clear()
            items.addAll(list)
            // A full page of 20 means more may follow. Fewer than 20 marks the end.
            isHasMore = list.size >= 20 // PAGE_SIZE
            callback?.invoke()
            LogUtils.d("onRefresh-end-" + tabIndex)
        }
    }

    fun loadNextPage() { try {
        // One page loads at a time; calls while it loads are ignored.
        if (isHasMore && !isLoadingMore) {
            // page is advanced before the request is launched, so it moves even when the fetch
            // returns nothing. A failed fetch takes it back, so the next load asks for it again.
            page++
            isLoadingMore = true
            val connectionPageRequest = ConnectionPageRequest(pageSize = 20, pageNum = page, type = tabIndex + 1)
            launchInViewModel {
                val records = try { repository.fetchConnectionPage(connectionPageRequest).records } catch (e: Exception) { if (page == connectionPageRequest.pageNum) page--; throw e } finally { isLoadingMore = false }
                // A refresh meanwhile has reset page and the list, so this page is dropped.
                if (page != connectionPageRequest.pageNum) return@launchInViewModel
                // Any non-empty page keeps paging on. Only an empty page stops it.
                if (ListUtils.isNotEmpty(records)) {
                    isHasMore = true
                    items += records
                } else {
                    isHasMore = false
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } }

    fun openChat(context: Context, conversation: BizConversationVo) {
        ChatActivity.start(context, conversation.mateCode)
    }

    fun deleteConversation(context: Context, mateCode: String) {
        (context as FragmentActivity).scopeDialog {
            // The toast and the local removal happen only when deleteConversation returns true.
            if (ApiClient.deleteConversation(mateCode)) {
                ToastUtils.show(R.string.general_delete_success)
                // This removes selected, not an item looked up by mateCode. When tabIndex is not
                // 0, items is left unchanged.
                if (tabIndex == 0) {
                    selected?.let { items.remove(it) }
                }
            }
        }
    }
}
