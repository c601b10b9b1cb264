package com.lanvebex.lcajcommonapplet;

/**
 *
 * <p>The application logic for <code>CommonApplet</code>s
 *		must all implement this interface.
 * <p>The <code>CommonApplet</code> isn't supplied with an implementation
 *		of this interface. It must be provided based on the application.
 *
 * @see CommonApplet
 */
public interface CommonAppLogicIF
{
    /**
     * The <code>CommonApplet</code> will call this to pass a
     *	 reference to the applet during initialization.
     *
     *	@param	applet	the applet calling this interface.
     */
    void init(CommonApplet applet);

    /**
     * Called by <code>CommonApplet.start()</code> to indicate
     *	 that the applet is now active.
     */
    void onStart();

    /**
     * Called by <code>CommonApplet.stop()</code> to indicate that
     *	 the applet is now inactive.
     */
    void onStop();

    /**
     * Called by <code>CommonApplet.destroy()</code> to allow the
     *	 <code>CommonAppLogicIF</code> implementation to release
     *	 any previously allocated resources.
     */
    void onDestroy();

    /**
     * Gets a reference to the applet calling this <code>CommonAppLogicIF</code>.
     */
    CommonApplet getApplet();
}
