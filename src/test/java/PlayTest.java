/*
 * Plays the game inside the phone, one tick at a time, to check the way from title to play, how a
 * sprite's kind, action and frame choose its image, and how falling, dying, coins, respawns,
 * damage and knockback work out. Each test takes a canvas from Phone with the game's own loop
 * stopped and a seeded random, writes sprite and hero fields directly, then ticks and reads them
 * back. GameCanvas.stage and the Resources arrays are static, so a test sets the stage it depends
 * on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InPhone.class)
public class PlayTest {

    @Test
    public void fireOnTheTitleLoadsStageZeroAndRunsItsTable() throws Exception {
        GameCanvas canvas = Phone.driven();
        Phone.restart(canvas);
        // From the logo, 1 and then the right soft key reach the title (state 2), each press being
        // key down, key up and one tick.
        Phone.press(canvas, Canvas.KEY_NUM1);
        Phone.press(canvas, GameCanvas.SOFT_RIGHT);
        assertEquals(2, canvas.state);
        // Fire opens the story (state 1); ten more fires page through it, the last of them
        // starting the load (state 3) that 25 ticks turn into play (state 8).
        Phone.press(canvas, Canvas.KEY_NUM5);
        for (int page = 0; page < 10; page++) {
            assertEquals(1, canvas.state);
            Phone.press(canvas, Canvas.KEY_NUM5);
        }
        assertEquals(3, canvas.state);
        Phone.ticks(canvas, 25);
        assertEquals(8, canvas.state);
        assertEquals(0, GameCanvas.stage);
        assertNotNull(Resources.heroImages[37]);
        // kinds 1, 2 and 3 packed from slot 0: 8 + 8 + 10 frames
        assertNotNull(Resources.monsterImages[25]);
        // Stage 0 places two sprites of each kind; vit holds the kind, and each starts with str 2,
        // armed 240 and exp from its kind's first enemyStats entry.
        int[] kinds = {1, 1, 2, 2, 3, 3};
        assertEquals(kinds.length, canvas.spriteCount);
        for (int i = 0; i < kinds.length; i++) {
            assertEquals(kinds[i], canvas.sprites[i].vit);
            assertEquals(2, canvas.sprites[i].str);
            assertEquals(240, canvas.sprites[i].armed);
            assertEquals(LevelData.enemyStats[kinds[i]][0], canvas.sprites[i].exp);
        }
        canvas.tick();
        assertEquals(1, canvas.sprites[0].luck);
    }

    @Test
    public void setSpriteFrameGivesEachActionItsRowAndFrame() throws Exception {
        GameCanvas canvas = Phone.driven();
        PlayerStats s = canvas.sprites[0];
        // stage 0 packs kinds 1, 2 and 3 from slots 0, 8 and 16
        GameCanvas.stage = 0;
        assertFrame(canvas, s, 3, 36, 1, 16 + 5, -20, 5, 6);
        assertFrame(canvas, s, 1, 1, 2, 3, 7, 5, 4);
        // past a row's last frame the last one stays: the one falling frame
        assertFrame(canvas, s, 1, 2, 3, 0, 0, 20, 1);
        // a row without frames: image 0, no step
        assertFrame(canvas, s, 2, 41, 0, 8, 0, 0, 0);
        // stage 19 packs kind 9 after 0, 2, 3, 5, 13, 14, 15 and 16
        GameCanvas.stage = 19;
        assertFrame(canvas, s, 9, 13, 7, 52 + 8, 20, 0, 17);
        assertEquals(52, GameCanvas.monsterBase);
    }

    /**
     * Sets kind (vit), action (gold) and frame (luck), runs setSpriteFrame on slot 0, and reads
     * the image, dx and dy it leaves in player2.spriteIds and the row's frame count in the static
     * Player2.frameThreshold.
     */
    private static void assertFrame(GameCanvas canvas, PlayerStats s, int vit, int gold, int luck,
            int image, int dx, int dy, int frames) {
        s.vit = vit;
        s.gold = gold;
        s.luck = luck;
        canvas.setSpriteFrame(0);
        String at = "vit " + vit + " gold " + gold;
        assertEquals(at, image, canvas.player2.spriteIds[0]);
        assertEquals(at, dx, canvas.player2.spriteIds[1]);
        assertEquals(at, dy, canvas.player2.spriteIds[2]);
        assertEquals(at, frames, Player2.frameThreshold);
    }

    @Test
    public void aFallingSpriteLandsOnTheGroundAndWalks() throws Exception {
        GameCanvas canvas = Phone.stage(3);
        PlayerStats s = canvas.sprites[0];
        int ground = canvas.collisionBoxes[1];
        // Starts falling (action 2) 60 above the ground; at the falling frame's dy of 20 that is
        // three ticks, landing exactly on it and turning stage from 0 to 1.
        s.armed = ground - 60;
        s.stage = 0;
        s.gold = 2;
        canvas.idleTicks = 15;
        Phone.ticks(canvas, 3);
        assertEquals(ground, s.armed);
        assertEquals(1, s.stage);
        int landed = s.level;
        boolean walked = false;
        for (int n = 0; n < 30 && !walked; n++) {
            canvas.tick();
            walked = s.gold == 1 && s.level != landed;
        }
        assertTrue(walked);
        assertTrue(Math.abs(s.armed - ground) <= 5);
    }

    @Test
    public void aSpentSpriteDiesLeavingACoinTheHeroPicksUp() throws Exception {
        GameCanvas canvas = Phone.stage(3);
        PlayerStats s = canvas.sprites[0];
        // A negative exp makes the next tick switch to dying (action 4); once kind 1's dying row
        // has run its frames the sprite is gone (str 0).
        s.exp = -1;
        canvas.tick();
        assertEquals(4, s.gold);
        Phone.ticks(canvas, LevelData.monsterFrameCounts[1][4]);
        assertEquals(0, s.str);
        int coin = 0;
        // Coins take six ints each: x at offset 0, value at 4 and an in-use flag at 5; this finds
        // the first one in use.
        while (canvas.coins[coin + 5] == 0) {
            coin += 6;
        }
        int value = canvas.coins[coin + 4];
        assertTrue(value >= 10 && value < 30);
        canvas.player2.playerX = canvas.coins[coin];
        canvas.tick();
        assertEquals(value, canvas.gold);
        assertEquals(0, canvas.coins[coin + 5]);
    }

    @Test
    public void aSpentPairRespawnsAtBothItsSpawnHeights() throws Exception {
        GameCanvas canvas = Phone.stage(2);
        // slot 1 went out in the air; slots 1 and 2 come back together on slot 1's count
        canvas.sprites[1].str = 0;
        // Lifting slot 1 by 80 shows that respawn takes its height from spawnPoints, not from
        // where the sprite went out.
        canvas.sprites[1].armed -= 80;
        canvas.sprites[2].str = 0;
        canvas.player2.playerX = 300;
        for (int n = 0; n < 40 && canvas.sprites[1].str == 0; n++) {
            canvas.tick();
        }
        assertEquals(480, canvas.sprites[1].level);
        assertEquals(canvas.spawnPoints[5], canvas.sprites[1].armed);
        assertEquals(canvas.spawnPoints[8], canvas.sprites[2].armed);
    }

    @Test
    public void aShotAndBodyContactHurtTheHero() throws Exception {
        GameCanvas canvas = Phone.stage(3);
        Player2 p = canvas.player2;
        int power = p.power;
        // A type 11 shot 20 left of and above the hero hits within one tick, taking SHOT_DAMAGE
        // off power and setting inputCode to 35.
        canvas.spawnShot((byte) 11, p.playerX - 20, p.playerY - 20, (byte) 0);
        canvas.tick();
        assertEquals(power - GameCanvas.SHOT_DAMAGE, p.power);
        assertEquals(35, p.inputCode);
        for (int n = 0; n < 40 && (p.hitStun > 0 || p.inputCode != 0); n++) {
            canvas.tick();
        }
        // kind 6 touches for 50
        PlayerStats s = canvas.sprites[2];
        assertEquals(6, s.vit);
        // Kind 6 placed 10 right of the hero makes body contact on the next tick.
        s.level = p.playerX + 10;
        canvas.idleTicks = 15;
        power = p.power;
        canvas.tick();
        assertEquals(power - 50, p.power);
        // set to 15 by the hit, counted down once by the same tick
        assertEquals(14, p.hitStun);
    }

    @Test
    public void aSpriteKnockedFlyingKnocksTheOneItMeets() throws Exception {
        GameCanvas canvas = Phone.stage(3);
        canvas.player2.playerX = 300;
        PlayerStats met = canvas.sprites[0];
        PlayerStats flying = canvas.sprites[1];
        PlayerStats far = canvas.sprites[2];
        // The flying sprite (action 36) is 17 right of the one it meets; the hit puts that one in
        // action 3 and costs it 20 exp, while the third sprite is not knocked.
        met.level = 405;
        flying.level = 422;
        flying.gold = 36;
        int exp = met.exp;
        canvas.tick();
        assertEquals(3, met.gold);
        assertEquals(exp - 20, met.exp);
        assertNotEquals(3, far.gold);
    }
}
