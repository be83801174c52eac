package bottomsheet

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/** Keeps the last state of [owner]'s flow in [PreviewHolder.state]. */
class StateCollector(private val owner: PreviewHolder, private val continuation: Continuation<*>?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        owner.state = value
    }
}
