/*
 * Single callback that is handed each decoded CinMessage.
 */
package com.dalnetix.cinclient.socket;

import com.dalnetix.cintransaction.cinmessage.CinMessage;

public interface ICinSocketReceiveHandler
{
	void received(CinMessage msg);
}
