/*
 * Starts the app through Device.launch against the broadcaster stub and prints the catalogue in
 * use, the home screen's texts and three endpoints that HomeActivity took from the stub's config;
 * it asserts nothing, so it passes whenever the start throws no exception.
 */
package com.ValteBex.mtvapplication;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

import stub.HostTestRunner;

/** The README's start: Splash from the launcher, on the stub's feeds, to the home screen. */
@RunWith(HostTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Device.install();
		HomeActivity home = Device.launch();
		View root = home.findViewById(R.id.db1_root);
		System.out.println("\nBroadcaster stub serving " + System.getProperty("stub.catalogue", "stubs/catalogue.txt"));
		System.out.println("Home screen of " + home.getString(R.string.app_name) + ": " + Device.texts(root));
		System.out.println("Endpoints from the stub's config: daily " + HomeActivity.daily + ", news " + HomeActivity.liveNews
				+ ", upload " + HomeActivity.uploadUrl + "\n");
	}
}
