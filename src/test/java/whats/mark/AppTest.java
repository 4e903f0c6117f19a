/*
 * Drives the real activities under Robolectric against the in-memory web service in
 * stubs/WebService.java, whose accounts last for the whole run. Tests make fresh emails, seed
 * users and numbers directly through post, and write the saved email straight into shared
 * preferences. Answers arrive asynchronously, so checks poll the main looper until an activity
 * start, a toast or list rows appear, then read them through Robolectric's shadows.
 */
package whats.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.whatsappmarketing.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import whats.mark.singleton.Constants;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private Activity activity;
    private RecyclerView list;

    /** Starts stubs/WebService.java with quota 3 once per run, unless "webservice.url" names one. */
    @BeforeClass
    public static void startWebService() throws Exception {
        if (System.getProperty("webservice.url") == null) {
            ServerSocket socket = new ServerSocket(0);
            int port = socket.getLocalPort();
            socket.close();
            // The java launcher runs the single source file directly, with the port and a quota of
            // 3. The path is relative, so tests must run from the directory that holds stubs.
            Process stub = new ProcessBuilder("java", "stubs/WebService.java", "" + port, "3").start();
            // Reading one byte blocks until the service prints its startup line, which comes after
            // server.start(), so no request is sent before it listens.
            stub.getInputStream().read();
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
            System.setProperty("webservice.url", "http://127.0.0.1:" + port + "/whatsapp/webservice");
        }
    }

    private static void post(String call, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("webservice.url") + "/" + call).openConnection();
        c.setDoOutput(true);
        // Values are not URL-encoded, so only plain emails and digit strings are passed. Reading
        // the reply waits for the service to finish the call, and the reply itself is discarded.
        c.getOutputStream().write(("key=whatsapp&" + form).getBytes());
        c.getInputStream().readAllBytes();
    }

    private static String register() throws Exception {
        // nanoTime keeps emails distinct within a run, so tests never share an account on the
        // service.
        String email = "user" + System.nanoTime() + "@example.com";
        post("register.php", "email=" + email + "&password=right");
        return email;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Retrofit 1 calls back on the main looper: idles it until done holds, for up to 5 seconds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each turn sleeps 50 ms for the network thread, then runs main-looper work due within the
        // next 50 ms. On timeout it returns quietly, and the caller's assertion then fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Names the activity that this one opens, or gives null once it shows a toast instead. */
    private static String opened(Activity activity) throws InterruptedException {
        // A toast shown earlier in the same test would end this wait at once, so tests call this
        // before any toast appears. peek leaves the intent queued, and get then removes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return shadowOf(activity).peekNextStartedActivity() == null ? null
                : shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static Activity submit(Class<? extends Activity> screen, int button, String email, String password) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ((EditText) activity.findViewById(R.id.edittextEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.edittextPassword)).setText(password);
        activity.findViewById(button).performClick();
        return activity;
    }

    @Test
    public void splashRoutesBySavedEmail() throws Exception {
        assertEquals(LoginActivity.class.getName(), opened(Robolectric.buildActivity(SplashActivity.class).setup().get()));

        prefs().edit().putString(Constants.PREF_EMAIL, "saved@example.com").apply();
        assertEquals(MainActivity.class.getName(), opened(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    @Test
    public void signUpOpensMainAndSavesEmailOnceOnly() throws Exception {
        String email = "new" + System.nanoTime() + "@example.com";
        assertEquals(MainActivity.class.getName(), opened(submit(SignUpActivity.class, R.id.signupbutton, email, "secret")));
        assertEquals(email, prefs().getString(Constants.PREF_EMAIL, ""));

        // Registering the same email again gets a status "0" answer, so ServiceCallback shows the
        // message as a toast and starts nothing.
        assertNull(opened(submit(SignUpActivity.class, R.id.signupbutton, email, "other")));
        assertEquals("Email already registered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpWithEmptyEmailOrOfflineShowsItsMessage() {
        // The empty email is refused before any request, so the toast exists at once and no wait
        // is needed.
        submit(SignUpActivity.class, R.id.signupbutton, "", "secret");
        assertEquals("Enter Email", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the mobile network info is expected to make the app's connectivity check report
        // offline. That check runs first, so even empty fields give its message.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        submit(SignUpActivity.class, R.id.signupbutton, "", "");
        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithRightPasswordOpensMainWrongShowsServerMessage() throws Exception {
        String email = register();
        assertEquals(MainActivity.class.getName(), opened(submit(LoginActivity.class, R.id.loginbutton, email, "right")));
        assertEquals(email, prefs().getString(Constants.PREF_EMAIL, ""));

        assertNull(opened(submit(LoginActivity.class, R.id.loginbutton, email, "wrong")));
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
    }

    private void openMain(String... mobiles) throws Exception {
        String email = register();
        for (String mobile : mobiles) {
            post("add_customer.php", "email=" + email + "&mobile=" + mobile);
        }
        prefs().edit().putString(Constants.PREF_EMAIL, email).apply();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        // The adapter is set only after both the limit and the customer list have arrived.
        waitFor(() -> list.getAdapter() != null);
    }

    private void assertShown(String... mobiles) throws Exception {
        List<String> shown = new ArrayList<>();
        // Reloads after an add are asynchronous, so the laid-out rows are read again until they
        // match in order. The final assert then reports the last rows seen.
        waitFor(() -> {
            shown.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                shown.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewNumber)).getText().toString());
            }
            return shown.equals(Arrays.asList(mobiles));
        });
        assertEquals(Arrays.asList(mobiles), shown);
    }

    @Test
    public void mainListsNumbersUpToTheLimitAndSendsOneToWhatsApp() throws Exception {
        // Four numbers against the service's quota of 3, so only the first three are expected.
        openMain("9000000001", "9876543210", "9000000003", "9000000004");
        assertShown("9000000001", "9876543210", "9000000003");

        list.getChildAt(1).findViewById(R.id.buttonSend).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=919876543210", sent.getDataString());
    }

    @Test
    public void addedNumberShowsAndEmptyFieldIsRefused() throws Exception {
        openMain("9000000001");
        activity.findViewById(R.id.buttonAdd).performClick();
        assertEquals("Enter Mobile Number", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edittextMobile)).setText("9000000002");
        activity.findViewById(R.id.buttonAdd).performClick();
        assertShown("9000000001", "9000000002");
    }

    @Test
    public void pickedCsvFileAddsItsNumbers() throws Exception {
        openMain();
        activity.findViewById(R.id.buttonCSV).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        File csv = File.createTempFile("numbers", ".csv");
        // A blank line and spaces around a number exercise the parser's skipping and trimming. The
        // names after the commas must not appear.
        Files.write(csv.toPath(), "9000000005,Ann\n\n 9000000006 ,Bob\n".getBytes());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(csv)));
        assertShown("9000000005", "9000000006");
    }
}
