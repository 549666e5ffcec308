// Stand-in for libffmpeg's FFmpeg: runs the binary in the files folder as a process.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static final int START = 0, PROGRESS = 1, SUCCESS = 2, FAILURE = 3, FINISH = 4;
    private static FFmpeg instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean running;

    private FFmpeg(Context context) {
        this.context = context;
    }

    public static synchronized FFmpeg getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new FFmpeg(app);
        }
        return instance;
    }

    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        if (cpuArch() == CpuArch.NONE) {
            throw new FFmpegNotSupportedException("Device not supported");
        }
        // Nothing is copied from the app's assets here, unlike libffmpeg, which installs its
        // bundled binary before reporting; success comes only when an executable ffmpeg already
        // sits in the files folder.
        final File binary = new File(FileUtils.getFFmpeg(context));
        final boolean ready = binary.isFile() && binary.canExecute();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    handler.onSuccess();
                } else {
                    handler.onFailure();
                }
            }
        });
    }

    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        synchronized (this) {
            if (running) {
                throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
            }
            running = true;
        }
        final List<String> command = new ArrayList<>();
        command.add(FileUtils.getFFmpeg(context));
        command.addAll(Arrays.asList(cmd));
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(handler, START, null);
                StringBuilder output = new StringBuilder();
                boolean success = false;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
                    StringBuilder line = new StringBuilder();
                    int c;
                    while ((c = reader.read()) != -1) {
                        if (c == '\r' || c == '\n') {
                            if (line.length() > 0) {
                                output.append(line).append('\n');
                                post(handler, PROGRESS, line.toString());
                                line.setLength(0);
                            }
                        } else {
                            line.append((char) c);
                        }
                    }
                    if (line.length() > 0) {
                        output.append(line).append('\n');
                        post(handler, PROGRESS, line.toString());
                    }
                    reader.close();
                    success = process.waitFor() == 0;
                } catch (Exception e) {
                    output.append(e.getMessage());
                }
                synchronized (FFmpeg.this) {
                    running = false;
                }
                post(handler, success ? SUCCESS : FAILURE, output.toString());
                post(handler, FINISH, null);
            }
        }).start();
    }

    private void post(final ExecuteBinaryResponseHandler handler, final int callback, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (callback) {
                    case START: handler.onStart(); break;
                    case PROGRESS: handler.onProgress(message); break;
                    case SUCCESS: handler.onSuccess(message); break;
                    case FAILURE: handler.onFailure(message); break;
                    default: handler.onFinish(); break;
                }
            }
        });
    }

    private static CpuArch cpuArch() {
        String abi = Build.CPU_ABI;
        if (abi.equals(CpuArchHelper.getx86CpuAbi()) || abi.equals(CpuArchHelper.getx86_64CpuAbi())) {
            return CpuArch.x86;
        }
        if (abi.equals(CpuArchHelper.getArmeabiv7CpuAbi())) {
            ArmArchHelper helper = new ArmArchHelper();
            return helper.isARM_v7_CPU(helper.cpuArchFromJNI()) ? CpuArch.ARMv7 : CpuArch.NONE;
        }
        return abi.equals(CpuArchHelper.getArm64CpuAbi()) ? CpuArch.ARMv7 : CpuArch.NONE;
    }
}
