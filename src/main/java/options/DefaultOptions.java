package options;

/**
 * The picker's options; the picker screen sets its own limits on the presenter after creating it.
 */
public class DefaultOptions {
}
