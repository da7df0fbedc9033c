package javax.microedition.media;

import java.util.Vector;

import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

/**
 * Stand-in player: plays nothing, for as long as its media's size takes at
 * 16,000 bytes a second, times the loop count, then reports END_OF_MEDIA.
 */
final class SilentPlayer implements Player, VolumeControl, VideoControl {

	private static final long BYTES_PER_SECOND = 16000;

	private final String type;
	private final long size;
	private final Vector listeners = new Vector();
	private int state = UNREALIZED;
	private int loopCount = 1;
	private int level = 100;
	private boolean muted;
	private Thread playing;

	SilentPlayer(String type, long size) {
		this.type = type;
		this.size = size;
	}

	public synchronized void realize() {
		checkNotClosed();
		if (state == UNREALIZED) {
			state = REALIZED;
		}
	}

	public synchronized void prefetch() {
		realize();
		if (state == REALIZED) {
			state = PREFETCHED;
		}
	}

	/**
	 * Only END_OF_MEDIA is ever posted to listeners here; MMAPI players also post STARTED, STOPPED
	 * and CLOSED events.
	 */
	public synchronized void start() {
		prefetch();
		if (state == STARTED) {
			return;
		}
		state = STARTED;
		final long millis = size * 1000 / BYTES_PER_SECOND * loopCount;
		playing = new Thread() {
			public void run() {
				try {
					Thread.sleep(millis);
				} catch (InterruptedException e) {
					return;
				}
				if (endPlaying(this)) {
					for (int i = 0; i < listeners.size(); i++) {
						((PlayerListener) listeners.elementAt(i)).playerUpdate(SilentPlayer.this,
								PlayerListener.END_OF_MEDIA, new Long(getDuration()));
					}
				}
			}
		};
		playing.start();
	}

	private synchronized boolean endPlaying(Thread thread) {
		if (playing != thread) {
			return false;
		}
		playing = null;
		state = PREFETCHED;
		return true;
	}

	public synchronized void stop() {
		checkNotClosed();
		if (playing != null) {
			playing.interrupt();
			endPlaying(playing);
		}
	}

	public synchronized void deallocate() {
		stop();
		if (state == PREFETCHED) {
			state = REALIZED;
		}
	}

	public synchronized void close() {
		if (state != CLOSED) {
			stop();
			state = CLOSED;
		}
	}

	private void checkNotClosed() {
		if (state == CLOSED) {
			throw new IllegalStateException("player is closed");
		}
	}

	/**
	 * Media time is always 0 in this stub, whereas MMAPI seeks and reports the real playback
	 * position.
	 */
	public long setMediaTime(long now) {
		return 0;
	}

	public long getMediaTime() {
		return 0;
	}

	public synchronized int getState() {
		return state;
	}

	public long getDuration() {
		return size * 1000000 / BYTES_PER_SECOND;
	}

	public String getContentType() {
		return type;
	}

	/**
	 * Any count is stored unchecked here, unlike MMAPI, which rejects zero, treats -1 as endless
	 * looping and refuses changes while started.
	 */
	public void setLoopCount(int count) {
		loopCount = count;
	}

	public void addPlayerListener(PlayerListener playerListener) {
		listeners.addElement(playerListener);
	}

	public void removePlayerListener(PlayerListener playerListener) {
		listeners.removeElement(playerListener);
	}

	public Control[] getControls() {
		return new Control[] { this };
	}

	public Control getControl(String controlType) {
		if (controlType.endsWith("VolumeControl") || controlType.endsWith("VideoControl")) {
			return this;
		}
		return null;
	}

	public void setMute(boolean mute) {
		muted = mute;
	}

	public boolean isMuted() {
		return muted;
	}

	public int setLevel(int newLevel) {
		level = Math.max(0, Math.min(100, newLevel));
		return level;
	}

	public int getLevel() {
		return level;
	}

	public Object initDisplayMode(int mode, Object arg) {
		return null;
	}

	public void setDisplayLocation(int x, int y) {
	}

	public void setDisplaySize(int width, int height) {
	}

	public void setVisible(boolean visible) {
	}
}
