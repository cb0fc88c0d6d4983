/*
 * Checks what happens at the end of a stage, driving the canvas tick by tick: the next stage
 * loading with its sprites and images, a live boss keeping the exit shut, a boss cooldown clearing
 * the stage, and the last stage leading to the ending story. Each test starts from Phone.stage on
 * the stage it needs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InPhone.class)
public class StageTest {

    @Test
    public void passingTheEndOfAStageLoadsTheNext() throws Exception {
        GameCanvas canvas = Phone.stage(2);
        // Five short of the stage width, one tick carries the hero past the end into stage 3,
        // starting at x 30.
        canvas.player2.playerX = LevelData.boxSizes[2][0] - 5;
        canvas.tick();
        assertEquals(3, GameCanvas.stage);
        assertEquals(8, canvas.state);
        assertEquals(30, canvas.player2.playerX);
        int[] kinds = {1, 1, 6, 6};
        assertEquals(kinds.length, canvas.spriteCount);
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], canvas.sprites[i].vit);
        }
        // kinds 1 and 6: 8 + 13 frames; bg11's 12 tiles and bg10's first three
        assertNotNull(Resources.monsterImages[20]);
        assertNull(Resources.monsterImages[21]);
        assertNotNull(Resources.bgTiles[14]);
        // an extra monster of 14 frames fills slots 59 to 72
        Resources.loadMonster(4, 4);
        assertNotNull(Resources.monsterImages[72]);
    }

    @Test
    public void aBossKnockedPastTheEndStaysAndOnlyItsDeathOpensTheExit() throws Exception {
        GameCanvas canvas = Phone.stage(8);
        assertTrue(canvas.bossAlive);
        assertNotNull(Resources.bnameImages[4]);
        int width = LevelData.boxSizes[8][0];
        canvas.player2.playerX = width - 5;
        canvas.tick();
        assertEquals(8, GameCanvas.stage);
        // With the boss alive the end pushes the hero back to width - 10 instead of loading stage
        // 9.
        assertEquals(width - 10, canvas.player2.playerX);

        // the hero's combo at the end of the stage knocks the boss past it
        PlayerStats boss = canvas.sprites[0];
        boss.level = width - 20;
        boss.gold = 0;
        canvas.player2.facing = 0;
        // Fire facing 0 knocks the boss into action 3 with x held at width, and for ten ticks it
        // stays in play (str 2) inside 0 to width.
        Phone.press(canvas, Canvas.KEY_NUM5);
        assertEquals(3, boss.gold);
        assertEquals(width, boss.level);
        for (int n = 0; n < 10; n++) {
            canvas.tick();
            assertEquals(2, boss.str);
            assertTrue(boss.level >= 0 && boss.level <= width);
        }

        boss.exp = -1;
        for (int n = 0; n < 30 && canvas.bossAlive; n++) {
            canvas.tick();
        }
        assertFalse(canvas.bossAlive);
        canvas.player2.playerX = width - 5;
        canvas.tick();
        assertEquals(9, GameCanvas.stage);
    }

    @Test
    public void theBossCooldownRunningOutClearsTheStage() throws Exception {
        GameCanvas canvas = Phone.stage(1);
        // A cooldown of 2 sets actionPending after one tick and loads stage 2 on the next.
        canvas.cooldown[0] = 2;
        canvas.tick();
        assertTrue(canvas.actionPending);
        assertEquals(1, GameCanvas.stage);
        canvas.tick();
        assertEquals(2, GameCanvas.stage);
        assertFalse(canvas.actionPending);
    }

    @Test
    public void clearingTheLastStageShowsTheEndingThenTheTitle() throws Exception {
        GameCanvas canvas = Phone.stage(21);
        canvas.bossAlive = false;
        // Passing the end of stage 21 with no boss shows story page 10, frees the hero images and
        // loads ending art; the third fire reaches the title.
        canvas.player2.playerX = LevelData.boxSizes[21][0] - 5;
        canvas.tick();
        assertEquals(1, canvas.state);
        assertEquals(10, canvas.storyPage);
        assertNull(Resources.heroImages[0]);
        assertNotNull(Resources.storyImages[12]);
        Phone.press(canvas, Canvas.KEY_NUM5);
        Phone.press(canvas, Canvas.KEY_NUM5);
        assertEquals(1, canvas.state);
        Phone.press(canvas, Canvas.KEY_NUM5);
        assertEquals(2, canvas.state);
    }
}
