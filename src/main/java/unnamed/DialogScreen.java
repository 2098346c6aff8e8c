package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * The music player: one track from /music/<track>.mid at a time.
 */
public final class DialogScreen {
	public byte volume;
	private Player player;
	private int track = -1;

	// True when the track is ready to play; a track already prepared is kept as it is.
	public final boolean prepare(int track, int startMicros) {
		// A live player for the same track returns at once, so startMicros is ignored and the
		// playing position is kept.
		if (player != null && this.track == track) {
			return true;
		}
		// The old player goes first, so a failed load below leaves no player and track -1.
		close();
		try {
			InputStream in = getClass().getResourceAsStream("/music/" + track + ".mid");
			player = Manager.createPlayer(in, "audio/midi");
			player.realize();
			player.prefetch();
			player.setMediaTime(startMicros);
			this.track = track;
			// Applies the stored volume to the new player.
			setVolume(volume);
			return true;
		} catch (Exception e) {
			// After any failure, play, stop and seek do nothing until a later prepare succeeds.
			close();
			return false;
		}
	}

	private void close() {
		if (player != null) {
			player.close();
		}
		player = null;
		track = -1;
	}

	// loops -1 repeats the track until it is stopped.
	public final void play(int loops) {
		try {
			// A track that is already started is left alone, so its loop count is not reset.
			if (player != null && player.getState() != Player.STARTED) {
				player.setLoopCount(loops);
				player.start();
			}
		} catch (Exception e) {
		}
	}

	public final void stop() {
		try {
			if (player != null) {
				player.stop();
			}
		} catch (Exception e) {
		}
	}

	public final void seek(long micros) {
		try {
			if (player != null) {
				player.setMediaTime(micros);
			}
		} catch (Exception e) {
		}
	}

	// 0..10
	public final void setVolume(byte level) {
		volume = level;
		if (player != null) {
			VolumeControl control = (VolumeControl)player.getControl("VolumeControl");
			if (control != null) {
				// 0..10 maps onto VolumeControl's 0..100; for example, 6 gives 60.
				control.setLevel(level * 10);
			}
		}
	}
}
