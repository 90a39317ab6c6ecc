/*
 * Loads every game sound once at construction and hands them out as single Sound fields or arrays
 * of variants. It plays them through the SoundSystem. Variants are picked by cycling through a
 * fixed table of pre-drawn random numbers, which avoids creating a Random on each play. A short
 * timer, counted down by update, throttles the volume-taking random play so that bursts of calls
 * within 0.1 seconds play only once. As a singleton, that timer is shared by every caller.
 */
package common.sound;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import laststand.common.R;

import zombie.game.Updateable;
import zombie.world.SoundSystem;
import zombie.world.SoundSystem.Sound;

@Singleton
public class SoundManager implements Updateable {

	/**
	 * Position in the entropy table; it only grows, and random() wraps it with modulo.
	 */
	private int counter;
	/**
	 * Seconds left before playRandomSound(Sound[], float) may play again; it goes negative between
	 * plays.
	 */
	private float timeTillNextSound;
	/**
	 * Lookup from resource id to loaded Sound, filled only by load() during construction.
	 */
	private Map<Integer, Sound> soundMap = new HashMap<Integer, Sound>();
	private final SoundSystem system;
	/**
	 * Ten values in 0 to 99, drawn once and reused in order by random().
	 */
	private int[] entropy;
	public final Sound[] ZOMBIE_ATTACK, ZOMBIE_PAIN, ZOMBIE_AMBIENT
			, ZOMBIE_SWIPES, BULLET_IMPACTS, PLAYER_IMPACTS, ZOMBIE_DIE
			, HAMMER_IMPACT, WOOD_SPLINTER;
	public final Sound BULLET_METAL, SMALL_EXPLOSION, BREATHING, LEFT_STEP
			, RIGHT_STEP, SMALL_BEEP, SWITCH, DOUBLE_BEEP
			, DRAW_WEAPON, HOLSTER_WEAPON, BAG_OPEN, CASHREGISTER, SCREAM
			, TURRET_DEPLOY, GUN_MP5, GUN_UMP, GUN_1911, GUN_ASSAULT_RIFLE
			, GUN_MAGNUM, GUN_GARAND, GUN_SHOTGUN, GUN_RPG
			, ROUND_START, ROUND_END;

	@Inject
	public SoundManager(SoundSystem system) {
		this.system = system;
		entropy = new int[10];
		Random rand = new Random();
		for (int t = 0; t < entropy.length; t++) {
			entropy[t] = rand.nextInt(100);
		}
		// Each of() call loads and registers every id, so array members can also be fetched by
		// LoadSoundById.
		this.ZOMBIE_ATTACK = of(R.raw.sound_zombie_attack_2,
				R.raw.sound_zombie_attack_3);
		this.ZOMBIE_PAIN = of(R.raw.sound_zombie_pain,
				R.raw.sound_zombie_pain_1,
				R.raw.sound_zombie_pain_2);
		this.ZOMBIE_AMBIENT = of(R.raw.sound_zombie_ambient_1,
				R.raw.sound_zombie_ambient_2,
				R.raw.sound_zombie_ambient_3,
				R.raw.sound_zombie_ambient_4);
		this.ZOMBIE_SWIPES = of(R.raw.sound_zombie_swipe_1,
				R.raw.sound_zombie_swipe_2);
		this.BULLET_IMPACTS = of(
				R.raw.sound_bullet_scenery_1,
				R.raw.sound_bullet_scenery_2);
		this.BULLET_METAL = load(R.raw.sound_bullet_metal);
		this.PLAYER_IMPACTS = of(R.raw.sound_human_pain,
				R.raw.sound_human_pain_1,
				R.raw.sound_human_pain_2);
		this.ZOMBIE_DIE = of(R.raw.sound_zombie_die_1,
				R.raw.sound_zombie_die_2);
		this.HAMMER_IMPACT = of(R.raw.sound_hammer_1,
				R.raw.sound_hammer_2,
				R.raw.sound_hammer_3);
		this.WOOD_SPLINTER = of(R.raw.sound_wood_splinter_1,
				R.raw.sound_wood_splinter_2);
		this.SMALL_EXPLOSION = load(R.raw.sound_small_explosion);
		this.SMALL_BEEP = load(R.raw.sound_beep);
		this.DOUBLE_BEEP = load(R.raw.sound_alarm_beep);
		this.BREATHING = load(R.raw.sound_breathing);
		this.LEFT_STEP = load(R.raw.sound_left_footstep);
		this.RIGHT_STEP = load(R.raw.sound_right_footstep);
		this.SWITCH = load(R.raw.sound_switch);
		this.DRAW_WEAPON = load(R.raw.sound_weapon_draw);
		this.HOLSTER_WEAPON = load(R.raw.sound_weapon_holster);
		this.BAG_OPEN = load(R.raw.sound_bag);
		this.CASHREGISTER = load(R.raw.sound_cashregister);
		this.SCREAM = load(R.raw.sound_scream);
		this.TURRET_DEPLOY = load(R.raw.sound_turret);
		this.GUN_MP5 = load(R.raw.sound_mp5);
		this.GUN_UMP = load(R.raw.sound_ump);
		this.GUN_1911 = load(R.raw.sound_handgun);
		this.GUN_ASSAULT_RIFLE = load(R.raw.sound_assault_rifle);
		this.GUN_MAGNUM = load(R.raw.sound_magnum);
		this.GUN_GARAND = load(R.raw.sound_garand);
		this.GUN_SHOTGUN = load(R.raw.sound_shotgun);
		this.GUN_RPG = load(R.raw.sound_rpg);
		this.ROUND_END = load(R.raw.sound_round_end);
		this.ROUND_START = load(R.raw.sound_round_start);
	}

	/**
	 * Always plays, ignoring the throttle, but still restarts it, so it silences throttled calls
	 * for the next 0.1 seconds.
	 */
	public void playRandomSound(Sound[] s) {
		// Example: entropy value 57 with a 4-sound array picks index 57 % 4 = 1.
		system.playSound(s[(random() % s.length)]);
		timeTillNextSound = 0.1f;
	}

	/**
	 * Drops the request entirely, rather than queueing it, while the throttle is running.
	 */
	public void playRandomSound(Sound[] s, float volume) {
		if (timeTillNextSound <= 0f) {
			system.playSound(s[(random() % s.length)], volume);
			timeTillNextSound = 0.1f;
		}
	}

	public void playSound(Sound sound) {
		system.playSound(sound);
	}

	public void playSound(Sound sound, float volume) {
		system.playSound(sound, volume);
	}

	/**
	 * Only ids loaded in the constructor resolve; any other id throws instead of returning null.
	 */
	public Sound LoadSoundById(int id) {
		Sound result = soundMap.get(id);
		if (result == null)
			throw new IllegalStateException();
		return result;
	}

	private Sound load(int id) {
		Sound result = system.loadSound(id);
		soundMap.put(id, result);
		return result;
	}

	private Sound[] of(int... soundids) {
		Sound[] result = new Sound[soundids.length];
		for (int t = 0; t < soundids.length; t++) {
			result[t] = load(soundids[t]);
		}
		return result;
	}

	/**
	 * Example: with counter at 13 this returns entropy[3] and leaves counter at 14.
	 */
	private int random() {
		return entropy[(counter++ % entropy.length)];
	}

	/**
	 * Must be called every tick for the throttle in playRandomSound to expire.
	 */
	@Override
	public void update(float tickDelta) {
		timeTillNextSound -= tickDelta;
	}
}
