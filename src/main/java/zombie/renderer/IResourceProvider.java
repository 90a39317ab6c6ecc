/*
 * Gives loaders a stream of a resource's bytes, looked up by id.
 */
package zombie.renderer;

import java.io.InputStream;

/**
 * Opens a raw resource by id; the caller closes the stream.
 */
public interface IResourceProvider {
	InputStream getResource(int id);
}
