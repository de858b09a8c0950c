package com.weldabex.cloudcheck.basictests.speedtest.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

import java.util.List;

/**
 * Hotspot measurements listed with a spot number that counts down. The newest entry is expected
 * first.
 */
public class HotSpotsListAdapter extends ArrayAdapter<String>
{
    private final Activity context;
    private final List<String> list;
    private LayoutInflater layoutInflater;
    /**
     * The holder is kept in a field but refilled on every getView call, so it only carries data
     * within a single call.
     */
    private ListItemRow itemRow;
    private IResourceProvider resProv;
    
    public HotSpotsListAdapter(final Activity context, final List<String> list) {
        super(context, R.layout.item_record, list);
        this.context = context;
        this.list = list;
        this.resProv = ResourceManager.getResourceProvider();
    }
    
    public View getView(final int position, View view, final ViewGroup parent) {
        if (view == null) {
            this.itemRow = new ListItemRow();
            view = (this.layoutInflater = this.context.getLayoutInflater()).inflate(R.layout.item_record, null, true);
            this.itemRow.spotNumber = (TextView)view.findViewById(R.id.spotNumber);
            this.itemRow.spotMeasurement = (TextView)view.findViewById(R.id.spotMeasurement);
            view.setTag(this.itemRow);
        }
        else {
            this.itemRow = (ListItemRow)view.getTag();
        }
        // Numbers rows in reverse. With 5 items, position 0 shows spot 5 and position 4 shows spot
        // 1.
        this.itemRow.spotNumber.setText(String.format(this.resProv.getString(ResourceConstants.spot), this.getCount() - position));
        this.itemRow.spotMeasurement.setText(this.list.get(position));
        return view;
    }
    
    private class ListItemRow
    {
        private TextView spotNumber;
        private TextView spotMeasurement;
    }
}
