// Stand-in for FFmpegKit (no FFmpeg library for Android is served here): one run of a tool, handed to Debian's
// ffmpeg or ffprobe as a process on this machine.
package com.arthenica.ffmpegkit;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractSession {
    private final List<String> command = new ArrayList<>();
    private volatile Process process;
    private volatile boolean cancelled;
    private String output = "";
    private ReturnCode returnCode;

    AbstractSession(String tool, String[] arguments) {
        command.add(tool);
        command.addAll(Arrays.asList(arguments));
    }

    void execute() {
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            if (cancelled) {
                process.destroy();
            }
            try (InputStream in = process.getInputStream()) {
                output = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : process.waitFor());
        } catch (IOException e) {
            // Where ffmpeg or ffprobe is not installed, start throws, and the session ends with
            // code 1 and the exception's message as its output; FFmpegKit needs no installed
            // program.
            output = e.getMessage();
            returnCode = new ReturnCode(1);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            returnCode = new ReturnCode(ReturnCode.CANCEL);
        }
    }

    public String getOutput() {
        return output;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public void cancel() {
        cancelled = true;
        Process running = process;
        if (running != null) {
            running.destroy();
        }
    }
}
