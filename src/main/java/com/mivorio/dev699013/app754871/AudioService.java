package com.mivorio.dev699013.app754871;

/** The playback states that audio broadcasts name; this app plays no audio itself. */
public class AudioService {
  public enum State { Paused, Playing, Preparing, Stopped }
}
