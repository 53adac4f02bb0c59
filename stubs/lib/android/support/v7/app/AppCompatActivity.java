// Stand-in for the Android support library: AppCompatActivity, an Activity whose toolbar is the action bar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar c() {
        return new ActionBar(getActionBar());
    }
}
