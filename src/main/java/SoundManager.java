/*
 * Plays sounds loaded from resources named "/SND" plus an id through media players on a single
 * channel. initialize must run before the other methods, since they index the arrays it creates.
 * play() loads and caches the sound data and only queues the request; update() must be called
 * afterwards to stop the current player and start the queued one. isPlaying and isPlayingSound
 * check the queue flag and the player state, and stopAll stops playback and clears the queue.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

final class SoundManager {
	static boolean soundEnabled = false;
	private static boolean[] pending;
	static int[] soundIds;
	static int[] loopCounts;
	private static ByteArrayInputStream[] streams;
	static Player[] cachedPlayers;
	private static Player[] activePlayers;
	private static int[] activeSoundIds;
	private static byte[] mediaTypes;
	private static String[] mimeTypes = { "audio/x-tone-seq", "audio/x-wav",
			"audio/midi", "audio/mmf", "audio/amr" };

	/**
	 * When true, each sound keeps one player that is reused; when false, stopChannel closes the
	 * player and drops the sound's stream.
	 */
	static boolean keepPlayers = true;

	/**
	 * The arrays are sized the same whatever numChannels is: one channel and eleven sound slots,
	 * so sound ids run from 0 to 10.
	 */
	static void initialize(int numChannels) {
		// Each entry indexes mimeTypes; data whose first byte is not 'R', 'M' or '#' keeps type 0.
		mediaTypes = new byte[11];
		cachedPlayers = new Player[mediaTypes.length];
		activePlayers = new Player[1];
		activeSoundIds = new int[1];
		pending = new boolean[1];
		soundIds = new int[1];
		loopCounts = new int[1];
		for (int i = 0; i < activePlayers.length; i++) {
			pending[i] = false;
			soundIds[i] = -1;
			loopCounts[i] = 0;
		}

		streams = new ByteArrayInputStream[mediaTypes.length];
	}

	static boolean isPlayingSound(int soundId) {
		// A request queued by play() counts as playing even before update() has started it.
		if (pending[0]) {
			return true;
		}
		Player activePlayer;
		if ((activePlayer = activePlayers[0]) != null) {
			try {
				// A sound that is only prefetched or paused does not count as playing.
				if (activePlayer.getState() == Player.STARTED && soundIds[0] == soundId) {
					return true;
				} else {
					return false;
				}
			} catch (Exception ignored) {
				return false;
			}
		}
		return false;
	}

	static boolean isPlaying(int channelIndex) {
		if (pending[channelIndex]) {
			return true;
		}
		Player activePlayer;
		if ((activePlayer = activePlayers[channelIndex]) != null) {
			try {
				if (activePlayer.getState() == Player.STARTED) {
					return true;
				} else {
					return false;
				}
			} catch (Exception ignored) {
				return false;
			}
		}
		return false;
	}

	static void play(int soundId, int loopCount) {
		if (soundId < 0) {
			return;
		}
		if (streams == null && cachedPlayers == null) {
			return;
		}
		if (!soundEnabled) {
			return;
		}
		// The resource is read once per id, and later plays reuse the stream and any kept player.
		// For example, data starting with 'R' gets type 1, so its player uses "audio/x-wav".
		if (streams[soundId] == null) {
			byte[] data = ResourceLoader.readResource("/SND" + soundId);
			int sound = soundId;
			try {
				// Pick the media type from the first byte of the data
				if (data[0] == 'R') {
					mediaTypes[sound] = 1;
				} else if (data[0] == 'M') {
					mediaTypes[sound] = 2;
				} else if (data[0] == '#') {
					mediaTypes[sound] = 4;
				}
				streams[sound] = new ByteArrayInputStream(data);
				if (keepPlayers) {
					cachedPlayers[sound] = Manager.createPlayer(streams[sound],
							mimeTypes[mediaTypes[sound]]);
				}
			} catch (Exception ignored) {

			}
		}
		// Asking again for the sound that is already queued or started does nothing, so it does
		// not restart. A different id replaces the queued request.
		if (isPlaying(0) && soundId == soundIds[0]) {
			return;
		}
		loopCounts[0] = loopCount;
		soundIds[0] = soundId;
		pending[0] = true;

		System.out.println(" ----play sound id==========  "+soundId);
	}

	static void update() {

		if (activePlayers == null) {
			return;
		}
		// At most one queued sound is started per call, because the method returns right after
		// starting it. A negative id, or sound being disabled, leaves the request queued.
		for (int j = 0; j < activePlayers.length; j++) {
			if (pending[j]) {
				if (soundIds[j] < 0) {
					return;
				}
				if (!soundEnabled) {
					return;
				}
				stopChannel(j);
				pending[j] = false;
				try {
					byte mediaType = mediaTypes[soundIds[j]];
					Player player;
					if (cachedPlayers[soundIds[j]] != null) {
						player = cachedPlayers[soundIds[j]];
						player.prefetch();
						// A kept player that was stopped part way starts again from the beginning.
						player.setMediaTime(0);
					} else {
						// Rewinds the shared stream so the new player reads the data from its
						// first byte.
						streams[soundIds[j]].reset();

						player = Manager
								.createPlayer(streams[soundIds[j]],
										mimeTypes[mediaType]);
						player.prefetch();
					}
					player.setLoopCount(loopCounts[j]);
					activePlayers[j] = player;
					activeSoundIds[j] = soundIds[j];
					Thread.sleep(10);
					player.start();
					return;
				} catch (Exception ignored) {
				}
			}
			Player activePlayer = activePlayers[j];
			if (activePlayer != null) {
				activePlayer.getDuration();
			}
		}

	}

	/**
	 * If stop() throws, the exception is swallowed and the close and clean-up steps are skipped.
	 */
	private static void stopChannel(int channelIndex) {
		if (activePlayers[channelIndex] == null) {
			return;
		}
		try {
			activePlayers[channelIndex].stop();
			if (!keepPlayers) {
				activePlayers[channelIndex].close();
				activePlayers[channelIndex] = null;
				// With keepPlayers off, stopping a channel clears the stream of the sound it was
				// playing, so the next play() of that sound reloads the resource.
				streams[activeSoundIds[channelIndex]] = null;
			}
		} catch (Exception ignored) {
		}
	}

	public static void stopAll() {
		for (int i = 0; i < activePlayers.length; i++) {
			stopChannel(i);
		}
		// Clearing the ids to -1 means a later play() of the same sound is queued again rather
		// than ignored.
		for (int i = 0; i < activePlayers.length; i++) {
			pending[i] = false;
			soundIds[i] = -1;
			loopCounts[i] = 0;

		}
	}
}
