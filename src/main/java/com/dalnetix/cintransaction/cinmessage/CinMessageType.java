/*
 * Tells a request apart from a response.
 */
package com.dalnetix.cintransaction.cinmessage;

public enum CinMessageType
{
	CinRequest, CinResponse
}
