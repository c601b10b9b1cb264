package example;

import com.lanvebex.lcajcommonapplet.CommonAppLogicIF;
import com.lanvebex.lcajcommonapplet.CommonApplet;
import com.lanvebex.lcajnavmessage.ProcessMessageIF;
import com.lanvebex.lcajnavmessage.xml.BaseXmlResponse;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * <p>An example application logic for <code>CommonApplet</code>:
 *	it shows the example's icon, its resource text and the XML
 *	of each message it is given.
 */
public class ExampleLogic implements CommonAppLogicIF, ProcessMessageIF
{
    private CommonApplet _applet;
    private JTextArea _text = new JTextArea();

    public void init(CommonApplet applet)
    {
        _applet = applet;
        applet.getContentPane().add(new JLabel(applet.getIcon("example")), BorderLayout.NORTH);
        applet.getContentPane().add(new JScrollPane(_text), BorderLayout.CENTER);
    }

    public void onStart()
    {
        _text.append(_applet.getResource("example.txt") + "\n");
    }

    public boolean processMessage(BaseXmlResponse response)
    {
        _text.append(response + "\n");
        return true;
    }

    public void onStop()
    {
        System.out.println("ExampleLogic: stopped");
    }

    public void onDestroy()
    {
        System.out.println("ExampleLogic: destroyed");
    }

    public CommonApplet getApplet()
    {
        return _applet;
    }
}
