package ui.slider;

/**
 * Touch start and stop callbacks for a slider of type S.
 */
public interface RangeTouchListener<S> {

    /**
     * Notify the valueListener that a touch event on the slider has started.
     *
     * @param slider that valueListener is attached to.
     */
    void onStartTrackingTouch( S slider);

    /**
     * Notify the valueListener that a touch event on the slider has ended.
     *
     * @param slider that valueListener is attached to.
     */
    void onStopTrackingTouch( S slider);
}
