/*
 * Presents the candidate test servers as a plain list, reusing the shared view setup and selection
 * logic of BaseServerTestSelectionFragment. A row tap hands the adapter item to the inherited
 * onTestServerSelected, and selection changes come back through toggleServerInfoMarker, which here
 * just redraws the list.
 */
package com.weldabex.cloudcheck.basictests.speedtest.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.adapters.ServerTestAdapter;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.TestNode;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;

public class ServerTestListFragment extends BaseServerTestSelectionFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    public static final String TAG = ServerTestListFragment.class.getSimpleName();

    /** Main list view for server targets **/
    private ListView serverTestList;

    private ServerTestAdapter mAdapter;

    /**
     * Static method to instantiate a new copy of this fragment
     *
     * @return a new ServerTestListFragment
     */
    public static ServerTestListFragment newInstance() {
        return new ServerTestListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.server_test_list_fragment, container, false);

        // Shared view setup from the base class; serverInfoList, mCurrentServersInfo and resProv
        // used below are inherited fields.
        setupCommonComponents(view);

        serverTestList = (ListView) view.findViewById(R.id.server_test_list);

        // The adapter receives the application context together with both the full server list and
        // the list of currently selected servers.
        mAdapter = new ServerTestAdapter(getActivity().getApplicationContext(), serverInfoList, mCurrentServersInfo);
        serverTestList.setAdapter(mAdapter);
        serverTestList.setOnItemClickListener(this);


        TextView editTextView = (TextView) view.findViewById(R.id.server_test_title);
        editTextView.setText(resProv.getString(ResourceConstants.server_test_selection_title));

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added, so the click position indexes the adapter directly.
        onTestServerSelected(mAdapter.getItem(position));
    }

    /**
     * Both arguments are ignored; the whole list is redrawn rather than a single row.
     */
    @Override
    void toggleServerInfoMarker(TestNode serverInfo, boolean isSelected) {
        // Refresh the list so it reflects the current selection
        mAdapter.notifyDataSetChanged();

    }
}
