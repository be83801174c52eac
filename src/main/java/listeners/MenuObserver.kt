package listeners

import androidx.compose.runtime.MutableState
import host.ScreenHost
import kotlin.jvm.internal.Ref

/**
 * Takes the menu data the page sends (kind 1): keeps it in [ref] and shows it through [itemsState].
 * [selectedState] is the menu's selected entry.
 */
class MenuObserver(
    private val host: ScreenHost,
    private val ref: Ref.ObjectRef<Any?>,
    private val itemsState: MutableState<Any?>,
    private val selectedState: MutableState<Any?>,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        ref.element = value
        itemsState.value = value
        return Unit
    }
}
