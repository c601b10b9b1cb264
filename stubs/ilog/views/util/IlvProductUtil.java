/*
 * STAND-IN for ILOG JViews' ilog.views.util.IlvProductUtil.
 * JViews is a commercial product that no registry serves; this plain stand-in
 * keeps the one member CommonApplet calls so that the project builds and runs.
 * It registers nothing.
 */
package ilog.views.util;

public class IlvProductUtil
{
    /**
     * Registers the application with JViews: does nothing here.
     */
    public static void registerApplication(String application)
    {
    }
}
