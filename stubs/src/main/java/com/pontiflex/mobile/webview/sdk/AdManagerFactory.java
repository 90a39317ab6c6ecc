/*
 * Stand-in for the ad and registration service SDK the game shipped with, which no registry
 * serves. Its manager holds no registration, so it answers unregistered; only a test's own call
 * to setRegistered changes that. The offer and registration screens it would start are the
 * service's and are not shown: registration requests are only counted.
 */
package com.pontiflex.mobile.webview.sdk;

import android.app.Application;

public class AdManagerFactory {
	private static volatile boolean registered;
	public static volatile int registrationRequests;

	public static void setRegistered(boolean value) {
		registered = value;
	}

	/**
	 * The application argument is ignored; every manager shares the one static registration flag.
	 */
	public static IAdManager createInstance(Application application) {
		return new IAdManager() {
			@Override
			public boolean hasValidRegistrationData() {
				return registered;
			}

			@Override
			public void startMultiOfferActivity() {
			}

			@Override
			public void startRegistrationActivity() {
				registrationRequests++;
			}
		};
	}
}
