/*
 * Copies another CreationExtras' entries into its own map at construction, starting from Empty
 * when none is given, and reads values back by key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.CreationExtras.Empty
import androidx.lifecycle.viewmodel.CreationExtras.Key

class MutableCreationExtras(
    initialExtras: CreationExtras = Empty
) : CreationExtras() {

    init {
        (this as CreationExtras).extras.putAll(initialExtras.extras)
    }

    @Suppress("UNCHECKED_CAST") // we only put value of T for key of type Key<T>
    override fun <T> get(key: Key<T>): T? {
        // The unchecked cast is erased at runtime, so a mismatched value fails where the caller
        // uses it, not here.
        return (this as CreationExtras).extras[key] as T?
    }
}
