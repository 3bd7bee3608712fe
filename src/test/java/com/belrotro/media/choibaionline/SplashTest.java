package com.belrotro.media.choibaionline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.belrotro.media.choibaionline.activity.LoginActivity;
import com.pelnodex.tcqpro.R;

import org.junit.Test;

public class SplashTest extends ScreenTest {

	@Test
	public void startsConnectsAndAsksForTheInitConfig() {
		Splash splash = launch();
		assertEquals("Đang kết nối", text(splash, R.id.status));
		System.out.println("Splash shows: " + screenText(screen(splash)));
		// The init config reply (150) carries the SMS syntaxes; with no stored login the
		// screen then opens the login screen.
		LoginActivity login = follow(splash, LoginActivity.class);
		assertNotNull(BemConfig.syntaxRecoverPwd);
		System.out.println("LoginActivity shows: " + screenText(screen(login)));
	}
}
