/*
 * Single sentinel marking a holder as disposed; its dispose does nothing.
 */
package app.disposable;

import core.Disposable;

public enum DisposedDisposable implements Disposable {
    DISPOSED;

    @Override
    public void dispose(){
    }

}
