package viewmodel

import keys.Key

/**
 * Starts with a copy of the entries of initialExtras; later puts do not change initialExtras.
 */
class MutableCreationExtras(
    initialExtras: CreationExtras = Empty
) : CreationExtras() {

    init {
        this.extras.putAll(initialExtras.extras)
    }

    @Suppress("UNCHECKED_CAST") // we only put value of T for key of type Key<T>
    override fun <T> get(key: Key<T>): T? {
        return this.extras[key] as T?
    }
}
