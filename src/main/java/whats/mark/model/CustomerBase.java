/*
 * Gson model for a reply whose "list" array maps to CustomerChild entries; the list stays null
 * when the key is absent.
 */
package whats.mark.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CustomerBase {

    @SerializedName("list")
    private ArrayList<CustomerChild> customerChildArrayList;

    public ArrayList<CustomerChild> getCustomerChildArrayList() {
        return customerChildArrayList;
    }

    public void setCustomerChildArrayList(ArrayList<CustomerChild> customerChildArrayList) {
        this.customerChildArrayList = customerChildArrayList;
    }
}
