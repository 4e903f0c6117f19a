/*
 * Lists customer IDs and mobile numbers in a RecyclerView, with a send button per row that opens a
 * WhatsApp chat. The number of rows is capped by a limit passed in as text. onCreateViewHolder
 * inflates layout_number_list, and the ViewHolder looks up its three views once. onBindViewHolder
 * fills those views by position and attaches the click handler. The list is held by reference, so
 * the caller's later changes show after a notify call.
 */
package whats.mark.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.whatsappmarketing.R;

import java.util.ArrayList;

import whats.mark.model.CustomerListChild;

public class NumberListAdapter extends RecyclerView.Adapter<NumberListAdapter.ViewHolder> {

    ArrayList<CustomerListChild> mNumberList = new ArrayList<>();
    Context context;
    static int orderID;
    View view1;
    ViewHolder viewHolder1;
    TextView textView;
    int limit;

    public NumberListAdapter(Context context, ArrayList<CustomerListChild> list, String limit) {
        this.mNumberList = list;
        this.context = context;
        // Integer.parseInt throws NumberFormatException on non-numeric text, so construction
        // fails; a negative limit shows no rows.
        this.limit=Integer.parseInt(limit);
    }

    @Override
    public NumberListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        view1 = LayoutInflater.from(context).inflate(R.layout.layout_number_list, viewGroup, false);

        viewHolder1 = new ViewHolder(view1);

        return viewHolder1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final int id = mNumberList.get(position).getCustID();
        final String mobile = mNumberList.get(position).getMobileNumber();

        // Appending "" turns the int into text, since setText with an int would treat it as a
        // resource ID.
        holder.mTextViewID.setText(id+"");
        holder.mTextViewNumber.setText(mobile);

        holder.mButtonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Prefixes "91" to the stored number, so 9876543210 becomes 919876543210 in the
                // phone parameter.
                String toNumber = "91"+mobile;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_VIEW);
                String url = "https://api.whatsapp.com/send?phone="+toNumber ;
                sendIntent.setData(Uri.parse(url));
                // The wa.me-style URL is opened by whatever app handles it, usually WhatsApp or a
                // browser.
                context.startActivity(sendIntent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // At most limit rows, and no more than the list holds.
        return Math.min(limit, mNumberList.size());
    }

    /**
     * Caches the row views so binding does not repeat the lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextViewName;
        private TextView mTextViewID, mTextViewNumber;
        private ImageView mButtonSend;



        public ViewHolder(View v) {
            super(v);

            mTextViewID = v.findViewById(R.id.textViewID);
            mTextViewNumber = v.findViewById(R.id.textViewNumber);
            mButtonSend = v.findViewById(R.id.buttonSend);
        }
    }

}
