// The message channel that the engine's messenger serves.
package unnamed

import java.nio.ByteBuffer

// Handed in by the engine: delivers the buffers sent on a channel to the handler set for it.
interface ChannelMessenger {
    fun setMessageHandler(channel: String, handler: ChannelHandler, codec: BinaryCodec)
}

interface BinaryCodec

enum class ChannelCodec : BinaryCodec { DEFAULT }

class ChannelBinding(private val messenger: ChannelMessenger, private val name: String, private val codec: BinaryCodec, taskQueue: Any?) {
    fun setCallHandler(handler: ChannelHandler) {
        messenger.setMessageHandler(name, handler, codec)
    }
}

object BufferDecoder {
    // Reads the buffer's remaining bytes as UTF-8 text.
    fun decodeBuffer(buffer: ByteBuffer): String =
        String(ByteArray(buffer.remaining()).also { buffer.get(it) }, Charsets.UTF_8)
}
