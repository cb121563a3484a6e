package com.zaltenix.ui.discover

import account.ListUtils
import account.UserSession
import account.launchInViewModel
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.zaltenix.json.BizMate
import com.zaltenix.json.LabelBean
import com.zaltenix.json.RecommendListRequestBean
import com.zaltenix.network.RecommendMates
import com.zaltenix.repository.MateRepository
import com.zaltenix.ui.chat.ChatActivity

class DiscoverViewModel(val repository: MateRepository) : ViewModel() {
    var showMemberDialog by mutableStateOf(false)
    var loading by mutableStateOf(false)
    val tags = mutableStateListOf<LabelBean>()
    var selectedTag: LabelBean = LabelBean()
    var hasMore by mutableStateOf(false)
    val items = mutableStateListOf<BizMate>()
    var page: Int = 1
    private var loadingMore = false
    fun loadTags(){
        // Tags load once; later calls return early while the list holds entries.
        if(ListUtils.isNotEmpty(tags)){
            return
        }
        launchInViewModel {
            tags.clear()
            tags.addAll(repository.fetchTagList())
        }
    }
    fun loadMore(){
        // One page loads at a time; calls while it loads are ignored.
        if (hasMore && !loadingMore) {
            // The page number is advanced before the fetch, so the request asks for the next page.
            page++
            loadingMore = true
            val next = page
            launchInViewModel {
                // A failed request takes the page number back, so the next load asks for it again.
                val ret = try { repository.fetchPageByTag(selectedTag.tagCode, next) } catch (e: Exception) { if (page == next) page--; throw e } finally { loadingMore = false }
                // A refresh meanwhile has reset the page and the list, so this page is dropped.
                if (page != next) return@launchInViewModel
                val data = ret.records
                if (ListUtils.isNotEmpty(data)) {
                    hasMore = true
                    items.addAll(data)
                } else {
                    hasMore = false
                }
            }
        }
    }
    fun refresh(){
        launchInViewModel {
            loading = true
            try {
                // The "Hot" tag is served by the recommendation list instead of the paged repository
                if (selectedTag.tagCode == "Hot"){
                    val mates = RecommendMates(RecommendListRequestBean(selectedTag.tagCode))
                    items.clear()
                    items.addAll(mates)
                    // The recommendation list comes in one piece, so loadMore is turned off.
                    hasMore = false
                }else{
                    // The page is reset to 1 so the next loadMore fetches page 2.
                    page = 1
                    val ret = repository.fetchPageByTag(selectedTag.tagCode, page)
                    val mates = ret.records
                    items.clear()
                    items.addAll(mates)
                    // A full page of 10 means more pages may follow
                    hasMore = mates.size == 10
                }
            } finally {
                loading = false
            }
        }
    }

    fun onItemClick(context: Context, item: BizMate){
        // Items with isMemberUse == 1 need VIP, so other users get the dialog instead of the chat.
        if(item.isMemberUse == 1 && !UserSession.isVip()){
            showMemberDialog = true
            return
        }
        ChatActivity.start(context, item.mateCode)
    }
}
