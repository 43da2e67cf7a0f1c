/*
 * Predicate deciding whether a given Disposable passes.
 */
package app.disposable;

import core.Disposable;

public interface DisposableFilter {

	boolean test(Disposable disposable);
}
