/*
 * Keeps a static handle to the running application for code that has no Context, such as
 * ApiClient's base_url lookup, then prepares preferences and Fresco before any activity starts.
 */
package com.fenmevo.android;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import app.common.PreferenceStore;

/**
 * Starts what every screen needs: the preference store and Fresco's image pipeline.
 */
public class App extends Application {

    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the steps below and any later reader of App.instance see it.
        instance = this;
        PreferenceStore.InstanceHolder.instance.initPreferences(this);
        // Native code is turned off, and the pipeline is told to use buffer memory chunks instead.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .experiment().setNativeCodeDisabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build(), null, false);
    }
}
