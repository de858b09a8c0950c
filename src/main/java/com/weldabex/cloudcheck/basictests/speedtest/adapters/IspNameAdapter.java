package com.weldabex.cloudcheck.basictests.speedtest.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.weldabex.cloudcheck.R;

/**
 * Shows each ISP name in a plain TextView row. Resource id 0 is passed because getView inflates
 * its own layout.
 */
public class IspNameAdapter extends ArrayAdapter<String>
{
    private LayoutInflater layoutInflater;
    
    public IspNameAdapter(final Context context, final String[] ispNames) {
        super(context, 0, ispNames);
        this.layoutInflater = LayoutInflater.from(this.getContext());
    }
    
    @Override
    public View getView(final int position, final View listItem, final ViewGroup parent) {
        // The recycled view is assumed to be the TextView root of isp_name_item.
        TextView row = (TextView)listItem;
        if (row == null) {
            row = (TextView)this.layoutInflater.inflate(R.layout.isp_name_item, null, true);
        }
        row.setText(this.getItem(position));
        return row;
    }
}
