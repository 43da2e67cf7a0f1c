package ui.slider;

/**
 * Implemented to turn slider values into displayed label strings.
 */
public interface LabelFormatter {
	/** Formats a slider value as label text. */
	String format(float value);
}
