package com.ValteBex.mtvapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.HostTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(HostTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		Device.install();
	}

	@Test
	public void firstLaunchStoresOneRowAndOpensHomeWithTheStubsEndpoints() {
		HomeActivity home = Device.launch();

		assertEquals("Live Stream", ((Button) home.findViewById(R.id.home_btn_feature1)).getText().toString());
		assertEquals("Reporter", ((Button) home.findViewById(R.id.home_btn_feature6)).getText().toString());
		assertEquals("http://config.example/getVideoGrid.aspx?isDaily=1", HomeActivity.daily);
		assertEquals("http://config.example/mobileUpload/mobileUpload.php", HomeActivity.uploadUrl);
		DataHelper db = new DataHelper(RuntimeEnvironment.getApplication());
		assertEquals(1, db.getCount());

		Device.launch();
		assertEquals(1, db.getCount());
		db.Close();
	}

	@Test
	public void offlineLaunchShowsTheAlertAndStays() {
		Device.offline();
		Splash splash = Device.open(Splash.class, new Intent(Intent.ACTION_MAIN));
		Device.idle();

		assertEquals("You are not Connected to the internet", Device.dialogMessage());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
