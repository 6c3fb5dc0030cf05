// Stand-in for the Flutter engine's binary messenger, which is not served here.
package unnamed

import java.nio.ByteBuffer

class EngineMessenger : ChannelMessenger {
    private val handlers = HashMap<String, Pair<ChannelHandler, BinaryCodec>>()

    override fun setMessageHandler(channel: String, handler: ChannelHandler, codec: BinaryCodec) {
        handlers[channel] = handler to codec
    }

    // Returns the handler that got the message, or null when the channel has none.
    fun send(channel: String, message: ByteBuffer): ChannelHandler? {
        val (handler, codec) = handlers[channel] ?: return null
        handler.dispatchMessage(message, codec)
        return handler
    }
}
