/*
 * A GLSurfaceView that sets its layout to fill its parent in both width and height as soon as it
 * is constructed.
 */
package zombie.renderer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

public class AndroidGlView extends GLSurfaceView {
    public AndroidGlView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    }
}
