/*
 * Builds a co-branding banner. On construction it inflates the co_branding_view layout into itself
 * and shows a custom provider name when one is configured. It then fills the "brought" caption
 * from the current resource provider and lets ProviderModel load the logo into the image view.
 */
package com.weldabex.cloudcheck.cobranding.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.smartifi.resources.IResourceProvider;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;

public class CoBrandingView extends LinearLayout {
    private ImageView imgLogo;
    private IResourceProvider resProv;

    public CoBrandingView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        LayoutInflater layoutInflater;
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The provider is read once, when the view is built; a provider set in ResourceManager
        // later does not change this view's caption.
        resProv = ResourceManager.getResourceProvider();

        View layout = layoutInflater.inflate(R.layout.co_branding_view, null);
        addView(layout);

        imgLogo = (ImageView) layout.findViewById(R.id.cobranding_view_img_logo);

        String brandingName = AdvancedSettingsFragment.ProviderModel.getCustomCoBrandingProviderName(getContext());
        // A null name leaves the name text at the layout's own visibility; only a non-null name is
        // written and forced visible.
        if (brandingName != null) {
            TextView txtName = (TextView) layout.findViewById(R.id.cobranding_view_txt_name);
            txtName.setText(brandingName);
            txtName.setVisibility(View.VISIBLE);
        }

        TextView txtBrought = (TextView) layout.findViewById(R.id.cobranding_view_txt_brought);
        txtBrought.setText(resProv.getString(ResourceConstants.cobranding_view_txt_brought));

        AdvancedSettingsFragment.ProviderModel.setImage(getContext(), imgLogo);
    }
}
