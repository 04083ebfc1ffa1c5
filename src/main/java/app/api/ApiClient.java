package app.api;

import android.os.Handler;
import android.os.Looper;

import com.fenmevo.android.App;
import com.fenmevo.android.R;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the whole app, pointed at the server named by the base_url setting. The server
 * names its JSON keys in snake_case, and callbacks run on the main thread.
 */
public final class ApiClient {

    public static ApiClient instance;

    public final Retrofit retrofit;

    private ApiClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl(App.instance.getString(R.string.base_url))
                .client(new OkHttpClient.Builder().addInterceptor(DefaultInstance.INSTANCE).build())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
