// Stand-in for the photo-movie library (GL rendering not rebuilt; the recorder hands on to ffmpeg).
package com.example.photo.PhotoMovie.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.photo.PhotoMovie.PhotoMovie;
import com.example.photo.PhotoMovie.model.PhotoSource;
import com.example.photo.PhotoMovie.render.MovieRenderer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Writes the renderer's photos, in order, as an H.264 MP4 by running ffmpeg from PATH. Each photo
 * lasts PHOTO_DURATION_MS, scaled and padded to the configured size (rounded down to even).
 * The music, when set, loops under the whole movie. Listeners hear on the main looper.
 */
public class MovieRecorder {
    public interface OnRecordListener {
        void onRecordProgress(int current, int total);

        void onRecordFinish(boolean success);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int width, height, bitrate, frameRate, iFrameInterval;
    private String outputPath, musicPath;
    private MovieRenderer renderer;
    private Process process;

    public MovieRecorder(Context context) {
    }

    public void configOutput(int width, int height, int bitrate, int frameRate, int iFrameInterval, String outputPath) {
        this.width = width & ~1;
        this.height = height & ~1;
        this.bitrate = bitrate;
        this.frameRate = frameRate;
        this.iFrameInterval = iFrameInterval;
        this.outputPath = outputPath;
    }

    public void setMusic(String path) {
        musicPath = path;
    }

    public void setDataSource(MovieRenderer renderer) {
        this.renderer = renderer;
    }

    public void startRecord(final OnRecordListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = record(listener);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRecordFinish(success);
                    }
                });
            }
        }).start();
    }

    private boolean record(final OnRecordListener listener) {
        // Only the photo files are read and concatenated, so the movie's transition type has no
        // effect on the output, unlike the library's recorder, which encodes the frames its
        // renderer draws.
        PhotoMovie movie = renderer.getPhotoMovie();
        PhotoSource source = movie.getPhotoSource();
        int n = source.size();
        String seconds = String.format(Locale.US, "%.3f", PhotoMovie.PHOTO_DURATION_MS / 1000f);
        String total = String.format(Locale.US, "%.3f", movie.getDuration() / 1000f);
        final int totalFrames = Math.round(movie.getDuration() / 1000f * frameRate);
        List<String> cmd = new ArrayList<>();
        add(cmd, "ffmpeg", "-y", "-nostdin", "-loglevel", "error", "-nostats", "-progress", "pipe:1");
        StringBuilder filter = new StringBuilder();
        StringBuilder concat = new StringBuilder();
        for (int i = 0; i < n; i++) {
            add(cmd, "-loop", "1", "-framerate", String.valueOf(frameRate), "-t", seconds, "-i", source.get(i).getUri());
            filter.append(String.format(Locale.US,
                    "[%d:v]scale=%d:%d:force_original_aspect_ratio=decrease,pad=%d:%d:(ow-iw)/2:(oh-ih)/2,setsar=1,fps=%d,format=yuv420p[v%d];",
                    i, width, height, width, height, frameRate, i));
            concat.append("[v").append(i).append("]");
        }
        filter.append(concat).append("concat=n=").append(n).append(":v=1:a=0[v]");
        if (musicPath != null) {
            add(cmd, "-stream_loop", "-1", "-i", musicPath);
        }
        add(cmd, "-filter_complex", filter.toString(), "-map", "[v]");
        if (musicPath != null) {
            add(cmd, "-map", n + ":a:0", "-c:a", "aac", "-shortest");
        }
        add(cmd, "-c:v", "libx264", "-b:v", String.valueOf(bitrate), "-r", String.valueOf(frameRate),
                "-g", String.valueOf(frameRate * iFrameInterval), "-pix_fmt", "yuv420p", "-t", total, outputPath);
        try {
            process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("frame=")) {
                    final int frame = Math.min(Integer.parseInt(line.substring(6).trim()), totalFrames);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRecordProgress(frame, totalFrames);
                        }
                    });
                }
            }
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static void add(List<String> cmd, String... args) {
        for (String s : args) cmd.add(s);
    }

    /** Stops ffmpeg if it still runs. */
    public void release() {
        if (process != null) process.destroy();
    }
}
