package com.lanvebex.lcajnavmessage.xml;

/**
 * <p>An XML response received from the server.
 */
public class BaseXmlResponse extends BaseXmlMessage
{
    /**
     * Constructor
     *
     *	@param	root	the root node of the response
     */
    public BaseXmlResponse(AppletXmlNode root)
    {
        super(root);
    }
}
