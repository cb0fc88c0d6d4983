import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's full-screen canvas. A thread of its own runs tick about twelve times a second: each
 * tick reads the key pressed since the last one, runs the current screen (state) and draws it into
 * an off-screen buffer that paint copies out. In play (state 8) a tick moves the hero, hands every
 * sprite of the stage's table to Player2.updateMonster, which moves and draws it through the
 * members below, then moves the enemy shots and coins and draws the hero and the HUD. World
 * coordinates plus offsetX2 and offsetY give screen coordinates.
 */
public class GameCanvas extends Canvas implements Runnable {

    /**
     * Current stage, 0..21: the index into every per-stage table of LevelData and Resources.
     */
    static int stage;
    static int screenWidth;
    static int screenHeight;
    /**
     * Slot in Resources.monsterImages of entry 0 of the Monster file of the sprite that
     * setSpriteFrame was last called for.
     */
    static int monsterBase;

    /**
     * Frame rows of LevelData.monsterScripts and monsterFrameCounts, indexed by row, each holding
     * the gold (action) it animates.
     */
    static final byte[] rowGolds = {0, 1, 3, 36, 4, 13, 14, 38, 41, 2};
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;
    // Milliseconds per tick.
    static final int TICK = 80;
    // Ticks each logo is shown for, and ticks of play between two lines of the opening.
    static final int LOGO_TICKS = 10;
    static final int BEAT_TICKS = 8;
    // Groups of LevelData.dialogues, 0..6, whose lines make the opening scene of stage 0.
    static final int OPENING_GROUPS = 7;
    static final int SHOT_SPEED = 8;
    static final int SHOT_DAMAGE = 30;

    Shadow midlet;
    Player2 player2 = new Player2();
    LevelData data = new LevelData();
    Random random = new Random();
    Image buffer;
    Graphics g;
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * The loop in run goes on while this is set; leaving the game clears it.
     */
    boolean running = true;
    /**
     * Screen: 0 logo, 5 sound prompt, 2 title, 1 story pages, 3 loading, 8 play, 9 pause, 10 talk,
     * 6 game over. Only setState changes it.
     */
    int state;
    int stateTicks;
    /**
     * The hero's combo step while attacking: 1 for the first swing, raised by each press during
     * it. Player2 resets it to 0 when the hero is hit.
     */
    int subState;
    // Key code pressed since the last tick, 0 for none.
    int pressedKey;
    boolean soundOn;
    Player sound;
    int storyPage;
    int loadStep;

    int maxSprites = 20;
    PlayerStats[] sprites = new PlayerStats[maxSprites];
    /**
     * Slots of the stage's table, filled from slot 0.
     */
    int spriteCount;
    /**
     * Three entries a slot: kind, x and y where the slot's sprite starts.
     */
    int[] spawnPoints = new int[maxSprites * 3];
    /**
     * Platforms as x, y, width triplets; y is the line that feet stand on.
     */
    int[] collisionBoxes = new int[0];
    int offsetX2;
    int offsetY;
    int anchorCenter = Graphics.HCENTER | Graphics.VCENTER;
    int anchorTop = Graphics.HCENTER | Graphics.TOP;
    /**
     * Stage 0's opening scene runs while this is set; scriptStep is the line it has reached.
     */
    boolean autoPlay;
    int scriptStep;
    /**
     * cooldown[0] counts down once a boss has died; while it runs, actionPending holds every enemy
     * decision, and at 0 the stage is cleared.
     */
    boolean actionPending;
    int[] cooldown = new int[1];
    boolean bossAlive;
    boolean altAttackMode;
    int idleTicks;
    int bobOffset;
    byte[] sparkOffsets = new byte[3];
    Image playerImage;
    /**
     * Gold the hero has picked up from coins.
     */
    int gold;
    // x draw offset of the hero's current frame
    int heroOffset;
    /**
     * The stage's loaded background tiles, packed from 0, that drawBackground repeats along the
     * ground.
     */
    Image[] tiles = new Image[Resources.bgTiles.length];
    int tileCount;
    /**
     * Enemy shots, four entries a shot: type (0 for a free slot), x, y and direction.
     */
    int[] shots = new int[4 * 16];
    /**
     * Coins, six entries a coin: x, y, x step, y step, value and ticks left (0 for a free slot).
     */
    int[] coins = new int[6 * 16];

    public GameCanvas(Shadow midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        buffer = Image.createImage(screenWidth, screenHeight);
        g = buffer.getGraphics();
        for (int i = 0; i < maxSprites; i++) {
            sprites[i] = new PlayerStats();
        }
        Resources.loadLogo();
        setState(0);
        new Thread(this).start();
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            tick();
            repaint();
            serviceRepaints();
            long rest = TICK - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 10 ? rest : 10);
            } catch (InterruptedException ex) {
            }
        }
    }

    protected void paint(Graphics screen) {
        screen.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    protected void keyPressed(int keyCode) {
        pressedKey = keyCode;
        setHeld(keyCode, true);
    }

    protected void keyReleased(int keyCode) {
        setHeld(keyCode, false);
    }

    // Player2.keyState holds the direction keys that are down: 0 left, 1 right, 2 down.
    void setHeld(int keyCode, boolean down) {
        int action = actionOf(keyCode);
        if (action == LEFT) {
            player2.keyState[0] = down;
        } else if (action == RIGHT) {
            player2.keyState[1] = down;
        } else if (action == DOWN) {
            player2.keyState[2] = down;
        }
    }

    /**
     * The game action a key means. The number keys are read by their code, because the resizable
     * device gives them no game action; the arrows and the select key by getGameAction.
     */
    int actionOf(int keyCode) {
        switch (keyCode) {
            case KEY_NUM2:
                return UP;
            case KEY_NUM4:
                return LEFT;
            case KEY_NUM5:
                return FIRE;
            case KEY_NUM6:
                return RIGHT;
            case KEY_NUM8:
                return DOWN;
            default:
                break;
        }
        try {
            return getGameAction(keyCode);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * The one place state changes; every change also lets Resources load or drop that screen's
     * images.
     */
    void setState(int newState) {
        state = newState;
        stateTicks = 0;
        Resources.loadStageAssets(newState);
    }

    /**
     * Runs the current screen for one tick and draws it into the buffer.
     */
    void tick() {
        int key = pressedKey;
        pressedKey = 0;
        int action = actionOf(key);
        stateTicks++;
        switch (state) {
            case 0:
                // the three logos in turn, then the sound prompt; a key skips them
                drawScreen(Resources.titleImages[Math.min((stateTicks - 1) / LOGO_TICKS, 2)]);
                if (key != 0 || stateTicks >= 3 * LOGO_TICKS) {
                    setState(5);
                }
                break;
            case 5:
                drawScreen(Resources.soundImages[0]);
                g.drawImage(Resources.soundImages[1], 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
                g.drawImage(Resources.soundImages[2], screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                if (key == SOFT_LEFT || action == FIRE || key == SOFT_RIGHT) {
                    soundOn = key != SOFT_RIGHT;
                    Resources.loadStory(1);
                    Resources.loadStory(0);
                    setState(2);
                }
                break;
            case 2:
                drawScreen(Resources.titleImages[0]);
                g.drawImage(Resources.popmenuImages[0], screenWidth / 2, screenHeight * 2 / 3, anchorCenter);
                if (action == FIRE) {
                    stage = 0;
                    storyPage = 0;
                    setState(1);
                } else if (key == SOFT_RIGHT || key == KEY_POUND) {
                    running = false;
                    midlet.notifyDestroyed();
                }
                break;
            case 1:
                // pages 0..9 open a new game and lead to loading; 10..12 are the ending
                drawScreen(Resources.storyImages[storyPage]);
                if (action == FIRE) {
                    storyPage++;
                    if (storyPage == 10) {
                        Resources.clearTitle();
                        loadStep = 0;
                        setState(3);
                    } else if (storyPage == 13) {
                        backToTitle();
                    }
                }
                break;
            case 3:
                load();
                break;
            case 8:
                play(key, action);
                break;
            case 9:
                g.drawImage(Resources.stopImages[0], screenWidth / 2, screenHeight / 2, anchorCenter);
                if (action == FIRE) {
                    setState(8);
                } else if (key == KEY_POUND) {
                    backToTitle();
                }
                break;
            case 10:
                talk(action);
                break;
            case 6:
                drawScreen(Resources.gameOverImage);
                if (key != 0) {
                    backToTitle();
                }
                break;
            default:
                break;
        }
    }

    void drawScreen(Image image) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(image, screenWidth / 2, screenHeight / 2, anchorCenter);
    }

    /**
     * One loading step a tick, 0..24, under a progress bar; then a new game on the current stage,
     * 0 when started from the title.
     */
    void load() {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.drawRect(20, screenHeight / 2 - 5, screenWidth - 40, 10);
        g.fillRect(20, screenHeight / 2 - 5, (screenWidth - 40) * (loadStep + 1) / 25, 10);
        Resources.loadStageImages(loadStep);
        loadStep++;
        if (loadStep < 25) {
            return;
        }
        player2.power = player2.leftBound;
        player2.charge = 0;
        gold = 0;
        loadStage();
    }

    // The current stage's background, monsters and boss name, then its layout.
    void loadStage() {
        Resources.loadBackground();
        Resources.loadMonsters();
        Resources.loadBname();
        startStage();
    }

    /**
     * Builds the stand-in layout of the current stage, whose images are loaded: one ground
     * platform across the box, the table (two slots for each kind the stage packs, one for kinds 8
     * to 17 and 19) spread evenly along it, and the hero at x 30. Stage 0 opens with its scene,
     * whose first line follows a beat of play.
     */
    void startStage() {
        int width = LevelData.boxSizes[stage][0];
        int ground = LevelData.boxSizes[stage][1] - 20;
        collisionBoxes = new int[] {0, ground, width};
        byte[] kinds = Resources.monsterGroups[stage];
        spriteCount = 0;
        bossAlive = false;
        for (int k = 0; k < kinds.length; k++) {
            int slots = (kinds[k] >= 8 && kinds[k] <= 17) || kinds[k] == 19 ? 1 : 2;
            for (int n = 0; n < slots; n++) {
                spawnPoints[3 * spriteCount] = kinds[k];
                spriteCount++;
            }
            if (kinds[k] >= 8 && kinds[k] <= 12) {
                bossAlive = true;
            }
        }
        for (int i = 0; i < maxSprites; i++) {
            PlayerStats s = new PlayerStats();
            if (i < spriteCount) {
                spawnPoints[3 * i + 1] = width * (i + 1) / (spriteCount + 1);
                spawnPoints[3 * i + 2] = ground;
                int[] stats = LevelData.enemyStats[spawnPoints[3 * i]];
                s.vit = spawnPoints[3 * i];
                s.level = spawnPoints[3 * i + 1];
                s.armed = ground;
                s.exp = stats[0];
                s.maxMp = stats[1];
                s.thinkChance = stats[2];
                s.chargeValue = stats[3];
                s.hp = stats[4];
                s.str = 2;
            }
            sprites[i] = s;
        }
        tileCount = 0;
        for (int n = 0; n < Resources.bgTiles.length; n++) {
            if (Resources.bgTiles[n] != null) {
                tiles[tileCount++] = Resources.bgTiles[n];
            }
        }
        for (int n = 0; n < shots.length; n += 4) {
            shots[n] = 0;
        }
        for (int n = 0; n < coins.length; n += 6) {
            coins[n + 5] = 0;
        }
        player2.playerX = 30;
        player2.playerY = ground;
        player2.facing = 0;
        player2.hitStun = 0;
        setAction(0);
        subState = 0;
        idleTicks = 0;
        cooldown[0] = 0;
        actionPending = false;
        autoPlay = stage == 0;
        scriptStep = 0;
        setState(8);
    }

    /**
     * One tick of play: the hero, every sprite of the table, the shots and coins, then the hero
     * and the HUD on top.
     */
    void play(int key, int action) {
        if (key == SOFT_LEFT || key == KEY_STAR) {
            setState(9);
            return;
        }
        updateHero(key, action);
        int width = LevelData.boxSizes[stage][0];
        if (player2.playerX < 10) {
            player2.playerX = 10;
        } else if (player2.playerX > width - 10) {
            // the exit stays shut while the stage's boss lives
            if (!bossAlive) {
                nextStage();
                return;
            }
            player2.playerX = width - 10;
        }
        // The camera follows the hero; a box narrower or lower than the screen sits at its left
        // and bottom.
        offsetX2 = screenWidth / 2 - player2.playerX;
        if (offsetX2 < screenWidth - width) {
            offsetX2 = screenWidth - width;
        }
        if (offsetX2 > 0) {
            offsetX2 = 0;
        }
        offsetY = screenHeight * 2 / 3 - player2.playerY;
        if (offsetY > 0) {
            offsetY = 0;
        }
        if (offsetY < screenHeight - LevelData.boxSizes[stage][1]) {
            offsetY = screenHeight - LevelData.boxSizes[stage][1];
        }
        drawBackground();
        for (int i = 0; i < spriteCount; i++) {
            player2.updateMonster(i);
            // an active boss stays in the box, where it can be fought to its death
            PlayerStats s = sprites[i];
            if (s.str != 0 && s.vit >= 8 && s.vit <= 12) {
                s.level = Math.max(0, Math.min(s.level, width));
            }
        }
        updateShots();
        updateCoins();
        drawHero();
        drawHud();

        idleTicks++;
        bobOffset = (idleTicks & 2) - 1;
        if (player2.hitStun > 0) {
            player2.hitStun--;
        }
        actionPending = cooldown[0] > 0;
        if (actionPending && --cooldown[0] == 0) {
            actionPending = false;
            nextStage();
            return;
        }
        if (player2.power <= 0) {
            setState(6);
        } else if (autoPlay && stateTicks >= BEAT_TICKS) {
            setState(10);
        }
    }

    /**
     * The talk screen: the opening's current line in the talk box over the frozen play picture.
     * FIRE moves to the next line after a beat of play; the last one hands the hero over.
     */
    void talk(int action) {
        String line = openingLine(scriptStep);
        // the box at the top, the speaker under it, so the ground stays in sight
        g.drawImage(Resources.talkImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(Resources.talkImages[1], 0, Resources.talkImages[0].getHeight(), Graphics.TOP | Graphics.LEFT);
        g.setColor(0xffffff);
        g.setFont(font);
        // the leading digit names the speaker and is not shown; the rest wraps to the box
        int start = 1;
        int y = 4;
        while (start < line.length()) {
            int end = start + 1;
            while (end < line.length() && font.substringWidth(line, start, end + 1 - start) <= screenWidth - 8) {
                end++;
            }
            g.drawSubstring(line, start, end - start, 4, y, Graphics.TOP | Graphics.LEFT);
            y += font.getHeight();
            start = end;
        }
        if (action == FIRE) {
            scriptStep++;
            if (openingLine(scriptStep) == null) {
                autoPlay = false;
            }
            setState(8);
        }
    }

    /**
     * Line step of the opening, read through dialogues groups 0..6 in order; null past the last.
     */
    String openingLine(int step) {
        for (int k = 0; k < OPENING_GROUPS; k++) {
            if (step < data.dialogues[k].length) {
                return data.dialogues[k][step];
            }
            step -= data.dialogues[k].length;
        }
        return null;
    }

    /**
     * Clears the stage: the next stage's images and table, or after stage 21 the ending's story
     * pages.
     */
    void nextStage() {
        if (stage == 21) {
            Resources.clearHero();
            storyPage = 10;
            setState(1);
            return;
        }
        stage++;
        Resources.clearBackground();
        loadStage();
    }

    void backToTitle() {
        for (int step = 0; step <= 8; step++) {
            Resources.clearStage(step);
        }
        setState(2);
    }

    // Starts hero action code from its first frame.
    void setAction(int code) {
        player2.inputCode = (byte) code;
        player2.lastAction = (byte) code;
        player2.animTick = 0;
    }

    // Frame count of hero action code, from the (code, count) pairs of
    // LevelData.actorFrameCounts.
    int frameCount(int code) {
        int n = 0;
        while (LevelData.actorFrameCounts[n] != code) {
            n += 2;
        }
        return LevelData.actorFrameCounts[n + 1];
    }

    /**
     * Index of the platform that a fall at x from y0 to y1 meets, or -1.
     */
    int platformBelow(int x, int y0, int y1) {
        for (int b = 0; b < collisionBoxes.length / 3; b++) {
            if (x > collisionBoxes[b * 3] && x < collisionBoxes[b * 3] + collisionBoxes[b * 3 + 2]
                    && y0 <= collisionBoxes[b * 3 + 1] && y1 >= collisionBoxes[b * 3 + 1]) {
                return b;
            }
        }
        return -1;
    }

    /**
     * One tick of the hero: the key pressed, then a frame of the current action from
     * LevelData.actorScripts, its x step mirrored by facing, landing on the platforms, and what
     * follows once the action's frames run out. An action that Player2 wrote since the last tick
     * starts from its first frame.
     */
    void updateHero(int key, int action) {
        Player2 p = player2;
        if (p.inputCode != p.lastAction) {
            setAction(p.inputCode);
        }
        int code = p.inputCode;
        boolean airborne = code == 2 || code == 7 || code == 9;
        if (autoPlay) {
            // the opening scene keeps the keys from the hero
        } else if (code == 0 || code == 1 || code == 5) {
            if (action == FIRE) {
                subState = 1;
                setAction(8);
            } else if (action == UP) {
                setAction(9);
            } else if (key == KEY_NUM1 || key == KEY_NUM3) {
                p.facing = key == KEY_NUM1 ? 1 : 0;
                setAction(7);
            } else if (action == DOWN) {
                setAction(5);
            } else if (key == KEY_NUM0 && code == 0) {
                altAttackMode = !altAttackMode;
            } else if (action == LEFT || action == RIGHT || (code == 0 && (p.keyState[0] || p.keyState[1]))) {
                p.facing = action == LEFT || (action != RIGHT && p.keyState[0]) ? 1 : 0;
                if (code != 1) {
                    setAction(1);
                }
            }
        } else if (code == 8 && action == FIRE) {
            // pressed again during the swing: the next combo step, swung from the start
            subState++;
            p.animTick = 0;
        } else if (airborne && (key == KEY_NUM7 || key == KEY_NUM9)) {
            p.facing = key == KEY_NUM7 ? 1 : 0;
            setAction(34);
        }

        code = p.inputCode;
        byte[] script = data.actorScripts[code];
        int f = Math.min(p.animTick, script.length / 4 - 1) * 4;
        playerImage = Resources.heroImages[script[f]];
        heroOffset = script[f + 1];
        p.playerX += p.facing == 0 ? script[f + 2] : -script[f + 2];
        int y = p.playerY + script[f + 3];
        int b = script[f + 3] > 0 ? platformBelow(p.playerX, p.playerY, y) : -1;
        if (b >= 0) {
            y = collisionBoxes[b * 3 + 1];
        }
        p.playerY = y;
        // a jump, fall or stomp ends where it lands
        if (b >= 0 && (code == 2 || code == 7 || code == 9 || code == 10 || code == 11 || code == 34)) {
            p.grounded = true;
            setAction(0);
            return;
        }
        p.grounded = platformBelow(p.playerX, p.playerY, p.playerY) >= 0;
        p.animTick++;
        if (p.animTick < frameCount(code)) {
            return;
        }
        if (code == 8) {
            subState = 0;
        }
        if (code == 3) {
            setAction(4);
        } else if (!p.grounded) {
            // off the ground an action ends in a fall, which keeps its last, fastest frame
            if (code == 2 || code == 34) {
                p.animTick--;
            } else {
                setAction(2);
            }
        } else if ((code == 1 && (p.keyState[0] || p.keyState[1])) || (code == 5 && p.keyState[2])) {
            p.animTick = 0;
        } else {
            setAction(0);
        }
    }

    void drawHero() {
        g.drawRegion(playerImage, 0, 0, playerImage.getWidth(), playerImage.getHeight(),
                player2.facing == 1 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE,
                player2.playerX + (player2.facing == 0 ? heroOffset : -heroOffset) + offsetX2, player2.playerY + offsetY,
                Graphics.HCENTER | Graphics.BOTTOM);
    }

    /**
     * Sky, then the stage's loaded tiles in a row along the ground, scrolled with the camera.
     */
    void drawBackground() {
        g.setColor(0x304060);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (tileCount == 0) {
            return;
        }
        int size = tiles[0].getWidth();
        for (int n = -offsetX2 / size; n * size + offsetX2 < screenWidth && n * size < LevelData.boxSizes[stage][0]; n++) {
            g.drawImage(tiles[n % tileCount], n * size + offsetX2, collisionBoxes[1] + offsetY, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Power against leftBound, charge against rightBound, the gold, and the boss's name while it
     * lives.
     */
    void drawHud() {
        g.drawImage(Resources.hpImages[0], 2, 2, Graphics.TOP | Graphics.LEFT);
        int bar = Resources.hpImages[0].getWidth() - 8;
        g.setColor(0xe02020);
        g.fillRect(6, 5, bar * Math.max(player2.power, 0) / player2.leftBound, 6);
        g.setColor(0x2060e0);
        g.fillRect(6, 13, bar * player2.charge / player2.rightBound, 4);
        g.drawImage(Resources.moneyImages[0], screenWidth - 70, 4, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xffffff);
        g.setFont(font);
        g.drawString(String.valueOf(gold), screenWidth - 52, 2, Graphics.TOP | Graphics.LEFT);
        if (bossAlive && Resources.bnameImages[4] != null) {
            g.drawImage(Resources.bnameImages[4], screenWidth / 2, 26, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Moves every shot along its direction; one that meets the hero hurts him, one off screen
     * ends.
     */
    void updateShots() {
        Player2 p = player2;
        for (int n = 0; n < shots.length; n += 4) {
            if (shots[n] == 0) {
                continue;
            }
            shots[n + 1] += shots[n + 3] == 0 ? SHOT_SPEED : -SHOT_SPEED;
            if (shots[n + 1] + offsetX2 < -20 || shots[n + 1] + offsetX2 > screenWidth + 20) {
                shots[n] = 0;
                continue;
            }
            drawAt(Resources.hImages[0], shots[n + 1], shots[n + 2], anchorCenter);
            if (Math.abs(shots[n + 1] - p.playerX) <= 12 && shots[n + 2] <= p.playerY
                    && shots[n + 2] >= p.playerY - playerImage.getHeight()
                    && p.hitStun == 0 && p.inputCode != 3 && p.inputCode != 4 && p.inputCode != 36) {
                shots[n] = 0;
                // knocked back away from the shot
                p.facing = shots[n + 3] == 0 ? 1 : 0;
                p.inputCode = 35;
                p.hitStun = 15;
                p.power -= SHOT_DAMAGE;
                subState = 0;
                playSound(23, false, true);
            }
        }
    }

    /**
     * Coins hop along their direction, lie on the platform they meet, and go to the hero's gold
     * when he touches them, or vanish when their ticks run out.
     */
    void updateCoins() {
        Player2 p = player2;
        for (int n = 0; n < coins.length; n += 6) {
            if (coins[n + 5] == 0) {
                continue;
            }
            coins[n + 5]--;
            // a coin with no step left lies still
            if (coins[n + 2] != 0 || coins[n + 3] != 0) {
                int y = coins[n + 1] + coins[n + 3];
                int b = coins[n + 3] > 0 ? platformBelow(coins[n], coins[n + 1], y) : -1;
                coins[n] += coins[n + 2];
                coins[n + 3] += 2;
                if (b >= 0) {
                    y = collisionBoxes[b * 3 + 1];
                    coins[n + 2] = 0;
                    coins[n + 3] = 0;
                }
                coins[n + 1] = y;
            }
            drawAt(Resources.moneyImages[0], coins[n], coins[n + 1], Graphics.HCENTER | Graphics.BOTTOM);
            if (Math.abs(coins[n] - p.playerX) < 16 && coins[n + 1] <= p.playerY + 4
                    && coins[n + 1] >= p.playerY - playerImage.getHeight()) {
                gold += coins[n + 4];
                coins[n + 5] = 0;
            }
        }
    }

    /**
     * Points Player2.spriteIds at frame luck of sprite i's current action: monsterBase plus the
     * frame's image, and its x and y steps. Player2.frameThreshold becomes the action's frame
     * count. A row without frames gives image 0 and no step; past its last frame the last one
     * stays.
     */
    void setSpriteFrame(int i) {
        PlayerStats s = sprites[i];
        byte[] kinds = Resources.monsterGroups[stage];
        monsterBase = 0;
        for (int k = 0; k < kinds.length && kinds[k] != s.vit; k++) {
            monsterBase += Resources.monsterSizes[kinds[k]];
        }
        int row = rowGolds.length - 1;
        while (row > 0 && rowGolds[row] != s.gold) {
            row--;
        }
        byte[] script = LevelData.monsterScripts[s.vit][row];
        Player2.frameThreshold = LevelData.monsterFrameCounts[s.vit][row];
        player2.spriteIds[0] = monsterBase;
        player2.spriteIds[1] = 0;
        player2.spriteIds[2] = 0;
        if (script.length > 0) {
            int f = Math.min(s.luck, script.length / 3 - 1) * 3;
            player2.spriteIds[0] += script[f];
            player2.spriteIds[1] = script[f + 1];
            player2.spriteIds[2] = script[f + 2];
        }
    }

    /**
     * Draws a sprite image at world x, y. flip 1 mirrors it with its left edge on x, flip 0 keeps
     * its right edge on x; mode 0 stands it on y, mode 1 centres it on x, y.
     */
    void drawFrame(Image image, int x, int y, int flip, int mode) {
        int w = image.getWidth();
        int h = image.getHeight();
        int left = mode == 1 ? x - w / 2 : (flip == 1 ? x : x - w);
        int top = mode == 1 ? y - h / 2 : y - h;
        g.drawRegion(image, 0, 0, w, h, flip == 1 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE,
                left + offsetX2, top + offsetY, Graphics.TOP | Graphics.LEFT);
    }

    void drawAt(Image image, int x, int y, int anchor) {
        g.drawImage(image, x + offsetX2, y + offsetY, anchor);
    }

    void fillRectAt(int color, int x, int y, int w, int h) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }

    // 1 with a probability of percent in a hundred, else 0
    int chance(int percent) {
        return random.nextInt(100) < percent ? 1 : 0;
    }

    // from lo up to, not including, hi
    int randomRange(int lo, int hi) {
        return lo + random.nextInt(hi - lo);
    }

    // An enemy shot of type 11..16 from x, y, flying along dir (0 right, 1 left).
    void spawnShot(byte type, int x, int y, byte dir) {
        for (int n = 0; n < shots.length; n += 4) {
            if (shots[n] == 0) {
                shots[n] = type;
                shots[n + 1] = x;
                shots[n + 2] = y;
                shots[n + 3] = dir;
                return;
            }
        }
    }

    /**
     * A coin worth value at x, y that hops away along dir (0 right, 1 left) and lies for life
     * ticks; kind 0, the coin, is the only effect.
     */
    void spawnEffect(int kind, int dir, int x, int y, int value, byte life) {
        for (int n = 0; n < coins.length; n += 6) {
            if (coins[n + 5] == 0) {
                coins[n] = x;
                coins[n + 1] = y;
                coins[n + 2] = dir == 0 ? 3 : -3;
                coins[n + 3] = -8;
                coins[n + 4] = value;
                coins[n + 5] = life;
                return;
            }
        }
    }

    /**
     * Sprite i, knocked flying by the hero (gold 36), knocks sprite j when they meet.
     */
    void checkSpriteHit(int j, int i) {
        PlayerStats flying = sprites[i];
        PlayerStats hit = sprites[j];
        if (j == i || flying.str != 2 || flying.gold != 36 || hit.str != 2
                || hit.gold == 3 || hit.gold == 36 || hit.gold == 4) {
            return;
        }
        if (Math.abs(flying.level - hit.level) < 20 && Math.abs(flying.armed - hit.armed) < 40) {
            hit.gold = 3;
            hit.luck = 0;
            hit.exp -= 20;
        }
    }

    // Turns the hero toward sprite id, or away from it.
    void faceTarget(int id, boolean towards) {
        int dx = sprites[id].level - player2.playerX;
        if (dx != 0) {
            player2.facing = (dx > 0) == towards ? 0 : 1;
        }
    }

    /**
     * Plays /snd/id.wav while sound is on. interrupt stops the sound playing first; otherwise a
     * sound still playing is left alone and this one skipped. loop repeats it.
     */
    void playSound(int id, boolean loop, boolean interrupt) {
        if (!soundOn) {
            return;
        }
        try {
            if (sound != null) {
                if (!interrupt && sound.getState() == Player.STARTED) {
                    return;
                }
                sound.close();
            }
            sound = Manager.createPlayer(getClass().getResourceAsStream(new StringBuffer().append("/snd/").append(id).append(".wav").toString()), "audio/x-wav");
            if (loop) {
                sound.setLoopCount(-1);
            }
            sound.start();
        } catch (Exception ex) {
            sound = null;
        }
    }
}
