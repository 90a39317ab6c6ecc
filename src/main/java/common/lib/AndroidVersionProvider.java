/*
 * Reads the app's version name from the Android package manager once, at construction, and returns
 * that cached value afterwards.
 */
package common.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.inject.Inject;

public class AndroidVersionProvider implements IVersionProvider {

	private final String version;
	
	@Inject
	public AndroidVersionProvider(Context context) {
		version = getVersion(context);
	}
	
	@Override
	public String getVersionString() {
		return version;
	}
	
	private static String getVersion(Context context){
	    String version = "unknown";
	    try {
	        final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	        version = info.versionName;
	    } catch (final PackageManager.NameNotFoundException e) {}
	    
	    return version;
	}
}
