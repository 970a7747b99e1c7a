// Stand-in for the support library's AppCompatActivity: a plain Activity, as the app uses nothing more.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
