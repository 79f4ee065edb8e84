/*
 * MIDlet entry point that hands its lifecycle to AppShell: the constructor registers itself,
 * startApp starts the shell session, and startOnce runs initialize at most once through the
 * started flag. initialize sets up display, sounds, canvas and world in that order, then starts
 * the canvas and opens the menu; destroyApp saves settings and stops the intro track before
 * releasing the shell.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import shell.AppShell;

// midlet class
public final class GameMIDlet extends MIDlet
{
    private static boolean firstRun = true;
    private boolean started;
    public static GameMIDlet instance;
    public GameCanvas canvas;

    public Display display;


    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
        GameCanvas.saveSettings();
        GameGeometry.stopIntro();
        AppShell.release();
        
        
        AppShell.release();
    }

    public void startApp()
    {
        
        AppShell.session.start();
    }
    
    public void initialize()
    {
        
    	instance=this;
        display = Display.getDisplay(this);
        GameGeometry.initSounds(this);
        canvas = new GameCanvas(this);
        
        AppShell.show(display,canvas);

        
        
        // Forces a paint to finish before the slower settings and world loading.
        canvas.repaint();
        canvas.serviceRepaints();
        
        GameCanvas.loadSettings();
        GameWorld.initGame(this);
        
        GameCanvas.dismissPending=false;
        GameCanvas.loadingScreen=false;
          
        canvas.start();
        canvas.enterMenu(false);

        
        
    }
    
    public void startOnce(){
        if (!started)
        {
            started = true;
            initialize();
        }
    }
    
    public GameMIDlet(){
    	AppShell.midlet = this;
    }
}
