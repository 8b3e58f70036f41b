/*
 * Robolectric tests of EcoManage's switches. Each test writes the stored system value directly and
 * then reads it back through EcoManage. They cover the screen-off timeout state and its toggle,
 * the GPS state read from the allowed location providers, and the ringer mode cycle.
 */
package cn.zg.model.full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EcoManageTest {

	Application app = RuntimeEnvironment.getApplication();
	ContentResolver cr = app.getContentResolver();
	EcoManage eco = new EcoManage();

	@Test
	public void timeoutStateAndToggle() throws Exception {
		// Every value above 15000 ms counts as on, and so does -1; exactly 15000 counts as off.
		int[] longer = { 15001, 60000, -1 };
		for (int t : longer) {
			Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, t);
			assertTrue("timeout " + t, eco.getTimeOutState(app));
		}
		Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		assertFalse(eco.getTimeOutState(app));

		// above 15 s drops to 15 s, the rest goes to never
		Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
		// The toggles are chained: the second one starts from the 15000 the first one wrote, so
		// one run walks both branches.
		eco.toggleTimeOut(app);
		assertEquals(15000, eco.getTimeOutValue(app));
		eco.toggleTimeOut(app);
		assertEquals(-1, eco.getTimeOutValue(app));
	}

	@Test
	public void gpsStateReadsProviderList() {
		Settings.Secure.putString(cr, Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "network,gps");
		assertEquals(1, eco.getGPSState(app));
		Settings.Secure.putString(cr, Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "network");
		assertEquals(0, eco.getGPSState(app));
		// A null provider list must read as off and not throw.
		Settings.Secure.putString(cr, Settings.Secure.LOCATION_PROVIDERS_ALLOWED, null);
		assertEquals(0, eco.getGPSState(app));
	}

	@Test
	public void ringerCyclesNormalSilentVibrate() {
		AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Starting from NORMAL, three toggles go to SILENT, then VIBRATE, then back to the start.
		am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		eco.toggleRingtone(app);
		assertEquals(AudioManager.RINGER_MODE_SILENT, am.getRingerMode());
		eco.toggleRingtone(app);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, am.getRingerMode());
		eco.toggleRingtone(app);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
	}
}
