/*
 * MIDlet entry point: the constructor builds the GameCanvas, keeps it in the static canvas field
 * and makes it the current display; the lifecycle methods do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Shadow extends MIDlet {

    Display display = Display.getDisplay(this);
    static GameCanvas canvas;

    public Shadow() {
        canvas = new GameCanvas(this);
        display.setCurrent(canvas);
    }
    public void startApp(){}
	public void pauseApp(){}
	public void destroyApp(boolean unconditional){}
}
