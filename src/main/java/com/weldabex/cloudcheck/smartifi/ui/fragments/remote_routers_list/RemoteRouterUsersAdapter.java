/*
 * Fills a list with a remote router's users, one row each showing the friendly name, the email in
 * parentheses when there is one, and a marker on the row of the logged-in user. setData swaps in a
 * new list and redraws. Rows are recycled through a view holder stored in each row's tag.
 */
package com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.common.Cloudcheck;
import com.weldabex.cloudcheck.smartifi.server.responses.data.RemoteUserInfo;
import com.weldabex.cloudcheck.smartifi.ui.fragments.remote_routers_list.users_controller.RemoteRouterUsersController;

import java.util.List;

public class RemoteRouterUsersAdapter extends BaseAdapter {
	private List<RemoteUserInfo> mUsersList;
	private Context mApplicationContext;
	private RemoteRouterUsersController mRemoteRouterUsersController;
	private static final String TAG = RemoteRouterUsersAdapter.class.getSimpleName();
	
	public RemoteRouterUsersAdapter(Context applicationContext, RemoteRouterUsersController remoteRouterUsersController) {
		mApplicationContext = applicationContext;
		mRemoteRouterUsersController = remoteRouterUsersController;
	}
	
	/**
	 * The given list is kept by reference and the list view is told to redraw; a null list shows
	 * zero rows.
	 */
	public void setData(List<RemoteUserInfo> usersList){
		mUsersList = usersList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (null == mUsersList) ? 0 : mUsersList.size();
	}

	@Override
	public RemoteUserInfo getItem(int position) {
		// Returns null for a null list or a position outside 0..size-1.
		return (mUsersList != null && (position >= 0 && position < mUsersList
				.size())) ? mUsersList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when setData replaces or reorders the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View rowView = convertView;
		if (rowView == null) {
			rowView = LayoutInflater.from(mApplicationContext).inflate(
					R.layout.remote_router_users_item, null, false);
			// The ViewHolder constructor stores itself as the row tag, so the getTag below works
			// for new and recycled rows alike.
			viewHolder = new ViewHolder(rowView);
		}
		viewHolder = (ViewHolder) rowView.getTag();
		
		RemoteUserInfo remoteUserInfo = getItem(position);
		
		viewHolder.mName.setText(remoteUserInfo.getFriendlyName());
		// Example: an email id "abc" gives "(abc)"; without an email the text is set to empty so a
		// recycled row loses the old value.
		String emailString = "";
		if(remoteUserInfo.hasEmail()) 
			emailString = '(' + remoteUserInfo.getEmailId() + ')';
		viewHolder.mUserId.setText( emailString );
		// Checked against the logged-in user id on every bind; both branches set visibility
		// because a recycled row may carry the marker from an earlier user.
		if(remoteUserInfo.isMyUser(Cloudcheck.APPLICATION.getLoginManager().getLoggedUserId())) {
			viewHolder.mMyUserIdentifier.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mMyUserIdentifier.setVisibility(View.GONE);
		}
		return rowView;
	}

	/**
	 * Looks up the row's three views once, at inflation, and attaches itself to the row as its tag
	 * for later binds.
	 */
	private class ViewHolder {
		TextView mUserId;
		TextView mName;
		ImageView mMyUserIdentifier;

		public ViewHolder(View view) {
			mUserId = (TextView) view.findViewById(R.id.remote_admins_userid);
			mName = (TextView) view.findViewById(R.id.remote_admins_name);
			mMyUserIdentifier = (ImageView) view.findViewById(R.id.local_user_identifier);
			view.setTag(this);
		}
	}

}
