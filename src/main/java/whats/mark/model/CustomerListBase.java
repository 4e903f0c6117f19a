/*
 * Gson model for a reply whose "mobile" array holds CustomerListChild entries, the same type
 * NumberListAdapter displays; it stays null when the key is absent.
 */
package whats.mark.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CustomerListBase {

    @SerializedName("mobile")
    private ArrayList<CustomerListChild> customerListChildArrayList;

    public ArrayList<CustomerListChild> getCustomerListChildArrayList() {
        return customerListChildArrayList;
    }

    public void setCustomerListChildArrayList(ArrayList<CustomerListChild> customerListChildArrayList) {
        this.customerListChildArrayList = customerListChildArrayList;
    }
}
