/*
 * Outcome callbacks for a CinTransaction: response received, send failed or timed out.
 */
package com.dalnetix.cintransaction;

public interface CinTransactionEvent
{
	void onResponseReceived(CinTransaction transaction);

	void onSendFailed(CinTransaction transaction);

	void onTimeout(CinTransaction transaction);
}
