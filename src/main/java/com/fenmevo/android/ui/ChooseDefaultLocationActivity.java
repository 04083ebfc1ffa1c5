/*
 * Lets the user pick a location on the map screen and saves it as an address. Tapping the location
 * text opens LocationActivity with request code 43; a result with code 13 stores the name,
 * coordinates and description and enables the done button. Tapping done shows loading and posts
 * addAddress with the stored values, and LocationSaveCallback handles the reply.
 */
package com.fenmevo.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fenmevo.android.LocationActivity;
import com.fenmevo.android.R;

import app.common.BaseActivity;
import app.common.LayoutId;
import app.api.ApiClient;
import app.api.UserApi;
import app.ui.dialog.LocationSaveCallback;
import app.util.DisplayUtils;

@LayoutId( R.layout.activity_choose_default_location)
public class ChooseDefaultLocationActivity extends BaseActivity {
    public TextView doneButton;
    public TextView locationText;

    /**
     * Hold the last picked location; they stay 0 and null until a result arrives.
     */
    public double latitude;
    public double longitude;
    public String description;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        doneButton = findViewById( R.id.done );
        locationText = findViewById( R.id.location );
        locationText.setOnClickListener(
                v->{
                    Intent intent = new Intent(context, LocationActivity.class);
                    startActivityForResult(intent, 43);
                }
                );

        doneButton.setOnClickListener(
                v->{
                    showLoading();
                    ApiClient.getInstance()
                            .getRetrofit()
                            .create(UserApi.class)
                            .addAddress(
                                    description,
                                    latitude,
                                    longitude
                            )
                            .enqueue( new LocationSaveCallback(this));
                }
        );
        // Done stays disabled until a location is picked, so addAddress is not sent with the
        // default coordinates and null description.
        DisplayUtils.setEnabled( doneButton, false );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request or result codes, such as a cancelled pick, are ignored and done stays
        // disabled.
        if( requestCode==43 && resultCode ==  13 ){

            DisplayUtils.setEnabled( doneButton, true );

            String mainText = data.getStringExtra("name");
            locationText.setText(mainText);
            // Missing coordinate extras default to 0.
            latitude = data.getDoubleExtra("ltt", 0);
            longitude = data.getDoubleExtra("lng", 0);
            description = data.getStringExtra("desc");
        }
    }
}
