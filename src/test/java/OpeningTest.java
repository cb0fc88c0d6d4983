/*
 * Plays a new game's opening script from stage 0. Each line must follow a beat of play and show on
 * the talk screen, and key 5 advances it. While autoPlay is on the hero ignores keys, and he
 * answers again once all 19 lines are done.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InPhone.class)
public class OpeningTest {

    @Test
    public void aNewGamePlaysTheOpeningLinesThenHandsTheHeroOver() throws Exception {
        GameCanvas canvas = Phone.driven();
        // Stage 0, loadStep 0 and state 3 restart loading, and 25 ticks must end with autoPlay on.
        GameCanvas.stage = 0;
        canvas.loadStep = 0;
        canvas.setState(3);
        Phone.ticks(canvas, 25);
        assertTrue(canvas.autoPlay);
        nextLine(canvas);
        assertEquals(0, canvas.scriptStep);
        Phone.press(canvas, Canvas.KEY_NUM5);
        assertEquals(1, canvas.scriptStep);
        assertEquals(8, canvas.state);
        nextLine(canvas);
        // step 2 sends sprite 4 walking toward x 200..350
        Phone.press(canvas, Canvas.KEY_NUM5);
        canvas.tick();
        assertEquals(1, canvas.sprites[4].gold);
        assertEquals(1, canvas.sprites[4].attack);
        // the keys stay off the hero until the last line
        Phone.press(canvas, Canvas.KEY_NUM6);
        assertEquals(0, canvas.player2.inputCode);
        // Two lines are already counted; each loop pass shows one more until autoPlay turns off,
        // which must make 19.
        int lines = 2;
        while (canvas.autoPlay) {
            nextLine(canvas);
            Phone.press(canvas, Canvas.KEY_NUM5);
            lines++;
        }
        assertEquals(19, lines);
        assertEquals(8, canvas.state);
        Phone.press(canvas, Canvas.KEY_NUM6);
        assertEquals(1, canvas.player2.inputCode);
    }

    // the beat of play between two lines, then the talk screen
    private static void nextLine(GameCanvas canvas) {
        // At most BEAT_TICKS + 1 ticks may pass before state 10, and openingLine must give a line
        // for the current scriptStep.
        for (int n = 0; n <= GameCanvas.BEAT_TICKS && canvas.state != 10; n++) {
            canvas.tick();
        }
        assertEquals(10, canvas.state);
        assertTrue(canvas.autoPlay);
        assertFalse(canvas.openingLine(canvas.scriptStep) == null);
    }
}
