/*
 * Checks DefaultHandler under Robolectric, which supplies the application context, an installable
 * package manager and working preference classes. Most tests share one handler built from a zero
 * kind byte. The channel test wires a handler to an EngineMessenger and drives it through send.
 * The coroutine test runs suspend actions on a bare continuation.
 */
package unnamed

import android.content.pm.PackageInfo
import android.content.pm.PackageManager.NameNotFoundException
import android.content.pm.Signature
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import java.nio.ByteBuffer
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.startCoroutine
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DefaultHandlerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new test class instance for each test, so every test gets a fresh handler.
     */
    private val handler = DefaultHandler(0.toByte())

    @Test
    fun channelDeliversToItsHandler() {
        val messenger = EngineMessenger()
        DefaultHandler(messenger)
        val buffer = ByteBuffer.wrap("install".toByteArray())
        // After the message on its channel, the handler reports kind 17 and has read all seven
        // bytes.
        assertEquals(17, (messenger.send("flutter/deferredcomponent", buffer) as DefaultHandler).kind.toInt())
        assertEquals(0, buffer.remaining())
        // No handler is set for this channel, so send returns null.
        assertNull(messenger.send("flutter/other", buffer))
    }

    @Test
    fun summary() {
        val preference = EditTextPreference(context)
        preference.text = "abc"
        assertEquals("abc", handler.getSummary(preference))
        preference.text = null
        assertEquals("Not set", handler.getSummary(preference))
        assertThrows(ClassCastException::class.java) { handler.getSummary(Preference(context)) }
    }

    @Test
    fun settingsStore() {
        val store = handler.getInstance(context.baseContext)
        // The base context and the application context both lead to the same store, which keeps
        // the application context.
        assertSame(store, handler.getInstance(context))
        assertSame(context, store.context)
    }

    @Test
    fun signatures() {
        val signature = Signature("0a0b")
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "a.b"; signatures = arrayOf(signature) })
        assertArrayEquals(arrayOf(signature), handler.getSignatures(context.packageManager, "a.b"))
        assertThrows(NameNotFoundException::class.java) { handler.getSignatures(context.packageManager, "a.c") }
    }

    @Test
    fun invokeAllSuspend() {
        val ran = ArrayList<Int>()
        val a = Exception("A")
        val c = Exception("C")
        // Builds one action per argument that records its index and throws that argument when it
        // is non-null. No action suspends, so the coroutine finishes inside startCoroutine and
        // result is set before return.
        fun invoke(vararg failures: Throwable?): Result<Unit>? {
            var result: Result<Unit>? = null
            val actions = failures.mapIndexed { i, failure -> object : SuspendAction {
                override suspend fun invoke() { ran.add(i); if (failure != null) throw failure } } }
            suspend { handler.invokeAllSuspend(actions, object : ActionRunner {
                override suspend fun run(collector: ListCollector) = collector.collect() }) }
                .startCoroutine(Continuation(EmptyCoroutineContext) { result = it })
            return result
        }
        assertSame(a, invoke(a, null, c)?.exceptionOrNull())
        // A is rethrown with C attached as suppressed, so the actions after a failure still ran.
        assertArrayEquals(arrayOf(c), a.suppressed)
        assertEquals(Result.success(Unit), invoke(null, null))
        // Indices 0 to 2 come from the first call and 0 to 1 from the second.
        assertEquals(listOf(0, 1, 2, 0, 1), ran)
    }

    @Test
    fun toStringByKind() {
        assertEquals("CharMatcher.is('\\u002E')", DefaultHandler(10.toByte()).toString())
        // With kind 0, the default Object text of class name and hash is returned.
        assertTrue(handler.toString().startsWith("unnamed.DefaultHandler@"))
    }

    @Test
    fun hostCallbackDefaults() {
        assertEquals(ValueType.DEFAULT, handler.getType())
        assertEquals(1, handler.getVersion())
        assertEquals(-1L, handler.getDurationMillis())
        assertEquals(DeviceState.UNKNOWN, handler.getState())
        assertEquals(CaptureStatus.UNKNOWN, handler.getStatus())
        assertEquals(LogLevel.UNKNOWN, handler.getLevel())
        assertNull(handler.getCaptureResult())
        assertFalse(handler.shouldIgnore(RequestEvent()))
    }
}
