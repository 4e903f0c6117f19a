/*
 * Declares the web service's form-encoded POST calls for the retrofit RestAdapter. Each call sends
 * a key and the user's email, plus a password or mobile data where needed, and hands the raw
 * Response to a Callback asynchronously.
 */
package whats.mark.interaface;

import org.json.JSONArray;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface RetrofitInterface {

    /**
     * Base endpoint, the system property "webservice.url" when set. Each path below starts with "/"
     * and is appended to it.
     */
    String url = System.getProperty("webservice.url", "https://www.promo-backend.example/whatsapp/webservice");

    @FormUrlEncoded
    @POST("/register.php")
    void signup(@Field("key")String key, @Field("email") String email, @Field("password") String password, Callback<Response> response);

    @FormUrlEncoded
    @POST("/login.php")
    void login(@Field("key")String key, @Field("email") String email, @Field("password") String password, Callback<Response> response);

    @FormUrlEncoded
    @POST("/view_customer.php")
    void viewCustomers(@Field("key")String key, @Field("email") String email, Callback<Response> response);

    @FormUrlEncoded
    @POST("/show_limit.php")
    void showLimit(@Field("key")String key, @Field("email") String email, Callback<Response> response);

    @FormUrlEncoded
    @POST("/add_csv_multi_mobile.php")
    void addCustomersByCSV(@Field("key") String key, @Field("email") String email, @Field("mobile_list") JSONArray mobileNumbers, Callback<Response> response);

    @FormUrlEncoded
    @POST("/add_customer.php")
    void addCustomer(@Field("key") String key, @Field("email") String email, @Field("mobile") String mobileNumbers, Callback<Response> response);

}
