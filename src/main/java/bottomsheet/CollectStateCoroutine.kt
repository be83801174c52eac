/*
 * Collects the owner's stateFlow, passing every emitted value to one StateCollector.
 */
package bottomsheet

class CollectStateCoroutine(private val owner: PreviewHolder) {
    suspend operator fun invoke() {
        owner.stateFlow.collect(StateCollector(owner, null))
    }
}
