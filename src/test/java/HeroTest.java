/*
 * Drives the running game through key presses and ticks on stage 3, checking the hero's walk,
 * jump, attack combo, stomp and knock-down, and the pause and game-over screens. It also checks
 * which Resources images those screens load or clear. Each test takes its canvas from
 * Phone.stage(3) and keeps reading the same canvas, player2 and sprites objects, so every
 * assertion sees what earlier presses and ticks left behind.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * InPhone loads this class through the game's own class loader, built once per JVM, so Resources
 * arrays and GameCanvas.stage here are the live game's statics and keep their values from one test
 * to the next.
 */
@RunWith(InPhone.class)
public class HeroTest {

    @Test
    public void standingKeysWalkTheHeroAndToggleTheAttackMode() throws Exception {
        GameCanvas canvas = Phone.stage(3);
        Player2 p = canvas.player2;
        int x = p.playerX;
        Phone.press(canvas, Canvas.KEY_NUM6);
        assertEquals(1, p.inputCode);
        // One press already moves six pixels; five more ticks add 30 to reach x + 36, after which
        // inputCode is back at 0.
        assertEquals(x + 6, p.playerX);
        Phone.ticks(canvas, 5);
        assertEquals(x + 36, p.playerX);
        assertEquals(0, p.inputCode);
        // the arrow, read as a game action, walks back with the step mirrored
        Phone.press(canvas, canvas.getKeyCode(Canvas.LEFT));
        assertEquals(1, p.facing);
        assertEquals(x + 30, p.playerX);
        Phone.ticks(canvas, 5);
        Phone.press(canvas, Canvas.KEY_NUM0);
        assertTrue(canvas.altAttackMode);
        Phone.press(canvas, Canvas.KEY_NUM0);
        assertFalse(canvas.altAttackMode);
    }

    @Test
    public void aJumpComesBackDownOntoTheGround() throws Exception {
        GameCanvas canvas = Phone.stage(3);
        Player2 p = canvas.player2;
        int ground = p.playerY;
        Phone.press(canvas, Canvas.KEY_NUM2);
        assertEquals(9, p.inputCode);
        int top = p.playerY;
        // Stops once inputCode returns to 0, capped at 30 ticks; the minimum y is kept because y
        // shrinks as the hero rises, and the peak must be at least 50 above the ground.
        for (int n = 0; n < 30 && p.inputCode != 0; n++) {
            canvas.tick();
            top = Math.min(top, p.playerY);
        }
        assertEquals(0, p.inputCode);
        assertEquals(ground, p.playerY);
        assertTrue(top <= ground - 50);
    }

    @Test
    public void anAttackBesideASpriteCostsItExp() throws Exception {
        GameCanvas canvas = Phone.stage(3);
        Player2 p = canvas.player2;
        PlayerStats s = canvas.sprites[0];
        // Setting level to 20 past playerX puts the sprite where the first swing lands: exp must
        // drop by 20 and gold read 3.
        s.level = p.playerX + 20;
        int exp = s.exp;
        Phone.press(canvas, Canvas.KEY_NUM5);
        assertEquals(8, p.inputCode);
        assertEquals(1, canvas.subState);
        assertEquals(exp - 20, s.exp);
        assertEquals(3, s.gold);
        // pressed again during the swing: the next combo step
        Phone.press(canvas, Canvas.KEY_NUM5);
        assertEquals(2, canvas.subState);
        // Six ticks must finish the combo, with inputCode and subState both back at 0.
        Phone.ticks(canvas, 6);
        assertEquals(0, p.inputCode);
        assertEquals(0, canvas.subState);
    }

    @Test
    public void aStompOnASpriteBouncesTheHero() throws Exception {
        GameCanvas canvas = Phone.stage(3);
        Player2 p = canvas.player2;
        PlayerStats s = canvas.sprites[0];
        Phone.press(canvas, Canvas.KEY_NUM2);
        canvas.tick();
        // The sprite is placed only after one tick in the air, so key 9 gives inputCode 11 and
        // costs it 50 exp.
        s.level = p.playerX + 24;
        int exp = s.exp;
        Phone.press(canvas, Canvas.KEY_NUM9);
        assertEquals(11, p.inputCode);
        assertEquals(exp - 50, s.exp);
        canvas.tick();
        // One tick later the hero must be more than 29 pixels above collisionBoxes[1], the ground
        // y he stands on after getting up.
        assertTrue(p.playerY < canvas.collisionBoxes[1] - 29);
    }

    @Test
    public void aKnockDownEndsInGettingUp() throws Exception {
        GameCanvas canvas = Phone.stage(3);
        Player2 p = canvas.player2;
        // inputCode is forced to 3; five ticks later it must be 4, and a walk key must leave it at
        // 4.
        p.inputCode = 3;
        Phone.ticks(canvas, 5);
        assertEquals(4, p.inputCode);
        Phone.press(canvas, Canvas.KEY_NUM6);
        assertEquals(4, p.inputCode);
        // the knock-down leaves him a little off the ground: he gets up, drops and stands
        for (int n = 0; n < 10 && p.inputCode != 0; n++) {
            canvas.tick();
        }
        assertEquals(0, p.inputCode);
        assertEquals(canvas.collisionBoxes[1], p.playerY);
    }

    @Test
    public void pauseResumesOrLeavesForTheTitle() throws Exception {
        GameCanvas canvas = Phone.stage(3);
        // Star gives state 9 with stopImages loaded; key 5 resumes to 8 with the hero idle, the
        // left soft key pauses again, and pound goes to state 2 with title slot 12 filled.
        Phone.press(canvas, Canvas.KEY_STAR);
        assertEquals(9, canvas.state);
        assertNotNull(Resources.stopImages[0]);
        Phone.press(canvas, Canvas.KEY_NUM5);
        assertEquals(8, canvas.state);
        assertEquals(0, canvas.player2.inputCode);
        Phone.press(canvas, GameCanvas.SOFT_LEFT);
        assertEquals(9, canvas.state);
        Phone.press(canvas, Canvas.KEY_POUND);
        assertEquals(2, canvas.state);
        assertNotNull(Resources.titleImages[12]);
    }

    @Test
    public void powerRunOutEndsTheGameAndAKeyGoesToTheTitle() throws Exception {
        GameCanvas canvas = Phone.stage(3);
        // With power 0 one tick must reach state 6 and load the game-over image; key 1 then goes
        // to state 2, which must empty heroImages and fill title slot 0 and story slot 9.
        canvas.player2.power = 0;
        canvas.tick();
        assertEquals(6, canvas.state);
        assertNotNull(Resources.gameOverImage);
        Phone.press(canvas, Canvas.KEY_NUM1);
        assertEquals(2, canvas.state);
        assertNull(Resources.heroImages[0]);
        assertNotNull(Resources.titleImages[0]);
        assertNotNull(Resources.storyImages[9]);
    }
}
