package com.ValteBex.mtvapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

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
	public void aCatalogueChangeShowsInWhatTheAppReceives() throws Exception {
		Path catalogue = Files.createTempFile("catalogue", ".txt");
		Files.writeString(catalogue, Files.readString(Path.of("stubs/catalogue.txt")).replace("City Lights", "Harbour Nights"));
		System.setProperty("stub.catalogue", catalogue.toString());
		try {
			F4Activity programmes = Device.fromHome(R.id.home_btn_feature4, F4Activity.class);
			ListView list = (ListView) programmes.findViewById(R.id.list);
			Device.waitUntil(() -> list.getAdapter() != null);
			assertEquals(Arrays.asList("Morning Coffee", "Harbour Nights", "Match Day", "Cooking Corner"), Device.rows(list));
		} finally {
			System.clearProperty("stub.catalogue");
		}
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
