package media

/** A media player a page started; PageController keeps one for audio and one for video. */
class MediaPlayerHandle
