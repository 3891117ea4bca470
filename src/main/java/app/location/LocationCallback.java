/*
 * Receives the LocationInfo filled from a location result.
 */
package app.location;

public interface LocationCallback {

    void onLocationReceived(LocationInfo locationInfo);

}
