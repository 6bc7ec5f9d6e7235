// Stand-in for FFmpegKit (no FFmpeg library for Android is served here): runs ffprobe and waits for it.
package com.arthenica.ffmpegkit;

public final class FFprobeKit {
    public static FFprobeSession executeWithArguments(String[] arguments) {
        FFprobeSession session = FFprobeSession.create(arguments);
        session.execute();
        return session;
    }
}
