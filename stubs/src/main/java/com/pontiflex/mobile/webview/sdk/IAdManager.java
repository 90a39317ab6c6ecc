/*
 * Stand-in for the ad and registration service SDK the game shipped with, which no registry
 * serves: the manager that a menu or game asks about the user's registration.
 */
package com.pontiflex.mobile.webview.sdk;

public interface IAdManager {
	boolean hasValidRegistrationData();

	void startMultiOfferActivity();

	void startRegistrationActivity();
}
