/*
 * Each test starts from a fresh install and checks the first and later launches, offline launch, a
 * catalogue change reaching the programme list, and landscape layouts. The stub's catalogue can be
 * swapped through a system property, so a changed title shows whether the app reads what the stub
 * serves. The landscape check clears the platform's mCalled flag by reflection to prove that each
 * screen's onConfigurationChanged calls its super.
 */
package com.ValteBex.mtvapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.LinearLayout;
import android.widget.Button;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import stub.HostTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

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
		// Splash stores one launch row on the first run.
		assertEquals(1, db.getCount());

		Device.launch();
		// The second launch sees a count above 0 and stores nothing, so the table still holds one
		// row.
		assertEquals(1, db.getCount());
		db.Close();
	}

	@Test
	public void aCatalogueChangeShowsInWhatTheAppReceives() throws Exception {
		Path catalogue = Files.createTempFile("catalogue", ".txt");
		// Renaming one title in a copy of the catalogue gives a change that only a fresh read by
		// the app can show.
		Files.writeString(catalogue, Files.readString(Path.of("stubs/catalogue.txt")).replace("City Lights", "Harbour Nights"));
		// Points the stub at the changed copy; finally clears it so later tests get the default
		// catalogue.
		System.setProperty("stub.catalogue", catalogue.toString());
		try {
			F4Activity programmes = Device.fromHome(R.id.home_btn_feature4, F4Activity.class);
			ListView list = (ListView) programmes.findViewById(R.id.list);
			Device.waitUntil(() -> list.getAdapter() != null);
			// Names keep catalogue order, with the renamed title in second place.
			assertEquals(Arrays.asList("Morning Coffee", "Harbour Nights", "Match Day", "Cooking Corner"), Device.rows(list));
		} finally {
			System.clearProperty("stub.catalogue");
		}
	}

	@Test
	public void offlineLaunchShowsTheAlertAndStays() {
		for (boolean mobileRadio : new boolean[] { true, false }) {
			Device.offline(mobileRadio);
			ShadowDialog.reset();
			Splash splash = Device.open(Splash.class, new Intent(Intent.ACTION_MAIN));
			// Idling lets Splash's connectivity check post its dialog before the message is read.
			Device.idle();

			assertEquals("You are not Connected to the internet", Device.dialogMessage());
			assertNull(shadowOf(splash).getNextStartedActivity());
		}
	}

	@Test
	public void splashAndHomeTurnedSidewaysLayTheirButtonsSideBySide() {
		// Offline, Splash shows its alert and stays instead of moving on, so its own layout is the
		// one turned.
		Device.offline(true);
		Configuration landscape = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		for (Class<? extends Activity> screen : Arrays.asList(Splash.class, HomeActivity.class)) {
			ActivityController<? extends Activity> shown = Robolectric.buildActivity(screen, new Intent()).setup();
			// The platform clears mCalled before onConfigurationChanged and throws SuperNotCalledException if it stays clear.
			ReflectionHelpers.setField(Activity.class, shown.get(), "mCalled", false);
			shown.configurationChange(landscape);
			// mCalled is true only if the platform's own onConfigurationChanged ran, through the
			// screen's call to super.
			assertTrue(screen.getName(), ReflectionHelpers.getField(shown.get(), "mCalled"));
			// After turning, both screens must lay db1_root out horizontally.
			assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) shown.get().findViewById(R.id.db1_root)).getOrientation());
		}
	}
}
