/*
 * Final repository subtype that adds no members to its empty base.
 */
package com.zaltenix.repository;

public final class CacheRepository extends BaseRepository {
}
