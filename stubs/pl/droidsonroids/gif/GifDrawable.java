// Stand-in for android-gif-drawable (its decoder is a native library that can't load off-device): GifDrawable,
// an animated GIF drawn through android.graphics.Movie, size read from the GIF header.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable implements Animatable, Runnable {
    private final Movie movie;
    private final int width;
    private final int height;
    private boolean running = true;
    private int position;
    private long startTime = SystemClock.uptimeMillis();

    public GifDrawable(byte[] bytes) throws IOException {
        if (bytes == null || bytes.length < 10 || bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F') {
            throw new IOException("not a GIF");
        }
        width = (bytes[6] & 0xff) | (bytes[7] & 0xff) << 8;
        height = (bytes[8] & 0xff) | (bytes[9] & 0xff) << 8;
        movie = Movie.decodeByteArray(bytes, 0, bytes.length);
    }

    public GifDrawable(Resources res, int id) throws IOException {
        this(readAll(res.openRawResource(id)));
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private int duration() {
        return movie != null ? movie.duration() : 0;
    }

    /** Moves the animation to the given time in ms. */
    public void seekTo(int position) {
        this.position = position;
        startTime = SystemClock.uptimeMillis() - position;
        invalidateSelf();
    }

    /** Starts the animation over from the first frame. */
    public void reset() {
        seekTo(0);
        start();
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis() - position;
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (movie == null || width <= 0 || height <= 0) {
            return;
        }
        int d = duration();
        if (running) {
            // Loops forever: the time since start modulo the duration, so 2500 ms into a 1000 ms
            // GIF shows 500. The library stops after the GIF's loop count.
            position = d > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % d) : 0;
        }
        movie.setTime(position);
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        canvas.scale(getBounds().width() / (float) width, getBounds().height() / (float) height);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (running && d > 0) {
            // Redraws every 16 ms whatever the frame delays are; the library schedules each redraw
            // for the next frame's time.
            scheduleSelf(this, SystemClock.uptimeMillis() + 16);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    /**
     * Alpha and the colour filter are ignored in this stub, while the library's GifDrawable
     * applies both to its paint.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
