/*
 * Holds three non-null strings, compared and copied field by field.
 */
package com.zaltenix.json

data class MemberJson(val name : String, val money : String,  val desc : String)
