/*
 * Implements many callback interfaces, mostly with no-op bodies or fixed default answers, and
 * picks its `toString` output by a byte `kind` set at construction. The messenger constructor
 * marks its own instance as kind 18. It then creates a second instance of kind 17 and installs it
 * as call handler on the "flutter/deferredcomponent" channel. Other methods look up package
 * signatures, give a text preference's summary, run collected suspend actions with error
 * aggregation, and lazily create a shared `SettingsStore`.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.hardware.camera2.CaptureResult
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import dev.linwood.butterfly.R
import java.nio.ByteBuffer

open class DefaultHandler : Listener, Callback, Receiver, ChannelHandler, Observer, Sink, Emitter, Consumer {
    @JvmField
    val kind: Byte

    constructor(messenger: ChannelMessenger) {
        kind = 18
        // This constructor drops the owner argument and keeps only the kind, so the handler holds
        // no reference back to this instance.
        ChannelBinding(messenger, "flutter/deferredcomponent", ChannelCodec.DEFAULT, null).setCallHandler(DefaultHandler(this, 17))
        ServiceLocator.instance()
    }

    constructor(owner: Any?, kind: Byte) {
        this.kind = kind
    }

    constructor(kind: Byte) {
        this.kind = kind
    }

    final override fun getType(): ValueType {
        return ValueType.DEFAULT
    }

    final override fun getVersion(): Int {
        return 1
    }

    final override fun close() {
    }

    final override fun getDurationMillis(): Long {
        return -1L
    }

    final override fun onDetach() {
    }

    final override fun onMessage(event: MessageEvent, metadata: MessageMetadata) {
    }

    final override fun onResult(result: ResultEvent) {
    }

    final override fun onLog(message: String) {
    }

    final override fun shouldIgnore(event: RequestEvent): Boolean {
        return false
    }

    final override fun onAttach(event: AttachEvent) {
    }

    final override fun getState(): DeviceState {
        return DeviceState.UNKNOWN
    }

    final override fun getStatus(): CaptureStatus {
        return CaptureStatus.UNKNOWN
    }

    final override fun getSummary(preference: Preference): CharSequence {
        // The cast throws `ClassCastException` for any other preference type; the summary is the
        // stored text, or the "not set" string when there is none.
        val text = (preference as EditTextPreference).text
        return if (text.isNullOrEmpty()) preference.context.getString(R.string.not_set) else text
    }

    final override fun getCaptureResult(): CaptureResult? {
        return null
    }

    // Lazily creates the shared store, guarded by double-checked locking.
    fun getInstance(context: Context): SettingsStore {
        val current = SettingsStore.instance
        if (current == null) {
            synchronized(this) {
                var created = SettingsStore.instance
                if (created == null) {
                    // If `resolve` returns null, `!!` throws before the field is assigned, so a
                    // later call tries again.
                    created = SettingsStore(ContextHelper.resolve(context)!!)
                    SettingsStore.instance = created
                }
                // Re-reading inside the lock means that when two threads both see null at the
                // first check, only one store is created and both get it.
                return created
            }
        }
        return current
    }

    final override fun onRemoved(event: RemovalEvent) {
    }

    final override fun dispatchMessage(buffer: ByteBuffer, codec: BinaryCodec) {
        BufferDecoder.decodeBuffer(buffer)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    open fun getSignatures(pm: PackageManager, packageName: String): Array<Signature>? {
        // Throws `NameNotFoundException` when no package has this name; the returned array may be
        // null.
        return pm.getPackageInfo(
            packageName,
            PackageManager.GET_SIGNATURES
        ).signatures
    }

    final override fun reset() {
    }

    // Runs the collected actions one after another; the first failure is rethrown
    // at the end with any later failures attached as suppressed exceptions.
    suspend fun invokeAllSuspend(tasks: List<Any>, runner: ActionRunner) {
        val actions = ArrayList<SuspendAction>()
        // The runner fills `actions` through the collector first; no action runs until `run`
        // returns.
        runner.run(ListCollector(tasks, actions, null))
        var failure: Throwable? = null
        for (action in actions) {
            // Example: if actions 1 and 3 throw A and C, action 2 still runs, and A is thrown at
            // the end with C suppressed.
            try {
                action.invoke()
            } catch (t: Throwable) {
                if (failure == null) {
                    failure = t
                } else {
                    failure.addSuppressed(t)
                }
            }
        }
        if (failure != null) {
            throw failure
        }
    }

    final override fun toString(): String {
        when (kind.toInt()) {
            10 -> {
                val builder = StringBuilder("CharMatcher.is('")
                // Formats the matched character as a unicode escape.
                val chars = charArrayOf('\\', 'u', '\u0000', '\u0000', '\u0000', '\u0000')
                var c = '.'.code
                for (i in 0 until 4) {
                    chars[5 - i] = "0123456789ABCDEF"[c and 0xf]
                    c = c shr 4
                }
                return builder.append(String(chars)).append("')").toString()
            }
            else -> return super.toString()
        }
    }

    final override fun getLevel(): LogLevel {
        return LogLevel.UNKNOWN
    }

    companion object {
        @JvmField
        var instance: DefaultHandler? = null
    }
}
