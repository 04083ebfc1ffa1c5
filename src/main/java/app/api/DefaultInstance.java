package app.api;

import java.io.IOException;

import app.common.PreferenceStore;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Single shared instance; the private constructor blocks creating others. Adds the stored token,
 * when there is one, as the Authorization header of every call.
 */
public final class DefaultInstance implements Interceptor {

    public static final DefaultInstance INSTANCE = new DefaultInstance();
    private DefaultInstance() {
        super();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String token = PreferenceStore.InstanceHolder.instance.getToken();
        Request request = chain.request();
        if (!token.isEmpty()) {
            request = request.newBuilder().header("Authorization", token).build();
        }
        return chain.proceed(request);
    }

}
