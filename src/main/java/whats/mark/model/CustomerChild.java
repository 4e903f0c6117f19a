/*
 * Gson model holding an entry's "id" as partnerID; a missing id leaves zero.
 */
package whats.mark.model;

import com.google.gson.annotations.SerializedName;

public class CustomerChild {

    @SerializedName("id")
    private int partnerID;

    public int getPartnerID() {
        return partnerID;
    }

    public void setPartnerID(int partnerID) {
        this.partnerID = partnerID;
    }
}
