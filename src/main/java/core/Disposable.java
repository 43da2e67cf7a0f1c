/*
 * Single-method contract for releasing something once its owner is done.
 */
package core;

/**
 * A resource or subscription that can be released once it is no longer needed.
 */
public interface Disposable {
    void dispose();
}
