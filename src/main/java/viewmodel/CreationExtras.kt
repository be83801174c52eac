/*
 * Holds keyed extras in a mutable map; subclasses define lookup. Equality, hash code and string
 * form depend only on the map's contents.
 */
package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras.Key

abstract class CreationExtras {
    val extras: MutableMap<Key<*>, Any?> = mutableMapOf()

    public abstract operator fun <T> get(key: Key<T>): T?

    public override fun equals(other: Any?): Boolean {
        if (other is CreationExtras) {
            return extras == other.extras
        }
        return false
    }

    public override fun hashCode(): Int {
        return extras.hashCode()
    }

    public override fun toString(): String {
        return "CreationExtras(extras=$extras)"
    }
}
