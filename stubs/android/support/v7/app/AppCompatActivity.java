// Stand-in for the support library's AppCompatActivity (not served by the registries): an
// Activity whose support action bar wraps the framework's own action bar.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

	/**
	 * This never returns null here, unlike the support library's, which may return null.
	 */
	public ActionBar getSupportActionBar() {
		return new ActionBar(getActionBar());
	}
}
