package app.api;

/**
 * Single shared instance; the private constructor blocks creating others.
 */
public final class DefaultInstance implements g.b.c_2 {

    public static final DefaultInstance INSTANCE = new DefaultInstance();
    private DefaultInstance() {
        super();
    }

}
