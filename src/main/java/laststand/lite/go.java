/*
 * Entry activity for the lite build: sets runner.locked to true, opens the menu activity, and
 * finishes itself so it leaves the back stack.
 */
package laststand.lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import zombie.common.menu;
import zombie.common.runner;

public class go extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Set before startActivity so the flag is already in place when the menu activity is
		// created.
		runner.locked = true;
		
        Intent i = new Intent(this, menu.class);
        startActivity(i);
		finish();
    }
}
