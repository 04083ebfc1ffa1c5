/*
 * Map screen where the user pans to a point and types an address. When the camera stops moving,
 * its center is copied into latitude and longitude. Verify then returns those coordinates and the
 * text to the caller with result code 13. A caller can pass "ltt" and "lng" extras to start the
 * map at a known point.
 */
package com.fenmevo.android;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import app.common.BaseActivity;
import app.common.LayoutId;

import app.util.DisplayUtils;

@LayoutId(R.layout.activity_location)
public class LocationActivity extends BaseActivity implements OnMapReadyCallback {

    public Button verifyButton;
    public EditText descriptionField;

    /**
     * These stay 0.0 until the map is ready, so verifying before then returns 0.0 coordinates.
     */
    public double latitude = 0.0;
    public double longitude = 0.0;
    public GoogleMap mapController;
    public boolean hasSavedLocation = false;

    @Override
    public void onMapReady(GoogleMap map) {
        mapController = map;
        // Sets the default center. hasSavedLocation is false on the first callback, so the first
        // block runs with these values, and the "ltt" block then replaces them and moves the
        // camera again.
        latitude = 35.700801;
        longitude = 51.385653;
        if (!hasSavedLocation) {
            mapController.setOnCameraMoveStartedListener(reason -> {});
            mapController.setOnCameraIdleListener(() -> {

                // Reads the camera center only after movement ends, so the coordinates follow the
                // final resting point and not each frame.
                latitude = mapController.getCameraPosition().target.latitude;
                longitude = mapController.getCameraPosition().target.longitude;
            });
            moveCamera();
        }
        if (getIntent().hasExtra("ltt")) {
            hasSavedLocation = true;
            longitude = getIntent().getDoubleExtra("lng", 0);
            latitude = getIntent().getDoubleExtra("ltt", 0);
            mapController.setOnCameraMoveStartedListener(reason -> {});
            mapController.setOnCameraIdleListener(() -> {

                latitude = mapController.getCameraPosition().target.latitude;
                longitude = mapController.getCameraPosition().target.longitude;
            });
            moveCamera();
        }
    }

    // Centers the map on the current coordinates at zoom level 12
    public final void moveCamera() {
        // The map becoming ready is what clears any loading indicator on this screen.
        hideLoading();
        LatLng target = new LatLng(latitude, longitude);
        mapController.moveCamera(CameraUpdateFactory.newLatLngZoom(target, 12.0F));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        verifyButton = findViewById(R.id.verify_button);
        descriptionField = findViewById(R.id.description);

        verifyButton.setOnClickListener(v -> {
            // An empty address stops the flow with a toast before anything is saved or returned.
            if (DisplayUtils.isEmpty(descriptionField)) {
                showToast("لطفا آدرس کامل را وارد نمایید");
                return;
            }
            showLoading();
            // A caller that passes "should_update" keeps the saved address unchanged; otherwise
            // the typed text becomes the new saved address.
            if (!getIntent().hasExtra("should_update")) {
                preferences.setAddress(DisplayUtils.getText(descriptionField));
            }

            Intent intent = new Intent();
            intent.putExtra("ltt", latitude);
            intent.putExtra("lng", longitude);
            intent.putExtra("name", DisplayUtils.getText(descriptionField));
            intent.putExtra("desc", DisplayUtils.getText(descriptionField));
            // Result code 13 is the value HostingActivity checks for. The same text goes under
            // both "name" and "desc".
            setResult(13, intent);
            finish();
        });

        descriptionField.setText(preferences.getAddress());

    }

}
