// The shared services and the action collector that DefaultHandler uses.
package unnamed

import android.content.Context

object ServiceLocator {
    // Created on first use.
    fun instance(): ServiceLocator = this
}

class SettingsStore(val context: Context) {
    companion object {
        @JvmField
        var instance: SettingsStore? = null
    }
}

object ContextHelper {
    fun resolve(context: Context): Context? = context.applicationContext
}

interface SuspendAction {
    suspend fun invoke()
}

// Handed in by the caller of `invokeAllSuspend`.
interface ActionRunner {
    suspend fun run(collector: ListCollector)
}

class ListCollector(private val tasks: List<Any>, private val actions: MutableList<SuspendAction>, scope: Any?) {
    fun collect() {
        tasks.mapTo(actions) { it as SuspendAction }
    }
}
