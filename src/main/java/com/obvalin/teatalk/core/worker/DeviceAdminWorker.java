/*
 * Relays device-management replies to the main side as CoreService.sendToMain notifications:
 * client info, kicking another device, and the QR registration check and allow. The worker owns a
 * DeviceAdminBroker, registers itself as that broker's listener in the constructor, and sends
 * outgoing requests through it. Each Ok callback posts 1048579 and each Failed callback posts
 * 1048580 under the matching event name.
 */
package com.obvalin.teatalk.core.worker;

import android.os.Bundle;

import com.dalnetix.cinclient.brokers.DeviceAdminBroker;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalkavsdk.service.CoreService;

public class DeviceAdminWorker implements DeviceAdminBroker.DeviceAdminListener
{
    
    /**
     * Each worker has its own broker, which sends every request from sendMessage and was given
     * this object as listener.
     */
    private DeviceAdminBroker mBroker = new DeviceAdminBroker();
    
    public DeviceAdminWorker()
    {
        mBroker.init(CoreContext.getInstance().mCinClient, this);
    }
    
    public void sendMessage(CinMessage msg)
    {
        // Only CinRequest instances may be passed; the cast throws ClassCastException for any
        // other CinMessage.
        mBroker.sendRequest((CinRequest) msg);
    }
    
    @Override
    public void onTakeClientInfoOk(byte[] ret)
    {
        Bundle bundle = new Bundle();
        // The raw reply bytes are passed on unparsed under content.
        bundle.putByteArray("content", ret);
        CoreService.sendToMain("NOTIFY_TAKE_DEVICE_INFO", 1048579, bundle);
    }
    
    @Override
    public void onTakeClientInfoFailed()
    {
        CoreService.sendToMain("NOTIFY_TAKE_DEVICE_INFO", 1048580);
    }
    
    @Override
    public void onKickOtherDeviceOk(String token)
    {
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        CoreService.sendToMain("NOTIFY_KICK_DEVICE", 1048579, bundle);
    }
    
    @Override
    public void onKickOtherDeviceFailed(String token, CinTransaction trans)
    {
        // The token, the transaction and -1 go to WorkerUtil.showToast before the failure event is
        // posted.
        WorkerUtil.showToast(token, trans, -1);
        CoreService.sendToMain("NOTIFY_KICK_DEVICE", 1048580);
    }
    
    @Override
    public void onQRRegCheckOk(String resultKey, String index)
    {
        Bundle bundle = new Bundle();
        bundle.putString("KEY", resultKey);
        bundle.putString("index", index);
        CoreService.sendToMain("NOTIFY_QRCODE_REG_CHECK", 1048579, bundle);
    }
    
    @Override
    public void onQRRegCheckFailed()
    {
        CoreService.sendToMain("NOTIFY_QRCODE_REG_CHECK", 1048580);
    }
    
    @Override
    public void onQRRegAllowOk()
    {
        CoreService.sendToMain("NOTIFY_QRCODE_REG_ALLOW", 1048579);
    }
    
    @Override
    public void onQRRegAllowFailed()
    {
        // A failed allow is reported under NOTIFY_QRCODE_REG_ALLOW, so listeners for the allow
        // event see this failure.
        CoreService.sendToMain("NOTIFY_QRCODE_REG_ALLOW", 1048580);
    }
    
    @Override
    public void onQRRegCheckAleadyScanned()
    {
        // An already-scanned code is reported under the check event with 1048578, separate from
        // that event's Ok code (1048579) and Failed code (1048580).
        CoreService.sendToMain("NOTIFY_QRCODE_REG_CHECK", 1048578);
    }
    
}
