import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InPhone.class)
public class StartTest {

    @Test
    public void keysLeadFromTheLogoThroughTheSoundPromptToTheTitle() throws Exception {
        GameCanvas canvas = Phone.driven();
        assertSame(canvas, Display.getDisplay(canvas.midlet).getCurrent());
        assertEquals(240, GameCanvas.screenWidth);
        assertEquals(320, GameCanvas.screenHeight);

        // the game's own loop runs the screens while the keys come in, as on the phone
        canvas.setState(0);
        canvas.running = true;
        new Thread(canvas).start();
        try {
            canvas.keyPressed(Canvas.KEY_NUM1);
            awaitState(canvas, 5);
            assertNotNull(Resources.soundImages[0]);
            canvas.keyPressed(Canvas.KEY_NUM5);
            awaitState(canvas, 2);
        } finally {
            Phone.driven();
        }
        assertTrue(canvas.soundOn);
        for (int i = 0; i <= 12; i++) {
            assertNotNull("title " + i, Resources.titleImages[i]);
        }
        for (int i = 0; i <= 9; i++) {
            assertNotNull("story " + i, Resources.storyImages[i]);
        }
        assertNotNull(Resources.popmenuImages[4]);
    }

    private static void awaitState(GameCanvas canvas, int state) throws InterruptedException {
        for (int n = 0; n < 500 && canvas.state != state; n++) {
            Thread.sleep(20);
        }
        assertEquals(state, canvas.state);
    }
}
