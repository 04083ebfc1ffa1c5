package com.fenmevo.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import d.c.a.a.g.a.g_2;
import d.c.a.a.g.b_2;
import d.c.a.a.g.d_2;
import app.common.BaseActivity;
import app.common.LayoutId;
import app.client.core.network.api.state.ApiState;

import app.util.DisplayUtils;

/**
 * Lets the user pick a point on the map and type an address, and returns both to the caller.
 */
@LayoutId(R.layout.activity_location)
public class LocationActivity extends BaseActivity implements d_2 {

    public Button verifyButton;
    public EditText descriptionField;

    public double latitude = 0.0;
    public double longitude = 0.0;
    public b_2 mapController;
    public boolean hasSavedLocation = false;

    /**
     * Map-ready callback, registered with the map fragment in onCreate.
     */
    @Override
    public void a(b_2 map) {
        mapController = map;
        latitude = 35.700801;
        longitude = 51.385653;
        // hasSavedLocation is still false on the first call, so this branch always runs then.
        if (!hasSavedLocation) {
            mapController.a(reason -> {});
            mapController.a(() -> {
                ApiState.getInstance().update();

                // Keeps the fields in step with the map as it moves, so the result reports the
                // last map position.
                latitude = mapController.a().a.a;
                longitude = mapController.a().a.b;
            });
            moveCamera();
        }
        // When the caller passes "ltt", the passed coordinates replace the defaults and the camera
        // moves again to them.
        if (getIntent().hasExtra("ltt")) {
            hasSavedLocation = true;
            longitude = getIntent().getDoubleExtra("lng", 0);
            latitude = getIntent().getDoubleExtra("ltt", 0);
            mapController.a(reason -> {});
            mapController.a(() -> {
                ApiState.getInstance().update();

                latitude = mapController.a().a.a;
                longitude = mapController.a().a.b;
            });
            moveCamera();
        }
    }

    // Centers the map on the current coordinates at zoom level 12
    public final void moveCamera() {
        hideLoading();
        LatLng target = new LatLng(latitude, longitude);
        d.c.a.a.g.a_2 cameraUpdate;
        try {
            d.c.a.a.g.a.a_2 factory = DisplayUtils.cameraUpdateFactory;
            DisplayUtils.checkNotNull(factory, "CameraUpdateFactory is not initialized");
            d.c.a.a.f.c.a_2 proxy = (g_2) factory;
            Parcel data = proxy.c();
            d.c.a.a.f.c.c_2.a(data, target);
            data.writeFloat(12.0F);
            Parcel reply = proxy.a(9, data);
            d.c.a.a.d.b_2 wrapper = d.c.a.a.d.b_2.a_2.a(reply.readStrongBinder());
            // Recycled only after the binder has been read out of it.
            reply.recycle();
            cameraUpdate = new d.c.a.a.g.a_2(wrapper);
        } catch (RemoteException e) {
            // Wraps the checked RemoteException in an unchecked exception, so it reaches the
            // caller uncaught.
            throw new d.c.a.a.g.b.a_2(e);
        }
        mapController.a(cameraUpdate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        SupportMapFragment mapFragment = (SupportMapFragment) d().a(R.id.map);
        mapFragment.a((d_2) this);

        verifyButton = findViewById(R.id.verify_button);
        descriptionField = findViewById(R.id.description);

        verifyButton.setOnClickListener(v -> {
            if (DisplayUtils.isEmpty(descriptionField)) {
                showToast("لطفا آدرس کامل را وارد نمایید");
                return;
            }
            showLoading();
            // Callers that pass "should_update" get the result without the stored address being
            // changed.
            if (!getIntent().hasExtra("should_update")) {
                DisplayUtils.isEmpty(descriptionField);
                preferences.setAddress(DisplayUtils.getText(descriptionField));
            }

            Intent intent = new Intent();
            // These keys match the ones read in the map-ready callback and by callers such as
            // HostingActivity.
            intent.putExtra("ltt", latitude);
            intent.putExtra("lng", longitude);
            intent.putExtra("name", DisplayUtils.getText(descriptionField));
            intent.putExtra("desc", DisplayUtils.getText(descriptionField));
            // Result code 13 is what callers check for; "name" and "desc" both carry the same
            // address text.
            setResult(13, intent);
            finish();
        });

        descriptionField.setText(preferences.getAddress());

    }

}
