/*
 * Holds the Compose state for a profile screen: the user's profile, a paged list of BizMate
 * records, and flags for the edit menu and dialogs. refreshFirstPage resets to page 1 and replaces
 * the list, and loadNextPage then appends further pages while hasMore holds. selectAgent stores
 * the tapped item and its index, and giveUp, openCreateAgent and updatePermission act on that
 * stored selection.
 */
package com.zaltenix.ui.me

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import account.ToastUtils
import account.UserSession
import account.launchInViewModel
import com.zaltenix.R
import com.zaltenix.json.BizMate
import com.zaltenix.json.ConnectionPageRequest
import com.zaltenix.json.UserJson
import com.zaltenix.network.ApiClient
import com.zaltenix.repository.UserRepository
import com.zaltenix.ui.create.CreateAgentActivity

class MeViewModel(val repository: UserRepository) : ViewModel() {

	var editMenuVisible by mutableStateOf(false)

	val records = mutableStateListOf<BizMate>()

	var permissionDialogVisible by mutableStateOf(false)

	var userInfo by mutableStateOf(UserJson())

	private var loading by mutableStateOf(false)
	var hasMore by mutableStateOf(false)
	var page = 1
		private set
	fun refreshUserInfo() {
		launchInViewModel {
			userInfo = repository.fetchProfile()
			UserSession.userId = userInfo.id
		}
	}

	fun loadNextPage() {
		// hasMore stays false until a first-page load reports more than one page, so calls made
		// before that do nothing.
		if (!hasMore) return
		// page is raised before the request: from page 1 this asks for page 2, and hasMore then
		// stays true while 2 is below the total pages.
		page += 1
		val request = ConnectionPageRequest(pageNum = page, pageSize = 20)
		launchInViewModel {
			val pageResult = repository.listMyMates(request)
			val pageRecords = pageResult.records
			hasMore = page < pageResult.pages
			records += pageRecords
		}
	}

	fun refreshFirstPage() {
		loading = true
		page = 1
		val request = ConnectionPageRequest(pageNum = page, pageSize = 20)
		launchInViewModel {
			val pageResult = repository.listMyMates(request)
			val pageRecords = pageResult.records
			loading = false
			// The old list is cleared only after the fetch returns, so it stays visible while
			// loading.
			records.clear()
			records += pageRecords
			hasMore = page < pageResult.pages
		}
	}

	var giveUpDialogVisible by mutableStateOf(false)

	var agent: BizMate? = null
	var position: Int = 0
		private set


	fun selectAgent(i: Int, agent: BizMate) {
		// position must be the item's index in records, because updatePermission writes back to
		// records[position].
		position = i
		editMenuVisible = true
		this.agent = agent
	}
	/**
	 * 放弃Agent
	 */
	fun giveUp() {
		agent?.let {
			launchInViewModel {
				val delete = repository.deleteMate(it.mateCode)
				// A positive delete count counts as success and reloads from page 1.
				if (delete > 0) {
					ToastUtils.show(R.string.general_give_up_success)
					refreshFirstPage()
				} else {
					ToastUtils.show(R.string.general_give_up_fail)
				}
			}
		}
	}

	fun openCreateAgent(context: Context) {
		CreateAgentActivity.start(context, agent?.mateCode)
	}

	/**
	 * 设置当前Agent的权限，并更新列表中对应的条目
	 */
	fun updatePermission(permission: Int) {
		if (permission == 1) {
			ToastUtils.show(R.string.mine_permission_setting_public_tip)
		}
		agent?.let {
			launchInViewModel {
				ApiClient.updateStatus(
					mateCode = it.mateCode,
					isPublic = permission
				).run {
					// Replaces the item at the stored position with a copy of the selected agent
					// carrying the new isPublished value, while the agent field itself keeps the
					// old value.
					records[position] = it.copy(isPublished = permission)
				}
			}
		}
	}
}
