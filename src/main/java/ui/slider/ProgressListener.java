package ui.slider;

/**
 * S is the slider type passed back to the listener.
 */
public interface ProgressListener<S> {
    /**
     * Called when the value of the slider changes.
     *
     * @param slider that valueListener is attached to.
     * @param value current value of Slider.
     * @param fromUser whether the change came from the user.
     */
    void onProgressChanged( S slider, float value, boolean fromUser);

}
