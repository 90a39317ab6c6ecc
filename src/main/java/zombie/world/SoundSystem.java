/*
 * Loads sounds by integer id into `Sound` handles, plays them at the default or a given volume,
 * and resets the system.
 */
package zombie.world;

public interface SoundSystem {
	public static class Sound
	{
		public int resource;
		public int soundId;
	};
	
	public Sound loadSound(int id);
	public void playSound(Sound s);
	public void playSound(Sound s, float volume);
	public void reset();
}
