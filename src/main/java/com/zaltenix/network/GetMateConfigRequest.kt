package com.zaltenix.network

import com.drake.net.Get
import com.drake.net.request.BaseRequest
import com.zaltenix.json.BizMemberMateConfigVo
import kotlinx.coroutines.CoroutineScope

// The GET request of a mate's config, its body converted to BizMemberMateConfigVo
suspend fun CoroutineScope.GetMateConfigRequest(path: String, tag: Any? = null, block: (BaseRequest.() -> Unit)?): BizMemberMateConfigVo =
    Get<BizMemberMateConfigVo>(path, tag, block).await()
