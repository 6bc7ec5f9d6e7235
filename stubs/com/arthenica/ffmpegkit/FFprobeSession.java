// Stand-in for FFmpegKit (no FFmpeg library for Android is served here): an ffprobe run.
package com.arthenica.ffmpegkit;

public final class FFprobeSession extends AbstractSession {
    private FFprobeSession(String[] arguments) {
        super("ffprobe", arguments);
    }

    public static FFprobeSession create(String[] arguments) {
        return new FFprobeSession(arguments);
    }
}
