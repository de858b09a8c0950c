/*
 * Binds a list of IpAndBssids to rows. Each row shows the host, with the device id above the IP
 * when one is present, and its BSSIDs one per line. Tapping a row passes that row's item to the
 * listener supplied by BSSIDListFragment. The list reference is stored as given; updateValues
 * swaps it and rebinds every row.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.smartifi.models.IpAndBssids;

import java.util.List;

public class BSSIDRecyclerViewAdapter extends RecyclerView.Adapter<BSSIDRecyclerViewAdapter.ViewHolder> {

    private List<IpAndBssids> mValues;
    /**
     * When null, row taps are ignored.
     */
    private final BSSIDListFragment.OnListFragmentInteractionListener mListener;

    public BSSIDRecyclerViewAdapter(List<IpAndBssids> models, BSSIDListFragment.OnListFragmentInteractionListener listener) {
        mValues = models;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Stored on each bind so the click listener, rebuilt on each bind, reports the item
        // currently shown by the recycled holder.
        holder.mItem = mValues.get(position);
        String ip = mValues.get(position).getIp();
        // A null or empty device id shows the IP alone; otherwise the device id goes on the line
        // above the IP.
        if ((mValues.get(position).getDeviceId() == null) || (mValues.get(position).getDeviceId().equals(""))) {
            holder.mHostView.setText(ip);
        } else {
            holder.mHostView.setText(mValues.get(position).getDeviceId() + "\n" + ip);
        }
        StringBuilder stringBuilder = new StringBuilder();

        // Joins the BSSIDs with newlines and no trailing separator: [b1, b2] gives "b1\nb2", and
        // an empty list gives "".
        for (int i = 0; i < mValues.get(position).getBssids().size(); i++) {
            stringBuilder.append(mValues.get(position).getBssids().get(i));
            if(i+1 < mValues.get(position).getBssids().size()){
                stringBuilder.append("\n");
            }
        }
        holder.mBSSIDView.setText(stringBuilder.toString());

        // Replaced on every bind, so a recycled row never keeps a listener from an earlier item.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the listener that an item has been selected.
                    mListener.onBSSIDSelected(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public void updateValues(List<IpAndBssids> newValues){
        mValues = newValues;
        // Without this call the RecyclerView would keep showing the old rows. This call rebinds
        // all of them, with no per-item animations.
        notifyDataSetChanged();

    }

    /**
     * Holds the row's views so binding does not look them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mHostView;
        public final TextView mBSSIDView;
        public IpAndBssids mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mHostView = (TextView) view.findViewById(R.id.textViewIP);
            mBSSIDView = (TextView) view.findViewById(R.id.textViewBSSID);
        }

        @Override
        public String toString() {
            // Appends the BSSID text currently shown to the default description.
            return super.toString() + " '" + mBSSIDView.getText() + "'";
        }
    }
}
