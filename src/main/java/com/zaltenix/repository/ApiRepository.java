package com.zaltenix.repository;

import com.zaltenix.network.ApiClient;

/**
 * 数据访问层（Repository）实现类
 * 职责：封装外部数据源（如网络API）的访问逻辑
 */
public final class ApiRepository extends BaseRepository {

    /**
     * Hands code and continuation straight to ApiClient and returns its result unchanged.
     */
    public final Object fetch(String code, p5.c continuation) {
        return ApiClient.INSTANCE.requestByCode(code, continuation);
    }
}
