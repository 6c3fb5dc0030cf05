// The interfaces that DefaultHandler implements, with their events and answers.
package unnamed

import android.hardware.camera2.CaptureResult
import androidx.preference.Preference
import java.nio.ByteBuffer

interface Listener {
    fun onAttach(event: AttachEvent)
    fun onDetach()
    fun onRemoved(event: RemovalEvent)
}

interface Callback {
    fun onMessage(event: MessageEvent, metadata: MessageMetadata)
    fun onResult(result: ResultEvent)
}

interface Receiver {
    fun shouldIgnore(event: RequestEvent): Boolean
    fun close()
    fun reset()
}

/**
 * EngineMessenger.send calls dispatchMessage with the message buffer and the codec stored for that
 * channel by setMessageHandler. The test expects DefaultHandler to read the buffer to its end.
 */
interface ChannelHandler {
    fun dispatchMessage(buffer: ByteBuffer, codec: BinaryCodec)
}

interface Observer {
    fun getState(): DeviceState
    fun getStatus(): CaptureStatus
    fun getCaptureResult(): CaptureResult?
}

interface Sink {
    fun onLog(message: String)
    fun getLevel(): LogLevel
}

interface Emitter {
    fun getType(): ValueType
    fun getVersion(): Int
    fun getDurationMillis(): Long
}

/**
 * DefaultHandler is tested to return the preference's text, or "Not set" when that text is null.
 */
interface Consumer {
    fun getSummary(preference: Preference): CharSequence
}

/**
 * Each enum has one constant, which is what DefaultHandler's getters are tested to return.
 */
enum class ValueType { DEFAULT }
enum class DeviceState { UNKNOWN }
enum class CaptureStatus { UNKNOWN }
enum class LogLevel { UNKNOWN }
class MessageEvent
class MessageMetadata
class ResultEvent
class RequestEvent
class AttachEvent
class RemovalEvent
