package com.drake.net

import com.drake.net.component.Progress
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetConnectException
import com.drake.net.interceptor.LogRecordInterceptor
import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.interfaces.ProgressListener
import com.drake.net.okhttp.setConverter
import com.drake.net.okhttp.setRequestInterceptor
import com.drake.net.request.BaseRequest
import com.drake.net.request.kType
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.lang.reflect.Type
import java.net.InetSocketAddress
import java.nio.file.Files
import kotlin.reflect.typeOf
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test

/** The Net stand-in against a real HTTP server on 127.0.0.1 (plain JVM, no Android). */
class NetStubTest {
    private lateinit var server: HttpServer
    private val audio = ByteArray(200_000) { (it % 251).toByte() }

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/files/") { ex -> reply(ex, 200, audio) }
        server.createContext("/missing") { ex -> reply(ex, 404, "no".toByteArray()) }
        server.start()
        NetConfig.initialize("http://127.0.0.1:${server.address.port}/prod-api") {
            setRequestInterceptor(object : RequestInterceptor {
                override fun interceptor(request: BaseRequest) = request.setHeader("X-Test", "yes")
            })
            addInterceptor(LogRecordInterceptor(true))
            setConverter(NetConverter.DEFAULT)
        }
        server.createContext("/prod-api/") { ex ->
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val echo = "${ex.requestMethod} ${ex.requestURI.path}|${ex.requestURI.rawQuery}|" +
                "${ex.requestHeaders.getFirst("X-Test")}|${ex.requestHeaders.getFirst("Content-Type")}|$body"
            reply(ex, 200, echo.toByteArray())
        }
    }

    @After
    fun stop() = server.stop(0)

    private fun reply(ex: HttpExchange, code: Int, bytes: ByteArray) {
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    @Test
    fun getGoesToHostPlusPathWithQueryAndInterceptorHeader() = runBlocking {
        val text = coroutineScope { Get<String>("/app/list") { param("tagCode", "Hot"); param("pageNum", 2) }.await() }
        assertEquals("GET /prod-api/app/list|tagCode=Hot&pageNum=2|yes|null|", text)
    }

    @Test
    fun postSendsJsonAndFormBodies() = runBlocking {
        val json = coroutineScope { Post<String>("/app/edit") { json("id" to "7", "isPublic" to 1) }.await() }
        assertEquals("POST /prod-api/app/edit|null|yes|application/json; charset=utf-8|{\"id\":\"7\",\"isPublic\":1}", json)
        val form = coroutineScope { Put<String>("/app/put") { param("id", "a b"); param("n", null as String?) }.await() }
        assertEquals("PUT /prod-api/app/put|null|yes|application/x-www-form-urlencoded|id=a%20b", form)
        val delete = coroutineScope { Delete<String>("/app/del/x").await() }
        assertTrue(delete, delete.startsWith("DELETE /prod-api/app/del/x|"))
    }

    @Test
    fun postSendsFilesAsMultipartInOrder() = runBlocking {
        val dir = Files.createTempDirectory("net").toFile()
        val one = File(dir, "one.jpg").apply { writeText("first") }
        val two = File(dir, "two.jpg").apply { writeText("second") }
        val text = coroutineScope { Post<String>("/app/upload") { param("file", listOf(one, two)) }.await() }
        assertTrue(text, text.contains("|multipart/form-data; boundary="))
        val first = text.indexOf("name=\"file\"; filename=\"one.jpg\"")
        val second = text.indexOf("name=\"file\"; filename=\"two.jpg\"")
        assertTrue(text, first > 0 && second > first && text.contains("first") && text.contains("second"))
    }

    @Test
    fun getFileDownloadsWithProgress() = runBlocking {
        val dir = Files.createTempDirectory("net").toFile()
        val seen = mutableListOf<Progress>()
        val url = "http://127.0.0.1:${server.address.port}/files/a.mp3"
        val file = coroutineScope {
            Get<File>(url) {
                setDownloadFileName("voice.mp3")
                setDownloadDir(dir)
                setDownloadTempFile()
                addDownloadListener(object : ProgressListener(0) {
                    override fun onProgress(p: Progress) { seen += p }
                })
            }.await()
        }
        assertEquals(File(dir, "voice.mp3"), file)
        assertArrayEquals(audio, file.readBytes())
        assertTrue(seen.last().finish)
        assertEquals(100, seen.last().progress())
        assertEquals(listOf("voice.mp3"), dir.list()!!.toList())
    }

    @Test
    fun failuresArriveAsNetExceptions() = runBlocking {
        try {
            coroutineScope { Get<String>("http://127.0.0.1:${server.address.port}/missing").await() }
            fail()
        } catch (e: ConvertException) {
            assertEquals(404, e.response.code)
        }
        try {
            coroutineScope { Get<String>("http://127.0.0.1:1/closed").await() }
            fail()
        } catch (e: NetConnectException) {
            assertEquals("/closed", e.request.url.encodedPath)
        }
    }

    @Test
    fun converterGetsTheRequestedType() = runBlocking {
        NetConfig.converter = object : NetConverter {
            @Suppress("UNCHECKED_CAST")
            override fun <R> onConvert(succeed: Type, response: Response): R? =
                listOf(response.request.kType == typeOf<List<Int>>(), succeed.typeName) as R
        }
        val seen: List<Any> = coroutineScope { Get<List<Int>>("/app/types").await() }
        assertEquals(listOf(true, "java.util.List<java.lang.Integer>"), seen)
    }
}
