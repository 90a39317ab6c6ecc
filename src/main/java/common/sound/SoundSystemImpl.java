/*
 * Plays sound effects for the game world through one SoundPool shared by every Sound. loadSound
 * must run before playSound, because play needs the pool id that load returns.
 */
package common.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.google.inject.Inject;

import zombie.world.SoundSystem;

/**
 * Plays the game's sounds through Android's SoundPool; each raw resource is loaded once.
 */
public class SoundSystemImpl implements SoundSystem {
	private static final int MAX_STREAMS = 8;

	private final Context context;
	/**
	 * Up to MAX_STREAMS sounds play at once on the music stream; the last argument is the
	 * sample-rate quality, where 0 is the default.
	 */
	private final SoundPool pool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);

	@Inject
	public SoundSystemImpl(Context context) {
		this.context = context;
	}

	@Override
	public Sound loadSound(int id) {
		Sound sound = new Sound();
		sound.resource = id;
		// The load has priority 1. SoundPool loads asynchronously, so a sound played straight
		// after loading may not be ready yet.
		sound.soundId = pool.load(context, id, 1);
		return sound;
	}

	@Override
	public void playSound(Sound s) {
		playSound(s, 1);
	}

	@Override
	public void playSound(Sound s, float volume) {
		// Plays at the same volume on the left and right, with priority 1, no loop (0) and normal
		// rate (1).
		pool.play(s.soundId, volume, volume, 1, 0, 1);
	}

	/**
	 * Stops every sound that is playing.
	 */
	@Override
	public void reset() {
		pool.autoPause();
	}
}
