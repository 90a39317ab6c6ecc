/*
 * An empty class with no fields or methods.
 */
package zombie.renderer;

public class ResourceBrowserImpl {
}
