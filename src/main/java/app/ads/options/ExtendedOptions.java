/*
 * Marker interface: extends Api.ApiClient and adds no members.
 */
package app.ads.options;

import api.Api;

public interface ExtendedOptions extends Api.ApiClient {

}
