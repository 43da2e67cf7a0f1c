package api;

/**
 * Names the option and client types an API is configured with.
 */
public final class Api {

    /**
     * Options handed to an API when its client is built.
     */
    public interface ApiOptions {
    }

    /**
     * A connected client of an API.
     */
    public interface ApiClient {
    }
}
