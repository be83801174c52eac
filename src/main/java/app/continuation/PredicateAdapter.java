/*
 * java.util.function.Predicate that forwards to a Kotlin Function1, casting it by kind:
 * CallbackFactory for 0, ValuePredicate for every other kind.
 */
package app.continuation;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;
import app.dispatch.CallbackFactory;

public final class PredicateAdapter implements Predicate {
    public final int kind;


    public final Function1 delegate;

    public PredicateAdapter(Function1 function, int kind) {
        this.kind = kind;
        this.delegate = function;
    }

    @Override
    public final boolean test(Object obj) {
        switch (kind){
            case 0:
                // The delegate must return a Boolean: any other type throws ClassCastException,
                // and null throws NullPointerException on unboxing.
                return ((Boolean) ((CallbackFactory) delegate).invoke(obj)).booleanValue();

            case 1:
                return ((Boolean) ((ValuePredicate) delegate).invoke(obj)).booleanValue();
     default:
                return ((Boolean) ((ValuePredicate) delegate).invoke(obj)).booleanValue();

        }

    }
}
