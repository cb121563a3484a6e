// Stand-in of the app's backend, written for this project: the state the stand-in server keeps in memory while it
// runs (accounts, tokens, profiles, mates, configs, conversations, files, reports), and how it is shown on the wire.
package server

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlin.random.Random

class Label(val code: String, val name: String) {
    fun json() = obj("localeName" to name, "code" to code, "tagCode" to code, "isChecked" to false)
}

class Voice(val code: String, val name: String, val gender: Int, val pitch: Double, val tags: List<Label>) {
    fun json() = obj("gender" to gender, "localeName" to name, "tagList" to tags.map { it.json() }, "voiceCode" to code)
}

class Level(val code: String, val name: String, val priority: Long, val messageLimit: Long?, val audioLimit: Long?, val createMateLimit: Long) {
    fun json() = obj("levelCode" to code, "levelName" to name, "localeName" to name, "priority" to priority, "expireDate" to "",
        "limitConfig" to obj("messageLimit" to messageLimit, "audioLimit" to audioLimit, "createMateLimit" to createMateLimit,
            "createMateVoiceLimit" to createMateLimit, "isAdvancedMate" to (code == "LV1")))
}

class StoredFile(val bytes: ByteArray, val type: String)

class Account(val id: Long, val createTime: String) {
    var phone: String? = null
    var googleEmail: String? = null
    /** The UserJson fields the user sets through /app/member/edit. */
    val profile = mutableMapOf<String, Any?>()
    var usageDay = ""
    var messagesToday = 0L
    var voicesToday = 0L

    /** A guest is an account with no phone and no Google account bound to it. */
    val levelCode get() = if (phone == null && googleEmail == null) "GUEST" else "LV0"
    val nickName get() = profile["nickName"] as? String ?: if (levelCode == "GUEST") "Guest $id" else "User $id"
}

class Mate(val id: Long, val code: String, val ownerId: Long?, val createTime: String) {
    var name = ""
    var gender = 0
    var avatar = ""
    var pictures = listOf<String>()
    var desc = ""
    var setting = ""
    var characters = listOf<String>()
    var prologue = ""
    var prologueAudioUrl = ""
    var relationship = ""
    var tags = listOf<String>()
    var voiceCode = ""
    var imageModelId = ""
    var published = 0
    var memberUse = 0
    var updateTime = createTime
    /** Seeded counts, added to the counted ones so the seed mates look used. */
    var starOffset = 0
    var useOffset = 0L
    var userOffset = 0
}

class Message(val id: Long, val role: Int, val content: String, val createTime: Long, val replyTo: Long? = null) {
    var isLike = 0
    var isDislike = 0
}

class Conversation(val id: Long, val userId: Long, val mateCode: String) {
    val messages = mutableListOf<Message>()
}

class MateConfig {
    var designGender: Int? = null
    var designIntro: String? = null
    var designNickName: String? = null
    var isUseGlobal = 0
    var reloadTimestamp: Long? = null
}

class Store(val baseUrl: String, val appVersion: String, messageLimit: Long, voiceLimit: Long) {
    val startTime = now()
    val levels = listOf(
        Level("GUEST", "Guest", 0, messageLimit, voiceLimit, 1),
        Level("LV0", "Member", 1, messageLimit, voiceLimit, 5),
        Level("LV1", "VIP", 2, null, null, 50)).associateBy { it.code }
    val accounts = mutableMapOf<Long, Account>()
    val tokens = mutableMapOf<String, Long>()
    val smsCodes = mutableMapOf<String, String>()
    val mates = linkedMapOf<String, Mate>()
    val follows = mutableSetOf<Pair<Long, String>>()
    val configs = mutableMapOf<Pair<Long, String>, MateConfig>()
    val conversations = mutableMapOf<Pair<Long, String>, Conversation>()
    val files = mutableMapOf<String, StoredFile>()
    val reports = mutableListOf<Map<String, Any?>>()
    val imageModels = mutableListOf<Map<String, Any?>>()
    var personas = 0
    private var nextId = 10001L
    fun newId() = nextId++

    init {
        seed(this)
    }

    // Accounts and tokens

    fun accountOf(token: String) = tokens[token]?.let { accounts[it] }

    fun newAccount() = Account(newId(), now()).also { accounts[it.id] = it }

    fun login(account: Account, grantType: String): Map<String, Any?> {
        val token = UUID.randomUUID().toString()
        tokens[token] = account.id
        return loginVo(account, token, grantType)
    }

    fun loginVo(account: Account, token: String, grantType: String) = obj("access_token" to token,
        "refresh_token" to UUID.nameUUIDFromBytes(token.toByteArray()).toString(), "expire_in" to 604800,
        "refresh_expire_in" to 2592000, "client_id" to "stand-in", "openid" to account.id.toString(), "scope" to "app",
        "grantType" to grantType)

    /** The Google sign-in stand-in hands out id tokens of the form `stand-in-google:<email>`. */
    fun googleEmail(idToken: String): String {
        val email = idToken.removePrefix("stand-in-google:")
        if (email == idToken || !Regex("[^@\\s]+@[^@\\s]+").matches(email)) fail("invalid Google id token")
        return email.lowercase()
    }

    fun sendSmsCode(phone: String) {
        if (!Regex("\\+?[0-9]{5,15}").matches(phone)) fail("invalid phone number: $phone")
        val code = Random.nextInt(10_000).toString().padStart(4, '0')
        smsCodes[phone] = code
        log("SMS code for $phone: $code")
    }

    fun checkSmsCode(phone: String, code: String) {
        if (smsCodes[phone] != code) fail("wrong or expired SMS code")
        smsCodes.remove(phone)
    }

    fun byPhone(phone: String) = accounts.values.find { it.phone == phone }
    fun byGoogle(email: String) = accounts.values.find { it.googleEmail == email }

    fun profile(a: Account) = a.profile + obj("nickName" to a.nickName, "id" to a.id.toString(), "createBy" to a.id.toString(),
        "createTime" to a.createTime, "phonenumber" to (a.phone ?: ""), "googleEmail" to (a.googleEmail ?: ""),
        "googleUserId" to (a.googleEmail?.let { "g-" + it.hashCode().toUInt() } ?: ""), "bindGoogle" to if (a.googleEmail != null) 1 else 0,
        "email" to (a.profile["email"] ?: a.googleEmail ?: ""), "status" to 0,
        "conversationCount" to conversations.keys.count { it.first == a.id },
        "starCount" to follows.count { it.first == a.id },
        "createCount" to mates.values.count { it.ownerId == a.id })

    /** Merges the non-null UserJson fields of a member/edit body into the profile; the server's own are kept. */
    fun editProfile(a: Account, body: JsonObject) {
        for ((key, value) in body) {
            val p = value as? JsonPrimitive ?: continue
            if (p is JsonNull) continue
            when (key) {
                in INT_FIELDS -> a.profile[key] = p.intOrNull ?: fail("$key must be a number")
                in STRING_FIELDS -> a.profile[key] = p.contentOrNull ?: continue
            }
        }
        a.profile["updateTime"] = now()
    }

    fun deleteAccount(a: Account) {
        accounts.remove(a.id)
        tokens.values.removeAll { it == a.id }
        mates.values.filter { it.ownerId == a.id }.forEach { removeMate(it.code) }
        follows.removeAll { it.first == a.id }
        configs.keys.removeAll { it.first == a.id }
        conversations.keys.removeAll { it.first == a.id }
    }

    fun level(a: Account) = levels.getValue(a.levelCode)

    /** Today's usage of [a], counted from zero each day. */
    fun usage(a: Account): Account {
        val today = LocalDate.now().toString()
        if (a.usageDay != today) {
            a.usageDay = today
            a.messagesToday = 0
            a.voicesToday = 0
        }
        return a
    }

    // Mates

    fun mate(code: String, viewer: Account): Mate {
        val m = mates[code] ?: fail("no such mate: $code")
        if (m.published != 1 && m.ownerId != viewer.id) fail("mate $code is not public")
        return m
    }

    fun ownMate(code: String, a: Account): Mate =
        mates[code]?.takeIf { it.ownerId == a.id } ?: fail("no mate $code of yours")

    /** Removes a mate with everything of it: its followers, configs and conversations. */
    fun removeMate(code: String) {
        mates.remove(code)
        follows.removeAll { it.second == code }
        configs.keys.removeAll { it.second == code }
        conversations.keys.removeAll { it.second == code }
    }

    fun mateJson(m: Mate, viewer: Account?): Map<String, Any?> {
        val chats = conversations.values.filter { it.mateCode == m.code }
        return obj("id" to m.id, "mateCode" to m.code, "mateName" to m.name, "mateGender" to m.gender, "avatar" to m.avatar,
            "pictureList" to m.pictures, "characterDesc" to m.desc, "characterSet" to m.setting, "characterCode" to m.characters,
            "characterList" to m.characters.mapNotNull { c -> CHARACTERS.find { it.code == c }?.json() },
            "relationshipCode" to m.relationship,
            "relationship" to (RELATIONSHIPS.find { it.code == m.relationship }?.json() ?: Label("", "").json()),
            "tagList" to m.tags.mapNotNull { t -> TAGS.find { it.code == t }?.json() },
            "prologue" to m.prologue, "prologueAudioUrl" to m.prologueAudioUrl,
            "voiceName" to (VOICES.find { it.code == m.voiceCode }?.name ?: ""), "ttsModel" to m.voiceCode,
            "imageModelId" to m.imageModelId, "isPublished" to m.published, "auditStatus" to 1, "status" to 0,
            "isMemberUse" to m.memberUse, "isDelete" to 0, "isRecommend" to if (m.ownerId == null) 1 else 0, "languageCode" to "en",
            "isFollow" to (viewer != null && (viewer.id to m.code) in follows),
            "starCount" to stars(m), "starOffset" to m.starOffset,
            "useCount" to m.useOffset + chats.sumOf { c -> c.messages.count { it.role == 1 } },
            "useUserCount" to m.userOffset + chats.size,
            "createBy" to m.ownerId, "createByName" to (m.ownerId?.let { accounts[it]?.nickName } ?: "Stand-in"),
            "createTime" to m.createTime, "updateTime" to m.updateTime)
    }

    fun publicMates(tag: String?) = mates.values.filter { it.published == 1 && (tag.isNullOrEmpty() || tag == HOT || tag in it.tags) }
        .let { list -> if (tag == HOT) list.sortedByDescending { stars(it) } else list }

    fun stars(m: Mate) = m.starOffset + follows.count { it.second == m.code }

    /** A PageBizMate (or any page of records) of [items], pages counted from 1. */
    fun <T> page(items: List<T>, pageNum: Int?, pageSize: Int?, json: (T) -> Any?): Map<String, Any?> {
        val size = (pageSize ?: 10).coerceAtLeast(1)
        val num = (pageNum ?: 1).coerceAtLeast(1)
        val records = items.drop((num - 1) * size).take(size).map(json)
        return obj("current" to num, "size" to size, "total" to items.size, "pages" to maxOf(1, (items.size + size - 1) / size),
            "records" to records)
    }

    // Chat

    fun config(a: Account, code: String) = configs.getOrPut(a.id to code) { MateConfig() }

    fun configJson(a: Account, code: String?): Map<String, Any?> {
        val c = code?.let { configs[a.id to it] } ?: MateConfig()
        return obj("mateCode" to code, "designGender" to c.designGender, "designIntro" to c.designIntro,
            "designNickName" to c.designNickName, "isUseGlobal" to c.isUseGlobal,
            "globalDesignGender" to a.profile["designGender"], "globalDesignIntro" to a.profile["designIntro"],
            "globalDesignNickName" to a.profile["designNickName"], "reloadTimestamp" to c.reloadTimestamp,
            "reloadTime" to c.reloadTimestamp?.let { format(LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(it), java.time.ZoneId.systemDefault())) })
    }

    /** The name the mate calls the user by: this mate's setting, the global one, or the nickname. */
    fun nameFor(a: Account, code: String): String {
        val c = configs[a.id to code]
        val global = a.profile["designNickName"] as? String
        return when {
            c?.isUseGlobal == 2 && !c.designNickName.isNullOrBlank() -> c.designNickName!!
            !global.isNullOrBlank() && c?.isUseGlobal != 2 -> global
            else -> a.nickName
        }
    }

    fun conversation(a: Account, code: String) =
        conversations.getOrPut(a.id to code) { Conversation(newId(), a.id, code) }

    /** Message [id] of [a], with the conversation that holds it. */
    fun message(a: Account, id: String): Pair<Conversation, Message> =
        conversations.values.filter { it.userId == a.id }
            .firstNotNullOfOrNull { c -> c.messages.find { it.id.toString() == id }?.let { c to it } }
            ?: fail("no such message: $id")

    fun chatJson(m: Message, index: Int) = obj("id" to m.id.toString(), "index" to index, "role" to m.role,
        "content" to m.content, "contentType" to if (m.role == 1) 4 else 3, "createTime" to m.createTime,
        "isLike" to m.isLike, "isDislike" to m.isDislike, "status" to 0, "errorType" to 0,
        "audioLength" to wavSeconds(m.content), "isAnswering" to false, "restartDate" to "")

    fun conversationJson(c: Conversation?, m: Mate, a: Account) = obj("id" to (c?.id ?: 0).toString(),
        "userId" to a.id.toString(), "mateCode" to m.code, "mateName" to m.name, "mateGender" to m.gender,
        "avatar" to m.avatar, "desc" to m.desc, "latestChat" to (c?.messages?.lastOrNull()?.content ?: ""),
        "latestTimestamp" to (c?.messages?.lastOrNull()?.createTime ?: 0L), "chatNum" to (c?.messages?.size ?: 0),
        "fans" to stars(m), "isMemberUse" to m.memberUse)

    // Files

    fun store(name: String, bytes: ByteArray, type: String): String {
        files[name] = StoredFile(bytes, type)
        return "$baseUrl/files/$name"
    }

    companion object {
        const val HOT = "Hot"
        val INT_FIELDS = setOf("bindApple", "designGender", "preferGender", "preferStyle", "gender", "isShowGender", "designOnOff", "interest")
        val STRING_FIELDS = setOf("appleEmail", "appleUserId", "appleUserInfo", "avatar", "currentLang", "currentRegion",
            "designIntro", "designNickName", "intro", "nickName", "remark", "email")

        fun now(): String = format(LocalDateTime.now())
        fun format(t: LocalDateTime): String = t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
    }
}
