/*
 * Loops a frame sequence using time since the epoch given to prepare. Each event's Runnable runs
 * when playback moves past that event's frame number. prepare must precede getTexture, because it
 * sets the epoch and resets the last-seen frame that event detection compares against.
 */
package zombie.renderer;

/**
 * Looping animation with events (orthogonal to drawing images).
 */
public class EventingLoopingAnimationSequence extends IAnimationSequence {

    public AnimationLibraryManager.AnimationSequence sequence;

    private float epoch;
    private final Event[]events;
    private int lastFrame;

    public EventingLoopingAnimationSequence(AnimationLibraryManager.AnimationSequence sequence, Event... events) {
        this.sequence = sequence;
        this.events = events;
    }

    @Override
    public void prepare(float epoch) {
        this.epoch = epoch;
        this.lastFrame = 0;
    }

    @Override
    public TextureLibrary.Texture getTexture(float currentTime) {
        // At the default 20 fps, 0.35 s after the epoch gives frame 7; with 5 frames, 7 % 5 = 2.
        int frame = (int) ((currentTime - epoch) * frameRate); // casts seconds -> number of frames
        frame %= sequence.frames.length;
        // Java's % keeps the sign, so a time before the epoch would give a negative index;
        // clamping shows frame 0 instead.
        if (frame < 0)
            frame = 0;
        handleEvents(frame);
        return sequence.frames[frame];
    }

    private void handleEvents(int currentFrame) {
        for (Event event : events) {
            // An event fires when the previous frame was at or before its frame and the current
            // frame is past it. For example, with an event at 3, last frame 2 and current frame 4,
            // it fires. After the loop wraps, the current frame is small again, so the event waits
            // until playback passes it on the next loop.
            if (lastFrame <= event.frameNumber && currentFrame > event.frameNumber)
                event.event.run();
        }
        lastFrame = currentFrame;
    }

    @Override
    public TextureLibrary.Texture getDefault() {
        return sequence.frames[0];
    }

    public static class Event {
        public final int frameNumber;
        public final Runnable event;

        public Event(int frameNumber, Runnable r) {
            this.frameNumber = frameNumber;
            this.event = r;
        }
    }
}
