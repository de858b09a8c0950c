/*
 * Shows the candidate test servers as markers on a Google map, green for those currently selected,
 * and lets a marker tap select a server through the shared base-class logic. The map loads
 * asynchronously: onMapReady configures listeners, starts a short fused location request and adds
 * the markers. Location callbacks then move the camera to the user, to a stored derived position
 * when no last location exists, or to the first selected server when the screen was opened with
 * INTENT_EXTRA_SERVER_FROM_MAP. mMarkerMap links each marker back to its server,
 * markerServersSelected holds the green markers whose info windows are reopened, and the MapView
 * lifecycle is forwarded from the fragment's own.
 */
package com.weldabex.cloudcheck.basictests.speedtest.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldabex.cloudcheck.R;
import com.weldabex.cloudcheck.basictests.speedtest.utils.ConnectionChecker;
import com.weldabex.cloudcheck.basictests.speedtest.utils.GoogleAnalyticsWrapper;
import com.weldabex.cloudcheck.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.cloudcheckmobilesdk.model.TestNode;
import com.weldabex.cloudcheck.smartifi.resources.ResourceConstants;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerTestSelectionFragment extends BaseServerTestSelectionFragment
        implements GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.CancelableCallback,
        GoogleMap.OnCameraChangeListener, ConnectionChecker.ConnectionCheckerListener, OnMapReadyCallback {

    public static final String TAG = ServerTestSelectionFragment.class.getSimpleName();

    public static final String INTENT_EXTRA_SERVER_FROM_MAP = "INTENT_EXTRA_SERVER_FROM_MAP";

    /** Google map */
    private GoogleMap mGoogleMap;
    /**
     * Created in onCreate; the updates requested through it are removed in onDestroy.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    private LocationCallback mLocationCallback;

    LocationRequest mLocationRequest;

    /** that holds Test server model and corresponding Marker instance */
    private HashMap<Marker, TestNode> mMarkerMap;

    /** List of markers corresponding to target servers **/
    private List<Marker> markerServersSelected = new ArrayList<Marker>();

    /** Map view showing the server targets **/
    private MapView mMapView;

    /**
     * Read from the arguments in onCreateView; when true and a server is already selected, every
     * camera move centers on the first selected server instead of the reported location.
     */
    private boolean isServerFromMapSelected;


    /**
     * Static method to instantiate a new copy of this fragment
     *
     * @return a new ServerTestSelectionFragment
     */
    public static ServerTestSelectionFragment newInstance() {
        return new ServerTestSelectionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered only in setupLocationRequest, which runs after the map is ready, so
        // mGoogleMap is already set whenever this callback fires.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                List<Location> locations = locationResult.getLocations();
                // Only the first location in the batch is used.
                if (locations.size() > 0) {
                    updateCameraPosition(
                            locations.get(0).getLatitude(),
                            locations.get(0).getLongitude());
                }
            }

            @Override
            public void onLocationAvailability(LocationAvailability availability) {
                super.onLocationAvailability(availability);
                // Each availability change also asks for the last known location and centers the
                // camera on it.
                mFusedLocationClient.getLastLocation()
                        .addOnSuccessListener(new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                if (location != null) {
                                    updateCameraPosition(
                                            location.getLatitude(),
                                            location.getLongitude());
                                } else {
                                    // With no last known location, the position stored by
                                    // BaseBasicTestsStorageManager is used instead: a custom icon
                                    // is placed there and the camera moves once the map finishes
                                    // loading.
                                    final double derivedLatitude = BaseBasicTestsStorageManager.getDerivedLatitude(getContext());
                                    final double derivedLongitude = BaseBasicTestsStorageManager.getDerivedLongitude(getContext());
                                    MarkerOptions locationMarkerOptions = new MarkerOptions();
                                    locationMarkerOptions.position(new LatLng(derivedLatitude, derivedLongitude));
                                    locationMarkerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.server_selection_location_icon));
                                    mGoogleMap.addMarker(locationMarkerOptions);
                                    mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                                        @Override
                                        public void onMapLoaded() {
                                            updateCameraPosition(derivedLatitude, derivedLongitude);
                                        }
                                    });
                                }
                            }
                        });
            }
        };

        // getContext() is available here because onCreate runs after the fragment is attached.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.server_test_selection_fragment, container, false);

        setupCommonComponents(view);
        // Maps is initialized before the MapView is used, and getMapAsync defers all map setup to
        // onMapReady.
        MapsInitializer.initialize(getActivity());
        mMapView = (MapView) view.findViewById(R.id.server_test_Map);
        // The MapView needs each lifecycle call forwarded, starting with onCreate and the saved
        // state; the overrides below forward resume, pause, destroy, low memory and save state.
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);

        TextView instructions_text = (TextView) view.findViewById(R.id.server_test_reference_txt);
        instructions_text.setText(resProv.getString(ResourceConstants.server_test_reference));

        TextView header_text = (TextView) view.findViewById(R.id.server_test_title);
        header_text.setText(resProv.getString(ResourceConstants.server_test_map_title));

        TextView subtitle_text = (TextView) view.findViewById(R.id.server_test_map_subtitle);
        subtitle_text.setText(resProv.getString(ResourceConstants.server_test_map_subtitle));

        // getBoolean returns false when the extra is missing, though getArguments() itself must
        // not be null.
        isServerFromMapSelected = getArguments().getBoolean(INTENT_EXTRA_SERVER_FROM_MAP);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();

        GoogleAnalyticsWrapper.getInstance(getActivity()).sendScreenView(getActivity(),
                "ISP Search Screen", TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates are stopped before the map view is torn down, since the callback draws
        // on the map.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Setup Google map
     */
    private void setupMap() {
        // Set up map
        mGoogleMap.setOnMarkerClickListener(this);
        // Every marker's info window is drawn from the no_info_window layout.
        mGoogleMap.setInfoWindowAdapter(new MapWindowAdapter(getActivity()));
        mGoogleMap.setOnCameraChangeListener(this);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);


        // Set up map markers
        mMarkerMap = new HashMap<Marker, TestNode>();
    }

    /**
     * Adds server models to Google map
     */
    private void setupServerTestMarkers() {
        boolean isSelected;
        // For each server
        for (TestNode serverInfo : serverInfoList) {
            // Set default marker icon
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(serverInfo.getLatitude(), serverInfo.getLongitude()));

            // Update marker icon if required and save "selected" state for later use
            isSelected = isServerInfoSelected(serverInfo);
            if (isSelected) {
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
            }

            // Add marker to map and to hash map
            Marker currentMarker = mGoogleMap.addMarker(markerOptions);

            // If marker is selected then add in on the list
            if (isSelected) {
                markerServersSelected.add(currentMarker);
            }

            // Save server object and its corresponding marker in the hash map
            mMarkerMap.put(currentMarker, serverInfo);
        }
        // Opens the info windows of markers that are already selected when the map first appears.
        showMarkerInfoWindow();
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // The base-class result becomes the return value, where true consumes the click and false
        // lets the map run its default centering and info window; a marker not in mMarkerMap, such
        // as the location icon, passes null.
        return onTestServerSelected(mMarkerMap.get(marker));
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // Reopens the info windows of selected markers after each camera move.
        showMarkerInfoWindow();
    }

    @Override
    public void onMyLocationChange(Location location) {
        // only once
        updateCameraPosition(location.getLatitude(), location.getLongitude());
        mGoogleMap.setOnMyLocationChangeListener(null);

    }

    //Camera update callback
    @Override
    public void onFinish() {
        // Hides the loading view once a camera animation started by updateCameraPosition finishes;
        // onCancel leaves it visible.
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onCancel() {
    }

    //Update map's camera to specified lat/long
    private void updateCameraPosition(double lat, double lng) {
        if (isServerFromMapSelected && !mCurrentServersInfo.isEmpty()) {
            // Show map with selected marker only when bringing from "Map/List" screen.
            // Bringing from "Server Test" screen will show map with user location marker only.
            lat = mCurrentServersInfo.get(0).getLatitude();
            lng = mCurrentServersInfo.get(0).getLongitude();
        }
        // Zoom is five levels above the map's minimum, so a minimum of 2 gives zoom 7.
        float zoomLevel = mGoogleMap.getMinZoomLevel() + 5;
        // Passing this as the callback routes completion to onFinish and interruption to onCancel.
        mGoogleMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                        new LatLng(lat, lng),
                        zoomLevel),
                this);
    }

    private void showMarkerInfoWindow() {
        for (Marker marker : markerServersSelected) {
            marker.showInfoWindow();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // Order matters: setupMap creates mMarkerMap, which setupServerTestMarkers fills, and
        // location updates start only after mGoogleMap is set, because the callback draws on it.
        setupMap();
        setupLocationRequest();
        setupServerTestMarkers();
    }

    private void setupLocationRequest() {
        mLocationRequest = new LocationRequest();
        // Asks for at most two updates, one second apart, at balanced power accuracy; the request
        // ends after the second update.
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setNumUpdates(2);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // onMapReady runs on the main thread, so Looper.myLooper() delivers the callbacks there.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                mLocationCallback,
                Looper.myLooper());
        // Enabling the my-location layer needs location permission to have been granted, otherwise
        // the call throws a SecurityException.
        mGoogleMap.setMyLocationEnabled(true);
    }


    /**
     * Supplies the no_info_window layout as the whole info window for every marker; the context
     * must be an Activity because of the cast.
     */
    public static class MapWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private Context context = null;

        public MapWindowAdapter(Context context) {
            this.context = context;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return ((Activity) context).getLayoutInflater().inflate(R.layout.no_info_window, null);
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null; // Use default info window frame
        }
    }

    @Override
    protected void toggleServerInfoMarker(TestNode serverInfo, boolean isSelected) {
        // Toggle selection on the map
        Marker marker = null;
        // Linear search over all markers for the one whose server equals serverInfo by equals();
        // only the first match is changed.
        for (Map.Entry<Marker, TestNode> entry : mMarkerMap.entrySet()) {
            if (entry.getValue().equals(serverInfo)) {
                marker = entry.getKey();
                if (isSelected) {
                    marker.setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                    // The marker is appended to markerServersSelected, and then every selected
                    // info window is reopened.
                    markerServersSelected.add(marker);
                    showMarkerInfoWindow();
                } else {
                    // Removal by index drops only the first occurrence, and a marker that is not
                    // in the list is skipped.
                    int index = markerServersSelected.indexOf(marker);
                    if (index >= 0) {
                        markerServersSelected.remove(index);
                    }
                    marker.setIcon(BitmapDescriptorFactory.defaultMarker());
                }
                break;
            }
        }
    }

    @Override
    protected void unselectAllServers() {
        super.unselectAllServers();
        // The list is copied first because toggleServerInfoMarker removes entries from
        // markerServersSelected, and removing while iterating it directly would throw
        // ConcurrentModificationException.
        List<Marker> tempList = new ArrayList<Marker>();
        tempList.addAll(markerServersSelected);
        for (Marker marker : tempList) {
            // Toggle server unselection should take care of removing all the selected markers
            // from the markerServersSelected list; therefore we will iterate the list of
            // selected markers and for each one we toggle its selection (ie: unselection in
            // our case).
            toggleServerInfoMarker(mMarkerMap.get(marker), false);
        }
    }
}
