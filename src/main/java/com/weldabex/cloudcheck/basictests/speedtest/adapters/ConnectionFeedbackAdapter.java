package com.weldabex.cloudcheck.basictests.speedtest.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.ConnectivityComments;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

/**
 * List of connectivity comments plus a trailing "Other" row. Comment selection lives on the shared
 * enum constants, and only the "Other" flag is held by this adapter.
 */
public class ConnectionFeedbackAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private Context mContext;
    private IResourceProvider resProv;
    private boolean isOtherSelected;
    
    public ConnectionFeedbackAdapter(final Context pContext) {
        this.isOtherSelected = false;
        this.mContext = pContext;
        this.mInflater = (LayoutInflater)this.mContext.getSystemService("layout_inflater");
        this.resProv = ResourceManager.getResourceProvider();
    }
    
    public boolean isOtherSelected() {
        return this.isOtherSelected;
    }
    
    @Override
    public int getCount() {
        // One extra row beyond the enum values, for "Other".
        return ConnectivityComments.values().length + 1;
    }
    
    @Override
    public Object getItem(final int position) {
        if (position < ConnectivityComments.values().length) {
            return ConnectivityComments.values()[position];
        }
        // The "Other" row has no enum item, so callers must handle null for the last position.
        return null;
    }
    
    @Override
    public long getItemId(final int position) {
        return position;
    }
    
    /**
     * True if "Other" or any comment is selected. The enum scan stops at the first selected one.
     */
    public boolean isAnyCommentSelected() {
        boolean ret = this.isOtherSelected;
        if (!ret) {
            for (final ConnectivityComments comment : ConnectivityComments.values()) {
                ret = comment.isSelected();
                if (ret) {
                    break;
                }
            }
        }
        return ret;
    }
    
    /**
     * Resets only the enum flags. isOtherSelected is left unchanged.
     */
    public void clearSelection() {
        for (final ConnectivityComments comment : ConnectivityComments.values()) {
            comment.setSelected(false);
        }
    }
    
    /**
     * Toggles the row at pPosition. "Slower than usual" and "regular" exclude each other: a tap on
     * one is ignored while the other is selected. Any position past the enum values toggles
     * "Other".
     */
    public void updateSelection(final int pPosition) {
        if (pPosition < ConnectivityComments.values().length) {
            // The case numbers must match the enum declaration order, because positions come
            // straight from the list.
            switch (pPosition) {
                case 0: {
                    ConnectivityComments.CONNECTION_UNSTABLE.setSelected(!ConnectivityComments.CONNECTION_UNSTABLE.isSelected());
                    break;
                }
                case 1: {
                    if (!ConnectivityComments.CONNECTION_REGULAR.isSelected()) {
                        ConnectivityComments.CONNETION_SLOWER_THAN_USUAL.setSelected(!ConnectivityComments.CONNETION_SLOWER_THAN_USUAL.isSelected());
                        break;
                    }
                    break;
                }
                case 2: {
                    if (!ConnectivityComments.CONNETION_SLOWER_THAN_USUAL.isSelected()) {
                        ConnectivityComments.CONNECTION_REGULAR.setSelected(!ConnectivityComments.CONNECTION_REGULAR.isSelected());
                        break;
                    }
                    break;
                }
                case 3: {
                    ConnectivityComments.CONNECTION_WIRELESS_POOR.setSelected(!ConnectivityComments.CONNECTION_WIRELESS_POOR.isSelected());
                    break;
                }
            }
        }
        else {
            this.isOtherSelected = !this.isOtherSelected;
        }
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the root layout params from the XML are not applied.
            convertView = this.mInflater.inflate(R.layout.connection_feedback_item, null);
            holder = new Holder();
            holder.txtConnectionItemName = (TextView)convertView.findViewById(R.id.txt_connection_item_name);
            holder.ivConnectionItemCheck = (ImageView)convertView.findViewById(R.id.iv_connection_item_check);
            convertView.setTag(holder);
        }
        else {
            holder = (Holder)convertView.getTag();
        }
        if (position < ConnectivityComments.values().length) {
            final ConnectivityComments connectionComent = (ConnectivityComments)this.getItem(position);
            holder.txtConnectionItemName.setText(this.resProv.getString(connectionComent.getNameResourceId()));
            if (connectionComent.isSelected()) {
                holder.ivConnectionItemCheck.setVisibility(View.VISIBLE);
                holder.txtConnectionItemName.setTextColor(this.mContext.getResources().getColor(R.color.feedback_text_selected));
            }
            else {
                holder.ivConnectionItemCheck.setVisibility(View.INVISIBLE);
                holder.txtConnectionItemName.setTextColor(this.mContext.getResources().getColor(R.color.feedback_text_unselected));
            }
            // Greys out whichever of the two exclusive options is blocked. This overrides the
            // colour set above.
            if (ConnectivityComments.CONNETION_SLOWER_THAN_USUAL.isSelected() && connectionComent.equals(ConnectivityComments.CONNECTION_REGULAR)) {
                holder.txtConnectionItemName.setTextColor(this.mContext.getResources().getColor(R.color.feedback_text_disabled));
            }
            else if (ConnectivityComments.CONNECTION_REGULAR.isSelected() && connectionComent.equals(ConnectivityComments.CONNETION_SLOWER_THAN_USUAL)) {
                holder.txtConnectionItemName.setTextColor(this.mContext.getResources().getColor(R.color.feedback_text_disabled));
            }
        }
        else {
            holder.txtConnectionItemName.setText(this.resProv.getString(ResourceConstants.other));
            if (this.isOtherSelected) {
                holder.ivConnectionItemCheck.setVisibility(View.VISIBLE);
                holder.txtConnectionItemName.setTextColor(this.mContext.getResources().getColor(R.color.feedback_text_selected));
            }
            else {
                holder.ivConnectionItemCheck.setVisibility(View.INVISIBLE);
                holder.txtConnectionItemName.setTextColor(this.mContext.getResources().getColor(R.color.feedback_text_unselected));
            }
        }
        return convertView;
    }
    
    private class Holder
    {
        TextView txtConnectionItemName;
        ImageView ivConnectionItemCheck;
    }
}
