/*
 * Supplies the running program's version as a string.
 */
package common.lib;

public interface IVersionProvider {
	
	String getVersionString();
}
