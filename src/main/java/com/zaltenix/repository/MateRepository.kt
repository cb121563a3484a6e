/*
 * Fetches Mate data from two server endpoints: a paged list filtered by tag, and a list of tags
 * used for finding. Each suspend method builds a GET request inside coroutineScope and awaits the
 * parsed result.
 */
package com.zaltenix.repository

import com.drake.net.Get
import com.zaltenix.json.LabelBean
import com.zaltenix.json.PageBizMate
import kotlinx.coroutines.coroutineScope

/**
 * Mate相关数据仓储
 * 负责从网络获取最新的数据信息
 */
class MateRepository : BaseRepository() {

    companion object {
        /**
         * 请求路径
         */
        private const val LIST_URL: String = "/app/mate/listByTag"
        private const val TAG_URL: String = "/app/mate/create/tagListForFind"
    }

    /**
     * 按标签分页获取Mate数据
     *
     * @return PageBizMate
     */
    suspend fun fetchPageByTag(tagCode: String?, pageNum: Int, pageSize: Int? = 10): PageBizMate {
        // pageSize defaults to 10 when omitted, and a null tagCode or pageSize is handed to param
        // as given.
        return coroutineScope { Get<PageBizMate>(LIST_URL){
            param("tagCode", tagCode)
            param("pageNum", pageNum)
            param("pageSize", pageSize)
        }.await() }
    }


    /**
     * 获取用于查找的标签列表
     *
     * @return List<LabelBean>
     */
    suspend fun fetchTagList(): List<LabelBean> {
        return coroutineScope {
            Get<List<LabelBean>>(TAG_URL).await()
        }
    }

}
