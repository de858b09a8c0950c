package com.weldabex.cloudcheck.basictests.speedtest.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.TestNode;

import java.util.List;

/**
 * Lists test servers and marks those found in mCurrentServersInfo. It reuses the connection
 * feedback row layout.
 */
public class ServerTestAdapter extends ArrayAdapter<TestNode>
{
    private LayoutInflater layoutInflater;
    private List<TestNode> mCurrentServersInfo;
    
    public ServerTestAdapter(final Context context, final List<TestNode> mServersList, final List<TestNode> mCurrentServersInfo) {
        super(context, 0, mServersList);
        this.layoutInflater = LayoutInflater.from(this.getContext());
        // Kept by reference, so later changes to the caller's list show up on the next redraw.
        this.mCurrentServersInfo = mCurrentServersInfo;
    }
    
    @Override
    public View getView(final int position, final View listItem, final ViewGroup parent) {
        View itemView;
        ServerInfoHolder holder;
        if (listItem == null) {
            holder = new ServerInfoHolder();
            itemView = this.setupNewRow(holder);
        }
        else {
            itemView = listItem;
            holder = (ServerInfoHolder)itemView.getTag();
        }
        final TestNode serverObject = this.getItem(position);
        holder.mDescriptionTextView.setText(serverObject.getDescription());
        // Membership relies on TestNode.equals, and it is a linear scan for each row drawn.
        if (this.mCurrentServersInfo.contains(serverObject)) {
            holder.mSelectionCheckbox.setVisibility(View.VISIBLE);
            holder.mDescriptionTextView.setTextColor(this.getContext().getResources().getColor(R.color.feedback_text_selected));
        }
        else {
            holder.mSelectionCheckbox.setVisibility(View.INVISIBLE);
            holder.mDescriptionTextView.setTextColor(this.getContext().getResources().getColor(R.color.feedback_text_unselected));
        }
        return itemView;
    }
    
    private View setupNewRow(final ServerInfoHolder holder) {
        // Same row layout as the feedback list, so the checkmark and colours look the same.
        final View itemView = this.layoutInflater.inflate(R.layout.connection_feedback_item, null);
        holder.mDescriptionTextView = (TextView)itemView.findViewById(R.id.txt_connection_item_name);
        holder.mSelectionCheckbox = (ImageView)itemView.findViewById(R.id.iv_connection_item_check);
        itemView.setTag(holder);
        return itemView;
    }
    
    private class ServerInfoHolder
    {
        TextView mDescriptionTextView;
        ImageView mSelectionCheckbox;
    }
}
