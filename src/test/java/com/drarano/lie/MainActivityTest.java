/*
 * Drives MainActivity under Robolectric by sending raw touch events to its button and advancing
 * the main looper's clock, then checks the views, sounds, vibration, toasts and log lines that
 * result. setUp installs MediaPlayer hooks that record every data source played and every player
 * created, so lastSound and released can read those lists. A hold of about 2600 ms is expected to
 * end in a verdict, and an earlier release to cancel. The ad stubs log under the tag "Ads", and
 * logged counts those lines.
 */
package com.drarano.lie;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Every data source the activity's players were given, in order; lastSound reads the last one
	 * and throws if nothing was played.
	 */
	private final List<DataSource> played = new ArrayList<>();
	/**
	 * Shadows of every MediaPlayer created, kept so released can count those that reached END.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private Button button;
	private View box;
	private TextView verdict;

	@Before
	public void setUp() {
		// The host's media: Robolectric's MediaPlayer knows no sound until told of it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			// Each source is taken as a 100 ms sound with no preparation delay, so a scan sound
			// has already ended by the time earlyReleaseCancels counts released players.
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Runs the tasks posted during setup, such as the ad stubs' load callbacks, so the ad
		// tests find their log lines.
		shadowOf(Looper.getMainLooper()).idle();
		button = activity.findViewById(R.id.buttonToca);
		box = activity.findViewById(R.id.relativeTextViewCulos);
		verdict = activity.findViewById(R.id.textViewTrueFalse);
	}

	private void touch(int action) {
		// Down time, event time, x, y and meta state are all zero; only the action differs between
		// calls.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	// The host's clock runs the 500 ms ticks a little late, as a phone may, so the sixth tick
	// is looked for up to 2600 ms into the hold.
	private void hold(long ms) {
		// idleFor moves the paused looper's clock forward and runs every task that falls due
		// within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private DataSource sound(int id) {
		// The URI expected for a raw resource, so equality with a recorded DataSource shows which
		// sound was chosen.
		return DataSource.toDataSource("android.resource://com.drarano.lie/" + id);
	}

	private DataSource lastSound() {
		return played.get(played.size() - 1);
	}

	private boolean vibrating() {
		// The shadow Vibrator reports whether a vibration is still running at the current clock
		// time.
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	private void assertWaves(int visibility) {
		assertEquals(visibility, activity.findViewById(R.id.onda_uno).getVisibility());
		assertEquals(visibility, activity.findViewById(R.id.onda_dos).getVisibility());
	}

	private int colour() {
		// Throws ClassCastException if the box background is not a ColorDrawable.
		return ((ColorDrawable) box.getBackground()).getColor();
	}

	private int logged(String message) {
		int count = 0;
		// Counts exact matches only.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads"))
			if (item.msg.equals(message))
				count++;
		return count;
	}

	private int released() {
		int count = 0;
		for (ShadowMediaPlayer player : players)
			if (player.getState() == ShadowMediaPlayer.State.END)
				count++;
		return count;
	}

	private String verdictShown() {
		String text = verdict.getText().toString();
		// The colour must match the text: the verdadero string needs 0xff0f9d58 and any other text
		// 0xffdb4437; the text is returned so callers can collect it.
		assertEquals(text.equals(activity.getString(R.string.verdadero)) ? 0xff0f9d58 : 0xffdb4437, colour());
		return text;
	}

	@Test
	public void startShowsPulsingButtonWithWavesHidden() {
		assertEquals(activity.getString(R.string.toca_boton), button.getText().toString());
		assertNotNull(button.getAnimation());
		assertWaves(View.GONE);
	}

	@Test
	public void bannerLoadsItsRequest() {
		assertEquals(1, logged("banner loaded"));
	}

	@Test
	public void interstitialIsShownOnceLoaded() {
		assertEquals(1, logged("interstitial shown"));
	}

	@Test
	public void fullHoldShowsVerdictAndReleaseRestoresButton() {
		touch(MotionEvent.ACTION_DOWN);
		assertWaves(View.VISIBLE);
		assertTrue(vibrating());
		assertEquals("", button.getText().toString());
		assertEquals(sound(R.raw.scan), lastSound());
		// At 2000 ms the sixth tick has not yet come, so the box stays hidden; the further 600 ms
		// reaches it.
		hold(2000);
		assertEquals(View.GONE, box.getVisibility());
		hold(600);
		assertEquals(View.VISIBLE, box.getVisibility());
		verdictShown();
		assertFalse(vibrating());
		assertWaves(View.GONE);
		assertEquals(sound(R.raw.ding2), lastSound());

		touch(MotionEvent.ACTION_UP);
		assertEquals(activity.getString(R.string.toca_boton), button.getText().toString());
		assertNotNull(button.getAnimation());
		// A release after a verdict shows no toast, unlike the early release in
		// earlyReleaseCancels.
		assertNull(ShadowToast.getLatestToast());

		// The next hold counts from zero again.
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(View.GONE, box.getVisibility());
		hold(2600);
		assertEquals(View.VISIBLE, box.getVisibility());
	}

	@Test
	public void verdictColourFollowsItsText() {
		Set<String> seen = new HashSet<>();
		// Full holds repeat until both texts have been seen, stopping after 60 rounds; the test
		// fails if only one text ever appeared.
		for (int i = 0; i < 60 && seen.size() < 2; i++) {
			touch(MotionEvent.ACTION_DOWN);
			hold(2600);
			touch(MotionEvent.ACTION_UP);
			seen.add(verdictShown());
		}
		assertEquals(2, seen.size());
	}

	@Test
	public void earlyReleaseCancels() {
		touch(MotionEvent.ACTION_DOWN);
		hold(2000);
		touch(MotionEvent.ACTION_UP);
		assertEquals(View.VISIBLE, box.getVisibility());
		assertEquals(activity.getString(R.string.cancelado), verdict.getText().toString());
		// A cancelled hold gives the box a third colour, distinct from both verdict colours.
		assertEquals(0xff9c9e9f, colour());
		assertEquals(activity.getString(R.string.mensaje), ShadowToast.getTextOfLatestToast());
		assertEquals(sound(R.raw.error), lastSound());
		assertFalse(vibrating());
		assertWaves(View.GONE);
		// The scan sound has ended by now; its player and the empty first one are released,
		// and the last at destroy.
		assertEquals(2, released());
		// Destroying the activity is expected to release the remaining player, taking the count
		// from 2 to 3.
		controller.pause().stop().destroy();
		assertEquals(3, released());
	}

	@Test
	public void secondDownAndStrayUpChangeNothing() {
		// An UP with no DOWN before it must play nothing and leave the label unchanged.
		touch(MotionEvent.ACTION_UP);
		assertEquals(activity.getString(R.string.toca_boton), button.getText().toString());
		assertNull(ShadowToast.getLatestToast());
		assertTrue(played.isEmpty());

		touch(MotionEvent.ACTION_DOWN);
		hold(1500);
		// A second DOWN mid-hold must not restart the count: the verdict still arrives 2600 ms
		// after the first DOWN (1500 + 500 + 600), and scan plays only once.
		touch(MotionEvent.ACTION_DOWN);
		hold(500);
		assertEquals(View.GONE, box.getVisibility());
		hold(600);
		assertEquals(View.VISIBLE, box.getVisibility());
		assertEquals(1, Collections.frequency(played, sound(R.raw.scan)));
	}

	@Test
	public void optionsMenuInflates() {
		// RoboMenu is an in-memory Menu, so inflation runs without a real window.
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}

	@Test
	public void successHandlerShowsItsToast() {
		// Any view serves as the argument here.
		activity.showSuccessToastMessage(button);
		assertEquals("Bu ba\u00fear\u00fdl\u00fd bir toast mesaj\u00fdd\u00fdr", ShadowToast.getTextOfLatestToast());
	}
}
