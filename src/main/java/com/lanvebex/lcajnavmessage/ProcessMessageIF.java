package com.lanvebex.lcajnavmessage;

import com.lanvebex.lcajnavmessage.xml.BaseXmlResponse;

/**
 * <p>Receives the XML responses of a server one message at a time.
 */
public interface ProcessMessageIF
{
    /**
     * Processes one response.
     *
     *	@param	response	the response, or null when the server could not be reached
     *	@return	true to go on with the next message, false to stop
     */
    boolean processMessage(BaseXmlResponse response);
}
