/*
 * Builds two kinds of outgoing requests and hands their outcomes to callbacks: binary CIN requests
 * and HTTP requests. For CIN, Builder gathers a method byte, headers, bodies and an optional event
 * into a Request. requestFromCore sends that Request through the core client and maps the
 * response, a send failure or a timeout onto RequestResult. The simpleRequest variants either run
 * in this process or go through the AIDL manager; a (byte) -2 marker header tells
 * requestWithSimpleResult which response header to copy into a Bundle. For HTTP, HttpBuilder
 * gathers the URL, parameters, headers, form fields and files; HttpRequest then runs the call on a
 * shared thread pool, writes a query string or a url-encoded or multipart body, and passes the
 * status and body to a ResultHandler that reports to a CakeCallback.
 */
package com.obvalin.teatalk.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dalnetix.cintransaction.CinTransaction;
import com.dalnetix.cintransaction.CinTransactionEvent;
import com.dalnetix.cintransaction.cinmessage.CinBody;
import com.dalnetix.cintransaction.cinmessage.CinHeader;
import com.dalnetix.cintransaction.cinmessage.CinRequest;
import com.android.api.utils.lang.FileUtils;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.CoreContext;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.utils.MimeUtils;
import com.obvalin.teatalkavsdk.CakeCallback;
import com.obvalin.teatalkavsdk.content.InnerProvider;
import com.obvalin.teatalkavsdk.service.CoreService;
import com.obvalin.teatalkavsdk.service.IRequestResultInterface;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 请求管理，发送各类请求
 *
 */
public class RequestManager {
    //实际返回的结果类型
    private static final int SIMPLE_RESULT_TYPE = 0;
    //请求中携带的用于返回结果的头
    private static final int SIMPLE_RESULT_HEADER = 1;

    /**
     * Failure codes given to RequestResult.onFailed by requestFromCore: 1 when no core client
     * exists (nothing is sent), 2 when sending fails, 3 when the transaction times out.
     */
    public static final byte FAILED_TYPE_NOT_OK = 1;
    public static final byte FAILED_TYPE_SEND_FAILED = 2;
    public static final byte FAILED_TYPE_TIME_OUT = 3;

    /**
     * 请求结果通过RequestResult.onSuccess或onFailed回调返回
     * 直接调用Request.requestFromCore直接调用
     * 通过Request.simpleRequest带参数调用
     */
    public interface RequestResult {
        /**
         * Called only when the response carries response code 0x80.
         */
        public void onSuccess(CinTransaction cinTransaction);
        /**
         * code is one of the FAILED_TYPE_* values or, for a response other than 0x80, the
         * response's method byte; the transaction is null only when there was no core client.
         */
        public void onFailed(byte code, CinTransaction cinTransaction);
    }

    /**
     * Holds 256 constants, E0x00 to E0xFF, in order, so each constant's ordinal equals the hex
     * number in its name.
     */
    public enum Event {
        E0x00,
        E0x01,
        E0x02,
        E0x03,
        E0x04,
        E0x05,
        E0x06,
        E0x07,
        E0x08,
        E0x09,
        E0x0A,
        E0x0B,
        E0x0C,
        E0x0D,
        E0x0E,
        E0x0F,
        E0x10,
        E0x11,
        E0x12,
        E0x13,
        E0x14,
        E0x15,
        E0x16,
        E0x17,
        E0x18,
        E0x19,
        E0x1A,
        E0x1B,
        E0x1C,
        E0x1D,
        E0x1E,
        E0x1F,
        E0x20,
        E0x21,
        E0x22,
        E0x23,
        E0x24,
        E0x25,
        E0x26,
        E0x27,
        E0x28,
        E0x29,
        E0x2A,
        E0x2B,
        E0x2C,
        E0x2D,
        E0x2E,
        E0x2F,
        E0x30,
        E0x31,
        E0x32,
        E0x33,
        E0x34,
        E0x35,
        E0x36,
        E0x37,
        E0x38,
        E0x39,
        E0x3A,
        E0x3B,
        E0x3C,
        E0x3D,
        E0x3E,
        E0x3F,
        E0x40,
        E0x41,
        E0x42,
        E0x43,
        E0x44,
        E0x45,
        E0x46,
        E0x47,
        E0x48,
        E0x49,
        E0x4A,
        E0x4B,
        E0x4C,
        E0x4D,
        E0x4E,
        E0x4F,
        E0x50,
        E0x51,
        E0x52,
        E0x53,
        E0x54,
        E0x55,
        E0x56,
        E0x57,
        E0x58,
        E0x59,
        E0x5A,
        E0x5B,
        E0x5C,
        E0x5D,
        E0x5E,
        E0x5F,
        E0x60,
        E0x61,
        E0x62,
        E0x63,
        E0x64,
        E0x65,
        E0x66,
        E0x67,
        E0x68,
        E0x69,
        E0x6A,
        E0x6B,
        E0x6C,
        E0x6D,
        E0x6E,
        E0x6F,
        E0x70,
        E0x71,
        E0x72,
        E0x73,
        E0x74,
        E0x75,
        E0x76,
        E0x77,
        E0x78,
        E0x79,
        E0x7A,
        E0x7B,
        E0x7C,
        E0x7D,
        E0x7E,
        E0x7F,
        E0x80,
        E0x81,
        E0x82,
        E0x83,
        E0x84,
        E0x85,
        E0x86,
        E0x87,
        E0x88,
        E0x89,
        E0x8A,
        E0x8B,
        E0x8C,
        E0x8D,
        E0x8E,
        E0x8F,
        E0x90,
        E0x91,
        E0x92,
        E0x93,
        E0x94,
        E0x95,
        E0x96,
        E0x97,
        E0x98,
        E0x99,
        E0x9A,
        E0x9B,
        E0x9C,
        E0x9D,
        E0x9E,
        E0x9F,
        E0xA0,
        E0xA1,
        E0xA2,
        E0xA3,
        E0xA4,
        E0xA5,
        E0xA6,
        E0xA7,
        E0xA8,
        E0xA9,
        E0xAA,
        E0xAB,
        E0xAC,
        E0xAD,
        E0xAE,
        E0xAF,
        E0xB0,
        E0xB1,
        E0xB2,
        E0xB3,
        E0xB4,
        E0xB5,
        E0xB6,
        E0xB7,
        E0xB8,
        E0xB9,
        E0xBA,
        E0xBB,
        E0xBC,
        E0xBD,
        E0xBE,
        E0xBF,
        E0xC0,
        E0xC1,
        E0xC2,
        E0xC3,
        E0xC4,
        E0xC5,
        E0xC6,
        E0xC7,
        E0xC8,
        E0xC9,
        E0xCA,
        E0xCB,
        E0xCC,
        E0xCD,
        E0xCE,
        E0xCF,
        E0xD0,
        E0xD1,
        E0xD2,
        E0xD3,
        E0xD4,
        E0xD5,
        E0xD6,
        E0xD7,
        E0xD8,
        E0xD9,
        E0xDA,
        E0xDB,
        E0xDC,
        E0xDD,
        E0xDE,
        E0xDF,
        E0xE0,
        E0xE1,
        E0xE2,
        E0xE3,
        E0xE4,
        E0xE5,
        E0xE6,
        E0xE7,
        E0xE8,
        E0xE9,
        E0xEA,
        E0xEB,
        E0xEC,
        E0xED,
        E0xEE,
        E0xEF,
        E0xF0,
        E0xF1,
        E0xF2,
        E0xF3,
        E0xF4,
        E0xF5,
        E0xF6,
        E0xF7,
        E0xF8,
        E0xF9,
        E0xFA,
        E0xFB,
        E0xFC,
        E0xFD,
        E0xFE,
        E0xFF,;

        /**
         * The cast keeps the low 8 bits of the ordinal: E0x7F gives 127, but E0x80 gives -128 and
         * E0xFF gives -1, which is why Builder.setEvent masks the value with 0xFF.
         */
        public byte getValue() {
            return (byte) ordinal();
        }
    }

    /**
     * 请求
     *
     */
    public static class Request {
        /**
         * Set by Builder.build; toBytes returns null when it is absent, but the send methods
         * dereference it and so need it non-null.
         */
        CinRequest request;

        private Request() {
        }

        private void setRequest(CinRequest request) {
            this.request = request;
        }


        public byte[] toBytes() {
            return request != null ? request.toBytes() : null;
        }

        /**
         * 在本进程或CoreService内发送请求，返回结果回调RequestResult
         */
        public void requestFromCore(RequestResult result) {
            // The -2 header is only a local marker for requestWithSimpleResult, which reads it
            // before calling this method; removing it here keeps it out of what the transaction
            // sends.
            request.removeHeaders((byte) -2);
            // Without a core client the request ends at once: onFailed(1, null), and no
            // transaction is created.
            if (CoreContext.getInstance() == null || CoreContext.getInstance().mCinClient == null) {
                if (result != null) {
                    result.onFailed(FAILED_TYPE_NOT_OK, null);
                }
                return;
            }
            // Each transaction outcome is routed to result; when result is null, every outcome is
            // dropped without notice.
            CinTransaction cinTransaction = CoreContext.getInstance().mCinClient.createTransaction(request, new CinTransactionEvent() {
                @Override
                public void onResponseReceived(CinTransaction cinTransaction) {
                    if (result != null) {
                        if (cinTransaction.response().isResponseCode((byte) 0x80)) {
                            result.onSuccess(cinTransaction);
                        } else {
                            // A response whose code is not 0x80 is reported as a failure, and its
                            // method byte becomes the code.
                            result.onFailed(cinTransaction.response().getMethod(), cinTransaction);
                        }
                    }
                }

                @Override
                public void onSendFailed(CinTransaction cinTransaction) {
                    if (result != null) {
                        result.onFailed(FAILED_TYPE_SEND_FAILED, cinTransaction);
                    }
                }

                @Override
                public void onTimeout(CinTransaction cinTransaction) {
                    if (result != null) {
                        result.onFailed(FAILED_TYPE_TIME_OUT, cinTransaction);
                    }
                }
            });
            // Sending happens only after the callbacks are attached, so an early response, failure
            // or timeout still reaches them.
            cinTransaction.sendRequest();
        }

        /**
         * 在其它进程发送请求，返回结果通过IRequestResultInterface返回
         *
         * @param cls    处理请求的类名
         * @param fun    处理请求的静态方法名
         * @param result 结果回调
         */
        public void simpleRequest(String cls, String fun, IRequestResultInterface.Stub result) {
            //本进程通过反射拿到要处理此请求的类，统一进行调用处理
            if (InnerProvider.local_query()) {
                // The target must be a static method declared directly in cls with exactly the
                // parameters (Request, IRequestResultInterface); getDeclaredMethod skips inherited
                // methods, and setAccessible allows private targets such as
                // requestWithSimpleResult.
                try {
                    Class<?> act = Class.forName(cls);
                    Method method = act.getDeclaredMethod(fun, RequestManager.Request.class, IRequestResultInterface.class);
                    method.setAccessible(true);
                    method.invoke(null, this, result);
                } catch (ClassNotFoundException e) {
                    // Each reflection exception is only printed, so result gets no call in these
                    // cases.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            } else {
                // In the other process, the class and method names travel as strings together with
                // this Request and the callback.
                RCSAppContext.getInstance().getAidlManager().simpleRequest(cls, fun, this, result);
            }
        }

        /**
         * 在其它进程发送请求，请求结果的头作为必须参数，返回结果通过IRequestResultInterface返回
         *
         * @param result 结果回调
         */
        public void simpleRequest(IRequestResultInterface.Stub result) {
            // In this process the request is sent directly; otherwise the receiving side looks up
            // requestWithSimpleResult by the string below.
            if (InnerProvider.local_query()) {
                requestWithSimpleResult(this, result);
            } else {
                // The method name is passed as a string, so renaming requestWithSimpleResult would
                // break this path without a compile error.
                RCSAppContext.getInstance().getAidlManager().simpleRequest(RequestManager.class.getName(), "requestWithSimpleResult", this, result);
            }
        }

        /**
         * 在其它进程发送请求，返回结果通过IRequestResultInterface返回
         *
         * @param key    响应中携带结果的头
         * @param result 结果回调
         */
        public void simpleRequestWithStringResult(byte key, IRequestResultInterface.Stub result) {
            // The marker value {0, key} asks for the response header key to be read as a string.
            // For example, key 5 gives {0, 5}, and on success header 5 of the response is stored
            // with getString under RESULT_KEY.
            request.addHeader(new CinHeader((byte) -2, new byte[]{SIMPLE_RESULT_TYPE, key}));
            simpleRequest(result);
        }

        public void simpleRequestWithLongResult(byte key, IRequestResultInterface.Stub result) {
            // The marker value {1, key} asks for the response header key to be read with getInt64
            // and stored as a long under RESULT_KEY.
            request.addHeader(new CinHeader((byte) -2, new byte[]{SIMPLE_RESULT_HEADER, key}));
            simpleRequest(result);
        }
    }

    /**
     * 请求构建者
     */
    public static class Builder {
        /**
         * The method byte defaults to 0 when setMethod is never called.
         */
        byte method;
        /**
         * -1 means no event header is added; build checks for exactly this value.
         */
        long event = -1;
        /**
         * Headers and bodies keep call order, and duplicate keys are kept as separate entries.
         */
        ArrayList<CinHeader> headers = new ArrayList<CinHeader>();
        ArrayList<CinBody> bodies = new ArrayList<CinBody>();

        public Builder setMethod(byte method) {
            this.method = method;
            return this;
        }

        /**
         * Stores the raw value; passing -1 clears any earlier event.
         */
        public Builder setEvent(long event) {
            this.event = event;
            return this;
        }

        public Builder setEvent(Event event) {
            // The byte is widened as an unsigned value, so E0x80 to E0xFF store 128 to 255 and
            // never equal the "no event" sentinel.
            this.event = event.getValue() & 0xFF;
            return this;
        }

        /**
         * Headers are appended, not replaced, so calling this twice with the same key yields two
         * headers.
         */
        public Builder addHeader(byte key, String value) {
            headers.add(new CinHeader(key, value));
            return this;
        }

        public Builder addHeader(byte key, long value) {
            headers.add(new CinHeader(key, value));
            return this;
        }

        public Builder addHeader(byte key, byte value) {
            headers.add(new CinHeader(key, value));
            return this;
        }

        public Builder addHeader(byte key, byte[] value) {
            headers.add(new CinHeader(key, value));
            return this;
        }

        /**
         * The conditional variants let a caller skip a header without breaking the call chain.
         */
        public Builder addHeaderIfNeeded(boolean condition, byte key, String value) {
            if (condition) {
                headers.add(new CinHeader(key, value));
            }
            return this;
        }

        public Builder addHeaderIfNeeded(boolean condition, byte key, long value) {
            if (condition) {
                headers.add(new CinHeader(key, value));
            }
            return this;
        }

        public Builder addHeaderIfNeeded(boolean condition, byte key, byte value) {
            if (condition) {
                headers.add(new CinHeader(key, value));
            }
            return this;
        }

        public Builder addHeaderIfNeeded(boolean condition, byte key, byte[] value) {
            if (condition) {
                headers.add(new CinHeader(key, value));
            }
            return this;
        }

        /**
         * Adds one header per element, all under the same key; a null or empty list adds nothing,
         * and every element must be non-null because each one is unboxed.
         */
        public Builder addHeaders(byte key, List<Long> valueArrays) {
            if (valueArrays != null && !valueArrays.isEmpty()) {
                for (Long value : valueArrays) {
                    headers.add(new CinHeader(key, value.longValue()));
                }
            }
            return this;
        }

        /**
         * The user id comes from the core's active user in this process, and from the app's self
         * contact otherwise.
         */
        public Builder addSelfId(byte key) {
            if (InnerProvider.local_query()) {
                addHeader(key, CoreContext.getInstance().mActiveUser.userId);
            } else {
                addHeader(key, RCSAppContext.getInstance().getSelfContact().getUserId());
            }
            return this;
        }

        /**
         * Null bodies are ignored, so the request gets no empty body entry.
         */
        public Builder addBody(CinBody body) {
            if (body != null) {
                bodies.add(body);
            }
            return this;
        }

        public Builder addBody(byte[] body) {
            if (body != null) {
                bodies.add(new CinBody(body));
            }
            return this;
        }

        public Builder addBodies(ArrayList<CinBody> bodyArray) {
            if (bodyArray != null) {
                bodies.addAll(bodyArray);
            }
            return this;
        }

        /**
         * Headers and bodies are set only when present; the event is applied last so that it
         * overrides any header 13 added by hand.
         */
        public Request build() {
            Request result = new Request();
            CinRequest request = new CinRequest(method);
            if (!headers.isEmpty()) {
                request.setHeaders(headers);
            }
            if (!bodies.isEmpty()) {
                request.setBodys(bodies);
            }
            // Example: setEvent(E0x81) stores 129, so any existing header 13 is removed and one
            // header 13 with value 129 is added.
            if (event != -1) {
                request.removeHeaders((byte) 13);
                request.addHeader(new CinHeader((byte) 13, event));
            }
            result.setRequest(request);
            return result;
        }

        /**
         * Wraps the given request as it is; method, headers, bodies and event gathered in this
         * builder are ignored.
         */
        public Request build(CinRequest cinRequest) {
            Request result = new Request();
            result.setRequest(cinRequest);
            return result;
        }
    }

    public static class HttpBuilder {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> headers = new HashMap<String, String>();
        String url;
        /**
         * Milliseconds; doRequest applies it separately to the connect timeout and to the read
         * timeout.
         */
        int timeout = 60 * 1000;
        /**
         * Used to encode query, body and form text and to decode responses; a Charset request
         * header is sent only when setCharset is called.
         */
        String charset = "utf-8";

        /**
         * These stay null until a file or form field is added; getOutputData checks them for null.
         */
        List<File> fileList;
        boolean needEncoder = false;
        Map<String, String> formParams;

        public int getTimeout() {
            return timeout;
        }

        /**
         * Leaves url null, and doRequest needs a URL, so instances are made through the public
         * constructor.
         */
        private HttpBuilder() {
        }

        public HttpBuilder(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public String getCharset() {
            return charset;
        }

        public boolean isNeedEncoder() {
            return needEncoder;
        }

        public HttpBuilder setTimeOut(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Updates both the encoding used in this code and the Charset header sent to the server.
         */
        public HttpBuilder setCharset(String charset) {
            this.charset = charset;
            this.addHeaders("Charset", charset);
            return this;
        }

        public HttpBuilder setAgent(String agent) {
            this.addHeaders("User-Agent", agent);
            return this;
        }

        public HttpBuilder setContentType(String contentType) {
            this.addHeaders("Content-Type", contentType);
            return this;
        }

        /**
         * Null or empty values are dropped, so their key is absent; a repeated key replaces the
         * earlier value.
         */
        public HttpBuilder addParam(String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                params.put(key, value);
            }
            return this;
        }

        /**
         * Headers live in a map, so a later value for the same key, including Content-Type,
         * replaces the earlier one.
         */
        public HttpBuilder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        /**
         * Only an existing regular file is added; each addition resets Content-Type to multipart
         * with the shared BOUNDARY, replacing any earlier content type.
         */
        public HttpBuilder addFile(File file) {
            if (file != null && file.exists() && file.isFile()) {
                if (fileList == null) {
                    fileList = new ArrayList<File>();
                }
                fileList.add(file);
                setContentType("multipart/form-data; boundary=" + HttpRequest.BOUNDARY);
            }
            return this;
        }

        /**
         * Empty values are skipped; like addFile, this switches Content-Type to multipart with
         * BOUNDARY.
         */
        public HttpBuilder addFormParam(String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                if (formParams == null) {
                    formParams = new HashMap<String, String>();
                }
                formParams.put(key, value);
                setContentType("multipart/form-data; boundary=" + HttpRequest.BOUNDARY);
            }
            return this;
        }

        /**
         * When true, parameter values are URL-encoded with charset before they are joined.
         */
        public HttpBuilder setNeedEncoder(boolean needEncoder) {
            this.needEncoder = needEncoder;
            return this;
        }

        //默认是返回String类型的结果
        public HttpRequest<String> build() {
            // The default handler decodes the body as text and leaves non-200 statuses and
            // exceptions to the base class defaults.
            return new HttpRequest<String>(this, new HttpRequest.ResultHandler<String>() {
                @Override
                public void onResponseOk(HttpBuilder builder, byte[] body, CakeCallback.ICallBack<String> back) {
                    String result;
                    try {
                        // doRequest always passes a non-null array, so an empty response becomes
                        // "" rather than null.
                        result = body != null ? new String(body, builder.charset) : null;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        // An unknown charset name is reported through onError with status 0.
                        back.onError(0, e.getMessage());
                        return;
                    }
                    back.onSuccess(result);
                }

            });
        }

        /**
         * Lets the caller turn the raw body into another result type T.
         */
        public <T> HttpRequest<T> build(HttpRequest.ResultHandler<T> handler) {
            return new HttpRequest<T>(this, handler);
        }

    }

    public static class HttpRequest<T> {
        /**
         * Multipart framing: each part starts with PREFIX + BOUNDARY + LINE_END, and the body ends
         * with PREFIX + BOUNDARY + PREFIX + LINE_END.
         */
        static final String PREFIX = "--";
        static final String LINE_END = "\r\n";
        static final String BOUNDARY = "FlPm4LpSXsE";
        private HttpBuilder builder;
        private ResultHandler<T> resultHandler;
        /**
         * Static, so every HttpRequest shares one cached pool; each call gets a pool thread, and
         * the callback runs on that thread.
         */
        private static ExecutorService limitedTaskExecutor = Executors.newCachedThreadPool();

        private HttpRequest() {
        }

        HttpRequest(HttpBuilder builder, ResultHandler<T> handler) {
            this.builder = builder;
            this.resultHandler = handler;
        }

        /**
         * Returns at once; the result reaches callBack later from a pool thread.
         */
        public void post(final CakeCallback.ICallBack<T> callBack) {
            limitedTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    HttpRequest.this.doRequest("POST", callBack);
                }
            });
        }

        public void get(final CakeCallback.ICallBack<T> callBack) {
            limitedTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    HttpRequest.this.doRequest("GET", callBack);
                }
            });
        }

        private void doRequest(String method, CakeCallback.ICallBack<T> back) {
            try {
                StringBuilder sb = new StringBuilder(builder.url);
                if ("GET".equals(method) && !builder.params.isEmpty()) {
                    if (!builder.url.endsWith("?")) {
                        sb.append("?");
                    }
                    for (Map.Entry<String, String> entry : builder.params.entrySet()) {
                        sb.append(entry.getKey());
                        sb.append("=");
                        // needEncoder applies to GET query values and to POST bodies from params.
                        sb.append(builder.needEncoder ? URLEncoder.encode(entry.getValue(), builder.charset) : entry.getValue());
                        sb.append("&");
                    }
                    // Drops the trailing "&" left by the last parameter.
                    sb.deleteCharAt(sb.length() - 1);
                }
                URL url = new URL(sb.toString());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Runs before the timeouts and headers are set, and changes only https URLs.
                setupHttps(connection);

                connection.setReadTimeout(builder.timeout);
                connection.setConnectTimeout(builder.timeout);

                // For POST, params go into the body (see getOutputData) rather than into the URL.
                connection.setRequestMethod(method);
                if (!builder.headers.isEmpty()) {
                    for (Map.Entry<String, String> entry : builder.headers.entrySet()) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }

                // setDoOutput is set for every POST, but the output stream is opened only when
                // there is data, so a POST with no params, form fields or files sends no body.
                if (method.equals("POST")) {
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    List<byte[]> outputData = getOutputData();
                    if (!outputData.isEmpty()) {
                        OutputStream outputStream = connection.getOutputStream();
                        DataOutputStream output = new DataOutputStream(outputStream);
                        for (byte[] data : outputData) {
                            output.write(data);
                        }
                        output.flush();
                        output.close();
                    }
                }

                // For error statuses (400 and above) the body is read from the error stream, so
                // those go to onResponseNotOk. Only exactly 200 counts as OK.
                int status = connection.getResponseCode();

                // getErrorStream can return null; then the body is an empty array.
                InputStream inputStream = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                if (inputStream != null) {
                    // 得到输入流返回的数据的字节数组
                    while ((len = inputStream.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                }
                // With a null handler the response is read and then discarded, and the callback is
                // never called.
                if (resultHandler != null) {
                    if (status == 200) {
                        resultHandler.onResponseOk(builder, baos.toByteArray(), back);
                    } else {
                        resultHandler.onResponseNotOk(builder, status, baos.toByteArray(), back);
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                if (resultHandler != null) {
                    resultHandler.onException(builder, e, back);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (resultHandler != null) {
                    resultHandler.onException(builder, e, back);
                }
            }
        }

        private List<byte[]> getOutputData() throws IOException {
            List<byte[]> datas = new ArrayList<byte[]>();
            // Parts are written in a fixed order: url-form params, then form fields, then files.
            // The closing boundary is added after the last multipart part.
            if (!builder.params.isEmpty()) {
                // Example: params {a=1} with needEncoder false gives the body text "a=1".
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> entry : builder.params.entrySet()) {
                    sb.append(entry.getKey());
                    sb.append("=");
                    sb.append(builder.needEncoder ? URLEncoder.encode(entry.getValue(), builder.charset) : entry.getValue());
                    sb.append("&");
                }
                sb.deleteCharAt(sb.length() - 1);
                // The url-encoded text is written as-is, ahead of any multipart parts.
                datas.add(sb.toString().getBytes(builder.charset));
            }
            if (builder.formParams != null && !builder.formParams.isEmpty()) {
                datas.add(getFormParamsData(builder.formParams));
            }
            if (builder.fileList != null && !builder.fileList.isEmpty()) {
                for (File file : builder.fileList) {
                    addFileDataToList(file, datas);
                }
                // One closing delimiter is written after all multipart parts, whether the parts
                // are files or form fields alone.
                datas.add((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());
            } else if (builder.formParams != null && !builder.formParams.isEmpty()) {
                datas.add((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());
            }
            return datas;
        }

        /**
         * Example: field n=v gives "--"+BOUNDARY, then the Content-Disposition line with name "n",
         * the text/plain and 8bit headers, an empty line, then "v" and LINE_END.
         */
        private byte[] getFormParamsData(Map<String, String> formParams) throws UnsupportedEncodingException {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : formParams.entrySet()) {
                sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                sb.append("Content-Type: text/plain; charset=" + builder.charset + LINE_END);
                sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
                sb.append(LINE_END); // 参数头设置完以后需要两个换行，然后才是参数内容
                sb.append(entry.getValue());
                sb.append(LINE_END);
            }
            return sb.toString().getBytes(builder.charset);
        }

        /**
         * Every file part uses the field name "file" and the file's own name; the MIME type comes
         * from MimeUtils. The head text is encoded with getBytes() and the platform's default
         * charset, not builder.charset.
         */
        private void addFileDataToList(File file, List<byte[]> list) {
            StringBuffer head = new StringBuffer();
            head.append(PREFIX).append(BOUNDARY).append(LINE_END);
            head.append("Content-Disposition: form-data; name=\"file\";"
                    + "filename=\""
                    + file.getName() + "\"" + LINE_END);
            head.append("Content-Type: ").append(MimeUtils.getMIMEType(file)).append(LINE_END).append(LINE_END);
            list.add(head.toString().getBytes());
            // The file's content is added as one byte array, so all of it is held in memory before
            // writing.
            list.add(FileUtils.getByteArrayByFile(file));
            // The trailing LINE_END ends the part before the next delimiter.
            list.add(LINE_END.getBytes());
        }

        /**
         * Server chains go to the platform's default X509 trust manager, which throws
         * CertificateException for a chain it rejects. Client checks do nothing, and no accepted
         * issuers are listed.
         */
        private final TrustManager[] TRUST_MANAGERS = new TrustManager[]{new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                defaultTrustManager().checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }};
        /**
         * Initialising with a null KeyStore loads the system's default certificates; the first
         * X509TrustManager found is returned, and it is looked up again on each server check.
         */
        private static X509TrustManager defaultTrustManager() throws CertificateException {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                // Lookup and initialisation failures are rethrown as CertificateException, so they
                // end the TLS handshake.
                throw new CertificateException(e);
            }
            throw new CertificateException("No default X509TrustManager available.");
        }

        /**
         * Only used for https connections; the host name check is left to HttpsURLConnection's
         * default verifier.
         */
        private final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
            @Override
            public boolean verify(String host, SSLSession session) {
                // 域名验证交由系统默认校验
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
            }
        };

        /**
         * The prefix check is case-sensitive; for such URLs openConnection returns an
         * HttpsURLConnection, so the cast holds.
         */
        private void setupHttps(HttpURLConnection conn) {
            if (builder.url.startsWith("https")) {
                HttpsURLConnection httpsConnect = (HttpsURLConnection) conn;
                // trustAllHosts返回原有factory，连接最终仍使用原有factory
                httpsConnect.setSSLSocketFactory(trustAllHosts(httpsConnect));
                httpsConnect.setHostnameVerifier(DO_NOT_VERIFY);
            }
        }

        /**
         * 使用系统默认证书校验
         *
         * @param conn https连接
         * @return 原有SSLSocketFactory
         */
        private SSLSocketFactory trustAllHosts(HttpsURLConnection conn) {
            // The factory is captured before the context below replaces it; it is still returned
            // if building the context fails.
            SSLSocketFactory originalFactory = conn.getSSLSocketFactory();
            try {
                SSLContext sc = SSLContext.getInstance("TLS");
                // A TLS context that uses TRUST_MANAGERS; a fresh SecureRandom seeds it.
                sc.init(null, TRUST_MANAGERS, new SecureRandom());
                conn.setSSLSocketFactory(sc.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return originalFactory;
        }

        /**
         * 信任指定证书
         *
         * @param conn https连接
         */
        private void trustAppointCertificate(Context context, String certificatePath, HttpsURLConnection conn) {
            // certificatePath is a path inside the app's assets. The single certificate is stored
            // under alias "ca" in an empty key store of the default type.
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                Certificate ca = cf.generateCertificate(context.getAssets().open(certificatePath));
                // Create a KeyStore containing our trusted CAs
                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", ca);

                // Create a TrustManager that trusts the CAs in our KeyStore
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);

                // Create an SSLContext that uses our TrustManager
                SSLContext context2 = SSLContext.getInstance("TLS");
                // A null SecureRandom lets the provider choose its default source.
                context2.init(null, tmf.getTrustManagers(), null);
                conn.setSSLSocketFactory(context2.getSocketFactory());
                conn.setHostnameVerifier(DO_NOT_VERIFY);
            } catch (Exception e) {
                // Any failure is only printed, and the connection keeps its earlier factory and
                // verifier.
                e.printStackTrace();
            }
        }

        /**
         * Subclasses must implement onResponseOk; the other two methods have defaults that report
         * errors.
         */
        public abstract static class ResultHandler<T> {
            public abstract void onResponseOk(HttpBuilder builder, byte[] body, CakeCallback.ICallBack<T> back);

            /**
             * Sends the HTTP status and the error body, decoded with builder.charset, to onError;
             * an unknown charset throws, and doRequest turns that into onException.
             */
            public void onResponseNotOk(HttpBuilder builder, int status, byte[] body, CakeCallback.ICallBack<T> back) throws UnsupportedEncodingException {
                back.onError(status, body != null ? new String(body, builder.charset) : null);
            }

            /**
             * Exceptions are reported with status 0 and the exception message.
             */
            public void onException(HttpBuilder builder, Exception e, CakeCallback.ICallBack<T> back) {
                back.onError(0, e.getMessage());
            }
        }
    }

    //////////////////simple request flow start//////////////////
    private static void requestWithSimpleResult(Request request, final IRequestResultInterface result) {
        Trace.T("yuan");
        // The marker is read here, before requestFromCore removes it, so this order must be kept.
        final boolean needParse = request.request.containsHeader((byte) -2);
        // Stays {0, 0} when there is no marker, but it is only read when needParse is true.
        final byte[] resultData = new byte[2];
        if (needParse) {
            resultData[0] = request.request.getHeader((byte) -2).getValue()[0];
            resultData[1] = request.request.getHeader((byte) -2).getValue()[1];
        }

        request.requestFromCore(new RequestResult() {
            @Override
            public void onSuccess(CinTransaction transaction) {

                Trace.T("yuan onsucess");
                if (result != null) {
                    try {
                        Bundle bundle = null;
                        // The bundle stays null when no marker was sent, when there is no
                        // response, or when the requested header is missing.
                        if (needParse && transaction.response() != null && transaction.response().containsHeader(resultData[1])) {
                            bundle = new Bundle();
                            // A type byte other than 0 or 1 leaves an empty, non-null bundle.
                            switch (resultData[0]) {
                                case SIMPLE_RESULT_TYPE:
                                    bundle.putString(RESULT_KEY, transaction.response().getHeader(resultData[1]).getString());
                                    break;
                                case SIMPLE_RESULT_HEADER:
                                    bundle.putLong(RESULT_KEY, transaction.response().getHeader(resultData[1]).getInt64());
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Code 0 reports success to the remote callback.
                        result.onResult(0, bundle);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(byte code, CinTransaction transaction) {
                if (result != null) {
                    try {
                        // Failures pass through the byte code from requestFromCore (1, 2, 3 or the
                        // response method) with a null bundle.
                        result.onResult(code, null);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Key under which requestWithSimpleResult stores the extracted string or long.
     */
    public static final String RESULT_KEY = "result";

    /**
     * Within this process the bundle goes to CoreService.sendToMain; otherwise it goes through the
     * app context's broadcast helper, with the same action, method and bundle.
     */
    public static void sendBroadcast(String action, int method, Bundle bundle) {
        if (InnerProvider.local_query()) {
            CoreService.sendToMain(action, method, bundle);
        } else {
            RCSAppContext.getInstance().getBroadcast().sendBroadcast(action, method, bundle);
        }
    }
    //////////////////simple request flow end//////////////////

}
