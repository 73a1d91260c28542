package com.melvevio.games;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;

/**
 * Plays the loaded sounds and musics by file name. Muted, nothing is heard; unmuting brings back
 * the musics that should be playing.
 */
public class Media {
	private final AssetManager assetManager;
	private final String soundDir, musicDir;
	private final Array<String> playing = new Array<String>();
	private boolean muted;

	public Media(AssetManager assetManager, String soundDir, String musicDir) {
		this.assetManager = assetManager;
		this.soundDir = soundDir;
		this.musicDir = musicDir;
	}

	public void playSound(String name) {
		if (!muted) assetManager.get(soundDir + "/" + name, Sound.class).play();
	}

	private Music music(String name) {
		return assetManager.get(musicDir + "/" + name, Music.class);
	}

	/**
	 * Every music loops except failed.ogg, which plays once.
	 */
	public void playMusic(String name) {
		if (!playing.contains(name, false)) playing.add(name);
		Music music = music(name);
		music.setLooping(!name.equals("failed.ogg"));
		if (!muted) music.play();
	}

	public void stopMusic(String name) {
		playing.removeValue(name, false);
		music(name).stop();
	}

	public void setMute(boolean mute) {
		muted = mute;
		for (String name : playing) {
			if (mute) music(name).pause();
			else music(name).play();
		}
	}
}
