/*
 * Builds the version-check URL and reports its outcome. A normal reply signals an update through
 * header 21 and its URL through header 22. A method -127 failure carrying header 21 is reported as
 * a forced update instead.
 */
package com.dalnetix.cinclient.register;

import com.dalnetix.cintransaction.cinmessage.CinMessage;
import com.dalnetix.util.CinBase64;

public class CheckUpdateHandler extends BaseHttpHandler {

	public interface CheckUpdateListener extends BaseHttpHandler.BaseHttpListener {
		public void onForceUpdate(String url);
		public void onCheckUpdateResult(boolean updateOK, String url);
	}
	
	/**
	 * Build check version url
	 * 
	 * @param domain
	 *            navigation host
	 * @param cid
	 * @param lv
	 * @param appVersion
	 *            客户端当前版本
	 */
	public void buildUrl(String domain, String cid, int lv, String appVersion) {
		// Only cid is Base64-encoded; appVersion goes in as given and lv as an int, in that
		// placeholder order.
		_url = String.format(URL_CHECK_UPDATE, domain, appVersion, CinBase64.encode(cid.getBytes()), lv);
	}
	
	@Override
	public void handleOk(CinMessage msg) {
		// The presence of header 21 alone decides the result; when present, the URL comes from
		// header 22.
		if(msg.containsHeader((byte) 21)) {
			((CheckUpdateListener)_listener).onCheckUpdateResult(true, msg.getHeader((byte) 22).getString());
		} else {
			((CheckUpdateListener)_listener).onCheckUpdateResult(false, null);
		}
	}
	
	@Override
	protected boolean dealWithFailed(CinMessage msg) {
        if (msg != null) {
            // Any method -127 reply returns false whether or not it had header 21. All other
            // cases, including null, go to the base class.
            if (msg.isMethod((byte) -127)) {
                if(msg.containsHeader((byte) 21)) {
                    ((CheckUpdateListener)_listener).onForceUpdate(msg.getHeader((byte) 22).getString());
                }
                return false;
            }
        }
        return super.dealWithFailed(msg);
    }

}
