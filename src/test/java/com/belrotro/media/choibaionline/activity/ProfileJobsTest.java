/*
 * Drives the profile screen through its real views in Robolectric, against the test game server.
 * Each test reaches the lobby, opens the profile with profile(), then clicks views and checks
 * texts, drawables, started intents and the server's account records. The avatar tests go through
 * pickAndBuy, which answers the picker request the profile made and then decodes the bytes the
 * server stored. Order matters: a result can only be handed back after the click that started the
 * picker, and the success popup is closed before the next dialog is looked up.
 */
package com.belrotro.media.choibaionline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.ScreenTest;
import com.belrotro.media.choibaionline.util.InternalFileManager;
import com.pelnodex.tcqpro.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import gameserver.Account;
import gameserver.Connection;

/**
 * The profile's jobs, each from the lobby: the record and achievements, a new avatar
 * from the camera and the gallery, the password change, and logging out.
 */
public class ProfileJobsTest extends ScreenTest {

	/** The lobby's info button opens the profile, which shows the record the server sends. */
	private ProfileActivity profile(GamesActivity g) {
		// follow turns the activity that the click started into the running ProfileActivity.
		// Waiting for a non-empty user id keeps callers from reading the fields before the
		// server's record has filled them.
		click(g.findViewById(R.id.btn_info));
		ProfileActivity p = follow(g, ProfileActivity.class);
		waitUntil("the user's record", () -> text(p, R.id.profile_user_id).length() > 0);
		return p;
	}

	/**
	 * Each of red, green and blue must differ by less than 10, and alpha is ignored, so small
	 * shifts from scaling or PNG round trips still match. For example, red 0xFF against 0xF8
	 * differs by 7 and counts as near.
	 */
	private static boolean near(int colour, int pixel) {
		return Math.abs(Color.red(colour) - Color.red(pixel)) < 10 && Math.abs(Color.green(colour) - Color.green(pixel)) < 10
				&& Math.abs(Color.blue(colour) - Color.blue(pixel)) < 10;
	}

	/**
	 * Throws ClassCastException unless the drawable is a BitmapDrawable. The sample is the middle
	 * pixel; for a 500x375 bitmap that is (250, 187).
	 */
	private static int centre(Drawable d) {
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/**
	 * A solid ARGB_8888 picture, so any pixel far enough from the edges can be compared with
	 * near().
	 */
	private static Bitmap picture(int w, int h, int colour) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		return b;
	}

	/** Hands the picture back as the system does, and waits for the server's answer to the purchase. */
	private Bitmap pickAndBuy(ProfileActivity p, String action, Intent data) {
		// The picker must be the next pending start-for-result of this activity. Checking its
		// action tells the camera branch from the gallery branch.
		IntentForResult asked = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(action, asked.intent.getAction());
		// Returning the same intent lets the activity's onActivityResult match the request it
		// made, just as the system would.
		shadowOf(p).receiveResult(asked.intent, Activity.RESULT_OK, data);
		waitUntil("the avatar bought", () -> popupText() != null);
		assertEquals("\u0110\u1ed5i \u1ea3nh \u0111\u1ea1i di\u1ec7n th\u00e0nh c\u00f4ng", popupText());
		click(dialogWith(R.id.popup_message_content).findViewById(R.id.popup_message_btn_close));
		// The server names the upload after the last path segment of the avatar URL; for example,
		// ".../u/x.png" gives "x.png".
		String url = BemContext.instance.imgAvatar;
		assertEquals(server.accounts.get("alice").avatar, url);
		byte[] uploaded = server.profile.upload(url.substring(url.lastIndexOf('/') + 1));
		// Decoding the uploaded bytes lets callers check the size and colour that were actually
		// sent, not what the screen shows.
		return BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
	}

	@Test
	public void profileShowsRecordVipAndAchievements() {
		ProfileActivity p = profile(lobby());
		System.out.println(screenText(screen(p)));
		assertEquals("T\u00ean : Alice", text(p, R.id.profile_username));
		assertEquals("ID : alice", text(p, R.id.profile_user_id));
		assertEquals("120.000Xu", text(p, R.id.profile_balance));
		assertEquals("X\u1ebfp h\u1ea1ng : 1", text(p, R.id.profile_rank));
		assertEquals("H\u1ea1ng hi\u1ec7n t\u1ea1i: H\u1ea1ng B\u1ea1c", text(p, R.id.current_lv));
		assertEquals("H\u1ea1ng ti\u1ebfp theo: H\u1ea1ng V\u00e0ng", text(p, R.id.next_lv));
		assertEquals("Exp 40%", text(p, R.id.text_exp));
		assertEquals(40, ((ProgressBar) p.findViewById(R.id.progress_exp)).getProgress());
		// The shadow's getCreatedFromResId tells which drawable resource the background was built
		// from.
		assertEquals(R.drawable.silver, shadowOf(p.findViewById(R.id.profile_vips_cur).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.gold, shadowOf(p.findViewById(R.id.profile_vips).getBackground()).getCreatedFromResId());

		click(p.findViewById(R.id.tab_achievement));
		ListView list = (ListView) p.findViewById(R.id.profile_achievement);
		assertTrue(list.isShown());
		String shown = screenText(list);
		System.out.println(shown);
		// screenText puts " | " after each shown text, so the two rows appear as three values
		// each, in list order.
		assertEquals("Ph\u1ecfm | C\u1ea5p \u0111\u1ed9 3 | Th\u1eafng 12/Thua 5 | TLMN | C\u1ea5p \u0111\u1ed9 2 | Th\u1eafng 7/Thua 9 |", shown);
	}

	@Test
	public void vipLevelsShowTheirBadges() {
		GamesActivity g = lobby();
		Account alice = server.accounts.get("alice");
		// gods, levels and badges are parallel arrays, read at the same index i on each pass.
		int[] gods = { 0, 2, 1 };
		String[] levels = { "H\u1ea1ng hi\u1ec7n t\u1ea1i: H\u1ea1ng Th\u01b0\u1eddng", "H\u1ea1ng hi\u1ec7n t\u1ea1i: H\u1ea1ng V\u00e0ng",
				"H\u1ea1ng Kim c\u01b0\u01a1ng (H\u1ea1ng cao nh\u1ea5t)" };
		int[] badges = { R.drawable.silver, R.drawable.diamond, R.drawable.diamond };
		for (int i = 0; i < gods.length; i++) {
			// The server's account is changed before the profile is reopened, so each pass shows
			// the value the server sends at that moment.
			alice.god = gods[i];
			ProfileActivity p = profile(g);
			assertEquals(levels[i], text(p, R.id.current_lv));
			// Trace: god 0 checks profile_vips for silver, god 2 checks profile_vips for diamond,
			// and only god 1 checks profile_vips_cur, also for diamond.
			int badge = gods[i] == 1 ? R.id.profile_vips_cur : R.id.profile_vips;
			assertEquals(badges[i], shadowOf(p.findViewById(badge).getBackground()).getCreatedFromResId());
			// Going back to the lobby each time makes the next pass open a fresh profile, instead
			// of reading the one already shown.
			p.onBackPressed();
			backTo(p, g);
		}
	}

	@Test
	public void newAvatarFromCameraAndGallery() throws Exception {
		GamesActivity g = lobby();
		ProfileActivity p = profile(g);
		// The camera hands back a small bitmap in "data"; it is scaled to fit 500x500.
		click(p.findViewById(R.id.profile_avatar));
		// The avatar tap must open the source chooser before either option can be clicked.
		assertTrue(p.cav.isShow());
		click(p.option_takenew);
		// Scaling 800x600 to fit 500x500 uses the factor 500/800 = 0.625, which gives 500x375. The
		// pixel (250, 180) lies inside the picture.
		Bitmap sent = pickAndBuy(p, MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", picture(800, 600, Color.RED)));
		assertEquals(500, sent.getWidth());
		assertEquals(375, sent.getHeight());
		assertTrue(near(Color.RED, sent.getPixel(250, 180)));
		ProfileActivity shown = p;
		// The profile shows the bought avatar only after the purchase answer arrives, hence the
		// wait rather than an immediate check.
		waitUntil("the bought avatar on the profile", () -> near(Color.RED, centre(shown.imageView.getBackground())));

		// The gallery hands back the content uri of a picture in the media store, whose DATA
		// column names its file.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "beach.png");
		// The store gives the new row a DATA path. The PNG is written at that path so that the
		// activity, reading DATA for this uri, finds a real file.
		Uri uri = p.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
		Cursor row = p.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		row.moveToFirst();
		File file = new File(row.getString(0));
		row.close();
		// FileOutputStream throws FileNotFoundException when the parent directory is missing, so
		// it is created first.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture(1000, 800, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The chooser is reopened by the button's text, because the first purchase closed it.
		click(viewWithText(screen(p), "\u0110\u1ed5i \u1ea3nh"));
		click(p.option_fromphone);
		// Scaling 1000x800 to fit 500x500 uses the factor 0.5, which gives 500x400.
		sent = pickAndBuy(p, Intent.ACTION_PICK, new Intent().setData(uri));
		assertEquals(500, sent.getWidth());
		assertEquals(400, sent.getHeight());
		assertTrue(near(Color.BLUE, sent.getPixel(250, 200)));

		// Back in the lobby, the header shows the new avatar.
		p.onBackPressed();
		backTo(p, g);
		// The lobby header reads the avatar from the saved internal file. Waiting until that file
		// holds blue comes before checking the mini_ava image.
		waitUntil("the new avatar in the lobby", () -> {
			Bitmap saved = InternalFileManager.readIntenalBitmapFile(g, BemConfig.AVATAR);
			return saved != null && near(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
		});
		assertTrue(near(Color.BLUE, centre(((ImageView) g.findViewById(R.id.mini_ava)).getDrawable())));
	}

	@Test
	public void changePassword() {
		ProfileActivity p = profile(lobby());
		// Each press of the confirm button shows a toast for the first rule the inputs break:
		// empty, then too short, then not matching.
		click(viewWithText(screen(p), "\u0110\u1ed5i m\u1eadt kh\u1ea9u"));
		ChangePassActivity c = follow(p, ChangePassActivity.class);
		EditText pass = (EditText) c.findViewById(R.id.change_pass_newpass);
		EditText again = (EditText) c.findViewById(R.id.change_pass_repass);
		click(viewWithText(screen(c), "\u0110\u1ed3ng \u00fd"));
		assertEquals("M\u1eadt kh\u1ea9u kh\u00f4ng \u0111\u01b0\u1ee3c \u0111\u1ec3 tr\u1ed1ng", ShadowToast.getTextOfLatestToast());
		// A password of exactly 3 characters is refused, so the length rule is strictly more than
		// 3.
		pass.setText("abc");
		again.setText("abc");
		click(viewWithText(screen(c), "\u0110\u1ed3ng \u00fd"));
		assertEquals("M\u1eadt kh\u1ea9u m\u1edbi ph\u1ea3i d\u00e0i h\u01a1n 3 k\u00fd t\u1ef1", ShadowToast.getTextOfLatestToast());
		// Only the first field changes here, and the repeat still holds "abc", so the mismatch
		// rule is what fires.
		pass.setText("alice456");
		click(viewWithText(screen(c), "\u0110\u1ed3ng \u00fd"));
		assertEquals("Nh\u1eadp l\u1ea1i m\u1eadt kh\u1ea9u m\u1edbi kh\u00f4ng ch\u00ednh x\u00e1c", ShadowToast.getTextOfLatestToast());

		again.setText("alice456");
		click(viewWithText(screen(c), "\u0110\u1ed3ng \u00fd"));
		waitUntil("the server's answer", () -> popupText() != null);
		assertEquals("\u0110\u1ed5i m\u1eadt kh\u1ea9u th\u00e0nh c\u00f4ng", popupText());
		// The loading dialog must be gone once the server's answer has arrived.
		assertNull(dialogWith(R.id.loading));
		// The next login takes the new password.
		new Peer("alice", "alice456");
	}

	@Test
	public void changePasswordRefusedForGuests() {
		// The play-now button logs in as a guest, and the guest's lobby leads to the profile.
		LoginActivity login = follow(launch(), LoginActivity.class);
		click(login.findViewById(R.id.btn_playNow));
		ProfileActivity p = profile(follow(login, GamesActivity.class));
		click(viewWithText(screen(p), "\u0110\u1ed5i m\u1eadt kh\u1ea9u"));
		assertEquals("T\u00e0i kho\u1ea3n kh\u00e1ch kh\u00f4ng th\u1ec3 \u0111\u1ed5i \u0111\u01b0\u1ee3c m\u1eadt kh\u1ea9u.", ShadowToast.getTextOfLatestToast());
		// The refusal is only a toast: no ChangePassActivity is started.
		assertNull(shadowOf(p).getNextStartedActivity());
	}

	@Test
	public void logOutFromTheProfile() {
		ProfileActivity p = profile(lobby());
		click(viewWithText(screen(p), "\u0110\u0103ng xu\u1ea5t"));
		follow(p, LoginActivity.class);
		// Logging out finishes the profile as it opens the login screen.
		assertTrue(p.isFinishing());
		// Every connection the server still holds has no account, so the session is logged out
		// even where a socket remains.
		for (Connection c : server.connectionList()) {
			assertNull(c.account);
		}
	}
}
