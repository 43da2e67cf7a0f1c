/*
 * The camera to record with; only the front camera is defined.
 */
package camera;

/**
 * Which camera a recording starts with.
 */
public enum CameraType {
    FRONT
}
