// Stand-in for FFmpegKit (no FFmpeg library for Android is served here): runs an ffmpeg session and tells the
// FFmpeg version, or null where ffmpeg can't run.
package com.arthenica.ffmpegkit;

public final class FFmpegKitConfig {
    public static void ffmpegExecute(FFmpegSession session) {
        session.execute();
    }

    public static String getFFmpegVersion() {
        FFmpegSession session = FFmpegSession.create(new String[]{"-version"});
        session.execute();
        // Gives the first output line, not FFmpegKit's bare version number.
        return ReturnCode.isSuccess(session.getReturnCode()) ? session.getOutput().split("\n")[0] : null;
    }
}
