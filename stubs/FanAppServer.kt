// Stand-in for the fan-app server: serves a folder's files below /api/ on port 8102, 404 for a missing one.
package fanapp

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

fun start(folder: File): HttpServer = HttpServer.create(InetSocketAddress(8102), 0).apply {
    createContext("/api/") { exchange ->
        val file = File(folder, exchange.requestURI.path.removePrefix("/api/"))
        if (file.isFile) {
            val body = file.readBytes()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.write(body)
        } else {
            exchange.sendResponseHeaders(404, -1)
        }
        exchange.close()
    }
    start()
}

fun main(args: Array<String>) {
    start(File(args.firstOrNull() ?: "stubs/api"))
}
