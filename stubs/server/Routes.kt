// Stand-in of the app's backend, written for this project: its one routing table. Each line is an endpoint the app
// calls.
// A handler returns the `data` of the envelope; fail(...) answers a business error instead.
package server

fun routes(s: Store): List<Route> = listOf(
    // Accounts, login and profile
    Route("POST", "/app/auth/guest/login", login = false) { s.login(s.newAccount(), "guest") },
    Route("POST", "/app/auth/google/login", login = false) {
        val email = s.googleEmail(req("idTokenString"))
        s.login(s.byGoogle(email) ?: s.newAccount().also { it.googleEmail = email }, "google")
    },
    Route("POST", "/app/auth/mobile/login", login = false) {
        val phone = req("phonenumber")
        s.checkSmsCode(phone, req("smsCode"))
        s.login(s.byPhone(phone) ?: s.newAccount().also { it.phone = phone }, "sms")
    },
    Route("GET", "/resource/sms/code", login = false) { s.sendSmsCode(req("phonenumber")); obj() },
    Route("POST", "/app/auth/authBinding") {
        when (int("bindType")) {
            1 -> {
                val email = s.googleEmail(req("idTokenString"))
                if (s.byGoogle(email).let { it != null && it != user }) fail("$email is bound to another account")
                user.googleEmail = email
                s.loginVo(user, token!!, "google")
            }
            3 -> {
                val phone = req("phonenumber")
                s.checkSmsCode(phone, req("smsCode"))
                if (s.byPhone(phone).let { it != null && it != user }) fail("$phone is bound to another account")
                user.phone = phone
                s.loginVo(user, token!!, "sms")
            }
            else -> fail("bindType ${opt("bindType")} is not supported")
        }
    },
    Route("POST", "/app/auth/authUnbind") {
        val type = int("bindType")
        val (bound, other) = when (type) {
            1 -> user.googleEmail to user.phone
            3 -> user.phone to user.googleEmail
            else -> fail("bindType $type is not supported")
        }
        if (bound == null) fail("nothing is bound for bindType $type")
        if (other == null) fail("the last way to sign in can't be unbound")
        if (type == 1) user.googleEmail = null else user.phone = null
        s.loginVo(user, token!!, if (type == 1) "sms" else "google")
    },
    Route("POST", "/app/auth/logout") { s.tokens.remove(token); "logged out" },
    Route("POST", "/app/member/logOff") {
        if (opt("id").let { it != null && it != user.id.toString() }) fail("id ${opt("id")} is not yours")
        s.deleteAccount(user)
        "account ${user.id} deleted"
    },
    Route("GET", "/app/member/profile") { s.profile(user) },
    Route("POST", "/app/member/edit") { s.editProfile(user, json); "updated" },
    Route("GET", "/app/auth/version", login = false) { version(s) },
    Route("POST", "/app/common/clientLog") { log("client log from ${user.id}: ${json}"); "logged" },

    // Members
    Route("GET", "/app/memberLevel/currentMemberLevel") { s.level(user).json() },
    Route("GET", "/app/memberLevel/currentMemberUsage") {
        val a = s.usage(user)
        obj("createMateNum" to s.mates.values.count { it.ownerId == a.id }, "todayMessageNum" to a.messagesToday,
            "todayVoiceNum" to a.voicesToday)
    },
    Route("GET", "/app/memberLevel/memberProductList") { PRODUCTS.map { it + ("memberLevel" to s.levels.getValue("LV1").json()) } },
    Route("POST", "/app/order/google/checkOrder") { // 32: no purchase is ever paid here
        fail("order ${opt("purchaseToken")} of ${opt("productId")} is not paid", 402)
    },

    // Mates
    Route("POST", "/app/mate/recommend") { s.publicMates(opt("tagCode")).map { s.mateJson(it, user) } },
    Route("GET", "/app/mate/listByTag") {
        s.page(s.publicMates(opt("tagCode")), int("pageNum"), int("pageSize")) { s.mateJson(it, user) }
    },
    Route("GET", "/app/mate/myMateList") {
        s.page(s.mates.values.filter { it.ownerId == user.id }.reversed(), int("pageNum"), int("pageSize")) { s.mateJson(it, user) }
    },
    Route("GET", "/app/mate/detail/{mateCode}") { s.mateJson(s.mate(req("mateCode"), user), user) },
    Route("POST", "/app/mate/follow/{mateCode}") { s.follows += user.id to s.mate(req("mateCode"), user).code; "followed" },
    Route("POST", "/app/mate/unfollow/{mateCode}") { s.follows -= user.id to req("mateCode"); "unfollowed" },
    Route("POST", "/app/mate/create/create") { createOrEdit(s) },
    Route("POST", "/app/mate/create/updateStatus") {
        val m = s.ownMate(req("mateCode"), user)
        m.published = int("isPublic")?.takeIf { it in 0..1 } ?: fail("isPublic must be 0 or 1")
        m.updateTime = Store.now()
        true
    },
    Route("POST", "/app/mate/delete/{mateCode}") {
        s.removeMate(s.ownMate(req("mateCode"), user).code)
        1
    },
    Route("GET", "/app/mate/create/tagListForFind") { listOf(Label(Store.HOT, "Hot").json()) + TAGS.map { it.json() } },
    Route("GET", "/app/mate/create/tagList") { TAGS.map { it.json() } },
    Route("GET", "/app/mate/create/characterList") { CHARACTERS.map { it.json() } },
    Route("GET", "/app/mate/create/relationshipList") { RELATIONSHIPS.map { it.json() } },
    Route("GET", "/app/mate/create/voiceList") {
        val gender = int("gender")
        VOICES.filter { gender == null || it.gender == gender }.map { it.json() }
    },
    Route("GET", "/app/mate/create/generatePersonaV2") { persona(s, user, s.personas++) },
    Route("GET", "/app/mate/create/polish") {
        if (req("typeCode") !in setOf("MATE_DESC", "MATE_SET", "MATE_PROLOGUE")) fail("unknown typeCode ${opt("typeCode")}")
        obj("polishText" to polish(req("text")))
    },
    Route("POST", "/app/mate/create/tts") {
        val text = req("prologue")
        obj("field" to s.store("tts-${s.newId()}.wav", wav(text, voice(opt("voiceCode")).pitch), "audio/wav"))
    },
    Route("POST", "/app/mate/create/tts/play") {
        val v = voice(req("voiceCode"))
        obj("field" to s.store("voice-${v.code}.wav", wav("Hello, this is the ${v.name} voice.", v.pitch), "audio/wav"))
    },
    Route("GET", "/app/image/list") {
        val sex = int("sex")
        s.imageModels.filter { sex == null || it["modelSex"] == 0 || it["modelSex"] == sex }
    },
    Route("POST", "/app/image/getImgByModel") {
        val prompt = opt("prompt").orEmpty()
        val model = req("modelId").let { id -> s.imageModels.find { it["id"] == id } ?: fail("no image model $id") }
        val batch = "B${s.newId()}"
        val urls = (1..2).map { s.store("$batch-$it.png", png("$prompt|${model["modelCode"]}|$it"), "image/png") }
        obj("batchNo" to batch, "isCreating" to false, "imageUrlList" to urls, "percentage" to 100)
    },

    // Per-mate settings
    Route("GET", "/app/mate/config/get/{mateCode}") { s.configJson(user, s.mate(req("mateCode"), user).code) },
    Route("GET", "/app/mate/config") { s.configJson(user, opt("mateCode")) },
    Route("POST", "/app/mate/config/update") {
        val c = s.config(user, s.mate(req("mateCode"), user).code)
        c.isUseGlobal = int("isUseGlobal")?.takeIf { it in 0..2 } ?: fail("isUseGlobal must be 0, 1 or 2")
        int("designGender")?.let { c.designGender = it }
        opt("designIntro")?.let { c.designIntro = it }
        opt("designNickName")?.let { c.designNickName = it }
        true
    },

    // Conversations and chat
    Route("GET", "/app/conversation/connectionPage") { // type 1 chatted with, 2 followed, 3 created
        val mine = when (int("type") ?: 1) {
            2 -> s.follows.filter { it.first == user.id }.mapNotNull { s.mates[it.second] }
            3 -> s.mates.values.filter { it.ownerId == user.id }.reversed()
            else -> s.conversations.values.filter { it.userId == user.id && it.messages.isNotEmpty() }
                .sortedByDescending { it.messages.last().createTime }.mapNotNull { s.mates[it.mateCode] }
        }
        s.page(mine, int("pageNum"), int("pageSize")) { s.conversationJson(s.conversations[user.id to it.code], it, user) } +
            ("searchCount" to obj())
    },
    Route("DELETE", "/app/conversation/del/{mateCode}") { s.conversations.remove(user.id to req("mateCode")) != null },
    Route("POST", "/app/chat/submit") { // the user's message, stored, with its id
        val m = s.mate(req("mateCode"), user)
        val content = req("content")
        val a = s.usage(user)
        s.level(a).messageLimit?.let { if (a.messagesToday >= it) fail("today's $it messages are used up", 509) }
        a.messagesToday++
        val c = s.conversation(a, m.code)
        c.messages += Message(s.newId(), 1, content, System.currentTimeMillis())
        s.chatJson(c.messages.last(), c.messages.lastIndex)
    },
    Route("POST", "/app/chat/completion") { // the mate's reply to the message chatId
        val m = s.mate(req("mateCode"), user)
        val id = req("chatId")
        val c = s.conversations[user.id to m.code]
        val asked = c?.messages?.find { it.id.toString() == id && it.role == 1 }
        if (c == null || asked == null) fail("no message $id to ${m.code}")
        val answer = c.messages.find { it.replyTo == asked.id }
            ?: Message(s.newId(), 2, reply(m.name, s.nameFor(user, m.code), asked.content), System.currentTimeMillis(), asked.id)
                .also { c.messages += it }
        s.chatJson(answer, c.messages.indexOf(answer))
    },
    Route("GET", "/app/chat/list") { // IPageChatVO, oldest first unless isAsc is desc/false
        val code = req("mateCode")
        val all = s.conversations[user.id to code]?.messages.orEmpty().withIndex().toList()
        val ordered = if (opt("isAsc") in setOf("desc", "false")) all.reversed() else all
        s.page(ordered, int("pageNum"), int("pageSize") ?: 1000) { s.chatJson(it.value, it.index) }
    },
    Route("POST", "/app/chat/like/{chatId}") { s.message(user, req("chatId")).second.isLike = 1; true },
    Route("POST", "/app/chat/cancelLike/{chatId}") { s.message(user, req("chatId")).second.isLike = 0; true },
    Route("POST", "/app/chat/dislike/{chatId}") { s.message(user, req("chatId")).second.isDislike = 1; true },
    Route("POST", "/app/chat/cancelDislike/{chatId}") { s.message(user, req("chatId")).second.isDislike = 0; true },
    Route("POST", "/app/chat/tts") { // the voice of message chatId, as a FieldBean with its URL
        val (c, said) = s.message(user, req("chatId"))
        val a = s.usage(user)
        s.level(a).audioLimit?.let { if (a.voicesToday >= it) fail("today's $it voices are used up", 509) }
        a.voicesToday++
        val pitch = voice(s.mates[c.mateCode]?.voiceCode).pitch
        obj("field" to s.store("chat-${said.id}.wav", wav(said.content, pitch), "audio/wav"))
    },
    Route("POST", "/app/chat/reloadConfig/{mateCode}") { // restart: older messages become outmoded
        s.config(user, s.mate(req("mateCode"), user).code).reloadTimestamp = System.currentTimeMillis()
        true
    },

    // Files, dictionaries and reports
    Route("POST", "/app/azure/storage/upload") { upload(s, parts.firstOrNull { it.name == "file" } ?: fail("no file part")) },
    Route("POST", "/app/azure/storage/uploads") {
        parts.filter { it.name == "file" }.ifEmpty { fail("no file part") }.map { upload(s, it) }
    },
    Route("GET", "/app/common/dict") {
        if (int("dictType") == 3) REPORT_REASONS.map { (code, name) -> obj("code" to code, "localeName" to name) } else emptyList()
    },
    Route("POST", "/app/common/report") { report(s) },
)

private fun version(s: Store) = obj("id" to 1, "clientType" to 1, "versionCode" to s.appVersion, "downloadUrl" to "",
    "releaseNote" to "Stand-in release ${s.appVersion}", "releaseTime" to s.startTime, "isForce" to 0)

/** The voice of [code], or the neutral one when none is given. */
private fun voice(code: String?) =
    if (code.isNullOrEmpty()) VOICES.last() else VOICES.find { it.code == code } ?: fail("no voice $code")

/** Creates a mate, or edits the caller's mate when mateCode is given: fields the body leaves out are kept. */
private fun Call.createOrEdit(s: Store): Map<String, Any?> {
    val m = opt("mateCode")?.takeIf { it.isNotEmpty() }?.let { s.ownMate(it, user) }
        ?: s.newId().let { Mate(it, "M$it", user.id, Store.now()) }.also { if (opt("mateName").isNullOrBlank()) fail("mateName is required") }
    opt("mateName")?.let { m.name = it }
    int("gender")?.let { m.gender = it.takeIf { g -> g in 0..2 } ?: fail("gender must be 0, 1 or 2") }
    int("isPublic")?.let { m.published = it.takeIf { p -> p in 0..1 } ?: fail("isPublic must be 0 or 1") }
    opt("characterDesc")?.let { m.desc = it }
    opt("characterSet")?.let { m.setting = it }
    opt("prologue")?.let { m.prologue = it }
    opt("relationshipCode")?.let { m.relationship = it }
    opt("voiceCode")?.let { m.voiceCode = it }
    opt("imageModelId")?.let { m.imageModelId = it }
    if ("characterCode" in json) m.characters = list("characterCode")
    if ("tagList" in json) m.tags = list("tagList")
    if ("pictureList" in json) m.pictures = list("pictureList")
    if (m.pictures.isEmpty()) m.pictures = listOf(s.store("mate-${m.code}-1.png", png(m.name), "image/png"))
    m.avatar = opt("avatar")?.takeIf { it.isNotEmpty() } ?: m.avatar.ifEmpty { m.pictures.first() }
    opt("prologueAudioUrl")?.let { m.prologueAudioUrl = it }
    if (m.prologueAudioUrl.isEmpty() && m.prologue.isNotEmpty()) {
        m.prologueAudioUrl = s.store("prologue-${m.code}.wav", wav(m.prologue, voice(m.voiceCode).pitch), "audio/wav")
    }
    m.updateTime = Store.now()
    s.mates[m.code] = m
    return obj("field" to m.code, "batchNo" to (opt("batchNo") ?: ""))
}

private fun Call.upload(s: Store, part: Part): Map<String, Any?> {
    val original = part.fileName?.substringAfterLast('/')?.ifEmpty { null } ?: "file"
    val suffix = original.substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" }
    val id = s.newId()
    val name = "upload-$id$suffix"
    val url = s.store(name, part.bytes, part.type ?: "application/octet-stream")
    return obj("url" to url, "fileName" to name, "originalName" to original, "fileSuffix" to suffix, "ossId" to id,
        "service" to "stand-in", "createBy" to user.id, "createByName" to user.nickName, "createTime" to Store.now())
}

private fun Call.report(s: Store): Boolean {
    val reason = req("dictCode")
    if (REPORT_REASONS.none { it.first == reason }) fail("unknown report reason $reason")
    s.reports += obj("userId" to user.id, "dictCode" to reason, "mateCode" to opt("mateCode"), "reportDesc" to opt("reportDesc"),
        "reportImg" to opt("reportImg"), "createTime" to Store.now())
    log("report ${s.reports.size} from ${user.id}: ${s.reports.last()}")
    return true
}
