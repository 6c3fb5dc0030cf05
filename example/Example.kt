// Plays the engine's part: binds DefaultHandler to a messenger and sends it three messages.
package unnamed

import java.nio.ByteBuffer

fun main() {
    val messenger = EngineMessenger()
    DefaultHandler(messenger)
    for (channel in listOf("flutter/deferredcomponent", "flutter/deferredcomponent", "flutter/unbound")) {
        val buffer = ByteBuffer.wrap("install".toByteArray())
        val handler = messenger.send(channel, buffer) as DefaultHandler?
        println(if (handler == null) "$channel: no handler" else "$channel: to kind ${handler.kind}, ${buffer.remaining()} bytes left")
    }
}
