/*
 * Maps an integer id to a string, leaving storage to implementations.
 */
package common.lib;

public interface IStringProvider {
	
	String getString(int id);

}
