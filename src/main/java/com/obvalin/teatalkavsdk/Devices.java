/*
 * Requests the DeviceInfo list for the self contact through an asynchronous broadcast round trip.
 * A caller gets the shared instance from init() once initialize() has created it, then calls
 * getLoginDeviceinfo. Each call builds a fresh LoginDeviceInfoImpl, which registers an SDKReceiver
 * and sends a request built from the self contact's user id. When the NOTIFY_TAKE_DEVICE_INFO
 * broadcast arrives, the receiver hands the parsed list, or null, to the listener and then
 * unregisters.
 */
package com.obvalin.teatalkavsdk;

import android.content.IntentFilter;
import android.os.Bundle;

import com.dalnetix.cinclient.brokers.DeviceAdminBroker;
import com.dalnetix.cinclient.entity.DeviceInfo;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.model.sync.TContact;

import java.util.List;

public class Devices {
    private static Devices mDevices = null;

    private Devices() {
    }

    protected static void initialize() {
        mDevices = new Devices();
    }

    /**
     * Returns null until initialize() has run.
     */
    public static Devices init() {
        return mDevices;
    }

    public interface LoginDeviceInfoResult {
        /** devices is null when the request failed. */
        void onResult(List<DeviceInfo> devices);
    }

    /**
     * A null listener returns at once, so no receiver is registered and no request is sent.
     */
    public void getLoginDeviceinfo(LoginDeviceInfoResult result) {
        if (result == null) {
            return;
        }
        new LoginDeviceInfoImpl().request(result);
    }

    /**
     * One instance per request, so the receiver and its listener belong to a single call and are
     * not shared between concurrent requests.
     */
    private class LoginDeviceInfoImpl {
        List<DeviceInfo> devices;
        LoginDeviceInfoResult result;
        private SDKReceiver receiver = new SDKReceiver() {
            @Override
            public void onReceive(String action, int resultCode, Bundle bundle) {
                // 1048579 为成功结果码
                if (action.equals("NOTIFY_TAKE_DEVICE_INFO") && resultCode == 1048579) {
                    // The success broadcast carries the raw list under the key content, and
                    // DeviceAdminBroker.parseDeviceList turns it into DeviceInfo objects.
                    byte[] content = bundle.getByteArray("content");
                    devices = DeviceAdminBroker.parseDeviceList(content);
                    // The listener is called before unregistering; any NOTIFY_TAKE_DEVICE_INFO
                    // broadcast ends the request, whether it succeeded or not.
                    result.onResult(devices);
                    unregReceiver();
                } else if (action.equals("NOTIFY_TAKE_DEVICE_INFO")) {
                    // A failed or timed-out request (1048580) gives the listener null.
                    result.onResult(null);
                    unregReceiver();
                }
            }

            @Override
            public void onAddAction(IntentFilter filter) {
                filter.addAction("NOTIFY_TAKE_DEVICE_INFO");
            }
        };

        void request(LoginDeviceInfoResult result) {
            // Registered before the request goes out, so a quick reply is not missed.
            receiver.regReceiver();
            // Set before sending, because the receiver reads result when the reply arrives.
            this.result = result;
            TContact currContact = RCSAppContext.getInstance().getSelfContact();
            // With no self contact nothing is sent, so the receiver is unregistered again and the
            // listener is never called.
            if (currContact != null) {
                RCSAppContext.getInstance().getAidlManager()
                        .sendCinMessage(DeviceAdminBroker.takeClientInfo(currContact.getUserId()));
            } else {
                receiver.unregReceiver();
            }
        }
    }
}
