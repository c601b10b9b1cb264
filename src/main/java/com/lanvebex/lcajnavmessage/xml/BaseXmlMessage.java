package com.lanvebex.lcajnavmessage.xml;

import com.lanvebex.lcajnavmessage.ProcessMessageIF;

import java.io.IOException;
import java.io.StringWriter;

/**
 * <p>The base of XML requests and responses: a root node
 *	whose child nodes are the messages.
 */
public class BaseXmlMessage
{
    private AppletXmlNode _root;

    /**
     * Constructor
     *
     *	@param	root	the root node of the message
     */
    public BaseXmlMessage(AppletXmlNode root)
    {
        _root = root;
    }

    /**
     * Gets the root node.
     */
    public AppletXmlNode getXmlRoot()
    {
        return _root;
    }

    /**
     * Gets the number of messages (the child nodes of the root).
     */
    public int messageCount()
    {
        return _root._nodes.size();
    }

    /**
     * Gets the message at a position.
     *
     *	@param	pos		the position of the message
     */
    public AppletXmlNode getXmlNode(int pos)
    {
        return (AppletXmlNode)_root._nodes.get(pos);
    }

    /**
     * Gets the XML text of the root node.
     */
    public String toString()
    {
        StringWriter wrtr = new StringWriter();
        try
        {
            _root.streamNode(wrtr);
        }
        catch (IOException ex)
        {
            // a StringWriter does not fail
        }
        return wrtr.toString();
    }

    /**
     * Hands XML to a callback as a response, without reaching the server.
     *
     *	@param	xml			the XML to process
     *	@param	callback	the object to call; only a <code>ProcessMessageIF</code> is called
     *	@return	the callback's answer, or false when it is not a <code>ProcessMessageIF</code>
     */
    public static boolean processCallback(AppletXmlNode xml, Object callback)
    {
        if (callback instanceof ProcessMessageIF)
            return ((ProcessMessageIF)callback).processMessage(new BaseXmlResponse(xml));

        return false;
    }
}
