/*
 * Robolectric tests of the reporter flow: a photo or video picked from the gallery or taken with
 * the camera is handed to the upload screen, which sends the report to the broadcaster stub once
 * the terms dialog is accepted. pick answers the gallery request with a temporary file,
 * agreeAndWait accepts the terms and waits for the result dialog, and reports with newReport
 * compare the stub's uploads folder before and after, to find the one report folder whose
 * fields.txt and files the tests then read. Other tests check photo downscaling, the checks on
 * empty input and the bundled terms and privacy pages.
 */
package com.ValteBex.mtvapplication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Broadcaster;
import stub.HostTestRunner;

/** The reporter, its upload, and the terms and privacy pages. */
@RunWith(HostTestRunner.class)
public class ReporterTest {
	/**
	 * A new folder for each test, removed after it, that stands for the phone's gallery.
	 */
	@Rule
	public TemporaryFolder gallery = new TemporaryFolder();
	MReporter reporter;

	@Before
	public void setUp() throws Exception {
		Device.install();
		reporter = Device.fromHome(R.id.home_btn_feature6, MReporter.class);
	}

	File photo(int width, int height) throws Exception {
		// The size goes into the file name, so photos of different sizes in one test get different
		// files.
		File file = gallery.newFile("photo" + width + "x" + height + ".jpg");
		// An all-black JPEG of the asked size, written with the JDK's ImageIO, so decodeFile reads
		// a real file.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** The gallery answers the request that the tapped button made with the picked file. */
	Intent pick(int button, File file) {
		// The tap starts the gallery request; taking it from the queue lets receiveResult answer
		// that same intent with RESULT_OK and the file's uri, and the activity the reporter then
		// starts is returned.
		Device.tap(reporter, button);
		Intent chooser = shadowOf(reporter).getNextStartedActivity();
		shadowOf(reporter).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		return Device.started(reporter);
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Checks and accepts the terms dialog, then waits for either result message, since the upload
	 * ends after the click returns; callers read the outcome afterwards with Device.dialogMessage.
	 */
	static void agreeAndWait(Activity upload) {
		Device.tap(upload, R.id.next_m);
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you agree on the terms of service below", shadowOf(terms).getMessage().toString());
		terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.waitUntil(() -> Device.dialogMessage().matches("uploaded successfully|Error in upload please retry later."));
	}

	static List<Path> reports() throws Exception {
		// The folder is created first so listing works before any upload; try-with-resources
		// closes the stream that Files.list opens.
		try (Stream<Path> dirs = Files.list(Files.createDirectories(Broadcaster.uploads()))) {
			return dirs.collect(Collectors.toList());
		}
	}

	/** The one report that the stub stored since before. */
	static Path newReport(List<Path> before) throws Exception {
		List<Path> added = reports();
		added.removeAll(before);
		// Exactly one new folder must appear, so an upload that stored nothing, or stored twice,
		// fails here.
		assertEquals(1, added.size());
		return added.get(0);
	}

	@Test
	public void aPickedPhotoIsUploadedWithTheReportAndTheReporterIsRemembered() throws Exception {
		Intent next = pick(R.id.existing_photo, photo(300, 200));
		assertEquals(MReporter_Upload.class.getName(), next.getComponent().getClassName());
		byte[] jpeg = next.getByteArrayExtra("image");
		// A JPEG starts with the bytes FF D8, so the extra holds encoded JPEG data and not raw
		// pixels.
		assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
		assertEquals(View.VISIBLE, reporter.findViewById(R.id.image_preview_mreporter).getVisibility());

		// setup runs create, start and resume; the controller is kept so the screen can be
		// destroyed later.
		ActivityController<MReporter_Upload> screen = Robolectric.buildActivity(MReporter_Upload.class, next).setup();
		MReporter_Upload upload = screen.get();
		type(upload, R.id.ReportDescription_m, "Flooded street near the port");
		type(upload, R.id.ReporterName_m, "Rita");
		type(upload, R.id.ReportEmail_m, "rita@example.org");
		type(upload, R.id.PhoneNumber_m, "555 0101");
		// Listing taken before the upload, for newReport.
		List<Path> before = reports();
		TimeZone zone = TimeZone.getDefault();
		// a zone where it is now two in the afternoon
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(14 - LocalTime.now(ZoneOffset.UTC).getHour())));
		// Read in the changed zone, so it compares with the app's time in that same zone.
		LocalDateTime sent = LocalDateTime.now().withNano(0);
		try {
			agreeAndWait(upload);
		} finally {
			// Restored even when the wait fails, so later tests keep the JVM's default zone.
			TimeZone.setDefault(zone);
		}

		assertEquals("uploaded successfully", Device.dialogMessage());
		Path report = newReport(before);
		String fields = Files.readString(report.resolve("fields.txt"), StandardCharsets.UTF_8);
		assertTrue(fields, fields.contains("reportDescription=Flooded street near the port\n"));
		assertTrue(fields, fields.contains("reporterName=Rita\n"));
		assertTrue(fields, fields.contains("reportCoordinates=0.0,0.0\n"));
		// The regex keeps the value of the reportDate line; the app's format has three spaces
		// between date and time.
		LocalDateTime reported = LocalDateTime.parse(fields.replaceAll("(?s).*reportDate=([^\n]*).*", "$1"),
				DateTimeFormatter.ofPattern("yyyy-MM-dd   HH:mm:ss"));
		// A minute of slack covers the wait for the upload.
		assertTrue(reported.toString(), Math.abs(Duration.between(sent, reported).getSeconds()) < 60);
		// The stub stores a file part as part name, a dash and file name; a size equal to the
		// handed-on bytes shows the photo went up unchanged.
		assertEquals(jpeg.length, Files.size(report.resolve("uploaded-myImage.jpg")));

		// A second upload screen built from the same intent after the first is destroyed shows the
		// name, email and phone typed before.
		screen.pause().stop().destroy();
		MReporter_Upload again = Robolectric.buildActivity(MReporter_Upload.class, next).setup().get();
		assertEquals("Rita", ((EditText) again.findViewById(R.id.ReporterName_m)).getText().toString());
		assertEquals("rita@example.org", ((EditText) again.findViewById(R.id.ReportEmail_m)).getText().toString());
		assertEquals("555 0101", ((EditText) again.findViewById(R.id.PhoneNumber_m)).getText().toString());
	}

	@Test
	public void decodeFileHalvesThePhotoUntilBothSidesAreUnder1024() throws Exception {
		// 3000 by 2000 halves to 1500 by 1000, still 1024 or more wide, then to 750 by 500.
		reporter.decodeFile(photo(3000, 2000).getPath());
		assertEquals(750, MReporter.bitmap.getWidth());
		assertEquals(500, MReporter.bitmap.getHeight());
		// A height of 1024 is not under 1024, so this photo halves once: 1023 / 2 gives 511 in
		// integer division.
		reporter.decodeFile(photo(1023, 1024).getPath());
		assertEquals(511, MReporter.bitmap.getWidth());
	}

	@Test
	public void aPickedVideoIsHandedOnAsItsPathAndSentAnonymously() throws Exception {
		File video = gallery.newFile("clip.3gp");
		// Just over 5 MiB; the 251-byte repeating pattern does not line up with power-of-two
		// buffer sizes, so a lost or repeated chunk changes the bytes compared at the end.
		byte[] clip = new byte[5 * 1024 * 1024 + 1000];
		for (int i = 0; i < clip.length; i++)
			clip[i] = (byte) (i % 251);
		Files.write(video.toPath(), clip);
		Intent next = pick(R.id.existing_video, video);
		// A video goes on as its file path, not as bytes, and no image extra is set.
		assertEquals(video.getPath(), next.getStringExtra("video"));
		assertNull(next.getByteArrayExtra("image"));

		MReporter_Upload upload = Device.open(MReporter_Upload.class, next);
		type(upload, R.id.ReportDescription_m, "Fire on the hill");
		type(upload, R.id.ReporterName_m, "Sami");
		// Anonymous hides name and phone, and the stored report then has an empty reporterName
		// although a name was typed.
		Device.tap(upload, R.id.anonymous_m);
		assertEquals(View.GONE, upload.findViewById(R.id.ReporterName_m).getVisibility());
		assertEquals(View.GONE, upload.findViewById(R.id.PhoneNumber_m).getVisibility());
		List<Path> before = reports();
		agreeAndWait(upload);

		assertEquals("uploaded successfully", Device.dialogMessage());
		Path report = newReport(before);
		assertTrue(Files.readString(report.resolve("fields.txt")).contains("reporterName=\n"));
		// Every byte of the clip must reach the stub, in order.
		assertArrayEquals(clip, Files.readAllBytes(report.resolve("uploaded-video.3gp")));
	}

	@Test
	public void aPhotoTakenWhileTheScreenWasRecreatedIsHandedOn() throws Exception {
		// Built directly with the upload address extra, so this controller can recreate the
		// screen.
		ActivityController<MReporter> screen = Robolectric.buildActivity(MReporter.class,
				new Intent().putExtra("uploadUrl", HomeActivity.uploadUrl)).setup();
		Device.tap(screen.get(), R.id.usecam);
		// The camera intent's output uri, where the app expects the taken photo.
		Uri output = shadowOf(screen.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		RoboCursor taken = new RoboCursor();
		taken.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		taken.setResults(new Object[][] { { photo(300, 200).getPath() } });
		// The content resolver answers a query on that uri with one row whose DATA column holds a
		// real file's path.
		shadowOf(screen.get().getContentResolver()).setCursor(output, taken);

		// recreate destroys the activity and builds a new instance, so the assertion below shows
		// that imageUri survives into it.
		screen.recreate();
		// On a device, the lookup of a null uri throws; this host's resolver answers it.
		assertEquals(output, screen.get().imageUri);
		// Request code 3 with no data intent, so the new screen can reach the photo only through
		// the kept imageUri.
		screen.get().onActivityResult(3, Activity.RESULT_OK, null);
		byte[] jpeg = Device.started(screen.get()).getByteArrayExtra("image");
		assertEquals(0xFFD8, ((jpeg[0] & 0xFF) << 8) | (jpeg[1] & 0xFF));
	}

	@Test
	public void nextWithNothingChosenAsksForAVideoOrAnImage() {
		// Next with no photo or video shows a toast and starts nothing.
		Device.tap(reporter, R.id.next);
		assertEquals("Please choose a video or an image", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(reporter).getNextStartedActivity());
	}

	@Test
	public void anEmptyDescriptionIsRefusedByTheAppAndAReportWithoutMediaByTheServer() {
		// An empty video path opens the upload screen with no media to send.
		MReporter_Upload upload = Device.open(MReporter_Upload.class, new Intent().putExtra("video", "")
				.putExtra("uploadUrl", HomeActivity.uploadUrl));
		Device.tap(upload, R.id.next_m);
		// The app refuses an empty description itself, before any terms dialog.
		assertEquals("Please enter report description", ShadowToast.getTextOfLatestToast());

		type(upload, R.id.ReportDescription_m, "No picture");
		agreeAndWait(upload);
		// With a description but no media the stub refuses the report, and the app shows its error
		// message.
		assertEquals("Error in upload please retry later.", Device.dialogMessage());
	}

	@Test
	public void termsAndPrivacyShowTheBundledPages() throws Exception {
		MReporter_Upload upload = Device.open(MReporter_Upload.class, new Intent().putExtra("video", "")
				.putExtra("uploadUrl", HomeActivity.uploadUrl));
		Device.tap(upload, R.id.terms);
		Terms terms = Device.follow(upload, Terms.class);
		// The page is loaded from the bundled assets, not fetched from a server.
		assertEquals("file:///android_asset/terms.html", shadowOf((WebView) terms.findViewById(R.id.terms)).getLastLoadedUrl());
		Device.tap(upload, R.id.privacy);
		Privacy privacy = Device.follow(upload, Privacy.class);
		assertEquals("file:///android_asset/privacy.html", shadowOf((WebView) privacy.findViewById(R.id.privacy)).getLastLoadedUrl());
		// Opening the assets shows the files are bundled, not only named.
		assertNotNull(privacy.getAssets().open("privacy.html"));
		assertNotNull(terms.getAssets().open("terms.html"));
	}
}
