/*
 * Collects an email and password and, after local checks, sends a login request through
 * RetrofitInterface. The request's ServiceCallback shows this screen's one progress dialog until
 * the server answers. Only a status "1" answer saves the email under Constants.PREF_EMAIL and
 * opens MainActivity, which reads that key to know whose numbers to list. Every refused check and
 * every other answer ends as a toast, and the user stays on this screen.
 */
package whats.mark;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.whatsappmarketing.R;

import org.json.JSONObject;

import retrofit.RestAdapter;

import whats.mark.interaface.RetrofitInterface;
import whats.mark.singleton.AppManager;
import whats.mark.singleton.Constants;

/**
 * Login screen, the counterpart of SignUpActivity.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText mEditTextEmail, mEditTextPassword;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // One dialog is reused for every attempt. ServiceCallback shows it when constructed and
        // dismisses it on success or failure. Because it is not cancelable, the back key cannot
        // hide it while a request is pending, so a second login cannot be started then.
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);
        mEditTextEmail = findViewById(R.id.edittextEmail);
        mEditTextPassword = findViewById(R.id.edittextPassword);

        findViewById(R.id.buttonsignuphere).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
            }
        });

        findViewById(R.id.loginbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoginService();
            }
        });
    }

    private void startLoginService() {

        // Neither field is trimmed, so input made only of spaces passes the empty checks below and
        // is sent as typed.
        final String email = mEditTextEmail.getText().toString();
        final String password = mEditTextPassword.getText().toString();

        // Connectivity is checked first, so being offline with empty fields shows only the
        // connection message.
        if (!AppManager.getInstance().isNetwork(this)) {
            Toast.makeText(this, "Check your internet connection", Toast.LENGTH_SHORT).show();
        } else if (email.equals("")) {
            Toast.makeText(this, "Enter Email", Toast.LENGTH_SHORT).show();
        } else if (password.equals("")) {
            Toast.makeText(this, "Enter Password", Toast.LENGTH_SHORT).show();
        } else {
            RestAdapter adapter = new RestAdapter.Builder().setEndpoint(RetrofitInterface.url).build();
            adapter.create(RetrofitInterface.class).login("whatsapp", email, password, new ServiceCallback(this, loading) {
                @Override
                void onSuccess(JSONObject jObj) {
                    // email was captured at click time, so the saved value is the one that was
                    // sent. apply() updates the in-memory preferences at once, so MainActivity
                    // sees the value in its onCreate.
                    PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit().putString(Constants.PREF_EMAIL, email).apply();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }
            });
        }
    }
}
