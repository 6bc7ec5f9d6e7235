// Stand-in for FFmpegKit (no FFmpeg library for Android is served here): an ffmpeg run.
package com.arthenica.ffmpegkit;

public final class FFmpegSession extends AbstractSession {
    private FFmpegSession(String[] arguments) {
        super("ffmpeg", arguments);
    }

    public static FFmpegSession create(String[] arguments) {
        return new FFmpegSession(arguments);
    }
}
