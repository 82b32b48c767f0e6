/*
 * Calls a list makes: initData on binding a row, playOrPause on its button.
 */
package com.drametro.swift.parent.biz.interaction.utils;

/**
 * 音频控制 初始化，播放或暂停
 */
public interface AudioPlayerService {

	public void initData(AudioPlayerControl control);

	public void playOrPause(AudioPlayerControl control);
}
