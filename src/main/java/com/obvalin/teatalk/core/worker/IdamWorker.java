/*
 * Runs the identity-account HTTP requests (verify id, create id, send a one-time code, activate
 * through the reset-password handler, bind, fetch the public key) off the caller's thread. Each
 * public method wraps one handler in a Runnable and submits it to a single-thread executor, so
 * requests run one at a time in the order they were submitted. Every handler gets the same
 * listener, server address, device id and language, and reports its result through that listener.
 * An exception thrown from handle() is turned into onHandleFailed(null). The listener field is
 * read when each task runs, so setListener must come before the first task runs.
 */
package com.obvalin.teatalk.core.worker;

import android.content.Context;
import android.os.Build;

import com.dalnetix.cinclient.idam.IdamBindHandler;
import com.dalnetix.cinclient.idam.IdamCreateIdHandler;
import com.dalnetix.cinclient.idam.IdamGetPublicKeyHandler;
import com.dalnetix.cinclient.idam.IdamResetPwdHandler;
import com.dalnetix.cinclient.idam.IdamSendOTPHandler;
import com.dalnetix.cinclient.idam.IdamVerifyIdHandler;
import com.dalnetix.cinclient.register.BaseHttpHandler;
import com.android.api.utils.android.DeviceUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 登录请求
 * 
 * 
 */
public class IdamWorker
{
    /**
     * Host and port passed to every handler's buildUrl; it is fixed at construction and has no
     * setter.
     */
    private String acpAddress = "203.0.113.10:8088";
    private String deviceId;// 设备编号
    private String deviceName;// 设备名称
    private Context context;
    private int language;
    private BaseHttpHandler.BaseHttpListener listener;

    /**
     * One worker thread means a slow request delays every request queued behind it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public IdamWorker(Context context, int language)
    {
        this.context = context;
        this.language = language;
        // The device id is fetched once here and reused by every request.
        deviceId = DeviceUtil.getDeviceId(context);
        deviceName = Build.DEVICE;
    }

    /**
     * Tasks read this field when they run, not when they are queued, so a replacement also applies
     * to requests still waiting.
     */
    public void setListener(BaseHttpHandler.BaseHttpListener listener)
    {
        this.listener = listener;
    }

    public void verifyIdamId(final String idamID)
    {
        Runnable r = new Runnable()
        {

            @Override
            public void run()
            {
                IdamVerifyIdHandler verify = new IdamVerifyIdHandler();
                verify.setListener(listener);
                // buildUrl is outside the try, so an exception there does not reach
                // onHandleFailed.
                verify.buildUrl(acpAddress, idamID, deviceId, language);
                try
                {
                    verify.handle();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    // A failed verify prints the stack trace and then reports failure with a null
                    // argument.
                    listener.onHandleFailed(null);
                }
            }
        };
        executor.execute(r);
    }

    public void createIdamID(final String idamID, final String mobile, final String email,
            final IdamCreateIdHandler.IdamDeviceInfo deviceInfo)
    {
        Runnable r = new Runnable()
        {

            @Override
            public void run()
            {
                IdamCreateIdHandler create = new IdamCreateIdHandler();
                create.setListener(listener);
                // The mobile, email and device info are passed through to the handler unchanged.
                create.buildUrl(acpAddress, idamID, deviceId, mobile, email, language, deviceInfo);
                try
                {
                    create.handle();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    listener.onHandleFailed(null);
                }
            }
        };
        executor.execute(r);
    }

    public void sendIdamOpt(final String idamId, final int phoneOrMail)
    {
        Runnable r = new Runnable()
        {

            @Override
            public void run()
            {
                IdamSendOTPHandler send = new IdamSendOTPHandler();
                send.setListener(listener);
                // phoneOrMail is passed through as given; the value is not checked here.
                send.buildUrl(acpAddress, idamId, phoneOrMail, deviceId, language);
                try
                {
                    send.handle();
                } catch (Exception e)
                {
                    listener.onHandleFailed(null);
                }
            }
        };
        executor.execute(r);
    }

    public void activateIdamUser(final String idamId, final byte[] pwd, final byte[] otpPwd)
    {
        Runnable run = new Runnable()
        {

            @Override
            public void run()
            {
                IdamResetPwdHandler reset = new IdamResetPwdHandler();
                reset.setListener(listener);
                // Activation uses the reset-password handler with the new password, the one-time
                // code and a fixed "0" argument.
                reset.buildUrl(acpAddress, idamId, pwd, otpPwd, "0", deviceId, language);
                try
                {
                    reset.handle();
                } catch (Exception e)
                {
                    listener.onHandleFailed(null);
                }
            }
        };
        executor.execute(run);
    }

    public void bindIdamId(final String idamId, final byte[] pwd, final long userId, final byte[] token)
    {
        Runnable r = new Runnable()
        {

            @Override
            public void run()
            {
                IdamBindHandler bind = new IdamBindHandler();
                bind.setListener(listener);
                // Binding sends the password, user id and token along with the device id.
                bind.buildUrl(acpAddress, idamId, pwd, userId, token, deviceId, language);
                try
                {
                    bind.handle();
                } catch (Exception e)
                {
                    listener.onHandleFailed(null);
                }
            }
        };
        executor.execute(r);
    }

    public void getPublicKey(final String idamId)
    {
        Runnable r = new Runnable()
        {

            @Override
            public void run()
            {
                IdamGetPublicKeyHandler publicKeyHandler = new IdamGetPublicKeyHandler();
                publicKeyHandler.setListener(listener);
                // Like verify, this request carries only the id, the device id and the language.
                publicKeyHandler.buildUrl(acpAddress, idamId, deviceId, language);
                try
                {
                    publicKeyHandler.handle();
                } catch (Exception e)
                {
                    listener.onHandleFailed(null);
                }
            }
        };
        executor.execute(r);
    }

}
