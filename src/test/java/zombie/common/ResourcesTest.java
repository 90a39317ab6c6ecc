/*
 * Reflects over every field of the committed R.layout, R.string, R.drawable and R.raw classes and
 * loads each id in a Robolectric activity. Each assertion carries the field name, so a failure
 * names the missing or broken resource.
 */
package zombie.common;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;

import java.io.InputStream;
import java.lang.reflect.Field;

import laststand.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every resource that the committed R names is there under its id. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	@Test
	public void everyResourceLoadsByItsCommittedId() throws Exception {
		Context context = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		for (Field f : R.layout.class.getFields()) {
			assertNotNull(f.getName(), LayoutInflater.from(context).inflate(f.getInt(null), null));
		}
		for (Field f : R.string.class.getFields()) {
			assertFalse(f.getName(), context.getString(f.getInt(null)).isEmpty());
		}
		for (Field f : R.drawable.class.getFields()) {
			// BitmapFactory gives null for anything it cannot decode as a bitmap, so every
			// drawable here must be a bitmap image.
			assertNotNull(f.getName(), BitmapFactory.decodeResource(context.getResources(), f.getInt(null)));
		}
		for (Field f : R.raw.class.getFields()) {
			try (InputStream in = context.getResources().openRawResource(f.getInt(null))) {
				// Reading one byte is enough to prove the raw file is present and not empty.
				assertTrue(f.getName(), in.read() != -1);
			}
		}
	}
}
