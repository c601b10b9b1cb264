package com.lanvebex.lcajcommonapplet;

import com.lanvebex.lcajnavmessage.ProcessMessageIF;
import com.lanvebex.lcajnavmessage.xml.AppletXmlNode;
import com.lanvebex.lcajnavmessage.xml.BaseXmlMessage;
import com.lanvebex.lcajnavmessage.xml.BaseXmlRequest;
import com.lanvebex.lcajnavmessage.xml.BaseXmlResponse;

import ilog.views.util.IlvProductUtil;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * <p>This class provides a standard implementation
 *	of a Java Applet. Its primary function is to serve
 *	as a launching point for another object that implements
 * the <code>CommonAppLogicIF</code> interface.
 *
 * @see CommonAppLogicIF
 */
public class CommonApplet extends JApplet
{
    private boolean	_standalone = false;

    private HashMap	_properties;
    private static CommonApplet _currentApplet;
    private static Hashtable _clparams;
    private static Properties _props;
    private static Properties _nlsprops;
    private static final boolean _debug = true;

    private CommonAppLogicIF	_application;
    private String		_resourceURI;
    private static String	_cookie;

    /**
     * Constructor
     */
    public CommonApplet()
    {
        // The static current instance is whichever applet was constructed last.
        _currentApplet = this;
    }

    /**
     * Called when the applet is inititalized.
     * Loads application logic and initializes it.
     */
    public void init()
    {
        Cursor cursor = getCursor();
        setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // ResourceURI gets a trailing slash below, so getResource and getIcon can append relative
        // paths directly.
        _resourceURI = getURIParameter("ResourceURI");
        String applogic = getParameter("ApplicationLogic");
        _cookie = getParameter("JSESSIONID");

        // resource uri should have trailing slash
        if (_resourceURI != null && !_resourceURI.endsWith("/"))
            _resourceURI += "/";

        // load and initialize application
        try
        {
            Class applogicClass = Class.forName(applogic);
            IlvProductUtil.registerApplication("DS/ENOVIA JAVA Infrastructure");
            // The class named by ApplicationLogic needs a public no-argument constructor and must
            // implement CommonAppLogicIF. On any failure _application stays null, and start, stop
            // and destroy then do nothing.
            _application = (CommonAppLogicIF)applogicClass.newInstance();
            _application.init(this);
        }
        catch (Exception ex)
        {
            System.err.println("Exception encountered trying to establish applet application logic.");
            ex.printStackTrace();
        }

        // The original cursor is restored even when loading fails, because the exception is caught
        // above.
        setCursor(cursor);
}

    /**
     * Called when applet is started
     */
    public void start()
    {
        if (_application != null)
            _application.onStart();
    }

    /**
     * Called when applet is stopped
     */
    public void stop()
    {
        if (_application != null)
            _application.onStop();
    }

    /**
     * Called when applet is desroyed.
     */
    public void destroy()
    {
        if (_application != null)
            _application.onDestroy();
        // Cleared so that lifecycle calls after destroy reach no application logic.
        _application = null;
    }

    /**
     * Sets the size of the applet
     */
    public void setSize(int width, int height)
    {
        super.setSize(width,height);
        // validate() recomputes the layout after the size change.
        validate();
    }

    ////////////////////////
    // Applet Methods
    ////////////////////////

    /**
     * Gets the web path that all resources are relative to:
     *  			 			http://host[:port]/path
     */
    public String getResourceURI()
    {
        return _resourceURI;
    }

    /**
     * Gets the currently active applet.
     */
    public static CommonApplet getCurrentInstance()
    {
        return _currentApplet;
    }

    /**
     * Indicates whether or not this applet is being run
     * as a standalone application.
     */
    public boolean isStandalone()
    {
        return _standalone;
    }

    /**
     * Reads a resource and returns it as a <code>String</code>
     *
     *	@param path				the relative path for the resource
     */
    public String getResource(String path)
    {
        String value = null;

        // Paths are normalised under "resources/", so "/img/a.txt" becomes "resources/img/a.txt"
        // and "resources/x" is unchanged. Any failure returns null.
        if (path.startsWith("/"))
            path = path.substring(1);

        if (!path.startsWith("resources/"))
            path = "resources/" + path;

        try
        {
            InputStream instr = sendReceive(getResourceURI()+path);

            InputStreamReader rdr = new InputStreamReader(instr,"UTF8");

            StringBuffer buf = new StringBuffer(1024);
            char[] cbuf = new char[1024];
            int numRead;
            while((numRead = rdr.read(cbuf,0,cbuf.length)) > 0)
            {
                buf.append(cbuf,0,numRead);
            }
            instr.close();
            value = buf.toString();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return value;
    }

    /**
     * Gets an icon from the applet resources path.
     */
    public ImageIcon getIcon(String name)
    {
        ImageIcon icon = null;

        if (name != null)
        {
            // A name without an extension gets ".gif", so "open" becomes "open.gif"; "open.png" is
            // unchanged.
            if (name.indexOf('.') < 0)
                name += ".gif";

            try
            {
                URL iconURL = new URL(getResourceURI()+ "resources/"+"graphic/"+name);
                // Toolkit loads the image lazily, so only a malformed URL is reported here.
                Image image = Toolkit.getDefaultToolkit().getImage(iconURL);
                if (image != null)
                    icon = new ImageIcon(image);
            }
            catch (MalformedURLException err)
            {
                System.err.println("Unable to load icon: "+ name + "\n"
                        + err.getMessage());
            }
        }

        return icon;
    }

    ///////////////////////////////
    // Static XML transmission methods
    ///////////////////////////////

    /**
     * Sends request XML and processes received XML.
     *
     *	@param	path					the server path to a servlet
     *	@param	request			an XML Request
     */
    public static boolean sendReceiveAndProcess(String path, String query,
                                                BaseXmlRequest request, ProcessMessageIF callback)
    {
        boolean ok = true;

        int msgcount = request.messageCount();
        // Each message is sent as its own request, in order. The loop stops at the first callback
        // that returns false. With zero messages the result is true. A response may be null after
        // a transport failure and is still passed to the callback.
        for (int pos=0; ok && pos<msgcount; ++pos)
        {
            BaseXmlRequest onemsg = new BaseXmlRequest(request.getXmlNode(pos));

            // Send one request at a time.
            BaseXmlResponse response = CommonApplet.sendReceiveXml(path, query, onemsg);

            // Call process callback with this message.
            ok = callback.processMessage(response);
        }

        return ok;
    }

    /**
     * Send XML request to path and get XML response.
     *
     *	@param	path					the server path to a servlet
     *	@param query          parameters that are passed to a servlet (in the url)
     *	@param	requestMsg		an XML Request
     *	@return	BaseXmlResponse		an XML Response
     */
    public static BaseXmlResponse sendReceiveXml(String path, String query, BaseXmlRequest requestMsg)
    {
        BaseXmlResponse xmlResponse = null;

        InputStream instr = CommonApplet.sendReceive(path, query, requestMsg);
        try
        {
            Reader rdr;
            // A null stream yields a null response, which is still logged.
            if (null != instr)
            {
                rdr = new InputStreamReader(instr,"UTF8");
                AppletXmlNode response = AppletXmlNode.createNode(rdr);
                xmlResponse = new BaseXmlResponse(response);
                rdr.close();
                instr.close();
            }

            // Print out response XML if debug flag is set.
            if (_debug)
            {
                System.out.println("\n<== RECV RESPONSE ==");
                System.out.println(xmlResponse==null?null:xmlResponse.toString());
                System.out.println("=== END RESPONSE ===\n");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return xmlResponse;
    }

    /**
     * Send a request (optional) and receive stream back
     *
     *	@param path				the server path to a servlet
     *	@param query			parameters that are passed to a servlet (in the url)
     *	@param xmlRequest		an XML Request if needed or null
     *	@return					InputStream of response
     */
    public static InputStream sendReceive(String path, String query,
                                          BaseXmlRequest xmlRequest)
    {
        if (_debug)
        {
            System.out.println("\n== SEND REQUEST ==>");
            System.out.println(xmlRequest==null?null:xmlRequest.toString());
            System.out.println("=== END REQUEST ===\n");
        }

        // Add query to path if it exists
        String urlPath = (query == null) ? path : (path+'?'+query);

        // Without a request body the plain form-style connection is used; otherwise the XML is
        // written as the body. A query is appended after '?', so "s" with "a=1" gives "s?a=1".
        return (xmlRequest == null)
                      ? sendReceive(urlPath)
                      : sendXmlToURL(urlPath, xmlRequest);
    }

    /**
     * Process a request and return InputStream representation of result.
     *
     *	@param path				the servlet path
     *	@param requestXml		an XML Request
     *	@return					InputStream of response
     */
    private static InputStream sendXmlToURL(String path, BaseXmlRequest requestXml)
    {
        InputStream instr = null;

        boolean hasData = (requestXml != null);

        try
        {
            URLConnection conn = (new URL(path)).openConnection();
            // Request properties must be set before getOutputStream or connect; URLConnection
            // rejects them once connected.
            conn.setDoOutput(hasData);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            // "text/xml" or "application/xml"
            conn.setRequestProperty("Content-type", "text/xml");
            // The session id taken from the applet parameter is sent on every request, so the
            // server sees the same session.
            if (_cookie != null)
            conn.setRequestProperty("Cookie","JSESSIONID="+_cookie);

            // write request XML if it exists
            if (hasData)
            {
                OutputStream outStream = conn.getOutputStream();
                Writer wrtr = new OutputStreamWriter(outStream,"UTF-8");

                // The declaration names UTF-8 to match the writer's encoding.
                wrtr.write("<?xml version=\"1.0\"  encoding=\"UTF-8\"?>\r\n");
                requestXml.getXmlRoot().streamNode(wrtr);
                wrtr.write("\r\n");
                wrtr.flush();
                // The body is flushed and closed before the response stream is requested.
                wrtr.close();
                outStream.close();
            }

            // establish the connection
            conn.connect();

            // Any failure while connecting, writing or reading leaves the result null; callers
            // must handle a null stream.
            instr = conn.getInputStream();
        }
        catch (Exception ex)
        {
            // on any failure the response stream is null
        }

        return instr;
    }

    /**
     * Process a request and return InputStream representation of result.
     *
     *	@param url				the URL to request
     *	@return					InputStream of response
     */
    private static InputStream sendReceive(String url)
    {
        InputStream instr = null;
        try
        {
            // null url is OK.  Just return null
            if (null == url)
                return null;

            // Create a URL connection
            URLConnection conn = (new URL(url)).openConnection();
            if (null == conn)
                return null;

            // Full communication is enabled
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            // form content type
            conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
            if (_cookie != null)
            conn.setRequestProperty("Cookie","JSESSIONID="+_cookie);

            instr = conn.getInputStream();
        }
        catch (Exception ex)
        {
            // on any failure the response stream is null
        }

        return instr;
    }

    /////////////////////////////
    // Parameter routines
    /////////////////////////////

    /**
     * Gets the first matching value (from several resources) for the <code>String</code> parameter.
     *
     *	@param param			the parameter to search for
     *	@return					the value of the parameter
     */
    public String getParameter(String param)
    {
        String value = null;

        // Once the command line table exists, applet tag parameters are never consulted. The
        // property file is a fallback only in standalone mode.
        if (_clparams == null)
        {
            value = super.getParameter(param);
        }
        else
        {
            value = (String) _clparams.get(param);
        }


        if (value == null && _standalone)
            value = getParamFromPropertyFile(param);

        return value;
    }

    /**
     * Gets the first matching value (from several resources) for the URI <code>String</code> parameter
     * in the access of URL to file location.
     *
     *	@param param			the parameter to search for
     *	@return					the value of the parameter
     */
    public String getURIParameter(String param)
    {
        return getURIValue(getParameter(param));
    }

    public String getURIValue(String value)
    {
        if (value != null && value.startsWith("/"))
        {
            URL hostURL = getDocumentBase();

            StringBuffer sb = new StringBuffer(40)
                              .append(hostURL.getProtocol())
                              .append("://")
                              .append(hostURL.getHost());

            // getPort() returns -1 when the URL has no explicit port; the default port is then
            // left implicit.
            if (hostURL.getPort() != -1)
                sb.append(":").append(hostURL.getPort());

            value = sb.append(value).toString();
        }

        return value;
    }

    /**
     * Gets parameter value from system property or property file.
     */
    private String getParamFromPropertyFile(String param)
    {
        // A system property takes precedence over the property file.
        if (System.getProperty(param) != null)
            return System.getProperty(param);

        if (_props == null)
        {
            // get property filename from system property
            String propsfile = System.getProperty("DebugPropertyFile");

            // if property file is defined, then load properties from file
            if (propsfile != null)
            {
                // _props is static and is created before loading. If the file is missing or
                // unreadable it stays empty, so the file is not retried and later lookups fall
                // through to null.
                _props = new Properties();
                try
                {
                    FileInputStream instr = new FileInputStream(propsfile);
                    _props.load(instr);
                }
                catch (FileNotFoundException nofile)
                {
                    System.out.println("DebugPropertyFile not found: " + propsfile);
                }
                catch (IOException ioerror)
                {
                    System.err.println("Error reading property file: " + propsfile);
                }
            }
        }

        // if properties file defined, then find the processproperty
        if (_props != null && _props.getProperty(param) != null)
        {
            return _props.getProperty(param);
        }

        return null;
    }

    /**
     * Adds a command line parameter to the parameter table
     */
    private void addParameter(String parameter)
    {
        if (_clparams == null)
        {
            _clparams = new Hashtable();
        }

        // Parse parameter
        String key = null;
        String value = null;
        int eq = parameter.indexOf("=");
        if (eq > 0)
        {
            key = parameter.substring(0,eq);
            value = parameter.substring(eq+1);
        }
        else if (parameter.indexOf('/') >= 0)
        {
            key = "ResourceURI";
            value = parameter;
        }
        else if (parameter.indexOf('.') >= 0)
        {
            key = "ApplicationLogic";
            value = parameter;
        }
        else
            System.err.println("Unrecognized parameter: "+parameter+" (ignored)");

        if (key != null && value != null)
            _clparams.put(key,value);
    }

    //////////////////////////////////////////////
    // NLS message support
    /////////////////////////////////////////////
    /**
     * Assigns internationalization messages to this applet.
     */
    public void setNlsMessages(Properties nlsprops)
    {
        _nlsprops = nlsprops;
    }

    /**
     * Gets the NLS message associated with the key.
     *	If the message contains a substitution parameter (/P1)
     *	then the messages is located and the parameter is replaced.
     */
    public String getNls(String key, int param)
    {
        // The int is turned into text by concatenation, so 5 becomes "5".
        return getNls(key,""+param);
    }

    /**
     * Gets the NLS message associated with the key.
     *	If the message contains a substitution parameter (/P1)
     *	then the messages is located and the parameter is replaced.
     */
    public String getNls(String key, String param)
    {
        String value = getNls(key);
        if (value != null)
        {
            // Only the first "/P1" is replaced, and 3 is its length; for example "Found /P1 items"
            // with "3" gives "Found 3 items". With no "/P1" the message is returned unchanged.
            int pos = value.indexOf("/P1");
            int len = value.length();
            if (pos == 0)
                value = param+value.substring(3);
            else if (pos == (len-3))
                value = value.substring(0,len-3)+param;
            else if (pos > 0)
                value = value.substring(0,pos)+param+value.substring(pos+3);
        }

        return value;
    }

    /**
     * Gets the NLS message corresponding to the key.
     */
    public String getNls(String key)
    {
        String value = null;
        if (_nlsprops != null)
        {
            // An exact key wins over key + ".Title". If neither is present, the key itself is
            // returned, so the result is never null. The key must not be null.
            if (_nlsprops.containsKey(key))
                value = (String)_nlsprops.get(key);
            else if (_nlsprops.containsKey(key+".Title"))
                value = (String)_nlsprops.get(key+".Title");
        }

        if (value == null)
        {
            // 6 is the length of ".Title", so a missing "Save.Title" falls back to "Save".
            if (key.endsWith(".Title"))
                value = key.substring(0,key.length()-6);
            else
                value = key;
        }

        return value;
    }

    /////////////////////////////////////////
    // Main Method to run applet in standlone
    /////////////////////////////////////////
    /**
     * Main method to test applet as an application.
     */
    static public void main(String[] args)
    {
        CommonApplet ca = new CommonApplet();
        AppletXmlNode xml = null;

        // Set staandalone to true for debugging without AppletViewer
        ca._standalone = true;

        // add default parameters
        // (these can be overriden from command line parameters)
        ca.addParameter("GraphType=common");
        // Defaults are added before the arguments so that arguments can replace them.
        ca.addParameter("ApplicationLogic=com.lanvebex.lcajgraphapplet.CommonGraphAppLogic");

        // With no arguments, data will read from Web site.
        // With arguments, data can be read from
        // file or from another parameter=value string
        if (args.length > 0)
        {
            // parse each command line argument (file or parameter=value)
            for (int i=0; i<args.length; ++i)
            {
                File file = new File(args[i]);
                // A readable file argument is wrapped in a LoadXmlData node with
                // addDataToModel="true". If several files are given, the last one wins. Any other
                // argument is parsed as a parameter.
                if (file.isFile() && file.canRead())
                {
                    AppletXmlNode load = new AppletXmlNode("LoadXmlData");
                    AppletXmlNode data = AppletXmlNode.createNode(file);
                    load.setAttr("addDataToModel","true");
                    load.addNode(data);

                    // do not reach web site, use data from this file
                    xml = load;
                }
                else
                    ca.addParameter(args[i]);
            }
        }

        // create and initialize applet and application
        ca.init();

        // start execution and continue until application is closed
        ca.start();

        // create window frame, add applet, and display frame
        JFrame testerFrame = new JFrame("commonApplet tester");
        // The frame is shown only after init and start, so the application logic is already set up
        // when it first paints.
        testerFrame.getContentPane().add(ca);
        testerFrame.setSize(800,600);
        testerFrame.setLocation(100,100);
        testerFrame.setVisible(true);
        testerFrame.addWindowListener(new WindowAdapter()
        {

            public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        });

        // if XML has been supplied from another source
        // then process it directly without reaching the server
        if (null != xml)
            BaseXmlMessage.processCallback(xml,ca._application);

        // stop() runs right after the optional file processing; the process ends only through
        // System.exit when the window closes.
        ca.stop();
    }

    public void refreshAppletFrame()
    {
        try
        {
            String path = getURIParameter("cmdHTML");
            System.out.println("\nRefresh Applet frame uri: "+path);
            getAppletContext().showDocument(new URL(path), "_self");
        }
        catch(MalformedURLException err)
        {
            err.printStackTrace();
        }
    }

    public void setProperty(String key, Object value)
    {
        // A null key is ignored; the map is created on first use.
        if (key!=null)
        {
            if (_properties==null)
                _properties = new HashMap();

            // A null value removes the entry, so getProperty then returns null.
            if (value!=null)
                _properties.put(key,value);
            else
                _properties.remove(key);
        }
    }

    public Object getProperty(String key)
    {
        Object value = null;
        if (_properties!=null && key!=null)
            value = _properties.get(key);

        return value;
    }
}
