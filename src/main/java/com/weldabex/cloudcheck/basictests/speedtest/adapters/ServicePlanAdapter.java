package com.weldabex.cloudcheck.basictests.speedtest.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.common.model.ServicePlan;

/**
 * Shows each service plan's name and description. Resource id 0 is passed because rows are
 * inflated in setupNewRow.
 */
public class ServicePlanAdapter extends ArrayAdapter<ServicePlan>
{
    private LayoutInflater layoutInflater;
    
    public ServicePlanAdapter(final Context context, final ServicePlan[] servicePlans) {
        super(context, 0, servicePlans);
        this.layoutInflater = LayoutInflater.from(this.getContext());
    }
    
    @Override
    public View getView(final int position, final View listItem, final ViewGroup parent) {
        View itemView;
        ServicePlanRow holder;
        if (listItem == null) {
            holder = new ServicePlanRow();
            itemView = this.setupNewRow(holder);
        }
        else {
            itemView = listItem;
            holder = (ServicePlanRow)itemView.getTag();
        }
        final ServicePlan plan = this.getItem(position);
        holder.mNameTextView.setText(plan.getName());
        holder.mDescriptionTextView.setText(plan.getDescription());
        return itemView;
    }
    
    private View setupNewRow(final ServicePlanRow holder) {
        // With a null root, attachToRoot=true has no effect, and the inflated view itself is
        // returned.
        final View itemView = this.layoutInflater.inflate(R.layout.service_plan_item, null, true);
        holder.mNameTextView = (TextView)itemView.findViewById(R.id.servicePlanNameTextView);
        holder.mDescriptionTextView = (TextView)itemView.findViewById(R.id.servicePlanDescriptionTextView);
        itemView.setTag(holder);
        return itemView;
    }
    
    /**
     * Public holder, so code holding a row's tag can read the shown plan name through getName.
     */
    public class ServicePlanRow
    {
        private TextView mNameTextView;
        private TextView mDescriptionTextView;
        
        public String getName() {
            // Returns the text currently shown, which belongs to whatever plan was last bound to
            // this recycled row.
            return this.mNameTextView.getText().toString();
        }
    }
}
