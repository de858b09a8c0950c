/*
 * Supplies rows for the remote router list from a List of RemoteRouterInfo set through setData.
 * Each row shows the friendly name and the router model, or the device id when there is no model.
 * Local routers also get an indicator holding either a disclosure icon (managed) or an Enable
 * button (unmanaged and model not disabled). Row buttons forward to the
 * RemoteRouterListController. The holder last bound at each position is remembered, so the list's
 * item click opens the network summary only for rows whose disclosure icon is visible.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.weldabex.cloudcheck.smartifi.resources.ResourceManager;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteRouterInfo;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.list_controller.RemoteRouterListController;
import com.weldabex.cloudcheck.smartifi.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class RemoteRouterListAdapter extends BaseAdapter {

    /**
     * The tag for logging.
     */
    private static final String TAG = RemoteRouterListAdapter.class.getSimpleName();
    /**
     * Row view type codes; getItemViewType returns 0, 1 or 2, which the view type count of 3
     * covers.
     */
    public static final int MY_CURRENTLY_LOGGED_MANAGED_ROUTER = 0;
    public static final int NOT_MY_CURRENTLY_LOGGED_ROUTER = 1;
    public static final int MY_CURRENTLY_LOGGED_ROUTER = 2;
    public static final int DISABLED_ROUTER = 4;
    private static final int DIFFERENT_VIEW_TYPES_COUNT = 3;
    /**
     * The application context.
     */
    private Context mApplicationContext;
    /**
     * The router list controller.
     */
    private RemoteRouterListController mRemoteRouterListController;
    /**
     * Holds the router list data.
     */
    private List<RemoteRouterInfo> mRouterList;

    /**
     * Holder last bound at each position, filled by getView and read by onClick.
     */
    private HashMap<Integer, ViewHolder> mHolderList;

    public RemoteRouterListAdapter(Context applicationContext, RemoteRouterListController remoteRouterListController) {
        super();
        mApplicationContext = applicationContext;
        mRemoteRouterListController = remoteRouterListController;
        mHolderList = new HashMap<>();

    }

    /**
     * The list is stored by reference; notifyDataSetChanged makes the list view rebind its rows.
     */
    public void setData(List<RemoteRouterInfo> routerList) {
        mRouterList = routerList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        final RemoteRouterInfo router = getItem(position);
        // A disabled router model gets the unmanaged-local type even for remote routers; otherwise
        // local routers split by managed state, and every other router is remote.
        if (Utils.isRouterDisabled(router.getRouterModel()))
            return MY_CURRENTLY_LOGGED_ROUTER;
        else if (router.isLocalRouter()) {
            if (router.isManaged())
                return MY_CURRENTLY_LOGGED_MANAGED_ROUTER;
            else
                return MY_CURRENTLY_LOGGED_ROUTER;
        } else return NOT_MY_CURRENTLY_LOGGED_ROUTER;
    }

    @Override
    public int getCount() {
        // An unset list shows no rows.
        return mRouterList == null ? 0 : mRouterList.size();
    }

    @Override
    public RemoteRouterInfo getItem(int position) {
        // Out-of-range positions and an unset list give null.
        if (mRouterList != null && position >= 0 && position < mRouterList.size()) {
            return mRouterList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as item ids.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row creates its ViewHolder, which stores itself as the view's tag; recycled rows
        // reuse that tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mApplicationContext);
            convertView = inflater.inflate(R.layout.remote_router_item, null, false);
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        RemoteRouterInfo item = getItem(position);
        holder.mFriendlyName.setText(item.getFriendlyName());
        // The second line shows the router model when there is one, else the device id.
        holder.mSSID.setText(item.hasRouterModel() ? item.getRouterModel() : item.getWifiDeviceId());
        if (item.isLocalRouter()) {
            holder.mLinearLayoutLocalIcon.setVisibility(View.VISIBLE);
            // Managed local router: manageable icon and disclosure shown, Enable hidden.
            // Unmanaged: manageable icon and disclosure hidden, and Enable shown only when the
            // model is not disabled.
            if (item.isManaged()) {
                holder.mLocalManageableNetworkIcon.setVisibility(View.VISIBLE);
                holder.mStartManageLocalNetworkButton.setVisibility(View.GONE);
                holder.continueToNetworkSummary.setVisibility(View.VISIBLE);
            } else {
                holder.mLocalManageableNetworkIcon.setVisibility(View.GONE);
                // Hide the enable button when the router model is disabled
                holder.mStartManageLocalNetworkButton.setVisibility(Utils.isRouterDisabled(item.getRouterModel()) ? View.GONE : View.VISIBLE);
                holder.continueToNetworkSummary.setVisibility(View.GONE);
            }
        } else {
            // Remote routers hide the whole local indicator.
            holder.mLinearLayoutLocalIcon.setVisibility(View.GONE);
        }
        // Refreshed on each bind because the holder's click listeners, created once, read this
        // position to find their item.
        holder.setPosition(position);
        // Recorded so onClick can check this position's disclosure icon.
        mHolderList.put(position, holder);
        return convertView;
    }

    private void enableRM(RemoteRouterInfo item) {
        // Passes the device id and friendly name to the controller's enableRM.
        mRemoteRouterListController.enableRM(item.getWifiDeviceId(), item.getFriendlyName());
    }

    private void showRemoteNetworkSummaryFragment(RemoteRouterInfo item) {
        // The router model goes to the summary manager first, as an empty string when there is
        // none, before the controller is asked to show the screen.
        Cloudcheck.APPLICATION.getRemoteNetworkSummaryManager().setRouterModel(item.hasRouterModel() ? item.getRouterModel() : "");
        mRemoteRouterListController.showRemoteNetworkSummaryScreen(item.getWifiDeviceId(), item.getFriendlyName(),
                Cloudcheck.APPLICATION.getRemoteRoutersManager());
    }

    public void onClick(int position) {
        // Opens the summary only when a holder is recorded for the position and its disclosure
        // icon is visible, which getView sets for managed local routers. Example: a tap on
        // position 2 bound as a managed local router opens its summary; an unmanaged one does
        // nothing.
        if (mHolderList.containsKey(position)) {
            ViewHolder holder = mHolderList.get(position);
            if (position >= 0 && holder != null && holder.continueToNetworkSummary != null && holder.continueToNetworkSummary.getVisibility() == View.VISIBLE) {
                showRemoteNetworkSummaryFragment(getItem(position));
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return DIFFERENT_VIEW_TYPES_COUNT;
    }

    /**
     * Our UI view holder.
     */
    private class ViewHolder {

        TextView mFriendlyName;
        TextView mSSID;
        LinearLayout mLinearLayoutLocalIcon;
        ImageView mLocalManageableNetworkIcon;
        ImageView continueToNetworkSummary;
        Button mStartManageLocalNetworkButton;
        int mPosition;

        /**
         * Looks up the row views once, wires the disclosure icon to the network summary and the
         * Enable button to enableRM, sets the Enable label, and stores itself as the view's tag.
         */
        ViewHolder(View view) {
            mFriendlyName = (TextView) view.findViewById(R.id.lblDeviceFriendlyName);
            mSSID = (TextView) view.findViewById(R.id.lblDeviceName);
            mLinearLayoutLocalIcon = (LinearLayout) view.findViewById(R.id.ll_local_device_indicator);
            mLocalManageableNetworkIcon = (ImageView) view.findViewById(R.id.ivLocalManageableNetwork);
            continueToNetworkSummary = (ImageView) view.findViewById(R.id.ivDeviceDisclosure);
            continueToNetworkSummary.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRemoteNetworkSummaryFragment(getItem(mPosition));
                }
            });
            mStartManageLocalNetworkButton = (Button) view.findViewById(R.id.manage_local_device);
            mStartManageLocalNetworkButton.setText(ResourceManager.getResourceProvider().getString(ResourceConstants.enable));
            mStartManageLocalNetworkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    enableRM(getItem(mPosition));
                }
            });
            view.setTag(this);
        }

        public void setPosition(int position) {
            mPosition = position;
        }
    }

}
