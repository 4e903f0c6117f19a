/*
 * Gson model of one customer: JSON "id" fills custID and "mobile" fills mobileNumber, exposed
 * read-only.
 */
package whats.mark.model;

import com.google.gson.annotations.SerializedName;

public class CustomerListChild {

    @SerializedName("id")
    private int custID;

    @SerializedName("mobile")
    private String mobileNumber;

    public int getCustID() {
        return custID;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
