package lambdas

import bottomsheet.PreviewHolder
import kotlin.jvm.internal.Ref

/**
 * A preview result observer (kind 2): hands each result back through [resultRef]. [observer],
 * [holder] and [pendingRef] are the rest of the observing call's state.
 */
class PreviewLambda(
    private val observer: Ref.ObjectRef<Any>,
    private val resultRef: Ref.ObjectRef<Any>,
    private val holder: PreviewHolder?,
    private val pendingRef: Ref.ObjectRef<Any>,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        resultRef.element = value
        return Unit
    }
}
