package zombie.common;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import laststand.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class SurvivalTest {
	@Test
	public void survivalRuns() throws Exception {
		Activity menu = Start.follow(Start.launch(laststand.main.go.class));
		menu.findViewById(R.id.topButton).performClick();
		menu.findViewById(R.id.topButton).performClick();
		ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
		runner game = (runner) Start.follow(menu);
		for (int t = 0; t < 100; t++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		System.out.println(Start.describe(game));
	}
}
