/*
 * Base for request handlers that call a server over HTTP or HTTPS and end either in a success hook
 * or in a string error code sent to a BaseHttpListener. A subclass sets _url and optionally
 * _requestBody and _userAgent, registers a listener, then calls one handler. handle and handle1
 * Base64-decode the reply into a CinMessage and route it to handleOk(CinMessage) or to a failure
 * code. handlePost and httpsRequest pass the raw reply to handleOk(ByteBuffer). dealWithFailed
 * lets a subclass suppress a notice in the timeout path and in the error paths that have no mapped
 * code.
 */
package com.dalnetix.cinclient.register;

import android.text.TextUtils;

import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.cintransaction.cinmessage.CinMessageReader;
import com.dalnetix.cintransaction.cinmessage.CinResponse;
import com.dalnetix.cintransaction.cinmessage.CinResponseCode;
import com.dalnetix.http.HttpClient;
import com.dalnetix.http.common.HttpResponseReceived;
import com.dalnetix.http.message.HttpMethod;
import com.dalnetix.http.message.HttpRequest;
import com.dalnetix.http.message.HttpResponse;
import com.dalnetix.util.CinBase64;
import com.obvalin.enterprise.addin.log.Trace;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

/**
 * 所有Http请求的基类
 * 
 */
public abstract class BaseHttpHandler {

	/**
	 * Address templates whose first %s always fills the server part of the address; each %d slot
	 * (lv, rver) needs an integer argument, while %s slots accept any value.
	 */
	protected static final String URL_CHECK_UPDATE = "http://%s/nav/checkversion?cver=android_%s&id=%s&lv=%d";
	protected static final String URL_GET_NAV = "http://%s/nav/nav?cver=android_%s&id=%s&lv=%d&rver=%d";
	/**
	 * Same query as URL_GET_NAV but over https, so it suits httpsRequest or handle1, whose
	 * HttpsURLConnection cast fails on a plain http address.
	 */
	protected static final String URL_GET_NAV1 = "https://%s/nav/nav?cver=android_%s&id=%s&lv=%d&rver=%d";
	protected static final String URL_GET_SMS_CODE = "http://%s/getrandomcodeforregister?cver=android_%s&id=%s&lv=%d";
	protected static final String URL_CHECK_RANDOM_PIC_CODE = "http://%s/checkgetrandompiccode?id=%s&pid=%s&pc=%s";
	/**
	 * Adds pid and pc after the parameters of URL_GET_SMS_CODE, so arguments are passed in that
	 * extended order.
	 */
	protected static final String URL_GET_SMS_CODE_WITH_PIC = "http://%s/getrandomcodeforregister?cver=android_%s&id=%s&lv=%d&pid=%s&pc=%s";
	protected static final String URL_REGISTER = "http://%s/registeruserbytoken?cver=android_%s&id=%s&rd=%s&dev=%s&na=%s&lv=%d";
	protected static final String URL_GET_PIC_CODE = "http://%s/getpiccode?cver=android_%s&id=%s";
	protected static final String URL_CHECKPWD = "http://%s/checkpwd?cver=android_%s&id=%s&rd=%s&dev=%s&na=%s&lv=%d";
	// 重设密码
	protected static final String URL_GET_SMS_CODE_RESET_PWD = "http://%s/getrandomcodeforchangepwd?cver=android_%s&id=%s&lv=%d";
	protected static final String URL_GET_SMS_CODE_RESET_PWD_WITH_PIC = "http://%s/getrandomcodeforchangepwd?cver=android_%s&id=%s&lv=%d&pid=%s&pc=%s";
	protected static final String URL_RESET_PWD = "http://%s/resetpwd?cver=android_%s&id=%s&rd=%s&p=%s&lv=%d";

	// 忘记密码第一步
	protected static final String URL_GET_RANDOM_PIC_CODE = "http://%s/getrandompiccode?cver=android_%s";
	protected static final String URL_GET_SMS_CODE_BY_ID_AND_NUM = "http://%s/getrandomcodeforforget?na=%s&cid=%s";

	// 获取公钥
	protected static final String IDAM_GET_PUBLIC_KEY = "http://%s/getpublickeyforidam?id=%s&key=%s&dev=%s&lv=%d";
	// 创建idam id
	protected static final String IDAM_CREATE_ID = "http://%s/createidamid?id=%s&key=%s&mo=%s&em=%s&dev=%s&lv=%d";
	// 验证idam id
	protected static final String IDAM_VERIFY_ID = "http://%s/verifyidamid?id=%s&dev=%s&lv=%d";
	// 修改idam密码
	protected static final String IDAM_CHANGE_PWD = "http://%s/changeidampwd?id=%s&dev=%s&opwd=%s&npwd=%s&lv=%d";
	// 重置idam密码
	protected static final String IDAM_RESET_PWD = "http://%s/resetidampwd?id=%s&pwd=%s&otp=%s&key=%s&dev=%s&lv=%d";
	// 发送验证identity
	protected static final String IDAM_SEND_OTP = "http://%s/sendidamotp?id=%s&key=%s&dev=%s&lv=%d";
	// 绑定idam id
	protected static final String IDAM_BIND_ID = "http://%s/bindidamid?id=%s&pwd=%s&uid=%s&token=%s&dev=%s&lv=%d";
	// 注册用户
	protected static final String IDAM_REGISTER_BY_ID = "http://%s/registeruserbyidamid?id=%s&pwd=%s&rd=%s&na=%s&dev=%s&lv=%d";
	/**
	 * Same as IDAM_REGISTER_BY_ID plus pid and pc, placed before lv, so the argument order differs
	 * from that template after na and dev.
	 */
	protected static final String IDAM_REGISTER_BY_ID_WITH_CODE = "http://%s/registeruserbyidamid?id=%s&pwd=%s&rd=%s&na=%s&dev=%s&pid=%s&pc=%s&lv=%d";

	/**
	 * Attached by handlePost and handle when non-null; handle1 and httpsRequest never read it.
	 */
	protected byte[] _requestBody;
	protected BaseHttpListener _listener;
	/**
	 * Never assigned in this class, so a subclass must set it before handlePost, handle or handle1
	 * run.
	 */
	protected String _url;
	/**
	 * Only handlePost sends this, and only when it is non-empty.
	 */
	protected String _userAgent;

	/**
	 * Must be called before any handler runs, because every failure path calls _listener directly.
	 */
	public void setListener(BaseHttpListener listener) {
		_listener = listener;
	}

	/**
	 * Handle http request
	 */
	public void handlePost() throws Exception {
		// The URL is built outside the try, so a malformed _url throws to the caller instead of
		// becoming a listener code.
		URL url = new URL(_url);
		HttpRequest request = new HttpRequest(HttpMethod.POST, url);
		if (_requestBody != null) {
			request.addBody(_requestBody);
		}
		if (!TextUtils.isEmpty(_userAgent)) {
			// user-agent
			request.addHeader("User-Agent", _userAgent);
		}

		// set callback
		try {
			// The catch below only sees exceptions thrown by sendRequest itself; the outcome of
			// the request arrives later through the two callbacks.
			HttpClient.getInstance().sendRequest(request,
					new HttpResponseReceived() {

						@Override
						public void onTimeout(HttpRequest request) {
							// No message exists on timeout, so dealWithFailed gets null; "4001" is
							// reported only if it returns true.
							if (dealWithFailed(null)) {
								_listener.onHandleFailed(Integer
										.toString(4001));
							}
						}

						@Override
						public void onResponseReceived(HttpResponse response) {
							// The body is handed over raw, with no Base64 decoding or CinMessage
							// parsing, so only an override of handleOk(ByteBuffer) sees it.
							ByteBuffer bb = response.getBody();
							handleOk(bb);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			// ConnectException gives "4002" and any other exception gives "4003"; dealWithFailed
			// is not consulted on this path.
			if (e instanceof ConnectException) {
				_listener
						.onHandleFailed(Integer.toString(4002));
			} else {
				_listener.onHandleFailed(Integer.toString(4003));
			}
		}
	}

	/**
	 * Runs on the calling thread and returns nothing; the reply text goes to handleOk(ByteBuffer),
	 * and failures go to the listener.
	 */
	public void httpsRequest(String requestUrl, String requestMethod,
							 String outputStr) {

		StringBuffer buffer = new StringBuffer();
		try {
			// Passing null managers to init makes the context use the platform default key and
			// trust managers.
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// 使用系统默认的证书校验
			sslContext.init(null, null, new SecureRandom());
			// 从上述SSLContext对象中得到SSLSocketFactory对象
			URL url = new URL(requestUrl);
			// The cast throws for an http address, which ends in the general catch as "4003".
			HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
			httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
			httpsURLConnection.setDoOutput(true);
			httpsURLConnection.setDoInput(true);
			httpsURLConnection.setUseCaches(false);
			httpsURLConnection.setRequestMethod(requestMethod);
			httpsURLConnection.connect();
			// A body is written only when outputStr is non-null, encoded as UTF-8.
			if (null != outputStr) {
				OutputStream outputStream = httpsURLConnection.getOutputStream();
				outputStream.write(outputStr.getBytes("UTF-8"));
				outputStream.close();
			}
			InputStream inputStream = httpsURLConnection.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream, "utf-8");
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String str = null;
			// readLine strips line endings, so lines are joined with nothing between them; a reply
			// "a\nb" becomes "ab".
			while ((str = bufferedReader.readLine()) != null) {
				buffer.append(str);
			}
			bufferedReader.close();
			inputStreamReader.close();
			inputStream.close();
			httpsURLConnection.disconnect();
			// Because handleOk is called inside the try, an exception it throws is also reported
			// as "4003".
			handleOk(ByteBuffer.wrap(buffer.toString().getBytes()));
		} catch (ConnectException ce) {
			// Connection refusal is reported as "4002"; every other failure is reported as "4003".
			_listener
					.onHandleFailed(Integer.toString(4002));
		} catch (Exception e) {
			_listener.onHandleFailed(Integer.toString(4003));
			e.printStackTrace();
		}
	}

	/**
	 * 发送http(s)协议请求
	 *
	 * @param requestUrl
	 *            请求地址
	 * @param requestMethod
	 *            请求方法GET、PSOT ...
	 * @param outputStr
	 *            发送的数据
	 * @return 请求返回的内容
	 */
	public static String httpRequest(String requestUrl, String requestMethod,
			String outputStr) {

		// Static and listener-free: the caller gets the reply text directly, with lines joined
		// without separators.
		StringBuffer buffer = new StringBuffer();
		try {
			URL remoteUrl = new URL(requestUrl);
			HttpURLConnection http = (HttpURLConnection) remoteUrl
					.openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setUseCaches(false);
			http.setRequestMethod(requestMethod);
			http.connect();
			if (null != outputStr) {
				OutputStream outputStream = http.getOutputStream();
				outputStream.write(outputStr.getBytes("UTF-8"));
				outputStream.close();
			}
			InputStream inputStream = http.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream, "utf-8");
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);
			String str = null;
			while ((str = bufferedReader.readLine()) != null) {
				buffer.append(str);
			}
			bufferedReader.close();
			inputStreamReader.close();
			inputStream.close();
			http.disconnect();
		} catch (Exception e) {
		}
		// After any exception this returns whatever text was read before the failure, which is the
		// empty string if nothing was read.
		return buffer.toString();

	}

	// 不校验主机名
	final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {

		@Override
		public boolean verify(String hostname, SSLSession session) {
			// Accepts every hostname and session.
			return true;
		}
	};

	/**
	 * Handle http request, it should be run in a new thread context
	 */
	public void handle1() throws Exception {
		// Performs an HTTPS GET of _url synchronously, then applies the same reply routing as
		// handle.
		Trace.T("https");
		StringBuffer buffer = new StringBuffer();
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// 使用系统默认的证书校验
			sslContext.init(null, null, new SecureRandom());
			// 从上述SSLContext对象中得到SSLSocketFactory对象
			URL url = new URL(_url);
			// Unlike in handlePost and handle, the URL is built inside the try here, so a
			// malformed _url reaches the listener as "4003".
			HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
			httpsURLConnection.setSSLSocketFactory(sslContext.getSocketFactory());
			httpsURLConnection.setUseCaches(false);
			httpsURLConnection.setRequestMethod("GET");
			httpsURLConnection.connect();

			InputStream inputStream = httpsURLConnection.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(
					inputStream, "utf-8");
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String str = null;
			while ((str = bufferedReader.readLine()) != null) {
				buffer.append(str);
			}
			bufferedReader.close();
			inputStreamReader.close();
			inputStream.close();
			httpsURLConnection.disconnect();

			// The reply text is Base64-decoded and then parsed; a parse result of null is reported
			// as "4020".
			CinMessage msg = CinMessageReader.parse(CinBase64
					.decode(ByteBuffer.wrap(buffer.toString().getBytes())));
			if (null == msg) {
				_listener.onHandleFailed(Integer
						.toString(4020));
				Trace.T("yuan msg null");
			} else {
				// no error
				if (msg.isMethod(CinResponseCode.OK)) {
					Trace.T("yuan msg ok");
					// Only a message matching CinResponseCode.OK counts as success.
					handleOk(msg);
				} else {
					String params = null;
					if (null != msg.getBody()) {
						// A body always takes priority over the response code; a body "bad id"
						// gives "4021:bad id".
						params = "4021:" + msg.getBody().getString();
					}
					// Mapping runs only when there is no body and the message is a CinResponse;
					// the first matching code wins, from NotAvailable to "4010" through Unknown to
					// "4020".
					if (null == params && msg instanceof CinResponse) {
						// 响应码映射为错误码
						if (((CinResponse) msg)
								.isResponseCode(CinResponseCode.NotAvailable)) {
							params = Integer.toString(4010);
						} else if (((CinResponse) msg)
								.isResponseCode(CinResponseCode.Error)) {
							params = Integer.toString(4011);
						} else if (((CinResponse) msg)
								.isResponseCode(CinResponseCode.Busy)) {
							params = Integer.toString(4012);
						} else if (((CinResponse) msg)
								.isResponseCode(CinResponseCode.ClientOffLine)) {
							params = Integer.toString(4013);
						} else if (((CinResponse) msg)
								.isResponseCode(CinResponseCode.NeedVerifycation)) {
							params = Integer.toString(4014);
						} else if (((CinResponse) msg)
								.isResponseCode(CinResponseCode.NotExist)) {
							params = Integer.toString(4015);
						} else if (((CinResponse) msg)
								.isResponseCode(CinResponseCode.NotSupport)) {
							params = Integer.toString(4016);
						} else if (((CinResponse) msg)
								.isResponseCode(CinResponseCode.Pending)) {
							params = Integer.toString(4017);
						} else if (((CinResponse) msg)
								.isResponseCode(CinResponseCode.Processing)) {
							params = Integer.toString(4018);
						} else if (((CinResponse) msg)
								.isResponseCode(CinResponseCode.Trying)) {
							params = Integer.toString(4019);
						} else if (((CinResponse) msg)
								.isResponseCode(CinResponseCode.Unknown)) {
							params = Integer.toString(4020);
						}
						// A mapped code is sent straight to the listener; only a code left
						// unmatched goes through dealWithFailed.
						if (null != params) {
							_listener.onHandleFailed(params);
						} else if (dealWithFailed(msg)) {
							_listener.onHandleFailed(params);
						}
					} else {
						//之前可能有失败处理
						if (dealWithFailed(msg)) {
							// Reached when the message has a body or is not a CinResponse;
							// dealWithFailed decides whether the listener receives params.
							_listener.onHandleFailed(params);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// This catch also covers exceptions thrown by handleOk or by the listener, since both
			// are called inside the try.
			if (e instanceof ConnectException) {
				_listener
						.onHandleFailed(Integer.toString(4002));
			} else {
				_listener.onHandleFailed(Integer.toString(4003));
			}
		}
	}

	//http get
	public void handle() throws Exception {
		// Sends a GET through HttpClient and then uses the same routing as handle1, applied inside
		// the response callback.
		URL url = new URL(_url);
		HttpRequest request = new HttpRequest(HttpMethod.GET, url);
		// The body is attached even though the method is GET.
		if (_requestBody != null) {
			request.addBody(_requestBody);
		}
		
		try {
			// set callback
			HttpClient.getInstance().sendRequest(request,
					new HttpResponseReceived() {
						@Override
						public void onTimeout(HttpRequest request) {
							// The try keeps an exception from dealWithFailed or the listener
							// inside this callback; it is printed there.
							try {
								if (dealWithFailed(null)) {
									_listener
											.onHandleFailed(Integer
													.toString(4001));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onResponseReceived(HttpResponse response) {
							// The body ByteBuffer is decoded directly, with no line joining as in
							// handle1. Unlike onTimeout, this callback has no try, so exceptions
							// it raises leave the callback.
							CinMessage msg = CinMessageReader
									.parse(CinBase64.decode(response.getBody()));
							if (null == msg) {
								_listener
										.onHandleFailed(Integer.toString(4020));
							} else {
								// no error
								if (msg.isMethod(CinResponseCode.OK)) {
									handleOk(msg);
								} else {
									String params = null;
									if (null != msg.getBody()) {
										params = "4021:" + msg.getBody().getString();
									}
									// This mapping matches handle1: a body gives "4021:" plus its
									// text, otherwise response codes map to "4010" through "4020".
									if (null == params && msg instanceof CinResponse) {
										// 响应码映射为错误码
										if (((CinResponse) msg)
												.isResponseCode(CinResponseCode.NotAvailable)) {
											params = Integer.toString(4010);
										} else if (((CinResponse) msg)
												.isResponseCode(CinResponseCode.Error)) {
											params = Integer.toString(4011);
										} else if (((CinResponse) msg)
												.isResponseCode(CinResponseCode.Busy)) {
											params = Integer.toString(4012);
										} else if (((CinResponse) msg)
												.isResponseCode(CinResponseCode.ClientOffLine)) {
											params = Integer.toString(4013);
										} else if (((CinResponse) msg)
												.isResponseCode(CinResponseCode.NeedVerifycation)) {
											params = Integer.toString(4014);
										} else if (((CinResponse) msg)
												.isResponseCode(CinResponseCode.NotExist)) {
											params = Integer.toString(4015);
										} else if (((CinResponse) msg)
												.isResponseCode(CinResponseCode.NotSupport)) {
											params = Integer.toString(4016);
										} else if (((CinResponse) msg)
												.isResponseCode(CinResponseCode.Pending)) {
											params = Integer.toString(4017);
										} else if (((CinResponse) msg)
												.isResponseCode(CinResponseCode.Processing)) {
											params = Integer.toString(4018);
										} else if (((CinResponse) msg)
												.isResponseCode(CinResponseCode.Trying)) {
											params = Integer.toString(4019);
										} else if (((CinResponse) msg)
												.isResponseCode(CinResponseCode.Unknown)) {
											params = Integer.toString(4020);
										}
										if (null != params) {
											_listener.onHandleFailed(params);
										} else if (dealWithFailed(msg)) {
											_listener.onHandleFailed(params);
										}
									} else {
										//之前可能有失败处理
										if (dealWithFailed(msg)) {
											_listener.onHandleFailed(params);
										}

									}
								}
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof ConnectException) {
				_listener
						.onHandleFailed(Integer.toString(4002));
			} else {
				_listener.onHandleFailed(Integer.toString(4003));
			}
		}
	}

	/**
	 * Handle failed, default return true so the listener is notified. You can
	 * override this method to process again
	 * 
	 * @param msg
	 */
	protected boolean dealWithFailed(CinMessage msg) {
		// Called with null on timeout and with the message on unmapped errors; returning false
		// means the listener hears nothing for that failure.
		return true;
	}

	/**
	 * Handle ok
	 * @param msg
	 */
	public abstract void handleOk(CinMessage msg);

	/**
	 * Handle ok
	 * @param bb
	 * 针对返回的bystrarray进行处理
	 */
	public void handleOk(ByteBuffer bb) {

	}
	
	/**
	 * Receives either a plain code such as "4003" or "4021:" followed by the server's body text.
	 */
	public interface BaseHttpListener {
		public void onHandleFailed(String message);
	}
}
