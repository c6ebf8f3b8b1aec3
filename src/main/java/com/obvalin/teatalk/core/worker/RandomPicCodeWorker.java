/*
 * Fetches and checks image verification codes through URL-built handlers and relays each result to
 * a single RandomPicCodeWorkerListener. getRandomPicCode asks for a new code using the configured
 * address and client version; the listener then receives a random id, a key and the image bytes,
 * which checkRandomPicCode takes back together with the typed code. Both calls register this
 * object as the handler's listener, so success and failure arrive in the callbacks below.
 */
package com.obvalin.teatalk.core.worker;

import android.content.Context;

import com.dalnetix.cinclient.register.CheckRandomPicCodeHandler;
import com.dalnetix.cinclient.register.GetRandomPicCodeHandler;
import com.obvalin.enterprise.addin.log.Trace;
import com.obvalin.teatalk.application.RCSAppContext;
import com.obvalin.teatalk.config.SystemParamsConfig;
import com.obvalin.teatalk.manager.InternationalManager;
import com.obvalin.teatalk.settings.CommonSetting;

import java.util.Locale;

public class RandomPicCodeWorker implements GetRandomPicCodeHandler.GetRandomPicCodeListener,CheckRandomPicCodeHandler.CheckRandomPicCodeListener{
	private RandomPicCodeWorkerListener mListener;
	private String domain = null;
    private int language = 0;
    /**
     * The server address is picked from SystemParamsConfig by the current environment index when
     * the object is created.
     */
    private String acpAddress = SystemParamsConfig.ACP_ADDRESS_ARRAY[SystemParamsConfig.env_key];
    private String clientVersion = "4.0.0";

	public interface RandomPicCodeWorkerListener{
		public void onGetOk(String randomId,String randomKey,byte[] content);
		public void onCheckOk();
		public void onFailed(String err);
	}
	
	/**
	 * Must be called before either request, because every callback dereferences mListener without
	 * a null check.
	 */
	public void setListener(RandomPicCodeWorkerListener listener) {
		mListener = listener;
	}


	public RandomPicCodeWorker() {
	}

	public RandomPicCodeWorker(Context context, int loginType) {
		super();
		this.language = loginType;
		if (null != RCSAppContext.getInstance().getSettingManager()) {
            domain = RCSAppContext.getInstance().getSettingManager()
                    .getCommonSetting().getDomain();
        }
	}
	
	public void getRandomPicCode(){
		try {
			GetRandomPicCodeHandler handler = new GetRandomPicCodeHandler();
			handler.buildUrl(acpAddress, clientVersion);
			handler.setListener(this);
			handler.handle();
		} catch (Exception e) {
			// Any exception while building or starting the request reaches the listener as
			// onFailed with a null message.
			e.printStackTrace();
			onHandleFailed(null);
		}
	}
	
	public void checkRandomPicCode(String randomId,String randomKey,String code){
		try {
			CheckRandomPicCodeHandler handler = new CheckRandomPicCodeHandler();
			handler.buildUrl(acpAddress, randomId, randomKey, code);
			handler.setListener(this);
			handler.handle();
		} catch (Exception e) {
			e.printStackTrace();
			onHandleFailed(null);
		}
	}
	
	@Override
	public void onHandleFailed(String resultMsg) {
		Trace.T();
		mListener.onFailed(resultMsg);
	}
	
	/**
	 * Returns 1 when the language selected in the common settings has the same language code as
	 * Locale.CHINA, and 0 otherwise.
	 */
	public int getLanguage(CommonSetting commonSetting) {
		int position = RCSAppContext
				.getInstance().getSettingManager().getCommonSetting().getLanguageIndex();
		if (InternationalManager.getInstance().getLanguageCode(position)
				.equals(Locale.CHINA.getLanguage())) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public void onGetPicCodeOK(String randomId, String randomKey,
			byte[] content) {
		Trace.T();
		mListener.onGetOk(randomId, randomKey,content);
	}
	@Override
	public void onCheckPicCodeOK() {
		Trace.T();
		mListener.onCheckOk();
	}
}
