package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps' GoogleMap (Maps needs Play services): only a camera, which
 * moveCamera and drags on the map view move.
 */
public final class GoogleMap {

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private CameraPosition position = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraIdleListener idleListener;

    GoogleMap() {
    }

    public CameraPosition getCameraPosition() {
        return position;
    }

    public void moveCamera(CameraUpdate update) {
        position = update.position;
        idle();
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    /** A whole drag of the map by (dx, dy) pixels, as the map view's touch handler does it. */
    public void pan(float dx, float dy) {
        dragStarted();
        dragBy(dx, dy);
        idle();
    }

    void dragStarted() {
        if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
    }

    /** The map follows the finger: 256-pixel tiles, the world 2^zoom tiles wide. */
    void dragBy(float dx, float dy) {
        double degreesPerPixel = 360 / (256 * Math.pow(2, position.zoom));
        double latitude = Math.max(-85, Math.min(85, position.target.latitude + dy * degreesPerPixel));
        position = new CameraPosition(new LatLng(latitude, position.target.longitude - dx * degreesPerPixel), position.zoom);
    }

    void idle() {
        if (idleListener != null) idleListener.onCameraIdle();
    }
}
