import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The test resources are SND0, a WAV sound, and SND1, a MIDI sound; no other id has one.
 */
public class SoundManagerTest {
	private static final int WAV = 0;
	private static final int MIDI = 1;

	@Before
	public void setUp() {
		SoundManager.initialize(1);
		SoundManager.soundEnabled = true;
		SoundManager.keepPlayers = true;
	}

	@After
	public void tearDown() {
		// SoundManager keeps its state in static fields, so a sound left playing here would carry
		// into the next test.
		SoundManager.stopAll();
	}

	@Test
	public void updateStartsTheRequestAndStopAllEndsIt() {
		SoundManager.play(MIDI, 1);
		assertTrue(SoundManager.isPlaying(0));
		SoundManager.update();
		assertTrue(SoundManager.isPlayingSound(MIDI));
		assertFalse(SoundManager.isPlayingSound(WAV));

		// Asking again for the playing sound leaves its request as it was.
		SoundManager.play(MIDI, 3);
		assertEquals(1, SoundManager.loopCounts[0]);

		SoundManager.stopAll();
		assertFalse(SoundManager.isPlaying(0));
		assertFalse(SoundManager.isPlayingSound(MIDI));

		// A request that is still pending is forgotten too.
		SoundManager.play(MIDI, 1);
		SoundManager.stopAll();
		assertFalse(SoundManager.isPlaying(0));
	}

	@Test
	public void aKeptPlayerStartsFromTheBeginningAndLoops() throws InterruptedException {
		// A loop count of -1 keeps the sound looping, which is why it still plays after 1.5
		// seconds below.
		SoundManager.play(MIDI, -1);
		SoundManager.update();
		Thread.sleep(300);
		SoundManager.stopAll();
		SoundManager.play(MIDI, -1);
		SoundManager.update();
		// Media time is in microseconds: 200000 is below the 300 ms played before stopAll, so the
		// kept Player restarted at the beginning.
		assertTrue(SoundManager.cachedPlayers[MIDI].getMediaTime() < 200000);

		// The one second sound is still playing, in its second loop.
		Thread.sleep(1500);
		assertTrue(SoundManager.isPlayingSound(MIDI));
	}

	@Test
	public void theFirstByteOfTheDataPicksAPlayerType() {
		// With keepPlayers set in setUp, play alone loads and caches the Player, so no update is
		// needed here.
		SoundManager.play(WAV, 1);
		SoundManager.play(MIDI, 1);
		assertEquals("audio/x-wav", SoundManager.cachedPlayers[WAV].getContentType());
		assertEquals("audio/midi", SoundManager.cachedPlayers[MIDI].getContentType());
	}

	@Test
	public void nothingPlaysWhenSoundIsOffTheIdIsNegativeOrThereIsNoResource() {
		SoundManager.soundEnabled = false;
		SoundManager.play(MIDI, 1);
		assertFalse(SoundManager.isPlaying(0));

		SoundManager.soundEnabled = true;
		SoundManager.play(-1, 1);
		assertFalse(SoundManager.isPlaying(0));

		SoundManager.play(5, 1);
		SoundManager.update();
		assertFalse(SoundManager.isPlaying(0));
		// Id 5 has no resource, so nothing is loaded or cached and the request is dropped.
		assertNull(SoundManager.cachedPlayers[5]);
	}

	@Test
	public void withoutKeptPlayersAStoppedSoundIsLoadedAgain() {
		SoundManager.keepPlayers = false;
		SoundManager.play(MIDI, 1);
		SoundManager.update();
		SoundManager.stopAll();

		SoundManager.play(MIDI, 1);
		SoundManager.update();
		assertTrue(SoundManager.isPlayingSound(MIDI));
		// With keepPlayers off the Player is never stored, so this second play loaded the sound
		// again.
		assertNull(SoundManager.cachedPlayers[MIDI]);

		// Another sound takes over the channel.
		SoundManager.stopAll();
		SoundManager.play(WAV, 1);
		SoundManager.update();
		SoundManager.play(MIDI, 1);
		SoundManager.update();
		assertTrue(SoundManager.isPlayingSound(MIDI));

		// Loaded again with keepPlayers back on, the sound gets a cached Player.
		SoundManager.stopAll();
		SoundManager.keepPlayers = true;
		SoundManager.play(MIDI, 1);
		assertNotNull(SoundManager.cachedPlayers[MIDI]);
	}
}
