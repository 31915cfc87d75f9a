// Stand-in for the app's REST API server (service/CountryServiceApi.kt), which can't be had here:
// a small working replacement on the JDK's HTTP server, on a free localhost port, all in memory.
// It answers under /api/v1/ in the app's envelope {"status":{"code","message"},"data"}.
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Locale

class ApiServer : AutoCloseable {
    private companion object {
        const val ERROR = 0
        const val SUCCESS = 1
    }

    private val gson = Gson()
    private val claps = mutableMapOf<String, Int>()
    /** Per country code, newest first. */
    private val comments = mutableMapOf<String, MutableList<Map<String, Any>>>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url get() = "http://127.0.0.1:${server.address.port}/api/v1/"

    init {
        server.createContext("/api/v1/countries") { exchange ->
            val answer = synchronized(this) { answer(exchange) }
            val bytes = (answer?.let { gson.toJson(it) } ?: "Not found").toByteArray()
            exchange.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    private fun answer(exchange: HttpExchange): Map<String, Any?>? {
        val path = exchange.requestURI.path.removePrefix("/api/v1/")
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val body = if (exchange.requestMethod == "POST") gson.fromJson(
            InputStreamReader(exchange.requestBody), JsonObject::class.java) else JsonObject()
        val countryCode = body.get("countryCode")?.takeUnless { it.isJsonNull }?.asString
            ?: query["countryCode"]
        return when ("${exchange.requestMethod} $path") {
            "GET countries" -> envelope(mapOf("countries" to claps.entries.sortedByDescending { it.value }
                .map { (code, count) ->
                    mapOf("code" to code, "name" to Locale("", code).getDisplayCountry(Locale.ENGLISH),
                        "count" to count)
                }))
            "POST countries/clap" -> countryCode?.let {
                claps[it] = (claps[it] ?: 0) + 1
                envelope(emptyMap<String, Any>())
            } ?: missingCountry()
            "POST countries/comment" -> countryCode?.let {
                comments.getOrPut(it) { mutableListOf() }.add(0,
                    mapOf("comment" to body.get("comment").asString, "timeStamp" to System.currentTimeMillis()))
                envelope(emptyMap<String, Any>())
            } ?: missingCountry()
            "GET countries/comments" -> countryCode?.let {
                val skip = query["skip"]?.toInt() ?: 0
                val take = query["take"]?.toInt() ?: Int.MAX_VALUE
                envelope(mapOf("comments" to comments[it].orEmpty().drop(skip).take(take)))
            } ?: missingCountry()
            else -> null
        }
    }

    private fun envelope(data: Any?, code: Int = SUCCESS, message: String = "OK") =
        mapOf("status" to mapOf("code" to code, "message" to message), "data" to data)

    private fun missingCountry() = envelope(null, ERROR, "The country code is missing")

    override fun close() = server.stop(0)
}
