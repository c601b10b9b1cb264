package example;

import com.lanvebex.lcajcommonapplet.CommonApplet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * <p>Does the host's part for a page that holds a <code>CommonApplet</code>:
 *	an argument <code>name=value</code> is a parameter of the page, any
 *	other argument is the page's document base.
 */
public class ExampleHost implements AppletStub, AppletContext
{
    private Hashtable _params = new Hashtable();
    private URL _documentBase;

    public static void main(String[] args) throws Exception
    {
        ExampleHost host = new ExampleHost();
        for (int i=0; i<args.length; ++i)
        {
            int eq = args[i].indexOf('=');
            if (eq > 0)
                host._params.put(args[i].substring(0,eq), args[i].substring(eq+1));
            else
                host._documentBase = new URL(args[i]);
        }

        final CommonApplet applet = new CommonApplet();
        applet.setStub(host);
        applet.init();
        applet.start();

        JFrame frame = new JFrame("example host");
        frame.getContentPane().add(applet);
        frame.setSize(800,600);
        frame.setVisible(true);
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
    }

    // AppletStub

    public boolean isActive()
    {
        return true;
    }

    public URL getDocumentBase()
    {
        return _documentBase;
    }

    public URL getCodeBase()
    {
        return _documentBase;
    }

    public String getParameter(String name)
    {
        return (String)_params.get(name);
    }

    public AppletContext getAppletContext()
    {
        return this;
    }

    public void appletResize(int width, int height)
    {
    }

    // AppletContext

    public void showDocument(URL url, String target)
    {
        System.out.println("showDocument: " + url + " in " + target);
    }

    public void showDocument(URL url)
    {
        showDocument(url, "_self");
    }

    public AudioClip getAudioClip(URL url)
    {
        return null;
    }

    public Image getImage(URL url)
    {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name)
    {
        return null;
    }

    public Enumeration getApplets()
    {
        return new Vector().elements();
    }

    public void showStatus(String status)
    {
    }

    public void setStream(String key, InputStream stream)
    {
    }

    public InputStream getStream(String key)
    {
        return null;
    }

    public Iterator getStreamKeys()
    {
        return new Vector().iterator();
    }
}
