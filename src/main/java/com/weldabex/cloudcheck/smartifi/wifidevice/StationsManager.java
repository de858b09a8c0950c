package com.weldabex.cloudcheck.smartifi.wifidevice;

import com.weldabex.cloudcheck.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.smartifi.core.ActionController;
import com.weldabex.cloudcheck.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.smartifi.server.responses.GetStationsWifiResultResponse;
import com.weldabex.cloudcheck.smartifi.server.responses.data.ServerStation;
import com.weldabex.cloudcheck.smartifi.server.responses.data.StationWifiResult;
import com.weldabex.cloudcheck.smartifi.wifidevice.commands.ObtainWifiDeviceStationsCommand;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.IWifiDeviceResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.ObtainStationRealtimeDataResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.ObtainWifiDeviceStationsResponse;
import com.weldabex.cloudcheck.smartifi.wifidevice.responses.data.Station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the stations of the router and updates them in three steps: the router's station list
 * (connected, then blocked), the history from the server, then realtime probing of each connected
 * station. updateStationsFromCache runs the first step alone. Results arrive on the main thread.
 */
public class StationsManager {

    private static final String TAG = StationsManager.class.getSimpleName();

    /**
     * The one list handed out by getStations; updates change it in place.
     */
    private final List<Station> mStations = new ArrayList<Station>();
    private final List<IStationsManagerListener> mListeners = new CopyOnWriteArrayList<IStationsManagerListener>();
    /**
     * On a first update only the stations without realtime data are probed; later updates probe
     * every connected station.
     */
    private boolean mFirstTimeStations = true;
    private boolean mUpdating;
    private boolean mCacheOnly;
    private IStationsUpdater<?> mCurrentUpdater;

    private final IActionStatusListener<ObtainWifiDeviceStationsResponse> mCacheListener =
            new IActionStatusListener<ObtainWifiDeviceStationsResponse>() {
                @Override
                public void actionStatusChange(MonitoredAction action, ActionController.State state,
                                               ObtainWifiDeviceStationsResponse response) {
                    onCacheStatus(state, response);
                }
            };

    public void addListener(IStationsManagerListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(IStationsManagerListener listener) {
        mListeners.remove(listener);
    }

    public List<Station> getStations() {
        return mStations;
    }

    public int getStationsCount() {
        return mStations.size();
    }

    public Station getStationWithMacAddress(String macAddress) {
        for (Station station : mStations) {
            if (station.getMacAddress() != null && station.getMacAddress().equalsIgnoreCase(macAddress)) {
                return station;
            }
        }
        return null;
    }

    public void removeStation(Station station) {
        mStations.remove(station);
    }

    public void setFirstTimeStations(boolean firstTimeStations) {
        mFirstTimeStations = firstTimeStations;
    }

    /**
     * Sorts the stations (prioritized first, blocked last) and tells the listeners.
     */
    public void sortAndNotify() {
        sortStations();
        for (IStationsManagerListener listener : mListeners) {
            listener.didSortStations();
        }
    }

    /**
     * Runs the router, history and realtime steps. Ignored while an update runs; that update's
     * result reaches every listener.
     */
    public void updateStations() {
        startUpdate(false);
    }

    /**
     * Refreshes the stations from the router's station list only.
     */
    public void updateStationsFromCache() {
        startUpdate(true);
    }

    public void cancelUpdates() {
        if (!mUpdating) {
            return;
        }
        IStationsUpdater<?> updater = mCurrentUpdater;
        endUpdate();
        if (updater != null) {
            updater.cancel();
        }
        for (IStationsManagerListener listener : mListeners) {
            listener.didCancelStationsUpdate();
        }
    }

    /**
     * Stops any update and forgets the stations.
     */
    public void reset() {
        IStationsUpdater<?> updater = mCurrentUpdater;
        endUpdate();
        if (updater != null) {
            updater.cancel();
        }
        mStations.clear();
        mFirstTimeStations = true;
    }

    private void startUpdate(boolean cacheOnly) {
        if (mUpdating) {
            BaseCloudcheckLogger.debug(TAG, "Stations update already running.");
            return;
        }
        mUpdating = true;
        mCacheOnly = cacheOnly;
        for (IStationsManagerListener listener : mListeners) {
            listener.didUpdateStationsStart();
        }
        ActionController.INSTANCE.registerListener(mCacheListener, MonitoredAction.ACTION_WIFIDEVICE_GET_STATIONS);
        new ObtainWifiDeviceStationsCommand().execute();
    }

    private void endUpdate() {
        ActionController.INSTANCE.unregisterListener(mCacheListener, MonitoredAction.ACTION_WIFIDEVICE_GET_STATIONS);
        mCurrentUpdater = null;
        mUpdating = false;
    }

    private void finishWithError(int errorCode) {
        endUpdate();
        for (IStationsManagerListener listener : mListeners) {
            listener.didUpdateStationsWithError(errorCode);
        }
    }

    private void finishWithSuccess() {
        endUpdate();
        sortStations();
        for (IStationsManagerListener listener : mListeners) {
            listener.didUpdateStationsWithSuccess();
        }
    }

    private void notifyProgress() {
        for (IStationsManagerListener listener : mListeners) {
            listener.didUpdateStationsWithProgress();
        }
    }

    //region Router step
    private void onCacheStatus(ActionController.State state, ObtainWifiDeviceStationsResponse response) {
        if (!mUpdating || state == ActionController.State.STATE_IN_PROGRESS) {
            return;
        }
        if (state == ActionController.State.STATE_DONE && response != null && response.isSuccess()) {
            ActionController.INSTANCE.unregisterListener(mCacheListener, MonitoredAction.ACTION_WIFIDEVICE_GET_STATIONS);
            mergeRouterStations(response.getData());
            if (mCacheOnly) {
                finishWithSuccess();
            } else {
                notifyProgress();
                updateWithHistory();
            }
        } else if (state == ActionController.State.STATE_DONE && response != null && response.getCode() == IWifiDeviceResponse.WIFIDEVICE_NOT_REACHABLE) {
            finishWithError(6);
        } else {
            finishWithError(2);
        }
    }

    /**
     * The router's list decides which stations are held: known stations keep their history and
     * realtime data and take the router's address, name, band and blocked state.
     */
    private void mergeRouterStations(List<Station> routerStations) {
        List<Station> merged = new ArrayList<Station>();
        if (routerStations != null) {
            for (Station routerStation : routerStations) {
                if (merged.contains(routerStation)) {
                    continue;
                }
                Station station = getStationWithMacAddress(routerStation.getMacAddress());
                if (station == null) {
                    station = routerStation;
                } else {
                    station.updateCachedDataFromStation(routerStation);
                    station.updateBlockedDataFromStation(routerStation);
                }
                merged.add(station);
            }
        }
        mStations.clear();
        mStations.addAll(merged);
        sortStations();
    }
    //endregion

    //region History step
    private void updateWithHistory() {
        final StationsUpdateWithHistoricalData updater = new StationsUpdateWithHistoricalData();
        mCurrentUpdater = updater;
        updater.setListener(new IStationsUpdaterListener<GetStationsWifiResultResponse>() {
            @Override
            public void didStart() {
            }

            @Override
            public void didCancel() {
            }

            @Override
            public void didFinishWithSuccess(GetStationsWifiResultResponse response) {
                if (mCurrentUpdater != updater) {
                    return;
                }
                if (response == null || !response.isSuccess()) {
                    finishWithError(4);
                    return;
                }
                mergeHistory(response.getData());
                notifyProgress();
                updateWithRealtime();
            }

            @Override
            public void didFinishWithError() {
                if (mCurrentUpdater == updater) {
                    finishWithError(4);
                }
            }

            @Override
            public void didFinishWithConnectionError() {
                if (mCurrentUpdater == updater) {
                    finishWithError(7);
                }
            }

            @Override
            public void didProgressWithSuccess(GetStationsWifiResultResponse result) {
            }
        });
        updater.execute();
    }

    /**
     * Stations the server knows get its history, recommendations and severity; the others lose
     * any history they held. Stations known only to the server are not added.
     */
    private void mergeHistory(StationWifiResult result) {
        List<Station> withHistory = new ArrayList<Station>();
        for (ServerStation serverStation : result.getStations()) {
            Station station = getStationWithMacAddress(serverStation.getMacAddress());
            if (station == null) {
                continue;
            }
            Station history = Station.createStationFromServerStation(serverStation);
            if (result.getStationRecommendations() != null) {
                history.setRecommendations(result.getRecomendationsForMacAddress(serverStation.getMacAddress()));
            }
            history.setRecommendationSeverity(result.getStationSeverityForMacAddress(serverStation.getMacAddress()));
            station.updateHistoryDataFromStation(history);
            withHistory.add(station);
        }
        for (Station station : mStations) {
            if (!withHistory.contains(station)) {
                station.removeHistoricalData();
            }
        }
        for (IStationsManagerListener listener : mListeners) {
            listener.didGetBroadbandSpeedWithSuccess(result.getLatestDownloadTimeStamp(), result.getLatestDownloadSpeed());
        }
    }
    //endregion

    //region Realtime step
    private void updateWithRealtime() {
        List<Station> toProbe = new ArrayList<Station>();
        for (Station station : mStations) {
            if (!station.isBlocked() && !(mFirstTimeStations && station.hasRealtimePerformanceDataBeenInitialized())) {
                toProbe.add(station);
            }
        }
        final StationsUpdateWithRealtimeData updater = new StationsUpdateWithRealtimeData(toProbe);
        mCurrentUpdater = updater;
        updater.setListener(new IStationsUpdaterListener<ObtainStationRealtimeDataResponse>() {
            @Override
            public void didStart() {
                for (IStationsManagerListener listener : mListeners) {
                    listener.didStartUpdateStation();
                }
            }

            @Override
            public void didCancel() {
            }

            @Override
            public void didFinishWithSuccess(ObtainStationRealtimeDataResponse result) {
                if (mCurrentUpdater == updater) {
                    markStationsWithoutPerformanceData();
                    finishWithSuccess();
                }
            }

            @Override
            public void didFinishWithError() {
                if (mCurrentUpdater == updater) {
                    markStationsWithoutPerformanceData();
                    finishWithError(3);
                }
            }

            @Override
            public void didFinishWithConnectionError() {
                didFinishWithError();
            }

            @Override
            public void didProgressWithSuccess(ObtainStationRealtimeDataResponse response) {
                if (mCurrentUpdater != updater) {
                    return;
                }
                if (!response.isSuccess()) {
                    // The agent is gone: the updater stops without finishing.
                    didFinishWithError();
                    return;
                }
                Station probed = response.getData();
                Station station = probed == null ? null : getStationWithMacAddress(probed.getMacAddress());
                if (station != null) {
                    station.updateRealtimeDataFromStation(probed);
                }
                for (IStationsManagerListener listener : mListeners) {
                    listener.didUpdateStationWithSuccess();
                }
            }
        });
        updater.execute();
    }

    /**
     * Connected stations left with neither realtime nor history data show "not available"
     * instead of waiting for data.
     */
    private void markStationsWithoutPerformanceData() {
        for (Station station : mStations) {
            if (!station.isBlocked() && !station.hasRealtimePerformanceDataBeenInitialized()
                    && !station.hasHistoricalPerformanceDataBeenInitialized()) {
                station.initializeWithNotAvailablePerformanceData();
            }
        }
    }
    //endregion

    private void sortStations() {
        Collections.sort(mStations, new Comparator<Station>() {
            @Override
            public int compare(Station s1, Station s2) {
                if (s1.isBlocked() != s2.isBlocked()) {
                    return s1.isBlocked() ? 1 : -1;
                }
                if (s1.isPrioritized() != s2.isPrioritized()) {
                    return s1.isPrioritized() ? -1 : 1;
                }
                return 0;
            }
        });
    }
}
