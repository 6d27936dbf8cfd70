// Stand-in for the verification API, which cannot be had here: a small HTTP server on 127.0.0.1
// serving what the library calls, from the data files in stubs/data. Reading a document (OCR) is
// not done: an upload reports what stubs/data/ocr.json says.
package verificationapi

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayInputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO
import okhttp3.MultipartReader
import okio.buffer
import okio.source

class VerificationApiServer(
    private val apiKey: String,
    /** Customer ids that already have an application: their events are answered with 409. */
    private val customersWithApplication: Set<String> = emptySet(),
    port: Int = 0,
    private val dataDir: File = File("stubs/data"),
) : AutoCloseable {
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val tokens = ConcurrentHashMap<String, String>()

    /** The events received, each with the customer id of its token. */
    val events: MutableList<Map<String, Any?>> = CopyOnWriteArrayList()

    /** The uploaded images by file id. */
    val files: MutableMap<String, ByteArray> = ConcurrentHashMap()

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    fun start(): VerificationApiServer {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                send(exchange, 500, mapOf("error" to e.toString()))
            } finally {
                exchange.close()
            }
        }
        server.start()
        return this
    }

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/')
        val method = exchange.requestMethod
        if (method == "GET" && path == "/sdk/schema-versions") return send(exchange, 200, mapOf("versions" to SCHEMA_VERSIONS))
        if (method == "POST" && path == "/sdk/v2/token") return issueToken(exchange)
        val customerId = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }
            ?: return send(exchange, 401, mapOf("error" to "invalid token"))
        val translations = Regex("/sdk/v2/translations/([^/]+)(/countries)?").matchEntire(path)
        when {
            method == "GET" && path.startsWith("/sdk/v2/configuration/") ->
                sendFile(exchange, File(dataDir, "configurations/${path.substringAfterLast('/')}.json"))
            method == "GET" && path == "/sdk/v2/translations/locales" -> sendFile(exchange, File(dataDir, "locales.json"))
            method == "GET" && translations != null -> sendTranslations(exchange, translations.groupValues[1], translations.groupValues[2].isNotEmpty())
            method == "POST" && path == "/sdk/v2/events" -> receiveEvent(exchange, customerId)
            method == "POST" && path == "/sdk/v2/documents" -> receiveDocument(exchange)
            else -> send(exchange, 404, mapOf("error" to "not found"))
        }
    }

    private fun issueToken(exchange: HttpExchange) {
        if (exchange.requestHeaders.getFirst("apikey") != apiKey) return send(exchange, 401, mapOf("error" to "invalid key"))
        val customerId = readJson(exchange)["customerId"] as? String ?: UUID.randomUUID().toString()
        val token = UUID.randomUUID().toString()
        tokens[token] = customerId
        send(exchange, 200, mapOf("token" to token))
    }

    private fun sendTranslations(exchange: HttpExchange, locale: String, countriesOnly: Boolean) {
        val file = File(dataDir, "translations/$locale.json")
        if (!file.isFile) return send(exchange, 404, mapOf("error" to "no translations for $locale"))
        val all = gson.fromJson(file.readText(), Map::class.java)
        send(exchange, 200, mapOf("translations" to all.filterKeys { (it as String).startsWith(COUNTRY_PREFIX) == countriesOnly }))
    }

    private fun receiveEvent(exchange: HttpExchange, customerId: String) {
        events.add(readJson(exchange) + ("customerId" to customerId))
        if (customerId in customersWithApplication) send(exchange, 409, mapOf("error" to "application already exists"))
        else send(exchange, 200, emptyMap<String, Any>())
    }

    /**
     * Keeps each uploaded side under a new file id; a side may also name the file id of an earlier
     * upload. The conclusion follows the sides received.
     */
    private fun receiveDocument(exchange: HttpExchange) {
        val boundary = exchange.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")
        if (boundary.isNullOrEmpty()) return send(exchange, 400, mapOf("error" to "multipart body expected"))
        val sides = mutableMapOf<String, String>()
        MultipartReader(exchange.requestBody.source().buffer(), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val name = part.headers["Content-Disposition"]?.let { Regex("name=\"([^\"]+)\"").find(it)?.groupValues?.get(1) }
                val bytes = part.body.readByteArray()
                when (name) {
                    "front", "back" -> {
                        if (bytes.isEmpty() || ImageIO.read(ByteArrayInputStream(bytes)) == null) {
                            return send(exchange, 400, mapOf("error" to "the $name image cannot be read"))
                        }
                        sides[name] = UUID.randomUUID().toString().also { files[it] = bytes }
                    }
                    "frontId", "backId" -> {
                        val id = String(bytes)
                        if (id !in files) return send(exchange, 400, mapOf("error" to "unknown file id $id"))
                        sides[name.removeSuffix("Id")] = id
                    }
                }
            }
        }
        val conclusion = when (sides.keys) {
            setOf("front", "back") -> "ok"
            setOf("front") -> "back-side-missing"
            setOf("back") -> "front-side-missing"
            else -> return send(exchange, 400, mapOf("error" to "no document side"))
        }
        val ocr = gson.fromJson(File(dataDir, "ocr.json").readText(), Map::class.java)
        send(exchange, 200, ocr + mapOf("conclusion" to conclusion, "fileIds" to sides))
    }

    private fun readJson(exchange: HttpExchange): Map<String, Any?> {
        val text = exchange.requestBody.readBytes().decodeToString()
        @Suppress("UNCHECKED_CAST")
        return (gson.fromJson(text, Map::class.java) as Map<String, Any?>?) ?: emptyMap()
    }

    private fun sendFile(exchange: HttpExchange, file: File) =
        if (file.isFile) sendText(exchange, 200, file.readText()) else send(exchange, 404, mapOf("error" to "not found"))

    private fun send(exchange: HttpExchange, code: Int, body: Any) = sendText(exchange, code, gson.toJson(body))

    private fun sendText(exchange: HttpExchange, code: Int, text: String) {
        val bytes = text.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private companion object {
        val SCHEMA_VERSIONS = listOf("1.0.0", "2.0.0")
        const val COUNTRY_PREFIX = "x_countries_"
    }
}
