/*
 * A textured quad stretched between two points. setEndPoints makes it 2 wide and as long as the
 * distance between them, turns it to the segment's azimuth, and places it at the start point.
 */
package zombie.renderer;

import zombie.maths.Vector2;

public class LaserBeam extends TexturedQuad {
    private int length;
    private final Vector2 vec = new Vector2();

    public LaserBeam(TextureLibrary.Texture texture) {
        super(texture, new Vector2(), 1, 1);
    }

    public void setEndPoints(Vector2 start, Vector2 end) {
        vec.initialise(end).Subtract(start);
        // The length is truncated to an int, so a distance of 3.9 gives 3.
        length = (int) vec.Length();
        setSize(2, length);
        azimuth = vec.azimuth();
        hackY = length * 0.5f;
        location.initialise(start);
    }
}
