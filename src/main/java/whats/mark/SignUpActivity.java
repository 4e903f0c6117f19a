/*
 * Registers a user with an email and password. On tap it checks connectivity through AppManager
 * and rejects empty fields with a toast. It then posts both fields to the register endpoint with
 * the fixed key "whatsapp", behind a blocking progress dialog. The callback parses the reply as
 * JSON with status and message fields. Status "1" stores the email under Constants.PREF_EMAIL and
 * opens MainActivity, and anything else shows the message. UIReferences must run before
 * UIEventListeners, because the listeners and the request use the views, dialog and preferences it
 * assigns.
 */
package whats.mark;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.whatsappmarketing.R;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import whats.mark.interaface.RetrofitInterface;
import whats.mark.singleton.AppManager;
import whats.mark.singleton.Constants;

public class SignUpActivity extends AppCompatActivity {

    private EditText mEditTextEmail, mEditTextPassword;
    private Button mButtonSignUp;
    private TextView mButtonLoginHere;

    /**
     * Set from each sign-up reply; status stays null when the reply is not valid JSON or has no
     * status field.
     */
    private String status, message;
    /**
     * Not cancellable, so only the code can close it; each branch of the callback dismisses it.
     */
    private ProgressDialog loading;

    private SharedPreferences mPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        UIReferences();
        UIEventListeners();
    }

    private void UIReferences() {

        mPref = PreferenceManager.getDefaultSharedPreferences(this);
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);

        // Keeps the soft keyboard closed when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mEditTextEmail = findViewById(R.id.edittextEmail);
        mEditTextPassword = findViewById(R.id.edittextPassword);

        mButtonSignUp = findViewById(R.id.signupbutton);
        mButtonLoginHere = findViewById(R.id.buttonloginhere);

    }

    private void UIEventListeners() {

        mButtonLoginHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens login without finishing this screen, so back returns here.
                Intent i = new Intent(SignUpActivity.this, LoginActivity.class);
                startActivity(i);
            }
        });

        mButtonSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startSignUpService();
            }
        });

    }


    private void startSignUpService(){

        // Read once per tap; final so the callback can save the same email later.
        final String email = mEditTextEmail.getText().toString();
        final String password = mEditTextPassword.getText().toString();


       if (AppManager.getInstance().isNetwork(this))
        {

            // Only a blank check: a value of spaces passes, and the email format is not checked.
            if(email ==null || email.equalsIgnoreCase("")) {

                Toast.makeText(this, "Enter Email", Toast.LENGTH_SHORT).show();
            } else if (password ==null || password.equalsIgnoreCase("")) {

                Toast.makeText(this, "Enter Password", Toast.LENGTH_SHORT).show();
        }
            else {
                    loading.show();

                    // A new adapter is built for each request on RetrofitInterface.url.
                    RestAdapter adapter = new RestAdapter.Builder().setEndpoint(RetrofitInterface.url).build();
                    RetrofitInterface rI = adapter.create(RetrofitInterface.class);
                    rI.signup("whatsapp", email, password , new retrofit.Callback<Response>() {

                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void success(Response result, Response response) {

                            // The cast relies on the client returning the body as a
                            // TypedByteArray; the bytes are decoded with the platform default
                            // charset.
                            String responseString = new String(((TypedByteArray) result.getBody()).getBytes());


                            // Reset before parsing so values from an earlier reply never carry
                            // over.
                            status = null;
                            message = "Invalid server response";
                            try {
                                JSONObject jObj = new JSONObject(responseString);
                                // Status is read before message, so a reply with a status but no
                                // message keeps the status and the default message.
                                status = jObj.getString("status");
                                message = jObj.getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Only the exact string "1" counts as success; otherwise the message is
                            // shown.
                            if ("1".equals(status)) {
                                loading.dismiss();

                                // This saved email is what makes SplashActivity go straight to
                                // MainActivity on the next launch.
                                mPref.edit().putString(Constants.PREF_EMAIL, email).apply();

                                Intent i = new Intent(SignUpActivity.this, MainActivity.class);
                                // The sign-up screen stays on the back stack under MainActivity.
                                startActivity(i);
                            } else {
                                Toast toast = Toast.makeText(SignUpActivity.this, message, Toast.LENGTH_SHORT);
                                // Centres the toast text; a text toast has no view from SDK 30 on,
                                // and the message view may be absent, hence the null checks.
                                TextView v = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
                                if (v != null) v.setGravity(Gravity.CENTER);
                                toast.show();
                                loading.dismiss();
                            }
                        }


                        @Override
                        public void failure(RetrofitError error) {
                            loading.dismiss();
                            // Shows the Retrofit error text for network or HTTP failures.
                            Toast.makeText(SignUpActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
        }
    else
    {
        // Nothing is sent and no dialog is shown when offline.
        Toast.makeText(this, "Check your internet connection", Toast.LENGTH_SHORT).show();
    }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
