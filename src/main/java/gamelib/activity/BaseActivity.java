/*
 * Empty Activity subclass that adds nothing to the platform Activity.
 */
package gamelib.activity;

import android.app.Activity;

public class BaseActivity extends Activity {

}
