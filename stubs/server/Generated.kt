// Stand-in of the app's backend, written for this project: what the real backend makes with its models (chat
// replies, polished text, personas, images, voices) is made here plainly, always from the request it answers.
package server

import java.awt.Color
import java.awt.GradientPaint
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.absoluteValue
import kotlin.math.min
import kotlin.math.sin

/** A portrait PNG in a colour derived from [seed]: a gradient with a plain figure on it. */
fun png(seed: String, width: Int = 240, height: Int = 320): ByteArray {
    val hash = seed.hashCode().absoluteValue
    val base = Color.getHSBColor((hash % 360) / 360f, 0.45f, 0.9f)
    val dark = Color.getHSBColor((hash % 360) / 360f, 0.6f, 0.35f)
    val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
    val g = image.createGraphics()
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    g.paint = GradientPaint(0f, 0f, base, 0f, height.toFloat(), dark)
    g.fillRect(0, 0, width, height)
    g.color = Color(255, 255, 255, 170)
    val head = width / 3
    g.fillOval((width - head) / 2, height / 4, head, head)
    g.fillRoundRect(width / 5, height / 4 + head + 10, width * 3 / 5, height, width / 3, width / 3)
    g.dispose()
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

/** Seconds of voice for [text]: longer text, longer voice, between 1 and 8 s. */
fun wavSeconds(text: String) = (1 + text.length / 15).coerceIn(1, 8)

/** A 16 kHz mono WAV whose length follows [text]: one short tone per character around [pitch] Hz. */
fun wav(text: String, pitch: Double): ByteArray {
    val rate = 16000
    val total = rate * wavSeconds(text)
    val chars = text.ifBlank { " " }
    val step = maxOf(1, total / chars.length)
    val pcm = ByteBuffer.allocate(total * 2).order(ByteOrder.LITTLE_ENDIAN)
    for (i in 0 until total) {
        val c = chars[min(i / step, chars.length - 1)]
        val freq = if (c.isWhitespace()) 0.0 else pitch * (1 + (c.code % 12) / 24.0)
        val fade = min(i % step, step - i % step).coerceAtMost(200) / 200.0
        pcm.putShort((sin(2 * PI * freq * i / rate) * 8000 * fade).toInt().toShort())
    }
    val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
    header.put("RIFF".toByteArray()).putInt(36 + total * 2).put("WAVEfmt ".toByteArray()).putInt(16)
        .putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(total * 2)
    return header.array() + pcm.array()
}

/** The mate's answer to [said], addressed to [userName]. */
fun reply(mateName: String, userName: String, said: String): String {
    val quote = said.trim().let { if (it.length > 120) it.take(117) + "..." else it }
    return if (quote.endsWith("?")) "\"$quote\" - a good question, $userName. I'm $mateName, and I'd like to hear your own answer first."
    else "I'm listening, $userName. You said \"$quote\"; tell $mateName more about it."
}

/** [text] tidied: spaces collapsed, each sentence capitalised, closed with a full stop. */
fun polish(text: String): String {
    val tidy = text.trim().split(Regex("\\s+")).joinToString(" ")
        .split(Regex("(?<=[.!?])\\s+")).joinToString(" ") { it.replaceFirstChar(Char::uppercaseChar) }
    return if (tidy.last() in ".!?") tidy else "$tidy."
}

private val FIRST = listOf("Ka", "Lu", "Mi", "Ser", "Da", "Ro", "Vi", "El", "No", "Tha")
private val LAST = listOf("ra", "no", "lia", "ven", "rin", "tos", "mi", "dra")

/** The [n]th generated persona for [account]: name, gender and labels follow the count, pictures its name. */
fun persona(store: Store, account: Account, n: Int): Map<String, Any?> {
    val k = (n + account.id).toInt()
    val name = FIRST[k % FIRST.size] + LAST[(k * 3) % LAST.size]
    val gender = n % 2 + 1
    val voice = VOICES.filter { it.gender == gender }.let { it[k % it.size] }
    val chars = listOf(CHARACTERS[k % CHARACTERS.size], CHARACTERS[(k + 3) % CHARACTERS.size])
    val relation = RELATIONSHIPS[k % RELATIONSHIPS.size]
    val tag = TAGS[k % TAGS.size]
    val picture = store.store("persona-$n-${account.id}.png", png(name + n), "image/png")
    val traits = chars.joinToString(" and ") { it.name.lowercase() }
    return obj("mateName" to name, "gender" to gender.toString(), "avatar" to picture, "pictureList" to listOf(picture),
        "characterDesc" to "$name is $traits, and would be your ${relation.name.lowercase()}.",
        "characterSet" to "$name speaks in a ${traits} way and likes ${tag.name.lowercase()} stories.",
        "prologue" to "Hi, I'm $name. Shall we talk?", "voice" to voice.json(), "relationship" to relation.json(),
        "characterList" to chars.map { it.json() }, "tagCodeList" to listOf(tag.code), "tagList" to listOf(tag.json()))
}
