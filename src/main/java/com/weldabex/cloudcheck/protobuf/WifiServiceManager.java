/*
 * Wraps one ProtobufClient2 connection to a Wi-Fi agent and turns its module/action request and
 * response messages into plain results for callers. Most methods send one request and parse the
 * first response blob with the matching protobuf parser. Disruptive actions and speed tests
 * instead send a request and block until a matching event arrives. Station lists come from the LAN
 * manager's device query and are merged with blocked-station and probing results into summary
 * objects keyed by MAC string. The static last-seen device id is set by getWifiDeviceId and reused
 * by the short overloads. Failures are logged and mapped to null, false, a status or an error
 * code, never rethrown as checked exceptions.
 */
package com.weldabex.cloudcheck.protobuf;

import com.weldabex.cloudcheck.protobuf.ReEstablishLinkResult.ReEstablishLinkStatus;
import com.weldabex.cloudcheck.protobuf.RestartWiFiDriverResult.RestartWiFiDriverStatus;
import com.weldabex.expresse.plus.protocol.ConnectionManager;
import com.weldabex.expresse.plus.protocol.ConnectionManager.GetConnectionConfigurationResponse;
import com.weldabex.expresse.plus.protocol.EplusProto;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessageError;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse;
import com.weldabex.expresse.plus.protocol.EplusProto.EventData;
import com.weldabex.expresse.plus.protocol.EplusProto.EventMask;
import com.weldabex.expresse.plus.protocol.EplusProto.Module;
import com.weldabex.expresse.plus.protocol.EventManager;
import com.weldabex.expresse.plus.protocol.EventManager.TriggerEventRequest;
import com.weldabex.expresse.plus.protocol.LanManager;
import com.weldabex.expresse.plus.protocol.LanManager.Device;
import com.weldabex.expresse.plus.protocol.LanManager.GetDevicesRequest;
import com.weldabex.expresse.plus.protocol.LanManager.GetDevicesResponse;
import com.weldabex.expresse.plus.protocol.LanManager.Link;
import com.weldabex.expresse.plus.protocol.LogManager;
import com.weldabex.expresse.plus.protocol.LogManager.GetLogsResponse;
import com.weldabex.expresse.plus.protocol.SpeedTest;
import com.weldabex.expresse.plus.protocol.SpeedTest.DownloadTestData;
import com.weldabex.expresse.plus.protocol.SpeedTest.GetLastDownloadTestResponse;
import com.weldabex.expresse.plus.protocol.SpeedTest.GetLastUploadTestResponse;
import com.weldabex.expresse.plus.protocol.SpeedTest.StartDownloadTestRequest;
import com.weldabex.expresse.plus.protocol.SpeedTest.StartUploadTestRequest;
import com.weldabex.expresse.plus.protocol.SpeedTest.UploadTestData;
import com.weldabex.expresse.plus.protocol.SystemManager;
import com.weldabex.expresse.plus.protocol.SystemManager.BootUpData;
import com.weldabex.expresse.plus.protocol.SystemManager.CheckAdminCredentialsRequest;
import com.weldabex.expresse.plus.protocol.SystemManager.CheckAdminCredentialsResponse;
import com.weldabex.expresse.plus.protocol.SystemManager.GetSystemInformationResponse;
import com.weldabex.expresse.plus.protocol.TimerManager;
import com.weldabex.expresse.plus.protocol.TimerManager.GetTimersConfigurationResponse;
import com.weldabex.expresse.plus.protocol.TimerManager.TimerExpiredInfo;
import com.weldabex.expresse.plus.protocol.WifiManager;
import com.weldabex.expresse.plus.protocol.WifiManager.BlockStationRequest;
import com.weldabex.expresse.plus.protocol.WifiManager.BlockedStation;
import com.weldabex.expresse.plus.protocol.WifiManager.BlockedStationsInterface;
import com.weldabex.expresse.plus.protocol.WifiManager.DeauthenticateStationRequest;
import com.weldabex.expresse.plus.protocol.WifiManager.DisruptiveAction;
import com.weldabex.expresse.plus.protocol.WifiManager.DriverRestartData;
import com.weldabex.expresse.plus.protocol.WifiManager.GetBlockedStationsResponse;
import com.weldabex.expresse.plus.protocol.WifiManager.Interface;
import com.weldabex.expresse.plus.protocol.WifiManager.OperationalCollectionData;
import com.weldabex.expresse.plus.protocol.WifiManager.ProbeStationsInput;
import com.weldabex.expresse.plus.protocol.WifiManager.ProbeStationsRequest;
import com.weldabex.expresse.plus.protocol.WifiManager.ProfileCollectionData;
import com.weldabex.expresse.plus.protocol.WifiManager.RestartDriverRequest;
import com.weldabex.expresse.plus.protocol.WifiManager.StartDisruptiveActionRequest;
import com.weldabex.expresse.plus.protocol.WifiManager.StationConnectivityData;
import com.weldabex.expresse.plus.protocol.WifiManager.StationsProbingData;
import com.weldabex.expresse.plus.protocol.WifiManager.UnblockStationRequest;
import com.google.protobuf.ByteString;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Instances share lastSeenWiFiDeviceID through a static field, so a device id seen by one instance
 * is used by the short overloads of every other instance in the same JVM.
 */
public class WifiServiceManager {
	/**
	 * Becomes true only after the client was created; no method checks it, so a caller must test
	 * isInitialized before use, or client stays null and every request throws a
	 * NullPointerException.
	 */
	private boolean initialized = false;
	private ProtobufClient2 client = null;
	/**
	 * Prefix for log lines so messages can be traced back to this class; it is built from the
	 * fully qualified class name plus ": ".
	 */
	private static String TAG = WifiServiceManager.class.getName() + ": ";
	/**
	 * Only getWifiDeviceId writes this; until it has run successfully the overloads that take no
	 * device id pass null as the target.
	 */
	private static String lastSeenWiFiDeviceID = null;

	/**
	 * If the client constructor throws IOException, the exception is only logged, initialized
	 * stays false and client stays null.
	 */
	public WifiServiceManager(String host, int port) {
		try {
			client = new ProtobufClient2(host, port);
			initialized = true;
		} catch (IOException e) {
			LogUtil.log(TAG + e.toString());
		}
	}

	/**
	 * Each byte becomes two uppercase hex digits with no separator; for bytes 0x0A and 0xFF the
	 * result is "0AFF", because %X on a Byte adds 256 to negative values.
	 */
	public static String toHexString(ByteString bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes.toByteArray()) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	/**
	 * Accepts only colon-separated strings with exactly six parts and returns null for any other
	 * count; a part that is not valid hex throws an unchecked NumberFormatException.
	 */
	public static ByteString convertMacStringtoByteString(String macString) {
		String[] mac = macString.split(":");
		if (mac.length == 6) {
			byte[] byteArray = new byte[mac.length];
			for (int i = 0; i < mac.length; ++i) {

				// Each part is read as base 16 and narrowed to a byte, so "FF" gives 255, which is
				// stored as -1, the same bit pattern 0xFF.
				int hex = Integer.parseInt(mac[i], 16);
				byteArray[i] = (byte) hex;
			}

			ByteString byteString = ByteString.copyFrom(byteArray);

			return byteString;
		}
		return null;
	}

	/**
	 * Asks the system manager with a null target and keeps the device id of the reply, both as the
	 * return value and in the static last-seen field.
	 */
	public String getWifiDeviceId() {
		String wifiDeviceId = null;

		try {
			LogUtil.log("WifiServiceManager: getWifiDeviceId");

			// Send request
			EplusDeviceMessage message = client
					.sendRequest(
							null,
							EplusProto.Module.SystemManager,
							SystemManager.Action.GetSystemInformation
									.getNumber(), null, 10);

			// A null reply leaves both the return value and the static field untouched, so an
			// earlier id survives a failed call.
			if (message != null) {
				wifiDeviceId = message.getDeviceId();
				lastSeenWiFiDeviceID = wifiDeviceId;
			}

		} catch (IOException e) {
			LogUtil.log(TAG + e);
		}

		return wifiDeviceId;
	}

	/**
	 * Keeps only stations that got a connection band in getDevicesWithCachedData, which means
	 * stations on one of the three wireless bands; Ethernet and disassociated entries are dropped.
	 */
	public Map<String, ConnectedDeviceSummary> getConnectedDeviceWithCachedData(
			String wiFiDeviceId) {
		Map<String, ConnectedDeviceSummary> dataFromLanManager = getDevicesWithCachedData(wiFiDeviceId);
		Map<String, ConnectedDeviceSummary> connectedStations = new HashMap<String, ConnectedDeviceSummary>();

		for (ConnectedDeviceSummary summaryStation : dataFromLanManager
				.values()) {

			if (summaryStation.hasConnectionBand()) {
				connectedStations.put(summaryStation.getMacAddress(),
						summaryStation);
			}
		}

		return connectedStations;
	}

	/**
	 * Returns null when the blocked-station request failed, but an empty map when it succeeded
	 * with no stations, so callers can tell the two cases apart.
	 */
	public Map<String, BlockedDevice> getBlockedDeviceList(String wiFiDeviceId) {
		List<BlockedStationsInterface> devicesFromWifiManager = getBlockedDevices(wiFiDeviceId);

		if (devicesFromWifiManager != null) {
			// The LAN device map is fetched once and reused for every blocked station to fill in
			// the blocked time.
			Map<String, ConnectedDeviceSummary> dataFromLanManager = getDevicesWithCachedData(wiFiDeviceId);
			Map<String, BlockedDevice> blockedDevices = new HashMap<String, BlockedDevice>();

			// The agent reports blocked stations per interface, so the same MAC can appear under
			// several interfaces; those entries are merged into one BlockedDevice that collects
			// every interface name.
			for (BlockedStationsInterface blockedStationsInterface : devicesFromWifiManager) {
				for (BlockedStation blockedStation : blockedStationsInterface
						.getStationsList()) {
					BlockedDevice blockedDevice = blockedDevices
							.get(blockedStation.getMac());

					// Name and MAC are taken from the first interface entry only; later entries
					// for the same MAC only add their band.
					if (blockedDevice == null) {
						blockedDevice = new BlockedDevice();

						blockedDevice.setMacAddress(blockedStation.getMac());
						blockedDevice.setName(blockedStation.getName());
					}

					blockedDevice
							.addBlockedBand(blockedStationsInterface
									.getInterface().name());

					// Runs again for every interface entry of the same station; each run
					// overwrites the time with a newly computed value.
					setBlockedAtTimeStamp(dataFromLanManager, blockedDevice);

					blockedDevices.put(blockedDevice.getMacAddress(),
							blockedDevice);
				}
			}
			return blockedDevices;
		}

		return null;
	}

	/**
	 * Estimates when the block started as the station's last presence: with lastPresence 30 the
	 * result is now minus 30000 ms. Stations not in the LAN list keep whatever blocked time the
	 * object already had.
	 */
	private void setBlockedAtTimeStamp(
			Map<String, ConnectedDeviceSummary> dataFromLanManager,
			BlockedDevice blockedDevice) {
		ConnectedDeviceSummary connectedDeviceSummary = dataFromLanManager
				.get(blockedDevice.getMacAddress());

		if (connectedDeviceSummary != null) {
			long blockedAt = System.currentTimeMillis()
					- (connectedDeviceSummary.getLastPresenceInSeconds() * 1000);

			blockedDevice.setBlockedAt(blockedAt);
		}
	}

	/**
	 * Builds one summary per LAN device, copying only the fields the device message actually
	 * carries, so absent fields keep the summary's defaults.
	 */
	private Map<String, ConnectedDeviceSummary> getDevicesWithCachedData(
			String wiFiDeviceId) {
		List<Device> devices = getDevicesFromLanManager(wiFiDeviceId);
		Map<String, ConnectedDeviceSummary> connectedDeviceSummaries = new HashMap<String, ConnectedDeviceSummary>();

		// The device list is null when the LAN manager request failed
		if (devices == null) {
			return connectedDeviceSummaries;
		}

		for (Device device : devices) {
			ConnectedDeviceSummary connectedDeviceSummary = new ConnectedDeviceSummary();

			connectedDeviceSummary.setMacAddress(device.getMacAddr());

			// Throughput and data age are copied together and only when throughput is present, so
			// a summary never carries a probing age without a throughput value.
			if (device.hasTputKbps()) {
				connectedDeviceSummary.setDataAgeInSeconds(device
						.getLastProbing());
				connectedDeviceSummary.setThruPut(device.getTputKbps());
			}

			if (device.hasRssi()) {
				connectedDeviceSummary.setRssi(device.getRssi());
			}

			if (device.hasRttMs()) {
				connectedDeviceSummary.setRttMs(device.getRttMs());
			}

			if (device.hasNoise()) {
				connectedDeviceSummary.setNoise(device.getNoise());
			}

			if (device.hasIpAddr()) {
				connectedDeviceSummary.setIpAddress(device.getIpAddr());
			}

			if (device.hasMainName()) {
				connectedDeviceSummary.setName(device.getMainName());
			}

			if (device.hasSleeping()) {
				connectedDeviceSummary.setSleeping(device.getSleeping());
			}

			if (device.hasLastPresence()) {
				connectedDeviceSummary.setLastPresenceInSeconds(device
						.getLastPresence());
			}

			// Only the three wireless band values become a connection band; any other link value
			// leaves the band unset, which is what the connected-device filter relies on.
			if (device.hasLink()) {
				Link lanManagerLink = device.getLink();
				String lanManagerLinkString = device.getLink().name();

				if (lanManagerLink == Link.Band2G
						|| lanManagerLink == Link.Band5G
						|| lanManagerLink == Link.Band5G_2) {
					connectedDeviceSummary.setConnectionBand(lanManagerLinkString);
				}
			}

			// The map is keyed by MAC string, so if two devices report the same MAC the later one
			// replaces the earlier.
			connectedDeviceSummaries.put(connectedDeviceSummary.getMacAddress(),
					connectedDeviceSummary);
		}

		return connectedDeviceSummaries;
	}

	/**
	 * Returns 0 on success or when no responses came back, the first positive internal error code
	 * found, or Integer.MAX_VALUE when the request itself threw IOException.
	 */
	public int blockWifiStation(String wifiDeviceId, String stationMacAsString,
			String blockerMacAsString) {
		int errorCode = 0;

		// buildPartial builds the request without checking required fields, so the MAC-only
		// message can be built before the optional blocker MAC is added.
		BlockStationRequest blockStationRequest = BlockStationRequest.newBuilder()
				.setMac(stationMacAsString).buildPartial();

		if (blockerMacAsString != null) {
			// The blocker MAC is added on a new builder seeded from the partial message, and
			// build() then checks the complete request.
			blockStationRequest = BlockStationRequest.newBuilder(blockStationRequest)
					.setBlockerMac(blockerMacAsString).build();
		}

		try {
			LogUtil.log("WifiServiceManager: blockWifiStation");

			// Send request
			EplusDeviceMessage message = client
					.sendRequest(
							wifiDeviceId,
							EplusProto.Module.WifiManager,
							WifiManager.Action.BlockStation.getNumber(),
							blockStationRequest);

			if (message != null) {
				if (message.getResponsesCount() > 0) {
					// Responses are scanned in order; a zero or negative code does not stop the
					// loop, so without a positive code the last response's value is returned.
					for (EplusResponse eplusResponse : message.getResponsesList()) {
						errorCode = eplusResponse.getActionInternalError();
						
						LogUtil.log(TAG + eplusResponse.toString());
						
						if (errorCode > 0) {
							break;
						}
					}
				}
			}

		} catch (IOException e) {
			LogUtil.log(TAG + e);
			// Integer.MAX_VALUE marks a transport failure, as opposed to an error code reported by
			// the agent.
			errorCode = Integer.MAX_VALUE;
		}

		return errorCode;
	}

	/**
	 * Same result rules as blockWifiStation: 0, the first positive agent error code, or
	 * Integer.MAX_VALUE on IOException.
	 */
	public int unblockWifiStation(String wifiDeviceId,
			String stationMacAsString) {
		int errorCode = 0;

		UnblockStationRequest unBlockStationRequest = UnblockStationRequest
				.newBuilder().setMac(stationMacAsString).build();

		try {
			LogUtil.log("WifiServiceManager: unblockWifiStation");

			// Send request
			EplusDeviceMessage message = client
					.sendRequest(
							wifiDeviceId,
							EplusProto.Module.WifiManager,
							WifiManager.Action.UnblockStation.getNumber(),
							unBlockStationRequest);

			if (message != null) {
				if (message.getResponsesCount() > 0) {
					for (EplusResponse eplusResponse : message.getResponsesList()) {
						errorCode = eplusResponse.getActionInternalError();

						LogUtil.log(TAG + eplusResponse.toString());
						
						if (errorCode > 0) {
							break;
						}
					}
				}
			}

		} catch (IOException e) {
			LogUtil.log(TAG + e);
			errorCode = Integer.MAX_VALUE;
		}

		return errorCode;
	}

	/**
	 * Deauthenticates a station, then polls the LAN manager to see whether it comes back and on
	 * which link. Statuses: DEVICE_NOT_CONNECTED, NOT_CONNECT_BACK, SUCCESS,
	 * CONNECT_BACK_TO_DIFFERENT_BAND, ANOTHER_ACTION_IN_PROGRESS.
	 */
	public ReEstablishLinkResult reEstablishLink(String wifiDeviceId,
			String stationMacAsString, int waitingPeriodInSeconds) {
		LogUtil.log("WifiServiceManager: reEstablishLink");

		ReEstablishLinkResult result = new ReEstablishLinkResult();
		Device originalDeviceInfo = getDeviceFromLanManager(wifiDeviceId,
				stationMacAsString);

		if (originalDeviceInfo != null) {

			// Ethernet stations are rejected here as well, because a deauthentication only affects
			// wireless links.
			if (!originalDeviceInfo.hasLink()
					|| (originalDeviceInfo.getLink() == Link.Disassociated)
					|| (originalDeviceInfo.getLink() == Link.Ethernet)) {

				result.setStatus(ReEstablishLinkStatus.DEVICE_NOT_CONNECTED);
			} else {
				// The pre-action device record is stored so the final link can be compared against
				// it.
				result.setOriginalDeviceInfo(originalDeviceInfo);
				
				StartDisruptiveActionRequest realAction = StartDisruptiveActionRequest
						.newBuilder()
						.setRealTime(true)
						.setAction(DisruptiveAction.DeauthenticateStation)
						.setDeauthenticateStation(
								DeauthenticateStationRequest.newBuilder()
										.setMac(stationMacAsString).build())
						.build();
				
				try {
					
					// Waits for a station connectivity event whose info is StationDeauthenticated,
					// which is the confirmation that the deauthentication took place.
					EventMask eventMask = EventMask.newBuilder()
							.setModuleId(Module.WifiManager.getNumber())
							.setEventId(WifiManager.Event.StationConnectivity.getNumber())
							.setEventInfo(WifiManager.StationConnectivityInfo.StationDeauthenticated.getNumber())
							.build();
					
					StationConnectivityData connectivityData =
                            client.sendRequestAndWait(wifiDeviceId, Module.WifiManager,
							 WifiManager.Action.StartDisruptiveAction.getNumber(), eventMask, realAction, 1,
							StationConnectivityData.PARSER, 5);
					
					// If no event data arrives, no polling happens and no status is set here, so
					// the result keeps the status it was constructed with; an IOException ends the
					// same way.
					if (connectivityData != null) {
						result.setConnectivityData(connectivityData);

						int seconds = 0;

						// Each pass sleeps the full waiting period and then polls once; with
						// waitingPeriodInSeconds 5 there are at most five polls spaced 5 s apart,
						// about 25 s in all. With 0 there is exactly one poll, taken right away.
						do {
							try {
								Thread.sleep(1000 * waitingPeriodInSeconds);
							} catch (InterruptedException e) {
								LogUtil.log(TAG + e);
							}

							Device currentDeviceInfo = getDeviceFromLanManager(
									wifiDeviceId, stationMacAsString);

							if (currentDeviceInfo == null || !currentDeviceInfo.hasLink()
									|| (currentDeviceInfo.getLink() == Link.Disassociated)) {

								result.setStatus(ReEstablishLinkStatus.NOT_CONNECT_BACK);
							} else {
								result.setCurrentDeviceInfo(currentDeviceInfo);

								// Link values are compared as enum constants, so a station that
								// rejoins on Band5G_2 after being on Band5G counts as a different
								// band.
								if (currentDeviceInfo.getLink() == originalDeviceInfo
										.getLink()) {
									result.setStatus(ReEstablishLinkStatus.SUCCESS);
								} else {
									result.setStatus(ReEstablishLinkStatus.CONNECT_BACK_TO_DIFFERENT_BAND);
								}
							}
						} while (++seconds < waitingPeriodInSeconds
								&& result.getStatus() == ReEstablishLinkStatus.NOT_CONNECT_BACK);
					}
				} catch (ActionInternalException e) {
					LogUtil.log(e);
					result.setStatus(ReEstablishLinkStatus.ANOTHER_ACTION_IN_PROGRESS);
				} catch (IOException e) {
					LogUtil.log(TAG + e);
				}
			}
		} else {
			result.setStatus(ReEstablishLinkStatus.DEVICE_NOT_CONNECTED);
		}

		return result;
	}

	/**
	 * Restarts the Wi-Fi driver, waits for the driver restart event, then checks once whether the
	 * given station is back and on which link.
	 */
	public RestartWiFiDriverResult restartWiFiDriver(String wifiDeviceId,
			String stationMacAsString, int timeoutInSeconds) {
		LogUtil.log("WifiServiceManager: restartWiFiDriver");

		RestartWiFiDriverResult result = new RestartWiFiDriverResult();
		Device originalDeviceInfo = getDeviceFromLanManager(wifiDeviceId,
				stationMacAsString);

		if (originalDeviceInfo != null) {

			// Unlike reEstablishLink, an Ethernet station passes this check; only a missing link
			// or Disassociated counts as not connected.
			if (!originalDeviceInfo.hasLink()
					|| (originalDeviceInfo.getLink() == Link.Disassociated)) {
				result.setStatus(RestartWiFiDriverStatus.DEVICE_NOT_CONNECTED);
			} else {
				result.setOriginalDeviceInfo(originalDeviceInfo);

				StartDisruptiveActionRequest realAction = StartDisruptiveActionRequest
						.newBuilder()
						.setRealTime(true)
						.setAction(DisruptiveAction.RestartDriver)
						.setRestartDriver(
								RestartDriverRequest.newBuilder().build())
						.build();

				try {
					// The mask names only module and event, with no event info, so any driver
					// restart event matches.
					EventMask eventMask = EventMask.newBuilder()
							.setModuleId(Module.WifiManager.getNumber())
							.setEventId(WifiManager.Event.DriverRestart.getNumber())
							.build();

					DriverRestartData driverRestartData = client
							.sendRequestAndWait(wifiDeviceId, Module.WifiManager,
							 WifiManager.Action.StartDisruptiveAction.getNumber(), eventMask, realAction, 1,
							DriverRestartData.PARSER, timeoutInSeconds);

					// A missing event does not stop the method: the station is still polled and a
					// status is still set.
					if (driverRestartData != null) {
						result.setDriverRestartData(driverRestartData);
					}
					
					// Only one poll is made, straight after the wait ends, so a station that
					// rejoins later is reported as NOT_CONNECT_BACK.
					Device currentDeviceInfo = getDeviceFromLanManager(wifiDeviceId,
							stationMacAsString);

					if (currentDeviceInfo == null || !currentDeviceInfo.hasLink()
							|| (currentDeviceInfo.getLink() == Link.Disassociated)) {
						result.setStatus(RestartWiFiDriverStatus.NOT_CONNECT_BACK);
					} else {
						result.setCurrentDeviceInfo(currentDeviceInfo);

						if (currentDeviceInfo.getLink() == originalDeviceInfo
								.getLink()) {
							result.setStatus(RestartWiFiDriverStatus.SUCCESS);
						} else {
							result.setStatus(RestartWiFiDriverStatus.CONNECT_BACK_TO_DIFFERENT_BAND);
						}
					}

				} catch (ActionInternalException e) {
					LogUtil.log(e);
					result.setStatus(RestartWiFiDriverStatus.ANOTHER_ACTION_IN_PROGRESS);
				} catch (IOException e) {
					LogUtil.log(TAG + e);
				}
			}
		} else {
			result.setStatus(RestartWiFiDriverStatus.DEVICE_NOT_CONNECTED);
		}

		return result;
	}

	/**
	 * Returns false only when sending throws IOException; the reply, if any, is not inspected.
	 */
	public boolean requestConnection(String wiFiDeviceId) {
		LogUtil.log("WifiServiceManager: restartWiFiDriver");

		boolean success = true;

		try {
			client.sendRequest(wiFiDeviceId,
					EplusProto.Module.ConnectionManager,
					ConnectionManager.Action.RequestConnection.getNumber(), null);

		} catch (IOException e) {
			LogUtil.log(TAG + e);
			success = false;
		}

		return success;
	}

	/**
	 * Triggers a live probe of the station first, so that the LAN manager query that follows
	 * returns fresh measurements. The same summary object is changed in place and returned.
	 */
	public ConnectedDeviceSummary getRealtimeProbingData(
			String wifiDeviceId, ConnectedDeviceSummary summary) {
		long startTimeInNanoSeconds = System.nanoTime();

		// The summary must already hold a connection band that names an Interface constant. A
		// missing band, or one that is not an Interface name, throws from the probe request, and
		// that exception is not caught here.
		refreshStationRealtimeProbingData(
				wifiDeviceId, summary.getMacAddress(), summary.getConnectionBand());

		Device deviceInfo = getDeviceFromLanManager(wifiDeviceId,
				summary.getMacAddress());

		// If the station has left the wireless bands, or the query failed, the summary keeps all
		// its previous values, including its old band.
		if (deviceInfo != null && deviceInfo.hasLink()) {
			Link lanManagerLink = deviceInfo.getLink();
			String lanManagerLinkString = deviceInfo.getLink().name();

			if (lanManagerLink == Link.Band2G
					|| lanManagerLink == Link.Band5G
					|| lanManagerLink == Link.Band5G_2) {
				summary.setConnectionBand(lanManagerLinkString);

				if (deviceInfo.hasTputKbps()) {
					summary.setThruPut(deviceInfo.getTputKbps());
					summary.setDataAgeInSeconds(deviceInfo
							.getLastProbing());
				}

				if (deviceInfo.hasRttMs()) {
					summary.setRttMs(deviceInfo.getRttMs());
				}

				if (deviceInfo.hasRssi()) {
					summary.setRssi(deviceInfo.getRssi());
				}

				if (deviceInfo.hasNoise()) {
					summary.setNoise(deviceInfo.getNoise());
				}

				if (deviceInfo.hasIpAddr()) {
					summary.setIpAddress(deviceInfo.getIpAddr());
				}

				if (deviceInfo.hasMainName()) {
					summary.setName(deviceInfo.getMainName());
				}

				if (deviceInfo.hasSleeping()) {
					summary.setSleeping(deviceInfo.getSleeping());
				}
			}
		}

		// Elapsed time covers both the probe and the LAN query; System.nanoTime is used because it
		// is meant for measuring intervals.
		long elapsedTimeInNanoSeconds = System.nanoTime()
				- startTimeInNanoSeconds;

		LogUtil.log(TAG + "Got realtime probing data for station "
				+ summary.getMacAddress() + ". Elapsed time was | "
				+ TimeUnit.NANOSECONDS.toMillis(elapsedTimeInNanoSeconds)
				+ "| ms.");
		
		return summary;
	}

	/**
	 * Sends a real-time ProbeStations disruptive action for one MAC on one interface and waits for
	 * the stations-probing event.
	 */
	private StationsProbingData refreshStationRealtimeProbingData(
			String wiFiDeviceId, String stationMacString, String bandString) {
		StationsProbingData result = null;
		
        try {
            LogUtil.log("WifiServiceManager: refreshStationRealtimeProbingData");

            // convertMacStringtoByteString returns null for a MAC that does not have six parts,
            // and protobuf setters reject null, so such input throws before anything is sent.
            ProbeStationsInput probeStationsInput = ProbeStationsInput.newBuilder()
                    .setMac(convertMacStringtoByteString(stationMacString))
                    .setRttTimeoutMs(0)
                    .setMeasureCpuMs(0)
                    .setInterface(Interface.valueOf(bandString)).build();

            ProbeStationsRequest probeStationsRequest = ProbeStationsRequest
                    .newBuilder().addInputs(probeStationsInput).build();

            StartDisruptiveActionRequest realAction = StartDisruptiveActionRequest
                    .newBuilder()
                    .setAction(DisruptiveAction.ProbeStations)
                    .setRealTime(true)
                    .setProbeStations(probeStationsRequest).build();

            // This overload takes the event id as an int rather than an EventMask; only
            // IOException is caught, so other failures propagate to getRealtimeProbingData's
            // caller.
            result = client
                    .sendRequestAndWait(wiFiDeviceId, Module.WifiManager,
                            WifiManager.Action.StartDisruptiveAction.getNumber(),
                            WifiManager.Event.StationsProbing.getNumber(), realAction, 60,
                            StationsProbingData.PARSER, 60);

        } catch (IOException e) {
			LogUtil.log(TAG + e);
        }
		
		return result;
	}

	/**
	 * Reads the static field, so it reflects the last successful getWifiDeviceId call by any
	 * instance.
	 */
	public String getLastSeenWiFiDeviceId() {
		return lastSeenWiFiDeviceID;
	}

	/**
	 * Polls system information until the agent is Ready or NotAllowed, or the attempts run out.
	 * attemptDelay is in milliseconds because it goes straight to Thread.sleep.
	 */
	public WaitingForAgentToBeReadyResult waitForAgentToBeReady(
			String wifiDeviceId, int attemptQuantity, int attemptDelay) {

		// A non-positive count becomes 1, so the agent is always asked at least once.
		if (attemptQuantity <= 0) {
			attemptQuantity = 1;
		}

		// Delays are raised to at least 500 ms; for attemptQuantity 3 and attemptDelay 200 there
		// are up to three requests with two 500 ms pauses between them.
		if (attemptDelay <= 500) {
			attemptDelay = 500;
		}

		WaitingForAgentToBeReadyResult result = null;
		GetSystemInformationResponse idResponse = null;
		boolean retry;
		long startTimeInNanoSeconds = System.nanoTime();

		do {
			LogUtil.log(TAG + "Waiting for agent to be ready ...");

			try {
				EplusDeviceMessage systemInformationMessage = client
						.sendRequest(wifiDeviceId, Module.SystemManager,
								SystemManager.Action.GetSystemInformation
										.getNumber(), null, 10);

				// A null reply throws here; the Throwable handler catches it and the attempt
				// counts as Unknown.
				if (systemInformationMessage
						.getError() == EplusDeviceMessageError.ClientNotAllowed) {
					result = WaitingForAgentToBeReadyResult.NotAllowed;
				} else {
					idResponse = GetSystemInformationResponse
							.parseFrom(systemInformationMessage.getResponses(0)
									.getResponseBlob());

					if (idResponse != null && idResponse.isInitialized()
							&& idResponse.hasBootUpData()) {
						
						// Ready requires boot data whose current profile id is non-zero; boot data
						// with profile id 0 counts as NotIdentified and is retried.
						if (idResponse.getBootUpData()
								.getCurrentProfileId() != 0) {
							
							result = WaitingForAgentToBeReadyResult.Ready;
							
						} else {
							result = WaitingForAgentToBeReadyResult.NotIdentified;
						}
					} else {
						result = WaitingForAgentToBeReadyResult.NotIdentified;
					}
				}

			} catch (Throwable e) {
				LogUtil.log(TAG + e);
				result = WaitingForAgentToBeReadyResult.Unknown;
			}

			// Only Unknown and NotIdentified are retried; Ready and NotAllowed end the loop at
			// once.
			retry = (result == WaitingForAgentToBeReadyResult.Unknown)
					| (result == WaitingForAgentToBeReadyResult.NotIdentified);

			attemptQuantity--;

			// The count is lowered after every attempt, so with attemptQuantity 1 there is exactly
			// one request and no sleep.
			retry &= attemptQuantity > 0;

			if (retry) {
				LogUtil.log(TAG + "Retrying ...");
				try {
					Thread.sleep(attemptDelay);
				} catch (InterruptedException e) {
				}
			}
		} while (retry);

		if (result == WaitingForAgentToBeReadyResult.Ready) {
			long elapsedTimeInNanoSeconds = System.nanoTime()
					- startTimeInNanoSeconds;

			LogUtil.log(TAG + "Agent is ready to be used. Elapsed time was |"
					+ TimeUnit.NANOSECONDS.toMillis(elapsedTimeInNanoSeconds)
					+ "| ms.");
		} else {
			long elapsedTimeInNanoSeconds = System.nanoTime()
					- startTimeInNanoSeconds;

			LogUtil.log(TAG
					+ "Agent is not ready to be used or agent is not allowing the client. "
					+ "Waiting result is " + result + ". Elapsed time was |"
					+ TimeUnit.NANOSECONDS.toMillis(elapsedTimeInNanoSeconds)
					+ "| ms.");
		}

		return result;
	}

	/**
	 * Returns null only when the request or parse failed; otherwise it returns the response's data
	 * field, which protobuf gives as a default instance when it is absent.
	 */
	public DownloadTestData getCachedDownloadTest(String wiFiDeviceId) {
		GetLastDownloadTestResponse getLastDownloadTestResponse = getCachedDownloadTestResponse(wiFiDeviceId);
		DownloadTestData downloadTestData = getLastDownloadTestResponse == null ? null
				: getLastDownloadTestResponse.getData();

		return downloadTestData;
	}

	public UploadTestData getCachedUploadTest(String wiFiDeviceId) {
		GetLastUploadTestResponse getLastUploadTestResponse = getCachedUploadTestResponse(wiFiDeviceId);
		UploadTestData uploadTestData = getLastUploadTestResponse == null ? null
				: getLastUploadTestResponse.getData();

		return uploadTestData;
	}

	/**
	 * Parses the first response blob; a parse failure is an InvalidProtocolBufferException, which
	 * is an IOException, so it also yields null.
	 */
	public GetLastDownloadTestResponse getCachedDownloadTestResponse(
			String wiFiDeviceId) {
		GetLastDownloadTestResponse getLastDownloadTestResponse = null;

		try {
			LogUtil.log("WifiServiceManager: getCachedDownloadTestResponse");

			EplusDeviceMessage message = client.sendRequest(wiFiDeviceId,
					Module.SpeedTest, SpeedTest.Action.GetLastDownloadTest.getNumber(), null);

			getLastDownloadTestResponse = GetLastDownloadTestResponse
					.parseFrom(message.getResponses(0).getResponseBlob());

		} catch (IOException e) {
			LogUtil.log(TAG + e);
		}

		return getLastDownloadTestResponse;
	}

	public GetLastUploadTestResponse getCachedUploadTestResponse(
			String wiFiDeviceId) {
		GetLastUploadTestResponse getLastUploadTestResponse = null;

		try {
			LogUtil.log("WifiServiceManager: getCachedUploadTestResponse");

			EplusDeviceMessage message = client.sendRequest(wiFiDeviceId,
					Module.SpeedTest, SpeedTest.Action.GetLastUploadTest.getNumber(), null);

			getLastUploadTestResponse = GetLastUploadTestResponse
					.parseFrom(message.getResponses(0).getResponseBlob());

		} catch (IOException e) {
			LogUtil.log(TAG + e);
		}

		return getLastUploadTestResponse;
	}

	/**
	 * Starts a download test and blocks until its event arrives. A non-null serverUrl also sets
	 * the cc-server flag; with null the agent's own server choice is left in place.
	 */
	public DownloadTestData runDownloadTest(String wiFiDeviceId,
			String serverUrl, int timeoutInSeconds) {
		DownloadTestData downloadTestData = null;

		try {
			LogUtil.log("WifiServiceManager: runDownloadTest");

			StartDownloadTestRequest.Builder builder = StartDownloadTestRequest
					.newBuilder();

			if (serverUrl != null) {
				builder.setUrl(serverUrl);
				builder.setCcServer(true);
			}

			StartDownloadTestRequest downloadTestRequest = builder
					.setTimeout(timeoutInSeconds).build();

			// The wait is the test timeout plus 10 s, but never below 60: timeout 30 waits 60,
			// timeout 51 waits 61, timeout 90 waits 100.
			int messageTimeoutInSeconds = (timeoutInSeconds > 50) ? timeoutInSeconds + 10
					: 60;

			downloadTestData = client.sendRequestAndWait(
					wiFiDeviceId, Module.SpeedTest,
					SpeedTest.Action.StartDownloadTest.getNumber(), SpeedTest.Event.DownloadTest.getNumber(), downloadTestRequest,
					messageTimeoutInSeconds,
					DownloadTestData.PARSER, messageTimeoutInSeconds);
			
		} catch (IOException e) {
			LogUtil.log(TAG + e);
		}

		return downloadTestData;
	}
	
	/**
	 * Instead of calling the speed test action directly, fakes an expired download-test timer
	 * through the event manager and waits for the download test event that follows.
	 */
	public DownloadTestData runRealTimeDownloadTest(String wiFiDeviceId) {
		DownloadTestData downloadTestData = null;

		try {
			LogUtil.log("WifiServiceManager: runRealTimeDownloadTest");

            EventData eventData = EventData.newBuilder()
                    .setModuleId(Module.TimerManager.getNumber())
                    .setEventId(TimerManager.Event.TimerExpired.getNumber())
                    .setEventInfo(TimerExpiredInfo.DownloadTestTimer.getNumber())
                    .setTimestamp((int) System.currentTimeMillis()).build();

            TriggerEventRequest triggerEventRequest = TriggerEventRequest
                    .newBuilder().setEvent(eventData).build();

            EventMask eventMask = EventMask.newBuilder()
                    .setModuleId(Module.SpeedTest.getNumber())
                    .setEventId(SpeedTest.Event.DownloadTest.getNumber())
                    .setEventInfo(0).build();

            // buildPartial lets the envelope be built before its blob is set; the copy made from
            // it below adds the blob and build() then checks the finished request.
            EplusRequest eplusRequest = EplusRequest.newBuilder()
                    .setModuleId(Module.EventManager.getNumber())
                    .setActionId(EventManager.Action.TriggerEvent.getNumber()).buildPartial();

            eplusRequest = EplusRequest.newBuilder(eplusRequest)
                    .setRequestBlob(triggerEventRequest.toByteString())
                    .build();

            // The hand-built envelope is sent as is, so module and action come from the request
            // rather than from an action number argument.
            downloadTestData = client
                    .sendRequestAndWaitForEvent(wiFiDeviceId,
                            Module.EventManager, eventMask, eplusRequest, 60,
                            DownloadTestData.PARSER, 60);

            LogUtil.log("WifiServiceManager - runRealTimeDownloadTest: SpeedTest success");
		} catch (IOException e) {
			LogUtil.log(TAG + e);
		}

		return downloadTestData;
	}
	
	/**
	 * Same timer-trigger path as runRealTimeDownloadTest, for the upload test timer; its mask
	 * leaves event info unset.
	 */
	public UploadTestData runRealTimeUploadTest(String wiFiDeviceId) {
		UploadTestData uploadTestData = null;

		try {
			LogUtil.log("WifiServiceManager: runRealTimeUploadTest");

            EventData eventData = EventData.newBuilder()
                    .setModuleId(Module.TimerManager.getNumber())
                    .setEventId(TimerManager.Event.TimerExpired.getNumber())
                    .setEventInfo(TimerExpiredInfo.UploadTestTimer.getNumber())
                    .setTimestamp((int) System.currentTimeMillis()).build();

            TriggerEventRequest triggerEventRequest = TriggerEventRequest
                    .newBuilder().setEvent(eventData).build();

            EventMask eventMask = EventMask.newBuilder()
                    .setModuleId(Module.SpeedTest.getNumber())
                    .setEventId(SpeedTest.Event.UploadTest.getNumber())
                    .build();

            EplusRequest eplusRequest = EplusRequest.newBuilder()
                    .setModuleId(Module.EventManager.getNumber())
                    .setActionId(EventManager.Action.TriggerEvent.getNumber()).buildPartial();

            eplusRequest = EplusRequest.newBuilder(eplusRequest)
                    .setRequestBlob(triggerEventRequest.toByteString())
                    .build();

            uploadTestData = client
                    .sendRequestAndWaitForEvent(wiFiDeviceId,
                            Module.EventManager, eventMask, eplusRequest, 60,
                            UploadTestData.PARSER, 60);
		} catch (IOException e) {
			LogUtil.log(TAG + e);
		}

		return uploadTestData;
	}
	
	/**
	 * Fires a latency-test timer event without waiting for any result; only errors in the reply
	 * are logged.
	 */
	public void triggerLatencyTestTrigger(String wiFiDeviceId) {
		try {
			LogUtil.log("WifiServiceManager: triggerLatencyTestTrigger");

            EventData eventData = EventData.newBuilder()
                    .setModuleId(Module.TimerManager.getNumber())
                    .setEventId(TimerManager.Event.TimerExpired.getNumber())
                    .setEventInfo(TimerExpiredInfo.LatencyTestTimer.getNumber())
                    .setTimestamp((int) System.currentTimeMillis()).build();

            TriggerEventRequest triggerEventRequest = TriggerEventRequest
                    .newBuilder().setEvent(eventData).build();

			EplusDeviceMessage message = client.sendRequest(wiFiDeviceId,
					EplusProto.Module.EventManager, EventManager.Action.TriggerEvent.getNumber(),
                    triggerEventRequest);

            if (message != null) {
            	// An error on the message itself is reported in preference to an error on its
            	// first response.
            	if (message.hasError() || message.getResponses(0).hasResponseError()) {
            		
            		if (message.hasError()) {

					LogUtil.log(TAG + "Error in response: " + message.getError().name());
            		} else {

					LogUtil.log(TAG + "Error in response: " + message.getResponses(0).getResponseError().name());
            		}
            	}
            }
		} catch (IOException e) {
			LogUtil.log(TAG + e);
		}
	}
	
	/**
	 * Fires the same latency-test timer event, then waits for a SpeedTest DownloadTest event with
	 * event info 1 and logs it. A null reply also leads to the wait, because only an error in a
	 * non-null message skips it.
	 */
	public void triggerLatencyTestTriggerAndWait(String wiFiDeviceId) {
		try {
			LogUtil.log("WifiServiceManager: triggerLatencyTestTriggerAndWait");

            EventData eventData = EventData.newBuilder()
                    .setModuleId(Module.TimerManager.getNumber())
                    .setEventId(TimerManager.Event.TimerExpired.getNumber())
                    .setEventInfo(TimerExpiredInfo.LatencyTestTimer.getNumber())
                    .setTimestamp((int) System.currentTimeMillis()).build();

            TriggerEventRequest triggerEventRequest = TriggerEventRequest
                    .newBuilder().setEvent(eventData).build();

			EplusDeviceMessage message = client.sendRequest(wiFiDeviceId,
					EplusProto.Module.EventManager, EventManager.Action.TriggerEvent.getNumber(),
                    triggerEventRequest);

            if (message != null
            		&& (message.hasError() || message.getResponses(0).hasResponseError())) {
            		
            	if (message.hasError()) {

					LogUtil.log(TAG + "Error in response: " + message.getError().name());
            	} else {

					LogUtil.log(TAG + "Error in response: " + message.getResponses(0).getResponseError().name());
            	}
            } else {
                EventMask eventMask = EventMask.newBuilder()
                        .setModuleId(Module.SpeedTest.getNumber())
                        .setEventId(SpeedTest.Event.DownloadTest.getNumber())
                        .setEventInfo(1).build();
                
                // Null module and null request make this call only wait for an event, without
                // sending anything further.
                DownloadTestData result = client.sendRequestAndWaitForEvent(
								wiFiDeviceId, null, eventMask, null,
								60, DownloadTestData.PARSER,
                        60);
                
                LogUtil.log(TAG + "Latency test: " + result);
            }
		} catch (IOException e) {
			LogUtil.log(TAG + e);
		}
	}

	/**
	 * Same rules as runDownloadTest: an optional server URL and a wait of max(60, timeout + 10)
	 * seconds once the timeout is above 50.
	 */
	public UploadTestData runUploadTest(String wiFiDeviceId, String serverUrl,
			int timeoutInSeconds) {
		UploadTestData uploadTestData = null;

		try {
			LogUtil.log("WifiServiceManager: runUploadTest");

			StartUploadTestRequest.Builder builder = StartUploadTestRequest
					.newBuilder();

			if (serverUrl != null) {
				builder.setUrl(serverUrl);
				builder.setCcServer(true);
			}

			StartUploadTestRequest uploadTestRequest = builder.setTimeout(
					timeoutInSeconds).build();

			int messageTimeoutInSeconds = (timeoutInSeconds > 50) ? timeoutInSeconds + 10
					: 60;

			uploadTestData = client.sendRequestAndWait(
					wiFiDeviceId, Module.SpeedTest,
					SpeedTest.Action.StartUploadTest.getNumber(), SpeedTest.Event.UploadTest.getNumber(), uploadTestRequest,
					messageTimeoutInSeconds,
					UploadTestData.PARSER,
                    messageTimeoutInSeconds);
		} catch (IOException e) {
			LogUtil.log(TAG + e);
		}

		return uploadTestData;
	}
	
	/**
	 * Sends to a null device id and catches every Exception, so any failure, including an empty
	 * response list, yields null.
	 */
	public SystemManager.GetSystemInformationResponse getSystemInformation() {
		SystemManager.GetSystemInformationResponse getSystemInformationResponse = null;
		try {
			LogUtil.log("WifiServiceManager: getRouterInfo - SystemManager - GetSystemInformation");
			
			EplusDeviceMessage deviceMessage = client.sendRequest(
					null,
					EplusProto.Module.SystemManager,
					SystemManager.Action.GetSystemInformation.getNumber(), null);

			if (deviceMessage != null) {
				getSystemInformationResponse = GetSystemInformationResponse
						.parseFrom(deviceMessage.getResponses(0).getResponseBlob());
				deviceMessage.getDeviceId();
			}

		} catch (Exception e) {
			LogUtil.log(TAG + e);
			return null;
		}
		
		return getSystemInformationResponse;
	}

	/**
	 * Collects the Wi-Fi profile data, including the interfaces.
	 */
    public ProfileCollectionData getProfileCollectionData(String wifiDeviceId) {
        // The two numbers passed to sendRequestAndWait here are 5 and 10; they differ from each
        // other, unlike the speed test calls, which pass the same value twice.
        ProfileCollectionData profileCollectionData = null;

        try {
			  LogUtil.log("WifiServiceManager: getRouterInfo - WifiManager - CollectProfile");
            profileCollectionData = client
                    .sendRequestAndWait(wifiDeviceId, Module.WifiManager,
                            WifiManager.Action.CollectProfile.getNumber(),
                            WifiManager.Event.ProfileCollection.getNumber(), null,
                            5, ProfileCollectionData.PARSER, 10);
        } catch (IOException e) {
			LogUtil.log(TAG + e);
        }

        return profileCollectionData;
    }

    /**
     * Parses the first response's blob as the connection configuration; returns null on a null
     * reply or IOException.
     */
    public GetConnectionConfigurationResponse getConfigurationConnection(String wifiDeviceId) {
        GetConnectionConfigurationResponse configurationConnection = null;

        try {
            LogUtil.log("WifiServiceManager: getRouterInfo - ConnectionManager - GetConnectionConfiguration");
            EplusDeviceMessage connection = client.sendRequest(wifiDeviceId,
                    EplusProto.Module.ConnectionManager,
                    ConnectionManager.Action.GetConnectionConfiguration.getNumber(), null);

            if (connection != null) {
                configurationConnection = GetConnectionConfigurationResponse
                        .parseFrom(connection.getResponses(0).getResponseBlob());
            }
        } catch (IOException e) {
            LogUtil.log(TAG + e);
        }
        return configurationConnection;
    }
    
	/**
	 * Builds router information in stages: system information first, to a null target, which also
	 * yields the device id; then profile and operational data, then the connection configuration,
	 * all for that id. Each stage is skipped or left empty if it fails.
	 */
	public RouterInfo getRouterInfo() {
		SystemManager.GetSystemInformationResponse getSystemInformationResponse = null;
		ConnectionManager.GetConnectionConfigurationResponse getConnectionConfigurationResponse = null;
		RouterInfo routerInfo = null;
		String wiFiDeviceId = null;

		try {
			LogUtil.log("WifiServiceManager: getRouterInfo - SystemManager - GetSystemInformation");
			
			EplusDeviceMessage deviceMessage = client.sendRequest(
					null,
					EplusProto.Module.SystemManager,
					SystemManager.Action.GetSystemInformation.getNumber(), null);

			if (deviceMessage != null) {
				getSystemInformationResponse = GetSystemInformationResponse
						.parseFrom(deviceMessage.getResponses(0).getResponseBlob());
				wiFiDeviceId = deviceMessage.getDeviceId();
			}

		} catch (IOException e) {
			LogUtil.log(TAG + e);
		}

		// Without boot data no RouterInfo is created, no further requests are sent and the method
		// returns null.
		if (getSystemInformationResponse != null
				&& getSystemInformationResponse.hasBootUpData()) {
			routerInfo = new RouterInfo();
			
			BootUpData bootUpData = getSystemInformationResponse.getBootUpData();
			
			// The id is taken from the system information reply, not from the static last-seen
			// field, and the field is not updated.
			routerInfo.setWifiDeviceId(wiFiDeviceId);
			
			if (bootUpData.hasModelName()) {
				routerInfo.setModelName(bootUpData.getModelName());
			}
			
			if (bootUpData.hasHardwareVersion()) {
				routerInfo.setHardwareVersion(bootUpData.getHardwareVersion());
			}
			
			if (bootUpData.hasCurrentSoftwareVersion()) {
				routerInfo.setCurrentSoftwareVersion(bootUpData
						.getCurrentSoftwareVersion());
			}
			
			if (bootUpData.hasCpeFirmwareVersion()) {
				routerInfo.setCpeFirmwareVersion(bootUpData.getCpeFirmwareVersion());
			}
			
			if (bootUpData.hasConfigurationVersion()) {
				routerInfo.setConfigurationVersion(bootUpData
						.getConfigurationVersion());
			}
			
			if (bootUpData.hasTimeZone()) {
				routerInfo.setTimeZone(bootUpData.getTimeZone());
			}
			
			if (bootUpData.hasCpeBuild()) {
				routerInfo.setCpeBuild(bootUpData.getCpeBuild());
			}
			
			if (bootUpData.hasLanMacAddress()) {
				routerInfo.setLanMacAddress(bootUpData.getLanMacAddress());
			}   
            
            ProfileCollectionData profileCollectionData = getProfileCollectionData(wiFiDeviceId);
            
            if (profileCollectionData != null) {
            	// Interfaces are set whenever profile data arrived, even an empty list; router
            	// mode only when the operation mode is present.
            	routerInfo.setInterfaces(profileCollectionData.getInterfacesList());
            	
				if (profileCollectionData.hasOperationMode()) {
					routerInfo.setRouterMode(profileCollectionData
							.getOperationMode().name());
            	}
            }        		
       		OperationalCollectionData collectWifiOperationalData = collectWifiOperationalData(wiFiDeviceId);
    		
    		if (collectWifiOperationalData != null) {
    			routerInfo.setOperationalData(collectWifiOperationalData);
    		}
            
		}

		if (routerInfo != null) {
			try {
				LogUtil.log("WifiServiceManager: getRouterInfo - ConnectionManager - GetConnectionConfiguration");
				EplusDeviceMessage connection = client.sendRequest(
						wiFiDeviceId, EplusProto.Module.ConnectionManager,
                        ConnectionManager.Action.GetConnectionConfiguration.getNumber(), null);

				if (connection != null) {
					getConnectionConfigurationResponse = GetConnectionConfigurationResponse
							.parseFrom(connection.getResponses(0)
									.getResponseBlob());
				}

			} catch (IOException e) {
				LogUtil.log(TAG + e);
			}

			// A redirect takes precedence: host and port come from it when present, otherwise from
			// the configured default host and port.
			if (getConnectionConfigurationResponse != null) {
				if (getConnectionConfigurationResponse
						.hasRedirect()) {
					routerInfo
							.setServerHost(getConnectionConfigurationResponse
									.getRedirect().getHost()
									);
					routerInfo
							.setServerPort(getConnectionConfigurationResponse
									.getRedirect().getPort());
				} else {
					routerInfo
							.setServerHost(getConnectionConfigurationResponse
									.getDefaultHost());
					routerInfo
							.setServerPort(getConnectionConfigurationResponse
									.getDefaultPort());
				}
			}
		}

		return routerInfo;
	}
	
	/**
	 * Returns true as soon as the request is sent without IOException; the reply is not checked.
	 */
	public boolean rebootRouter(String deviceId) {
		boolean result = true;
		
		try {
			LogUtil.log("WifiServiceManager: rebootRouter");

			client.sendRequest(deviceId,
					EplusProto.Module.SystemManager,
					SystemManager.Action.Reboot.getNumber(), null,
					5);
		} catch (IOException e) {
			LogUtil.log(TAG + e);
			result = false;
		}
		
		return result; 
	}
	
	/**
	 * Fetches the agent's logs from a null target and writes them to the local log as a single
	 * string.
	 */
	public void getLog() {
		try {
			LogUtil.log("WifiServiceManager: getLog");

			EplusDeviceMessage message = client.sendRequest(null,
					EplusProto.Module.LogManager,
					LogManager.Action.GetLogs.getNumber(), null);

			GetLogsResponse glr = GetLogsResponse.parseFrom(message
					.getResponses(0).getResponseBlob());

			LogUtil.log(glr.getLogsList().toString());
			
		} catch (IOException e) {
			LogUtil.log(TAG + e);
		}
	}

	/**
	 * Uses the sendRequestAndWait overload without a final numeric argument; null is returned on
	 * IOException.
	 */
	public OperationalCollectionData collectWifiOperationalData(String wiFiDeviceId) {
		OperationalCollectionData operationalCollectionData = null;
		
		try {
			LogUtil.log("WifiServiceManager: collectWifiOperationalData");

			operationalCollectionData = client
					.sendRequestAndWait(wiFiDeviceId, Module.WifiManager,
							WifiManager.Action.CollectOperationalData.getNumber(),
                            WifiManager.Event.OperationalCollection.getNumber(), null,
							20,
                            OperationalCollectionData.PARSER);

		} catch (IOException e) {
			LogUtil.log(TAG + e);
		}
		
		return operationalCollectionData;
	}

	/**
	 * An empty GetDevicesRequest asks for every device; the result is null only when the request
	 * or the parse threw IOException.
	 */
	private List<Device> getDevicesFromLanManager(String wiFiDeviceId) {
		List<Device> devices = null;
		
		try {
			LogUtil.log("WifiServiceManager: getDevicesFromLanManager");

			GetDevicesRequest getDevicesRequest = GetDevicesRequest
					.newBuilder().build();

			EplusDeviceMessage deviceMessage = client.sendRequest(
					wiFiDeviceId, EplusProto.Module.LanManager,
                    LanManager.Action.GetDevices.getNumber(), getDevicesRequest, 10);

			devices = GetDevicesResponse
					.parseFrom(deviceMessage.getResponses(0).getResponseBlob())
					.getDevicesList();

		} catch (IOException e) {
			LogUtil.log(TAG + e);
		}

		return devices;
	}

	/**
	 * Filters the query by MAC and returns the first matching device, or null when none matched or
	 * the request failed.
	 */
	private Device getDeviceFromLanManager(String wiFiDeviceId,
			String stationMacAsString) {
		try {
			LogUtil.log("WifiServiceManager: getDeviceFromLanManager");

			GetDevicesRequest getDevicesRequest = GetDevicesRequest
					.newBuilder().setMacAddr(stationMacAsString)
					.build();

			EplusDeviceMessage deviceMessage = client.sendRequest(
					wiFiDeviceId, EplusProto.Module.LanManager,
                    LanManager.Action.GetDevices.getNumber(), getDevicesRequest, 10);

			GetDevicesResponse getDevicesResponse = GetDevicesResponse
					.parseFrom(deviceMessage.getResponses(0).getResponseBlob());

			if (getDevicesResponse.getDevicesList() != null
					&& getDevicesResponse.getDevicesList().size() > 0) {
				return getDevicesResponse.getDevicesList().get(0);
			}
		} catch (IOException e) {
			LogUtil.log(TAG + e);
		}

		return null;
	}

	/**
	 * Returns the per-interface blocked-station lists, or null on IOException; it does not merge
	 * entries.
	 */
	private List<BlockedStationsInterface> getBlockedDevices(
			String wiFiDeviceId) {

		List<BlockedStationsInterface> blockedStations = null;

		try {
			LogUtil.log("WifiServiceManager: getBlockedDevices");

			EplusDeviceMessage deviceMessage = client.sendRequest(
					wiFiDeviceId, EplusProto.Module.WifiManager,
					WifiManager.Action.GetBlockedStations.getNumber(), null);

			blockedStations = GetBlockedStationsResponse
					.parseFrom(deviceMessage.getResponses(0).getResponseBlob())
					.getInterfacesList();

		} catch (IOException e) {
			LogUtil.log(TAG + e);
		}

		return blockedStations;
	}
	
	/**
	 * Queries blocked stations with a null device id instead of the last-seen id.
	 */
	public List<BlockedStationsInterface> getBlockedDevice(){
		return getBlockedDevices(null);
	}
	
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Sends to the last-seen device id and drops the error code that the full overload returns.
	 */
	public void blockWifiStation(String stationMacAddress,
			String blockerMacAddress) {

		blockWifiStation(lastSeenWiFiDeviceID, stationMacAddress,
				blockerMacAddress);
	}
	
	/**
	 * Defaults the waiting period to 5, which gives up to five polls at 5 s intervals, against the
	 * last-seen device id.
	 */
	public ReEstablishLinkResult reEstablishLink(String targetMacStringOrDeviceName) {
		return reEstablishLink(lastSeenWiFiDeviceID, targetMacStringOrDeviceName, 5);
	}

	public void unblockWifiStation(String stationMacAddress) {
		unblockWifiStation(lastSeenWiFiDeviceID, stationMacAddress);
	}
	
	/**
	 * Consent is taken to be present when the timers configuration contains the WifiDataUpload
	 * timer; any failure leaves the answer false.
	 */
	public boolean isDataCollectionConsentPresent() {
		boolean result = false;
		
		try {
			LogUtil.log("WifiServiceManager: isDataCollectionConsentPresent");

			EplusDeviceMessage deviceMessage = client.sendRequest(
					null, EplusProto.Module.TimerManager,
                    TimerManager.Action.GetTimersConfiguration.getNumber(), null, 5);

			if (deviceMessage != null) {
				GetTimersConfigurationResponse getTimersConfigurationResponse = GetTimersConfigurationResponse
						.parseFrom(deviceMessage.getResponses(0)
								.getResponseBlob());
				result = isTimerExpiredInfoWifiDataUpload(getTimersConfigurationResponse);
			}

		} catch (IOException e) {
			LogUtil.log(TAG + e);
		}
		return result;
	}
	
	/**
	 * Runs the whole getRouterInfo sequence, which is several requests including two event waits,
	 * just to read the software version; null when router info is unavailable.
	 */
	public String getAgentVersion(){
		String result=null;
		RouterInfo routerInfo = getRouterInfo();
		if(routerInfo!=null){
		    result=routerInfo.getCurrentSoftwareVersion();
		  }
		return result;
	};

	/**
	 * Returns true without any check when the version is unknown or below 2.3; otherwise it starts
	 * as false and stays false if the request fails or the reply is null.
	 */
	public boolean isAdminCredentialCorrect(String username, String password) {
		String version = getAgentVersion();
		boolean result = true;

		// Agents older than 2.3, or of unknown version, are not asked
		if (version != null && isVersionAtLeast(version, 2, 3)) {
			result = false;

			try {
				LogUtil.log("WifiServiceManager: isAdminCredentialCorrect");

				CheckAdminCredentialsRequest adminCredentialsRequest = CheckAdminCredentialsRequest
						.newBuilder().setUser(username).setPassword(password).build();

				// The credentials go to the static last-seen device id rather than to the id
				// getRouterInfo just found, so getWifiDeviceId should have run first.
				EplusDeviceMessage checkAdminCredentialsMessage = client
						.sendRequest(
								lastSeenWiFiDeviceID,
								EplusProto.Module.SystemManager,
								SystemManager.Action.CheckAdminCredentials.getNumber(),
								adminCredentialsRequest);

				if (checkAdminCredentialsMessage != null) {
					CheckAdminCredentialsResponse adminCredentialsResponse = CheckAdminCredentialsResponse
							.parseFrom(checkAdminCredentialsMessage
									.getResponses(0).getResponseBlob());

					// Access is granted only when the admin access enum's number is 0.
					result = (adminCredentialsResponse.getAdminAccess()
							.getNumber() == 0);
				}

			} catch (IOException e) {
				LogUtil.log(TAG + e);
			}
		}

		return result;
	}

	/**
	 * Compares only major and minor. "2.3.1" gives 2 and 3, so it passes for 2.3. "2.10" passes
	 * because 10 is compared as a number. "3.0" passes on the major alone. In "2.3b" everything
	 * from the first non-digit of the minor part is cut off, leaving 3.
	 */
	private static boolean isVersionAtLeast(String version, int major, int minor) {
		String[] parts = version.split("\\.");
		try {
			int actualMajor = Integer.parseInt(parts[0].trim());
			int actualMinor = parts.length > 1
					? Integer.parseInt(parts[1].replaceAll("\\D.*$", "")) : 0;
			return actualMajor != major ? actualMajor > major : actualMinor >= minor;
		} catch (NumberFormatException e) {
			return version.compareTo(major + "." + minor) >= 0;
		}
	}

	/**
	 * Scans the timers in order and stops at the first WifiDataUpload id; an empty timer list
	 * gives false.
	 */
	private boolean isTimerExpiredInfoWifiDataUpload(
			GetTimersConfigurationResponse getTimersConfigurationResponse) {
		boolean result = false;

		int i = 0;

		while (i < getTimersConfigurationResponse.getTimersCount()
				&& !(result)) {
			result = getTimersConfigurationResponse.getTimers(i)
					.getTimerId() == TimerExpiredInfo.WifiDataUpload;

			i++;
		}

		return result;
	}

	/**
	 * Unknown means the attempt threw, NotIdentified means no boot data or a zero profile id,
	 * NotAllowed means the agent refused this client, and Ready means a non-zero profile id was
	 * reported.
	 */
	public enum WaitingForAgentToBeReadyResult {
		Unknown, Ready, NotIdentified, NotAllowed
	}
}
