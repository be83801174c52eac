package app.continuation

import androidx.lifecycle.Observer

/** An [Observer] that forwards each value to [fn]; [kind] tells the observing sites apart. */
class ObserverAdapter(private val fn: (Any?) -> Any?, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        fn(value)
    }
}
