/*
 * Two constants that act as an always-empty queue and a no-op Disposable: poll returns null, and
 * clear and dispose do nothing.
 */
package app.disposable;

import core.Disposable;
import queue.SimpleQueue;

public enum EmptyDisposable implements SimpleQueue, Disposable {
    INSTANCE,
    NEVER;
	
    @Override
    public boolean isEmpty(){
        return true;
    }

    @Override
    public boolean offer(Object value){
        // Offering is rejected, since the queue has to stay empty.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public Object poll(){
        return null;
    }

    @Override
    public void dispose(){
    }

    @Override
    public void clear(){}
}
