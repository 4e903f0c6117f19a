/*
 * Shows the splash layout for three seconds, then routes on the saved email. A non-empty value
 * under Constants.PREF_EMAIL opens MainActivity, an empty one opens LoginActivity, and the splash
 * finishes either way. The wait runs on a plain background thread so the UI thread stays free.
 */
package whats.mark;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.whatsappmarketing.R;

import whats.mark.singleton.Constants;

public class SplashActivity extends AppCompatActivity {

    private SharedPreferences mPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Read once before the wait; the empty default means no stored email, which leads to
        // login.
        final String email = mPref.getString(Constants.PREF_EMAIL, "");

        Thread background = new Thread() {
            public void run() {

                try {

                    // If the thread is interrupted, the empty catch swallows it and no screen is
                    // opened.
                    sleep(3000);

                    if (email != null && !email.equalsIgnoreCase("")) {

                        // After 3 seconds redirect to another intent
                        Intent it = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(it);
                        finish();
                    } else {

                        Intent it = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(it);
                        finish();

                    }

                } catch (Exception e) {
                }
            }
        };

        // start thread
        background.start();

    }
}
