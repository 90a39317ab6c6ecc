/*
 * Lists each weapon with its draw animation name, an optional fire animation name and an x/y
 * offset, and looks the animations up in an AnimationLibraryManager. Fire animations use the
 * symmetric lookup; RPG has none, so getFireSequence returns null for it.
 */
package zombie.common;

import zombie.renderer.AnimationLibraryManager;

public enum WeaponType {
    PISTOL("draw_pistol", "fire_pistol", 1, 17), 
    RIFLE("draw_rifle", "fire_rifle", 5, 3), 
    RPG("draw_rpg", null, 7, 3);

	public final String sequence;
	public final String fireSequence;
	public final float xOffset;
	public final float yOffset;
	
	private WeaponType(String sequenceName, String fireSequence, float xOffset, float yOffset) {
		this.sequence = sequenceName;
		this.fireSequence = fireSequence;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}
	
	public AnimationLibraryManager.AnimationSequence getSequence(AnimationLibraryManager manager) {
		return manager.getSequence(this.sequence);
	}
	
	public AnimationLibraryManager.AnimationSequence getFireSequence(AnimationLibraryManager manager) {
		return this.fireSequence == null ? null : manager.getSymmetricSequence(this.fireSequence);
	}
}
