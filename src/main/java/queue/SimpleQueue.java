/*
 * Small untyped queue contract whose values are plain Objects.
 */
package queue;

/**
 * Minimal queue: offer at the tail, poll from the head.
 */
public interface SimpleQueue {
    boolean offer(Object value);

    Object poll();

    boolean isEmpty();

    void clear();
}
