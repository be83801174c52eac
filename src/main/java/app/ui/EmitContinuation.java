package app.ui;

import flows.MappedFlowCollector;

/**
 * Continuation for MappedFlowCollector.emit; it stores the resume value and re-enters emit with
 * itself.
 */
public final class EmitContinuation extends v7.c_2 {
    public Object result;
    public int label;
    public final MappedFlowCollector flow;

    public EmitContinuation(MappedFlowCollector flow, t7.c_2 continuation) {
        this.flow = flow;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the sign bit of label so the resumed emit call recognizes an existing continuation
        // instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, (t7.c_2)this);
    }
}
