// The README's start command: runs the app under Robolectric (its host here) against the backend replacement,
// from the launcher on, printing each screen it reaches with its visible texts. Not a test.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altaro.sctda.R;
import com.altaro.sctda.SplashActivity;
import com.altaro.sctda.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import RaldeZa.UserHelper;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		UserHelper.ServerUrl = Backend.start();
		System.out.println("Backend replacement at " + UserHelper.ServerUrl);
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		for (int i = 0; i < 8 && screen != null; i++) {
			// Replies come on the HTTP threads; give them a moment, then print what shows
			for (int t = 0; t < 100; t++) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(20);
			}
			StringBuilder texts = new StringBuilder();
			collect(screen.getWindow().getDecorView(), texts);
			System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
			// On the welcome screen, go on as a guest would (Skip)
			if (screen instanceof WelcomeActivity && shadowOf(screen).peekNextStartedActivity() == null) {
				screen.findViewById(R.id.btn_Skip).performClick();
			}
			Intent intent = shadowOf(screen).getNextStartedActivity();
			screen = intent == null ? null : Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		}
		System.out.println("== end");
	}

	private static void collect(View v, StringBuilder out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(" [").append(((TextView) v).getText().toString().replace('\n', ' ')).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
