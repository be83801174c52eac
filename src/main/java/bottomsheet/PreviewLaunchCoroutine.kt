/*
 * When the holder exposes liveData, registers an observer on it that is tied to the activity's
 * lifecycle. The observer wraps a PreviewLambda given a fresh empty ref, the result and pending
 * refs, and the holder.
 */
package bottomsheet

import app.continuation.ObserverAdapter
import com.evrodex.MainActivity
import kotlin.jvm.internal.Ref
import lambdas.PreviewLambda

class PreviewLaunchCoroutine(
    private val holder: PreviewHolder?,
    private val activity: MainActivity,
    private val resultRef: Ref.ObjectRef<Any>,
    private val pendingRef: Ref.ObjectRef<Any>
) {
    suspend operator fun invoke() {
        val observer = Ref.ObjectRef<Any>()
        val holderRef = holder
        val liveData = holderRef?.liveData
        // A null holder or null liveData ends the call with nothing registered.
        if (liveData != null) {
            val previewLambda = PreviewLambda(
                observer,
                resultRef,
                holderRef,
                pendingRef,
                2
            )
            val observerAdapter = ObserverAdapter(previewLambda, 3)
            liveData.observe(activity, observerAdapter)
        }
        return
    }
}
