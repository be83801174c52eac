/*
 * Declares a decoder for primitives, enums, inline values, structures and non-null marks. Only
 * decodeSerializableValue has a body.
 */
package serialization

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.encoding.CompositeDecoder

interface Decoder {

    fun decodeNotNullMark(): Boolean

    fun decodeBoolean(): Boolean

    fun decodeByte(): Byte

    fun decodeShort(): Short

    fun decodeInt(): Int

    fun decodeLong(): Long

    fun decodeFloat(): Float

    fun decodeDouble(): Double

    fun decodeChar(): Char

    fun decodeString(): String

    fun decodeEnum(enumDescriptor: SerialDescriptor): Int

    fun decodeInline(descriptor: SerialDescriptor): Decoder

    fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder

    fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T {
        // The cast succeeds only when the implementing class also implements the kotlinx Decoder;
        // otherwise a ClassCastException is thrown before the deserializer runs.
        return deserializer.deserialize(this as kotlinx.serialization.encoding.Decoder)
    }
}
