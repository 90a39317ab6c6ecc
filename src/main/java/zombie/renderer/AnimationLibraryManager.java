/*
 * Builds named frame sequences from the texture library at construction. Texture names whose
 * second underscore-separated part is "animation" are grouped by the text between that prefix and
 * the last underscore. Each group is sorted by full name, and its allocated textures are stored as
 * an AnimationSequence under the group name. Callers then fetch sequences by name, either as
 * stored or mirrored for back-and-forth playback.
 */
package zombie.renderer;

import com.google.inject.Inject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class AnimationLibraryManager {
    private Map<String, AnimationSequence> animations = new HashMap<String, AnimationSequence>();

    @Inject
    public AnimationLibraryManager(TextureLibrary texLib) {
        Map<String, List<TextureWrapper>> textures = new HashMap<String, List<TextureWrapper>>();

        for (String s : texLib.getTextureNames()) {
            if (s.split("_")[1].equalsIgnoreCase("animation")) {
                // For "texture_animation_zombie_walk_03", chopStart is 17 (the length of
                // "texture_animation") and chopEnd is the index of the last underscore.
                // substring(18, chopEnd) therefore skips the underscore after the prefix and
                // yields "zombie_walk".
                int chopEnd = s.lastIndexOf("_");
                int chopStart = "texture_animation".length();
                String identifier = s.substring(chopStart + 1, chopEnd);
                add(textures, texLib, identifier, s);
            }
        }

        for (Map.Entry<String, List<TextureWrapper>> e : textures.entrySet()) {
            List<TextureLibrary.Texture> frames = new Vector<TextureLibrary.Texture>();

            // Frames are ordered by comparing full names as strings, so "walk_10" sorts before
            // "walk_2" and numbered frames keep their numeric order only when the numbers are
            // zero-padded.
            Collections.sort(e.getValue());
            for (TextureWrapper wrapper : e.getValue()) {
                frames.add(wrapper.t);
            }

            animations.put(e.getKey(), new AnimationSequence(frames.toArray(new TextureLibrary.Texture[] {})));
        }
    }

    /**
     * Gets the frame list for the identifier, creating and registering an empty one on first use.
     * It then appends the library texture for the full name, which the library creates or reuses.
     */
    private void add(Map<String, List<TextureWrapper>> textures, TextureLibrary texLib, String identifier, String fullname) {
        List<TextureWrapper> frames;
        if (textures.containsKey(identifier)) {
            frames = textures.get(identifier);
        } else {
            frames = new Vector<TextureWrapper>();
            textures.put(identifier, frames);
        }
        frames.add(new TextureWrapper(texLib.allocateTexture(fullname), fullname));
    }

    /**
     * Unknown names throw IllegalArgumentException rather than returning null.
     */
    public AnimationSequence getSequence(String name) {
        if (!animations.containsKey(name))
            throw new IllegalArgumentException("Unknown sequence: " + name);
        return animations.get(name);
    }

    /**
     * Returns the frames forward, then backward: a,b,c becomes a,b,c,c,b,a, so the last frame
     * shows twice. The name is not checked, so an unknown name fails with NullPointerException.
     */
    public AnimationSequence getSymmetricSequence(String name) {
        AnimationSequence sequence = animations.get(name);
        return sequence.extend(sequence.reverse());
    }

    // Responsibility of a wrapper: collections sorting
    private class TextureWrapper implements Comparable<TextureWrapper> {
        public TextureLibrary.Texture t;
        public String name;

        public TextureWrapper(TextureLibrary.Texture t, String name) {
            this.t = t;
            this.name = name;
        }

        @Override
        public int compareTo(TextureWrapper anotherTexture) {
            return name.compareTo(anotherTexture.name);
        }
    }

    /**
     * An ordered frame array; reverse and extend each build a new sequence and leave this one's
     * array unchanged.
     */
    public class AnimationSequence {

        public final TextureLibrary.Texture[] frames;

        private AnimationSequence(TextureLibrary.Texture[] frames) {
            this.frames = frames;
        }

        /**
         * Index t takes frame length-1-t, so frames a,b,c become c,b,a.
         */
        public AnimationSequence reverse() {
            TextureLibrary.Texture[] reversed = new TextureLibrary.Texture[frames.length];

            for (int t = 0; t < frames.length; ++t) {
                reversed[t] = frames[frames.length - 1 - t];
            }

            return new AnimationSequence(reversed);
        }

        /**
         * Copies this sequence's frames, then those of with, into one new array; sequences of 3
         * and 2 frames give 5.
         */
        public AnimationSequence extend(AnimationSequence with) {
            TextureLibrary.Texture[] newFrames = new TextureLibrary.Texture[this.frames.length + with.frames.length];
            int index = 0;

            for (TextureLibrary.Texture t : frames) {
                newFrames[index++] = t;
            }

            for (TextureLibrary.Texture t : with.frames) {
                newFrames[index++] = t;
            }

            return new AnimationSequence(newFrames);
        }

    }

}
