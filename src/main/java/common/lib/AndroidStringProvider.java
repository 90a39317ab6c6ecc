/*
 * Turns string resource ids into text by passing each one to the Android Context that Guice
 * injects; the provider keeps no other state.
 */
package common.lib;

import android.content.Context;

import com.google.inject.Inject;

/**
 * Reads string resources from the injected context.
 */
public class AndroidStringProvider implements IStringProvider {

	private final Context context;

	@Inject
	public AndroidStringProvider(Context context) {
		this.context = context;
	}

	@Override
	public String getString(int id) {
		return context.getString(id);
	}
}
