/*
 * Enum with no constants. It serves as the element type of ItemMenuCreator's list adapter, which
 * never stores elements in it.
 */
package zombie.common;

public enum HudInventoryItem {
	;
}
