package com.renvanex.nb.wifip2p;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceInfo;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceRequest;
import android.os.Looper;

import com.renvanex.nb.log2.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Wi-Fi Direct DNS-SD advertising and discovery. This phone advertises its Bluetooth address and
 * RFCOMM channel in a TXT record; peers' records are reported to the ServiceFoundListener. Wi-Fi
 * carries no data, the link itself is RFCOMM.
 */
public class WifiP2pService extends BroadcastReceiver implements
		WifiP2pManager.DnsSdTxtRecordListener, WifiP2pManager.DnsSdServiceResponseListener {
	private final String logTag = "YxOBOgdXBYolFcfnv0u7SQ==";
	private static final String SERVICE_NAME = "NearBy";
	private static final String SERVICE_TYPE = "_nearby._tcp";
	private static final String KEY_MAC = "mac";
	private static final String KEY_CHANNEL = "channel";

	final ServiceFoundListener serviceListener;
	final P2pStateListener stateListener;
	WifiP2pManager manager;
	WifiP2pManager.Channel channel;
	WifiP2pDnsSdServiceRequest serviceRequest;

	/**
	 * Registers for the P2P state broadcast, which is sticky: the current state arrives at once.
	 */
	public WifiP2pService(Context context, ServiceFoundListener serviceListener, P2pStateListener stateListener) {
		this.serviceListener = serviceListener;
		this.stateListener = stateListener;
		manager = (WifiP2pManager) context.getSystemService(Context.WIFI_P2P_SERVICE);
		channel = manager.initialize(context, Looper.getMainLooper(), null);
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
		context.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1);
			if (state == WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
				stateListener.onP2pEnabled();
			} else {
				stateListener.onP2pDisabled();
			}
		}
	}

	/**
	 * Advertises this phone: its Bluetooth address and the channel its RFCOMM server listens on.
	 */
	public void addLocalService(String btMac, int port) {
		Map record = new HashMap();
		record.put(KEY_MAC, btMac);
		record.put(KEY_CHANNEL, String.valueOf(port));
		WifiP2pDnsSdServiceInfo info = WifiP2pDnsSdServiceInfo.newInstance(SERVICE_NAME, SERVICE_TYPE, record);
		Logger.info(logTag, "addLocalService " + btMac + " " + port);
		manager.addLocalService(channel, info, null);
	}

	public void clearLocalServices() {
		manager.clearLocalServices(channel, null);
	}

	public void setDnsSdResponseListeners() {
		manager.setDnsSdResponseListeners(channel, this, this);
	}

	/**
	 * Asks for peers' records of our service type; a request added earlier is replaced.
	 */
	public void addServiceRequest() {
		if (serviceRequest != null) {
			manager.removeServiceRequest(channel, serviceRequest, null);
		}
		serviceRequest = WifiP2pDnsSdServiceRequest.newInstance(SERVICE_TYPE);
		manager.addServiceRequest(channel, serviceRequest, null);
	}

	public void discoverServices() {
		manager.discoverServices(channel, null);
	}

	public void clearServiceRequests() {
		serviceRequest = null;
		manager.clearServiceRequests(channel, null);
	}

	/**
	 * A record of our type with a valid address and channel is reported; anything else is
	 * ignored.
	 */
	@Override
	public void onDnsSdTxtRecordAvailable(String fullDomainName, Map<String, String> record, WifiP2pDevice device) {
		Logger.info(logTag, "onDnsSdTxtRecordAvailable " + fullDomainName + " " + record);
		if (fullDomainName == null || !fullDomainName.toLowerCase().contains(SERVICE_TYPE) || record == null) {
			return;
		}
		String mac = record.get(KEY_MAC);
		String port = record.get(KEY_CHANNEL);
		if (mac == null || port == null) {
			return;
		}
		try {
			serviceListener.onServiceFound(mac, Integer.parseInt(port));
		} catch (NumberFormatException e) {
			Logger.error(logTag, "bad channel " + port);
		}
	}

	/**
	 * Service responses carry no address; the TXT record does.
	 */
	@Override
	public void onDnsSdServiceAvailable(String instanceName, String registrationType, WifiP2pDevice device) {
	}
}
