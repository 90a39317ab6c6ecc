package laststand.lite;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
