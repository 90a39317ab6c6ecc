/*
 * Passes frame timing from the renderer to the game. When the renderer starts a frame,
 * onStartFrame puts the seconds since the previous frame into the FloatBox and blocks on syncLock.
 * The rendering thread stays blocked until draw runs onGameProcessingDone, which notifies the
 * lock. Width and height are fixed at construction.
 */
package zombie.renderer;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import common.lib.FloatBox;

public class OpenGlViewImpl implements OpenGLView {

    private long lastFrameInstant;
    public final FloatBox gameMessageQueue = new FloatBox();
    private final Object syncLock = new Object();

    /**
     * Wakes one thread waiting on syncLock; if no thread is waiting, the notify has no effect.
     */
    public final Runnable onGameProcessingDone = new Runnable() {
        @Override
        public void run() {
            synchronized(syncLock) {
                syncLock.notify();
            }
        }
    };

    private final Runnable onStartFrame = new Runnable() {
        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            // Milliseconds become seconds, so 16 ms gives 0.016. The first frame has no last frame
            // and posts 0.
            float elapsed = lastFrameInstant == 0 ? 0 : (float) (((currentTime - lastFrameInstant) / 1000.0));
            lastFrameInstant = currentTime;
            synchronized(syncLock) {
                try {
                    gameMessageQueue.put(elapsed);
                    // The put and the wait share one synchronized block. Any thread that takes
                    // syncLock after the value was put can therefore only do so once this thread
                    // is waiting, because wait releases the lock. An interruption is rethrown as
                    // RuntimeException.
                    syncLock.wait();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    };

    private int width;
    private int height;

    @Inject
    public OpenGlViewImpl(IRenderer logicalRenderer, @Named("screenWidth") Integer width, @Named("screenHeight") Integer height) {
        // Registering here sends every renderer draw start through onStartFrame, so each frame
        // blocks until draw is called.
        logicalRenderer.registerOnDrawStartCallback(onStartFrame);
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw() {
        onGameProcessingDone.run();
    }

    @Override
    public FloatBox getMessageQueue() {
        return gameMessageQueue;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }
}
