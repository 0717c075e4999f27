import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The program's sound, played through MMAPI, one sound at a time. The callers name every sound by
 * one id: 0 the profile intro music (page 4, and again on resume there), 1 the menu music, 2 the
 * tune of turning sound on, 3 the result, 4 a wrong answer, 5 a right answer, 6 the level
 * instructions. Sound n is the MIDI file /sound<n>.mid. Nothing is asked for while the sound
 * option (GameScreen.soundOn) is off. A play call only asks for a sound, also from paint code;
 * updateAudio, run once a frame, starts it. A player that cannot be made or started (no audio
 * device) is dropped and the game goes on.
 */
public class AudioManager {

	PuzzleCanvas game;

	/** GameScreen asks this name whether a sound is playing: the manager itself answers. */
	public AudioManager player = this;

	/** Id of the sound asked for and not started yet, or -1. */
	public int audioState = -1;

	/** Whether the sound asked for loops until stopped (music) or plays once. */
	boolean looping;

	/** The files' bytes, read once by loadSounds; each play makes a new player from them. */
	byte[][] sounds;

	Player current;
	int playing = -1;

	public AudioManager(PuzzleCanvas game) {
		this.game = game;
	}

	/** Reads the sound files; the loading page calls it once. */
	public void loadSounds() {
		sounds = new byte[7][];
		for (int i = 0; i < sounds.length; i++) {
			try {
				InputStream in = getClass().getResourceAsStream("/sound" + i + ".mid");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				for (int b = in.read(); b != -1; b = in.read()) {
					out.write(b);
				}
				in.close();
				sounds[i] = out.toByteArray();
			} catch (Throwable t) {
			}
		}
	}

	/** Asks for a sound that loops until stopped. */
	public void playMusic(byte id) {
		playCue(id);
		looping = true;
	}

	/** Asks for a sound that plays once. */
	public void playCue(byte id) {
		if (game.menu.soundOn) {
			audioState = id;
		}
		looping = false;
	}

	public void playSound(byte id) { playCue(id); }

	/** Starts the sound asked for in place of the one playing. */
	public void updateAudio() {
		if (audioState != -1) {
			int id = audioState;
			boolean loop = looping;
			stopAll();
			playing = id;
			try {
				current = Manager.createPlayer(new ByteArrayInputStream(sounds[id]), "audio/midi");
				current.setLoopCount(loop ? -1 : 1);
				current.start();
			} catch (Throwable t) {
			}
		}
	}

	/** Ends the sound playing and drops the one asked for. */
	public void stopAll() {
		audioState = -1;
		if (current != null) {
			current.close();
			current = null;
		}
	}

	public boolean isPlaying(int id) {
		return current != null && playing == id && current.getState() == Player.STARTED;
	}
}
