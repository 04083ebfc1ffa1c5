/*
 * Unlike the Maps SDK's fragment, this shows a flat-coloured View with no map tiles, and touch
 * drags pan the stub GoogleMap.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for Google Maps' SupportMapFragment (Maps needs Play services): a plain view that a
 * drag pans.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private OnMapReadyCallback pending;
    private float lastX, lastY;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xFFE8E4D8);
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) map.dragStarted();
            else map.dragBy(event.getX() - lastX, event.getY() - lastY);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) map.idle();
            lastX = event.getX();
            lastY = event.getY();
            return true;
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (pending != null) getMapAsync(pending);
        pending = null;
    }

    /** Hands over the map on the main thread once the view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() == null) pending = callback;
        else new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
