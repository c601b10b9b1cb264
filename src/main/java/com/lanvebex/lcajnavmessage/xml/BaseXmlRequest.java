package com.lanvebex.lcajnavmessage.xml;

/**
 * <p>An XML request: its root holds one or more messages.
 */
public class BaseXmlRequest extends BaseXmlMessage
{
    /**
     * Constructor
     *
     *	@param	root	the root node of the request
     */
    public BaseXmlRequest(AppletXmlNode root)
    {
        super(root);
    }
}
