/**
 * Plays the sounds whose ids are given as arguments, one after another, as the game does.
 */
public final class SoundExample {
	public static void main(String[] args) throws InterruptedException {
		SoundManager.initialize(1);
		SoundManager.soundEnabled = true;
		for (int i = 0; i < args.length; i++) {
			int id = Integer.parseInt(args[i]);
			SoundManager.play(id, 1);
			// The play call only records a request; update starts it, so the check below can see
			// it playing.
			SoundManager.update();
			System.out.println("sound " + id + " playing: " + SoundManager.isPlayingSound(id));
			// Let it sound for about a second.
			Thread.sleep(1000);
		}
		SoundManager.stopAll();
		System.out.println("playing after stopAll: " + SoundManager.isPlaying(0));
		System.exit(0);
	}
}
