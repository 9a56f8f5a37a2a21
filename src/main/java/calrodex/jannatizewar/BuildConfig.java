package calrodex.jannatizewar;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
