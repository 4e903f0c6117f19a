/*
 * Lists the saved user's numbers and sends new ones to the web service, refreshing from the server
 * after every change. onCreate reads the email saved at login, builds one RetrofitInterface proxy
 * that every call reuses, wires the buttons and starts the first load. A load is two chained
 * requests, the limit first and then the customers, so both are known when the list adapter is
 * built. An add that succeeds triggers a full reload rather than a local insert.
 */
package whats.mark;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.whatsappmarketing.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import retrofit.RestAdapter;

import whats.mark.adapter.NumberListAdapter;
import whats.mark.interaface.RetrofitInterface;
import whats.mark.model.CustomerListBase;
import whats.mark.singleton.AppManager;
import whats.mark.singleton.Constants;

/**
 * Lists the saved email's customer numbers; adds a typed number or those of a picked CSV file.
 */
public class MainActivity extends AppCompatActivity {

    private static final int REQUEST_CSV = 1;

    private EditText mEditTextMobile;
    private RecyclerView mRecyclerView;

    private String email;
    private ProgressDialog loading;
    private RetrofitInterface rI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // With no saved email, the empty string is sent as the email in every request.
        email = PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.PREF_EMAIL, "");
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);

        rI = new RestAdapter.Builder().setEndpoint(RetrofitInterface.url).build().create(RetrofitInterface.class);

        mEditTextMobile = findViewById(R.id.edittextMobile);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.buttonAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCustomer();
            }
        });

        findViewById(R.id.buttonCSV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                // Any file type may be picked. Its content is only split into lines and commas in
                // onActivityResult.
                i.setType("*/*");
                startActivityForResult(i, REQUEST_CSV);
            }
        });
        loadCustomers();
    }

    private boolean isNetwork() {
        if (AppManager.getInstance().isNetwork(this)) {
            return true;
        }
        Toast.makeText(this, "Check your internet connection", Toast.LENGTH_SHORT).show();
        return false;
    }

    private void loadCustomers() {
        if (!isNetwork()) {
            return;
        }
        rI.showLimit("whatsapp", email, new ServiceCallback(MainActivity.this, loading) {
            @Override
            void onSuccess(JSONObject jObj) throws JSONException {
                final String limit = jObj.getString("limit");
                // This request is made inside the first one's onSuccess, after that callback has
                // already dismissed the dialog. Constructing this ServiceCallback shows the dialog
                // again until the list arrives.
                rI.viewCustomers("whatsapp", email, new ServiceCallback(MainActivity.this, loading) {
                    @Override
                    void onSuccess(JSONObject jObj) {
                        CustomerListBase base = new Gson().fromJson(jObj.toString(), CustomerListBase.class);
                        // Each load installs a new adapter in place of the old list. The limit is
                        // handed over as the server's text.
                        mRecyclerView.setAdapter(new NumberListAdapter(MainActivity.this, base.getCustomerListChildArrayList(), limit));
                    }
                });
            }
        });
    }

    private void addCustomer() {
        // Unlike login, the number is trimmed, so surrounding spaces are not sent. Connectivity is
        // still tested before the empty check, so offline with an empty field gives only the
        // connection toast.
        String mobile = mEditTextMobile.getText().toString().trim();
        if (!isNetwork()) {
            return;
        }
        if (mobile.equals("")) {
            Toast.makeText(this, "Enter Mobile Number", Toast.LENGTH_SHORT).show();
            return;
        }
        rI.addCustomer("whatsapp", email, mobile, new ServiceCallback(MainActivity.this, loading) {
            @Override
            void onSuccess(JSONObject jObj) {
                loadCustomers();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Because of short-circuiting, isNetwork runs, and may show its toast, only when this
        // screen's own pick came back with data. A cancelled pick or another request code returns
        // silently.
        if (requestCode != REQUEST_CSV || resultCode != RESULT_OK || data == null || !isNetwork()) {
            return;
        }
        JSONArray mobileNumbers = new JSONArray();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getContentResolver().openInputStream(data.getData())));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().equals("")) {
                    // Blank lines are skipped, and each line keeps only the trimmed text before
                    // its first comma, so " 9000000006 ,Bob" gives "9000000006". A line without a
                    // comma is kept whole.
                    mobileNumbers.put(line.split(",")[0].trim());
                }
            }
            reader.close();
        } catch (IOException e) {
            // A read error sends nothing and shows no message. No dialog has been shown yet, so
            // none is left open.
            e.printStackTrace();
            return;
        }
        // All collected numbers go to the server in one request, as a JSON array.
        rI.addCustomersByCSV("whatsapp", email, mobileNumbers, new ServiceCallback(MainActivity.this, loading) {
            @Override
            void onSuccess(JSONObject jObj) {
                loadCustomers();
            }
        });
    }
}
