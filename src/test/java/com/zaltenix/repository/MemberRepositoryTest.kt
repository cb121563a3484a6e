/*
 * A newly logged-in guest is expected to be at the guest member level with todayMessageNum 0. That
 * field is a Long, hence 0L.
 */
package com.zaltenix.repository

import com.zaltenix.network.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Membership calls against the stand-in server. */
class MemberRepositoryTest : ServerTest() {
    private val members = MemberRepository()

    @Test
    fun aGuestsLevelAndUsage() {
        loginAsGuest()
        val level = call { members.fetchCurrentMemberLevel() }
        assertTrue(level.isGuest)
        assertEquals(0L, call { members.fetchCurrentMemberUsage() }.todayMessageNum)
    }
}
