/*
 * Supplies raw resource streams by id from the Context's Resources, which Guice injects through
 * the annotated constructor; each call opens a new stream for the caller.
 */
package zombie.common;

import android.content.Context;
import android.content.res.Resources;

import com.google.inject.Inject;

import java.io.InputStream;

import zombie.renderer.IResourceProvider;

public class ResourceProviderImpl implements IResourceProvider {
	
	private final Resources resources;
	
	@Inject
	public ResourceProviderImpl(Context c) {
		resources = c.getResources();
	}

	public InputStream getResource(int id) {
		return resources.openRawResource(id);
	}

}
