/*
 * The start under Robolectric, the Android host here: runs a launcher activity (laststand.main.go,
 * or laststand.lite.go with -Dlite=true), follows the activity it starts, and prints what that
 * screen shows. It does the host's part and no more; the decoder's part, media information for
 * MediaPlayer, is answered as a device's decoder would.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void launch() throws Exception {
		Class<? extends Activity> launcher = Boolean.getBoolean("lite") ? laststand.lite.go.class
				: laststand.main.go.class;
		System.out.println(launcher.getName() + " started " + describe(follow(launch(launcher))));
	}

	/** Answers MediaPlayer's question for media information, as the device's decoder would. */
	private static void answerMediaInfo() {
		// Every source reports the same 200 ms duration with no prepare delay, where a device's
		// decoder reads the file's real length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	public static Activity launch(Class<? extends Activity> launcher) {
		answerMediaInfo();
		return Robolectric.buildActivity(launcher).setup().get();
	}

	/** Starts, in the host, the activity that the given one asked for. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Activity from) throws ClassNotFoundException {
		Intent next = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(type, next).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** The text of every view shown on the activity's screen, then of each dialog shown over it. */
	public static String describe(Activity activity) {
		StringBuilder out = new StringBuilder(activity.getClass().getName()).append('\n');
		texts(activity.getWindow().getDecorView(), out);
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				out.append("dialog:\n");
				texts(dialog.getWindow().getDecorView(), out);
			}
		}
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int t = 0; t < group.getChildCount(); t++) texts(group.getChildAt(t), out);
		}
	}
}
