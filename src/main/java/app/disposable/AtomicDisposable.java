/*
 * Disposable holder whose dispose swaps in the DISPOSED sentinel atomically and disposes the
 * previously held value at most once.
 */
package app.disposable;

import java.util.concurrent.atomic.AtomicReference;

import core.Disposable;

public final class AtomicDisposable extends AtomicReference<Disposable> implements Disposable {

	private static final long serialVersionUID = -754898800686245608L;

	@Override
	public void dispose(){
		Disposable d = get();
		if (d != DisposedDisposable.DISPOSED){
			// Only one racing caller gets the old value back from getAndSet; null means nothing
			// was held.
			d = getAndSet(DisposedDisposable.DISPOSED);
			if (d != DisposedDisposable.DISPOSED && d != null){
				d.dispose();
			}
		}
	}

}
