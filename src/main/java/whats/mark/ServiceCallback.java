/*
 * Base of every request callback in these screens. The dialog is shown in the constructor, so an
 * instance should be created only when it is handed to a Retrofit call. Retrofit's success or
 * failure dismisses the dialog before anything else runs. success decodes the raw response body as
 * JSON text rather than receiving a converted object.
 */
package whats.mark;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/** Shows the progress dialog until the answer; hands on status "1", else shows the message or the error. */
abstract class ServiceCallback implements Callback<Response> {

    private final Context context;
    private final ProgressDialog loading;

    ServiceCallback(Context context, ProgressDialog loading) {
        this.context = context;
        this.loading = loading;
        loading.show();
    }

    abstract void onSuccess(JSONObject jObj) throws JSONException;

    @Override
    public void success(Response result, Response response) {
        loading.dismiss();
        try {
            JSONObject jObj = new JSONObject(new String(((TypedByteArray) result.getBody()).getBytes()));
            if (jObj.getString("status").equals("1")) {
                onSuccess(jObj);
            } else {
                Toast.makeText(context, jObj.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        loading.dismiss();
        Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
    }
}
