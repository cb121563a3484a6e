// Stand-in of the app's backend, written for this project: the real server can't be reached from here. It serves
// the endpoints the app calls on 127.0.0.1 over plain HTTP, in the {code,msg,data} envelope the app's
// ResponseConverter reads, with the state it is given kept in memory while it runs.
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** A business error: answered with HTTP 200 and `{"code":code,"msg":message,"data":null}`. */
class Fail(val code: Int, message: String) : RuntimeException(message)

fun fail(message: String, code: Int = 500): Nothing = throw Fail(code, message)

class StandInServer private constructor(private val http: HttpServer, private val pool: ExecutorService) {
    val port: Int get() = http.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    fun stop() {
        http.stop(0)
        pool.shutdownNow()
    }

    companion object {
        /**
         * Starts on 127.0.0.1 at [port] (0 = any free port). [appVersion] is what GET /app/auth/version reports;
         * [messageLimit] and [voiceLimit] are the daily chat messages and voices of an account below VIP, past
         * which chat answers 509.
         */
        fun start(port: Int = 0, appVersion: String = "1.4.3", messageLimit: Long = 50, voiceLimit: Long = 10): StandInServer {
            System.setProperty("java.awt.headless", "true")
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
            val store = Store("http://127.0.0.1:${http.address.port}", appVersion, messageLimit, voiceLimit)
            val table = routes(store)
            http.createContext("/") { ex -> try { answer(ex, store, table) } finally { ex.close() } }
            http.executor = pool
            http.start()
            return StandInServer(http, pool)
        }

        private fun answer(ex: HttpExchange, store: Store, table: List<Route>) {
            val method = ex.requestMethod
            val path = ex.requestURI.rawPath
            if (method == "GET" && path.startsWith("/files/")) {
                val file = synchronized(store) { store.files[path.removePrefix("/files/")] }
                if (file == null) send(ex, 404, "text/plain", "no such file".toByteArray())
                else send(ex, 200, file.type, file.bytes)
                return
            }
            val match = table.firstNotNullOfOrNull { route -> route.match(method, path)?.let { route to it } }
            if (match == null) {
                log("$method $path -> no such endpoint")
                send(ex, 404, JSON, envelope(404, "no such endpoint: $method $path", null))
                return
            }
            val (route, pathArgs) = match
            val reply = try {
                val call = Call(pathArgs, query(ex.requestURI.rawQuery), ex.requestBody.readBytes(),
                    ex.requestHeaders.getFirst("authorization")?.removePrefix("Bearer ")?.trim())
                val data = synchronized(store) {
                    call.account = call.token?.let { store.accountOf(it) }
                    if (route.login && call.account == null) fail("login required", 401)
                    route.handle(call)
                }
                envelope(200, "ok", toJson(data))
            } catch (f: Fail) {
                envelope(f.code, f.message ?: "error", null)
            } catch (e: Exception) {
                envelope(500, "bad request: $e", null)
            }
            log("$method $path -> ${reply.take(160)}")
            send(ex, 200, JSON, reply.toByteArray())
        }

        private fun envelope(code: Int, msg: String, data: JsonElement?): String =
            JsonObject(mapOf("code" to JsonPrimitive(code), "msg" to JsonPrimitive(msg), "data" to (data ?: JsonNull))).toString()

        private fun send(ex: HttpExchange, status: Int, type: String, body: ByteArray) {
            ex.responseHeaders.set("Content-Type", type)
            ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            if (body.isNotEmpty()) ex.responseBody.write(body)
        }

        private fun send(ex: HttpExchange, status: Int, type: String, body: String) = send(ex, status, type, body.toByteArray())

        private fun query(raw: String?): Map<String, String> =
            raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
                val (k, v) = (pair.split('=', limit = 2) + "").take(2)
                URLDecoder.decode(k, Charsets.UTF_8) to URLDecoder.decode(v, Charsets.UTF_8)
            }

        private const val JSON = "application/json;charset=utf-8"
    }
}

fun log(line: String) = println("[stand-in server] $line")

/** One line of the routing table: `{name}` segments of [path] are path arguments. */
class Route(val method: String, path: String, val login: Boolean = true, val handle: Call.() -> Any?) {
    private val parts = path.trim('/').split('/')

    fun match(method: String, path: String): Map<String, String>? {
        val given = path.trim('/').split('/')
        if (method != this.method || given.size != parts.size) return null
        val args = mutableMapOf<String, String>()
        for ((want, got) in parts.zip(given)) {
            if (want.startsWith("{")) args[want.trim('{', '}')] = URLDecoder.decode(got, Charsets.UTF_8)
            else if (want != got) return null
        }
        return args
    }
}

/** One request: its arguments come from the path, then the query, then the JSON body. */
class Call(private val pathArgs: Map<String, String>, private val query: Map<String, String>, val body: ByteArray, val token: String?) {
    var account: Account? = null
    val user: Account get() = account ?: fail("login required", 401)

    val json: JsonObject by lazy {
        if (body.all { it.toInt().toChar().isWhitespace() }) JsonObject(emptyMap())
        else kotlinx.serialization.json.Json.parseToJsonElement(body.decodeToString()) as? JsonObject ?: fail("a JSON object is expected")
    }

    fun opt(name: String): String? =
        pathArgs[name] ?: query[name] ?: (json[name] as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content

    fun req(name: String): String = opt(name)?.takeIf { it.isNotBlank() } ?: fail("$name is required")

    fun int(name: String): Int? = opt(name)?.let { it.toIntOrNull() ?: fail("$name must be a number") }

    fun list(name: String): List<String> =
        (json[name] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.takeUnless { p -> p is JsonNull }?.content }.orEmpty()

    /** The parts of a multipart/form-data body; the boundary is read from the body's first line. */
    val parts: List<Part> by lazy {
        val text = String(body, Charsets.ISO_8859_1)
        val boundary = text.substringBefore("\r\n").takeIf { it.startsWith("--") } ?: fail("a multipart body is expected")
        text.split(boundary).drop(1).filter { !it.startsWith("--") }.map { raw ->
            val head = raw.substringAfter("\r\n").substringBefore("\r\n\r\n")
            val content = raw.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            Part(Regex("""name="([^"]*)"""").find(head)?.groupValues?.get(1).orEmpty(),
                Regex("""filename="([^"]*)"""").find(head)?.groupValues?.get(1),
                Regex("""(?i)content-type:\s*(\S+)""").find(head)?.groupValues?.get(1),
                content.toByteArray(Charsets.ISO_8859_1))
        }
    }
}

class Part(val name: String, val fileName: String?, val type: String?, val bytes: ByteArray)

/** Builds a JSON object from pairs; a null value leaves its key out. */
fun obj(vararg pairs: Pair<String, Any?>): Map<String, Any?> = linkedMapOf(*pairs)

fun toJson(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject(value.entries.filter { it.value != null }.associate { it.key.toString() to toJson(it.value) })
    is Iterable<*> -> JsonArray(value.map { toJson(it) })
    else -> error("no JSON form for ${value::class}")
}

/** Arguments: `[port [appVersion]]`; runs until the process is stopped. From Maven (pom.xml, exec-maven-plugin):
 *  `mvn -q compile exec:java -Dstandin.port=8080 -Dstandin.appVersion=1.4.3`. */
fun main(args: Array<String>) {
    val server = StandInServer.start(args.getOrNull(0)?.toInt() ?: 8080, args.getOrNull(1) ?: "1.4.3")
    log("listening at ${server.baseUrl} (stop with Ctrl-C)")
    Thread.currentThread().join()
}
