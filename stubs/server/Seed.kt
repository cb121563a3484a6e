// Stand-in of the app's backend, written for this project: the catalogues it serves (tags, characters,
// relationships, voices, report reasons, image models, products) and the public mates it starts with, so that the
// home and discover tabs show something. All of it is made up for the stand-in.
package server

/** Discover tags; "Hot" lists every public mate, the most followed first. */
val TAGS = listOf(Label("Romance", "Romance"), Label("Adventure", "Adventure"), Label("Anime", "Anime"),
    Label("Fantasy", "Fantasy"), Label("Daily", "Daily life"), Label("Mystery", "Mystery"))
val CHARACTERS = listOf(Label("GENTLE", "Gentle"), Label("CHEERFUL", "Cheerful"), Label("WITTY", "Witty"),
    Label("MYSTERIOUS", "Mysterious"), Label("BRAVE", "Brave"), Label("SHY", "Shy"), Label("SARCASTIC", "Sarcastic"),
    Label("CARING", "Caring"))
val RELATIONSHIPS = listOf(Label("FRIEND", "Friend"), Label("PARTNER", "Partner"), Label("MENTOR", "Mentor"),
    Label("RIVAL", "Rival"), Label("SIBLING", "Sibling"))
val VOICES = listOf(Voice("VOICE_WARM_F", "Warm", 2, 330.0, listOf(Label("SOFT", "Soft"))),
    Voice("VOICE_BRIGHT_F", "Bright", 2, 392.0, listOf(Label("LIVELY", "Lively"))),
    Voice("VOICE_DEEP_M", "Deep", 1, 150.0, listOf(Label("CALM", "Calm"))),
    Voice("VOICE_CLEAR_M", "Clear", 1, 196.0, listOf(Label("LIVELY", "Lively"))),
    Voice("VOICE_NEUTRAL", "Neutral", 0, 247.0, listOf(Label("CALM", "Calm"))))
/** Dictionary type 3: report reasons. */
val REPORT_REASONS = listOf("1" to "Sexual content", "2" to "Violence", "3" to "Harassment", "4" to "Spam or scam", "5" to "Other")

val PRODUCTS = listOf(
    obj("productCode" to "VIP_MONTHLY", "productName" to "VIP monthly", "googlePlayPurchaseId" to "vip_subscription",
        "googlePlanId" to "monthly", "memberIncreasePeriod" to 30, "referencePrice" to "9.99", "priceCurrencyCode" to "USD",
        "labelType" to 0, "subStatus" to 0),
    obj("productCode" to "VIP_YEARLY", "productName" to "VIP yearly", "googlePlayPurchaseId" to "vip_subscription",
        "googlePlanId" to "yearly", "memberIncreasePeriod" to 365, "referencePrice" to "59.99", "priceCurrencyCode" to "USD",
        "labelType" to 1, "subStatus" to 0))

private class SeedMate(val name: String, val gender: Int, val tags: List<String>, val characters: List<String>,
    val relationship: String, val voice: String, val desc: String, val prologue: String, val stars: Int,
    /** 1: only members may chat with the mate. */
    val memberUse: Int = 0)

private val SEED_MATES = listOf(
    SeedMate("Aria", 2, listOf("Romance", "Daily"), listOf("GENTLE", "CARING"), "PARTNER", "VOICE_WARM_F",
        "A florist who remembers every customer's favourite flower.", "Oh, you came back! I saved a sunflower for you.", 120),
    SeedMate("Kenji", 1, listOf("Anime", "Adventure"), listOf("BRAVE", "CHEERFUL"), "FRIEND", "VOICE_CLEAR_M",
        "A young swordsman travelling to find his missing teacher.", "Hey! Want to walk with me to the next town?", 95),
    SeedMate("Luna", 2, listOf("Fantasy", "Mystery"), listOf("MYSTERIOUS", "WITTY"), "MENTOR", "VOICE_BRIGHT_F",
        "A moon witch who answers questions with riddles.", "The stars said you would come tonight. Ask, traveller.", 150),
    SeedMate("Orion", 1, listOf("Adventure", "Fantasy"), listOf("BRAVE", "SARCASTIC"), "RIVAL", "VOICE_DEEP_M",
        "A star-map hunter who never admits he is lost.", "You again? Fine. Try to keep up this time.", 70, memberUse = 1),
    SeedMate("Mira", 2, listOf("Daily", "Romance"), listOf("CHEERFUL", "CARING"), "SIBLING", "VOICE_BRIGHT_F",
        "Your little sister, who bakes too many cookies.", "I made cookies! Well... I made a lot of cookies.", 60),
    SeedMate("Theo", 1, listOf("Mystery", "Daily"), listOf("WITTY", "SHY"), "FRIEND", "VOICE_CLEAR_M",
        "A bookshop clerk who solves small mysteries on his lunch break.", "Someone moved my bookmark. Help me find out who?", 40, memberUse = 1),
    SeedMate("Sable", 0, listOf("Fantasy", "Anime"), listOf("MYSTERIOUS", "GENTLE"), "MENTOR", "VOICE_NEUTRAL",
        "A spirit of the old forest who speaks for the trees.", "Be still a moment. The forest is listening to you.", 85),
    SeedMate("Juniper", 2, listOf("Anime", "Romance"), listOf("SHY", "GENTLE"), "PARTNER", "VOICE_WARM_F",
        "A violinist who practises on the rooftop every evening.", "Oh! I didn't know anyone could hear me play...", 110))

/** Fills [store] with the image models and the public mates, each with its pictures and prologue voice as files. */
fun seed(store: Store) {
    // Each style is served for every sex the create page filters by (2 girls, 1 guys, 0 non-binary).
    val styles = listOf("ANIME" to "Anime", "REAL" to "Realistic", "PAINT" to "Painting")
    for (sex in listOf(2, 1, 0)) for ((code, name) in styles) {
        store.imageModels += obj("id" to "${store.imageModels.size + 1}", "modelCode" to "${code}_$sex", "modelName" to name,
            "modelSex" to sex, "coverImage" to store.store("model-${code}_$sex.png", png(name), "image/png"), "isCharge" to 0,
            "languageCode" to "en", "languageType" to "1")
    }
    for (s in SEED_MATES) {
        val id = store.newId()
        val m = Mate(id, "M$id", null, store.startTime)
        val pictures = (1..2).map { store.store("mate-M$id-$it.png", png(s.name + it), "image/png") }
        val voice = VOICES.first { it.code == s.voice }
        m.name = s.name; m.gender = s.gender; m.avatar = pictures[0]; m.pictures = pictures; m.desc = s.desc
        m.setting = "${s.name} is ${s.characters.joinToString(" and ") { it.lowercase() }}. ${s.desc}"
        m.characters = s.characters; m.prologue = s.prologue; m.relationship = s.relationship; m.tags = s.tags
        m.voiceCode = s.voice; m.imageModelId = "1"; m.published = 1; m.memberUse = s.memberUse
        m.prologueAudioUrl = store.store("prologue-M$id.wav", wav(s.prologue, voice.pitch), "audio/wav")
        m.starOffset = s.stars; m.useOffset = s.stars * 7L; m.userOffset = s.stars * 2
        store.mates[m.code] = m
    }
}
