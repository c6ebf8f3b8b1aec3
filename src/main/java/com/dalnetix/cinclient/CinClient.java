/*
 * Manages one socket connection per instance, together with process-wide state: a running flag,
 * the handler thread pool size, a tracer, and the fields a crash report uses. initialize is the
 * only way to build a client, and it starts the thread pool with the current pool size. The four
 * event listeners must be set before connect, because connect hands their current values to a new
 * request handler. stopProcess clears the running flag and stops the pool. The methods that touch
 * the socket's state are synchronized on the instance; createTransaction reads the socket without
 * that lock.
 */
package com.dalnetix.cinclient;

import com.dalnetix.cinclient.socket.CinRequestReceiveHandler;
import com.dalnetix.cinclient.socket.CinSocket;
import com.dalnetix.cinclient.socket.CinSocketHandlerThreadPool;
import com.dalnetix.cinclient.socket.ICinSocketCallback;
import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinMessageParser;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.obvalin.enterprise.addin.log.Trace;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CinClient {
    /**
     * Set by initialize and cleared by stopProcess; both are synchronized on the class.
     */
    private static boolean mainProcessRunning = false;
    private CinSocket _socket;
    private CinClientEvent _event;
    private CinClientMessageEvent _msgEvent;
    private CinClientRtmEvent _rtmEvent;
    private CinClientSocialEvent _socialEvent;
    /**
     * crashPath, phone, versionId, versionCode and msg are read only by the uncaught-exception
     * handler; if crashPath is null, no crash file is written.
     */
    public static String crashPath;
    private static CinTracer _tracer = new CinEmptyTracer();
    /**
     * Read only inside initialize, so setThreadPoolSize has no effect on a pool that has already
     * started.
     */
    private static int _threadPoolSize = 5;
    public static String phone;
    public static String versionId;
    public static String versionCode;
    public static String msg;
    /**
     * The timeout that the public connect passes to CinSocket.connect.
     */
    private static int CONNECT_TIMEOUT = 30000;

    /**
     * Each call creates a new client and initializes the thread pool again, without checking
     * whether it is already running.
     */
    public synchronized static CinClient initialize() {
        mainProcessRunning = true;
        CinSocketHandlerThreadPool.initialize(_threadPoolSize);
        return new CinClient();
    }

    /**
     * These setters change only this object's fields; a listener set after connect does not reach
     * the handler the current socket already holds.
     */
    public void setClientEvent(CinClientEvent event) {
        _event = event;
    }

    public void setMessageEvent(CinClientMessageEvent event) {
        _msgEvent = event;
    }

    public void setRtmEvent(CinClientRtmEvent event) {
        _rtmEvent = event;
    }

    public void setSocialEvent(CinClientSocialEvent event) {
        _socialEvent = event;
    }

    public synchronized static void stopProcess() {
        mainProcessRunning = false;
        CinSocketHandlerThreadPool.stop();
    }

    public static boolean isMainProcessRunning() {
        return mainProcessRunning;
    }

    private CinClient() {
        CinMessageParser.initialize();
    }

    /**
     * Does nothing while a socket is connecting or connected. Otherwise it times out every pending
     * transaction on the old socket's manager before replacing that socket, so callers waiting on
     * it are released.
     */
    private synchronized void connect(String server, int port, int timeout,
                                      ICinSocketCallback cb) {
        Trace.T(hashCode() + " 2");
        if (_socket != null
                && (_socket.isConnecting() || _socket.isConnected())) {
            return;
        }
        if (_socket != null && _socket.getManager() != null) {
            _socket.getManager().timeoutAll();
        }
        _socket = new CinSocket(cb);
        _socket.setRequestReceiver(new CinRequestReceiveHandler(_event,
                _msgEvent, _rtmEvent, _socialEvent));
        _socket.connect(server, port, timeout);
    }

    public void connect(String server, int port, ICinSocketCallback cb) {
        Trace.T(hashCode());
        connect(server, port, CONNECT_TIMEOUT, cb);
    }

    public static CinTracer getTracer() {
        return _tracer;
    }

    public static void setTracer(CinTracer tracer) {
        _tracer = tracer;
    }

    public static void setThreadPoolSize(int size) {
        _threadPoolSize = size;
    }

    /**
     * Passing false removes the socket's callback before closing; passing true closes with the
     * callback still attached. Either way the socket reference is dropped, even when it was
     * already disconnected.
     */
    public synchronized void disconnect(boolean needRemoveCallback) {
        Trace.T(hashCode());
        if (_socket != null && (_socket.isConnected() || _socket.isConnecting())) {
            if (!needRemoveCallback) {
                _socket.removeCallback();
            }
            Trace.T(hashCode() + " suc");
            _socket.close();
        }
        _socket = null;
    }

    public synchronized boolean isConnecting() {
        return _socket != null && _socket.isConnecting();
    }

    public synchronized boolean isConnected() {
        return _socket != null && _socket.isConnected();
    }

    /**
     * When connected, the transaction is created through the socket's manager; otherwise it comes
     * from CinTransaction.create.
     */
    public CinTransaction createTransaction(CinRequest request,
                                            CinTransactionEvent event) {
        if (_socket != null && _socket.isConnected()) {
            return _socket.getManager().create(request, event);
        }
        return CinTransaction.create(request, event);
    }

    /**
     * True only when the socket is neither connecting nor connected, including when it is null.
     * The two checks take the lock separately, so the state can change between them.
     */
    public boolean needReconnect() {
        if (isConnecting()) {
            return false;
        }

        if (isConnected()) {
            return false;
        }

        return true;
    }

    public CinClientEvent getEvent() {
        return _event;
    }

    /**
     * Installs the handler on the calling thread only. After printing the stack trace and
     * optionally writing a crash file, it always ends the process with status 0.
     */
    public static void attachCurrentThreadUncatchExceptionHandler() {
        Thread.currentThread().setUncaughtExceptionHandler(
                new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable ex) {
                        ex.printStackTrace();

                        if (crashPath != null) {
                            File fPath = new File(crashPath);
                            if (!fPath.exists()) {
                                fPath.mkdirs();
                            }

                            SimpleDateFormat dateFormat = new SimpleDateFormat(
                                    "yyyy-MM-dd HH-mm-ss");
                            String time = dateFormat.format(new Date(System
                                    .currentTimeMillis()));

                            // With versionId "1.2", versionCode "34" and phone "p", the file is
                            // crashPath + "/android_1.2_34_p_" + time + ".crash"; a null field
                            // appears as "null".
                            String fpath = crashPath + "/android_" + versionId
                                    + "_" + versionCode + "_" + phone + "_"
                                    + time + ".crash";

                            File file = new File(fpath);
                            if (!file.exists()) {
                                try {
                                    file.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            PrintWriter pw = null;
                            try {
                                // If the file can't be opened for writing, the process exits
                                // without writing anything.
                                pw = new PrintWriter(fpath);
                            } catch (FileNotFoundException ex1) {
                                System.exit(0);
                                return;
                            }

                            // The timestamp is joined straight onto the fixed text without a
                            // space, and %s takes the thread name.
                            String strTitle = String.format(
                                    "crashed by uncaught exception at CMCoreService"
                                            + time + ", version is "
                                            + versionId + ", thread: %s\r\n",
                                    thread.getName());

                            // msg is written before the title line; a null msg is written as
                            // "null".
                            pw.write(msg + strTitle);
                            ex.printStackTrace(pw);
                            pw.flush();
                            pw.close();
                        }

                        System.exit(0);
                    }
                });
    }
}
