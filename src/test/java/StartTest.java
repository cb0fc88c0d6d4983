/*
 * Checks startup inside the phone: the canvas is the display's current screen at 240 by 320, and
 * keys lead from the logo through the sound prompt to the title with its images loaded.
 */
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

        Phone.restart(canvas);
        // 1 on the logo opens the sound prompt (state 5); fire there turns sound on and goes to
        // the title.
        Phone.press(canvas, Canvas.KEY_NUM1);
        assertEquals(5, canvas.state);
        assertNotNull(Resources.soundImages[0]);
        Phone.press(canvas, Canvas.KEY_NUM5);
        assertEquals(2, canvas.state);
        assertTrue(canvas.soundOn);
        for (int i = 0; i <= 12; i++) {
            assertNotNull("title " + i, Resources.titleImages[i]);
        }
        for (int i = 0; i <= 9; i++) {
            assertNotNull("story " + i, Resources.storyImages[i]);
        }
        assertNotNull(Resources.popmenuImages[4]);
    }
}
