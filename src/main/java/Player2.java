/**
 * Runs each non-player sprite through one tick, and holds the player position, facing and hit
 * state that the enemy logic reads and writes. updateMonster is the per-sprite entry point. It
 * despawns sprites that left the stage or drifted too far and lets respawn bring back inactive
 * ones. For sprites near the screen it then calls advanceFrame (draw, move, frame end),
 * handleCollision (hits either way), keepInBounds (blocks and platforms) and thinkAi (next
 * action). All sprite state lives in Shadow.canvas.sprites and is changed in place, and the player
 * fields here are shared by every sprite in a tick.
 */
public class Player2 {

    /**
     * No target is held at -1. thinkAi returns early for every sprite while inputCode is 17 and
     * this index is above -1, so any non-negative value freezes enemy decisions in that input
     * state.
     */
    byte targetIndex = -1;
    /**
     * Player facing as 0 or 1, the same convention sprites keep in attack. (facing + 1) % 2 gives
     * the other value, which handleCollision writes into a sprite the player hits. facing == 0
     * decides on which side of playerX a pushed sprite lands.
     */
    int facing;
    /**
     * Player x in the same world coordinates as each sprite's level. Every horizontal distance
     * test in this class subtracts one from the other, and offsetX2 converts both to screen space.
     */
    int playerX;
    /**
     * Player y in the same space as each sprite's armed. handleCollision overwrites it to stand
     * the player on top of a vit 17 sprite.
     */
    int playerY;
    int lastPX;
    int lastPY;
    int sameMove;
    /**
     * Current player action code, read and written by the enemy logic. handleCollision ignores
     * contact for codes 3, 4 and 36, treats 8 and 34 as the player's own attacks, and writes 10,
     * 11, 35, 3 or 36 as reactions. thinkAi skips all sprites while it is 3, 17 with a target, or
     * 18 to 24.
     */
    byte inputCode;
    int leftBound = 1000;
    /**
     * Upper cap for charge: handleCollision clamps charge to this after every hit the player
     * takes.
     */
    int rightBound = 1000;
    /**
     * Reduced by the hitting sprite's knockBackVal each time handleCollision lands a hit on the
     * player.
     */
    int power;
    /**
     * Raised by half of the hitting sprite's chargeValue on every hit taken, then capped at
     * rightBound. With integer division, chargeValue 30 and 31 both add 15.
     */
    int charge;
    boolean[] keyState = new boolean[8];
    int idleChance;
    int restTimer;
    byte[] pathBuffer = new byte[20];
    int spawnCounter;
    int spawnIndex;
    int pendingCount;
    boolean cornered;
    boolean grounded;
    byte logicTicks = 0;
    byte lastAction;
    /**
     * Set to 15 after a hit on the player and to 4 after a successful input 34 strike. While it is
     * above zero, handleCollision ignores contact unless the player is in input 8 or 34. This
     * class only sets it.
     */
    int hitStun;
    int animTick;
    int sameState;
    byte moveDir;
    boolean dodgeChance;
    boolean paused = false;
    boolean gaveUp = false;
    byte rageLevel;
    /**
     * Written false when a vit 19 sprite touches the player, or when a vit 18 hit passes its
     * chance(80) roll.
     */
    boolean wantsRetreat = false;
    /**
     * Set to 100 by those same two contacts; this class never reads it.
     */
    int stepCounter = 0;
    boolean blocked;
    int autoIdle;
    boolean autoPathing;
    byte lastState;
    /**
     * Screen-space anchor that advanceFrame computes for the sprite being processed and
     * drawMonster then reads. One pair is reused for every sprite in turn, so drawMonster is only
     * meaningful right after advanceFrame for the same sprite.
     */
    int drawX;
    int drawY;
    /**
     * advanceFrame reads these right after calling setSpriteFrame. Index 0 picks the image in
     * Resources.monsterImages, index 1 is the x step applied in state 8 (mirrored by facing), and
     * index 2 is the y step. handleCollision and keepInBounds size their tests from image 0, so
     * they depend on advanceFrame having run for the same sprite first.
     */
    int[] spriteIds = new int[3];
    /**
     * Static, so shared by every instance: the luck value at which a sprite's current animation
     * counts as finished. advanceFrame, drawMonster and keepInBounds all compare luck to it, so
     * changing it changes every animation's length at once.
     */
    static byte frameThreshold = 0;

    /**
     * Runs one sprite through a full tick in a fixed order: despawn checks, the scripted update,
     * respawn, then draw, contact, terrain and AI for sprites near the screen, and finally
     * sprite-against-sprite hits. The order matters because advanceFrame sets drawX, drawY and the
     * image in spriteIds that the later steps measure with.
     */
    public void updateMonster(int i) {
        try {
            // Distance-based despawning is suspended during autoPlay, so scripted scenes can place
            // sprites anywhere.
            if (!Shadow.canvas.autoPlay) {
                // On stage 10, a sprite reaching 30 pixels from the stage's right end is pulled
                // back to 40 from it. With boxSizes width 1000, level 975 becomes 960, which also
                // keeps it inside the window checked next.
                if (GameCanvas.stage == 10
                        && Shadow.canvas.sprites[i].level >= LevelData.boxSizes[GameCanvas.stage][0] - 30) {
                    Shadow.canvas.sprites[i].level = LevelData.boxSizes[GameCanvas.stage][0] - 40;
                }

                // A sprite more than 20 pixels beyond either end of boxSizes[stage][0] is made
                // inactive by setting str to 0. That is the state respawn looks for when it
                // respawns sprites.
                if (Shadow.canvas.sprites[i].level >= -20) {
                    if (Shadow.canvas.sprites[i].level > LevelData.boxSizes[GameCanvas.stage][0] + 20) {
                        Shadow.canvas.sprites[i].str = 0;
                    }
                } else {
                    Shadow.canvas.sprites[i].str = 0;
                }

                // On stages 1 and 2, slots 1 to 3 are dropped once they are one and a half screen
                // widths from the player; with screenWidth 240 that is 360 pixels.
                if ((GameCanvas.stage == 2 || GameCanvas.stage == 1) && i >= 1 && i <= 3) {
                    if (Math.abs(Shadow.canvas.sprites[i].level - playerX) >= 3 * GameCanvas.screenWidth / 2) {
                        Shadow.canvas.sprites[i].str = 0;
                    }
                }
                // On these stages slot 4 is dropped only when both distances are exceeded: over
                // three quarters of a screen from its own spawn x and over one and a half screens
                // from the player. spawnPoints[13] is entry 1 + 4 * 3, slot 4's x. A sprite still
                // near home survives even when the player is far away.
                if (GameCanvas.stage == 0 || GameCanvas.stage == 5 || GameCanvas.stage == 20 || GameCanvas.stage == 13
                        || GameCanvas.stage == 14 || GameCanvas.stage == 19) {
                    if (Math.abs(Shadow.canvas.sprites[4].level - Shadow.canvas.spawnPoints[13]) > 3 * GameCanvas.screenWidth / 4) {
                        if (Math.abs(Shadow.canvas.sprites[4].level - playerX) > 3 * GameCanvas.screenWidth / 2) {
                            Shadow.canvas.sprites[4].str = 0;
                        }
                    }
                }
            }

            // Called in both cases, but runOpening itself returns unless autoPlay is set and
            // the stage is 0.
            if (Shadow.canvas.autoPlay || Shadow.canvas.actionPending) {
                this.runOpening(i);
            }

            // Runs whatever the sprite's screen position, because inactive sprites must be able to
            // respawn while off screen.
            this.respawn(i);

            // only animate and think while near the visible area
            if (Shadow.canvas.sprites[i].level + Shadow.canvas.offsetX2 <= GameCanvas.screenWidth + 50
                    && Shadow.canvas.sprites[i].level + Shadow.canvas.offsetX2 >= -50) {
                // Draws the sprite, moves it in state 8 and advances its frame. This must come
                // before handleCollision and keepInBounds, which use the image chosen here.
                this.advanceFrame(i);
                // Stage 4 slots 4 and 5 and stage 15 slot 2 are the same sprites advanceFrame
                // refuses to draw, and they also skip contact and terrain handling.
                if (((GameCanvas.stage != 4) || (i != 4 && i != 5)) && ((i != 2) || (GameCanvas.stage != 15))) {
                    handleCollision(i);
                    keepInBounds(i);
                }
                // AI decisions are made only outside scripted play and pending actions, so a
                // scripted sequence can hold sprites in their current states.
                if (!Shadow.canvas.autoPlay && !Shadow.canvas.actionPending) {
                    thinkAi(i);
                }
            }

            // Every slot up to maxSprites is checked against this sprite, even when this one is
            // off screen; checkSpriteHit decides what a hit means.
            for (int other = 0; other < Shadow.canvas.maxSprites; ++other) {
                Shadow.canvas.checkSpriteHit(other, i);
            }

        } catch (Exception ex) {
            System.out.println(("monster=" + ex.getMessage()));
        }

    }

    /**
     * Respawns inactive sprites (str 0) of a few kinds, keyed on vit. Each kind counts ticks in
     * points while its respawn condition holds. When the count reaches its limit it resets exp to
     * enemyStats[vit][0], sets armed from spawnPoints[2 + i * 3], places level, chooses attack and
     * sets str to 2, so advanceFrame draws the sprite again. Kinds not listed are never respawned
     * here.
     */
    public void respawn(int i) {
        // Scripted play does not use this respawn logic, and active sprites need nothing from this
        // method.
        if (Shadow.canvas.autoPlay) {
            return;
        }

        if (Shadow.canvas.sprites[i].str != 0) {
            return;
        }
        // Stages 4 and 6 have no respawning at all.
        if (GameCanvas.stage == 4 || GameCanvas.stage == 6) {
            return;
        }
        // Side multiplier for a random spawn offset: 1 places the sprite right of playerX, -1 left
        // of it.
        int side = 1;
        switch (Shadow.canvas.sprites[i].vit) {
            case 0:
            case 1:
            case 2:
            case 6:
                // The sprite is placed at its spawn only when the player is at least 1.25 screen
                // widths from that spawn x, so it never appears in view. With screenWidth 240 the
                // player must be 300 or more pixels away.
                if (Math.abs(playerX - Shadow.canvas.spawnPoints[1 + i * 3]) < GameCanvas.screenWidth + GameCanvas.screenWidth / 4) {
                    return;
                }
                // Counts ticks while the player is far. The fifth tick respawns the sprite and
                // clears the counter; while the player is near, the return above leaves the
                // counter untouched.
                Shadow.canvas.sprites[i].points++;
                if (Shadow.canvas.sprites[i].points == 5) {
                    Shadow.canvas.sprites[i].exp = LevelData.enemyStats[Shadow.canvas.sprites[i].vit][0];
                    Shadow.canvas.sprites[i].armed = Shadow.canvas.spawnPoints[2 + i * 3];
                    Shadow.canvas.sprites[i].level = Shadow.canvas.spawnPoints[1 + i * 3];
                    Shadow.canvas.sprites[i].attack = 0;
                    Shadow.canvas.sprites[i].str = 2;
                    Shadow.canvas.sprites[i].points = 0;
                }
                break;
            case 3:
            case 18:
                // This branch covers stages outside the listed set; the listed stages use the slot
                // 4 rules further down instead.
                if (GameCanvas.stage != 0 && GameCanvas.stage != 5 && GameCanvas.stage != 13 && GameCanvas.stage != 14
                        && GameCanvas.stage != 20 && GameCanvas.stage != 19 && GameCanvas.stage != 18) {
                    switch (GameCanvas.stage) {
                        case 0:
                            if (playerX < 640) {
                                return;
                            }
                            break;
                        case 2:
                            // On stage 2, slots other than 0 and 5 reach here, and only slot 4
                            // respawns, every 20 ticks and regardless of distance.
                            if (i != 0 && i != 5) {
                                if (i == 4) {
                                    Shadow.canvas.sprites[i].points++;
                                    // Random horizontal offset from randomRange(30, screenWidth /
                                    // 2). It is drawn every counted tick but used only on the
                                    // respawn tick.
                                    int offset = Shadow.canvas.randomRange(30, GameCanvas.screenWidth / 2);
                                    if (Shadow.canvas.sprites[i].points == 20) {
                                        Shadow.canvas.sprites[i].exp = LevelData.enemyStats[Shadow.canvas.sprites[i].vit][0];
                                        Shadow.canvas.sprites[i].armed = Shadow.canvas.spawnPoints[2 + i * 3];
                                        Shadow.canvas.sprites[i].str = 2;
                                        // When playerY is -10 or less, the sprite goes to 200 or
                                        // 930 plus the offset, depending on which x window holds
                                        // the player, and is made inactive again outside both
                                        // windows. Otherwise level keeps whatever value it had.
                                        // For playerX 300 and offset 50 the result is 250.
                                        if (playerY <= -10) {
                                            if (playerX > 190 && playerX < 360) {
                                                Shadow.canvas.sprites[i].level = 200 + offset;
                                            } else if (playerX > 920 && playerX < 1085) {
                                                Shadow.canvas.sprites[i].level = 930 + offset;
                                            } else {
                                                Shadow.canvas.sprites[i].str = 0;
                                            }
                                        }
                                        Shadow.canvas.sprites[i].attack = 1;
                                        Shadow.canvas.sprites[i].points = 0;
                                        Shadow.canvas.sprites[i].gold = 41;
                                        Shadow.canvas.sprites[i].luck = 0;
                                    }
                                }
                            } else {
                                // Slots 0 and 5 use the same far-from-spawn rule as the first case
                                // with a 5-tick counter, but start with attack 1.
                                if (Math.abs(playerX - Shadow.canvas.spawnPoints[1 + i * 3]) < GameCanvas.screenWidth + GameCanvas.screenWidth / 4) {
                                    return;
                                }
                                Shadow.canvas.sprites[i].points++;
                                if (Shadow.canvas.sprites[i].points == 5) {
                                    Shadow.canvas.sprites[i].exp = LevelData.enemyStats[Shadow.canvas.sprites[i].vit][0];
                                    Shadow.canvas.sprites[i].armed = Shadow.canvas.spawnPoints[2 + i * 3];
                                    Shadow.canvas.sprites[i].level = Shadow.canvas.spawnPoints[1 + i * 3];
                                    Shadow.canvas.sprites[i].str = 2;
                                    Shadow.canvas.sprites[i].attack = 1;
                                    Shadow.canvas.sprites[i].points = 0;
                                }
                            }
                            // While the player is strictly between x 520 and 900 on stage 2,
                            // nothing else respawns this tick.
                            if (playerX > 520 && playerX < 900) {
                                return;
                            }
                            break;
                        case 5:
                            if (playerX >= 240 && playerX <= 1020) {
                                break;
                            }
                            return;
                        default:
                            break;
                    }
                    // On stage 21, respawning stops once sprite 0's exp is above 1500.
                    if (GameCanvas.stage == 21 && Shadow.canvas.sprites[0].exp > 1500) {
                        return;
                    }

                    Shadow.canvas.chance(50);
                    // Slots other than 1 and 2 end here. Slot 3 also respawns after more than 50
                    // counted ticks, regardless of distance.
                    if (i != 1 && i != 2) {
                        if (i == 3) {
                            ++Shadow.canvas.sprites[i].points;
                            if (Shadow.canvas.sprites[i].points > 50) {
                                Shadow.canvas.sprites[i].exp = LevelData.enemyStats[Shadow.canvas.sprites[i].vit][0];
                                Shadow.canvas.sprites[i].armed = Shadow.canvas.spawnPoints[(2 + i * 3)];
                                Shadow.canvas.sprites[i].points = 0;
                                // Placed a screen width minus 40 to the player's left: playerX 500
                                // with screenWidth 240 gives 300.
                                Shadow.canvas.sprites[i].level = playerX - GameCanvas.screenWidth + 40;
                                Shadow.canvas.sprites[i].attack = 0;
                                Shadow.canvas.sprites[i].str = 2;
                            }
                        }
                        break;
                    }
                    // Slots 1 and 2 respawn as a pair, only when both are inactive and the player
                    // is not within the stage's last screen width. Sprite 1's counter drives both.
                    if (Shadow.canvas.sprites[1].str == 0 && Shadow.canvas.sprites[2].str == 0) {
                        if (playerX > LevelData.boxSizes[GameCanvas.stage][0] - GameCanvas.screenWidth) {
                            return;
                        }

                        ++Shadow.canvas.sprites[1].points;
                        // Rolled on every counted tick. On the respawn tick sprite 2 is activated
                        // only when the roll is 1; otherwise only sprite 1 appears.
                        byte pairRoll = (byte) Shadow.canvas.chance(40);
                        if (Shadow.canvas.sprites[1].points > 25) {
                            Shadow.canvas.sprites[1].exp = LevelData.enemyStats[Shadow.canvas.sprites[1].vit][0];
                            Shadow.canvas.sprites[1].armed = Shadow.canvas.spawnPoints[(2 + 1 * 3)];
                            Shadow.canvas.sprites[1].points = 0;
                            // Sprite 1 lands one screen width minus 60 right of the player and
                            // sprite 2 another 40 pixels further right, both with attack 1.
                            Shadow.canvas.sprites[1].level = playerX + GameCanvas.screenWidth - 60;
                            Shadow.canvas.sprites[1].attack = 1;
                            Shadow.canvas.sprites[1].str = 2;
                            Shadow.canvas.sprites[2].level = (playerX) + GameCanvas.screenWidth - 20;
                            Shadow.canvas.sprites[2].exp = LevelData.enemyStats[Shadow.canvas.sprites[2].vit][0];
                            Shadow.canvas.sprites[2].armed = Shadow.canvas.spawnPoints[(2 + 2 * 3)];

                            Shadow.canvas.sprites[2].attack = 1;
                            if (pairRoll == 1) {
                                Shadow.canvas.sprites[2].str = 2;
                            }
                            // On stage 2, if slot i's level lies strictly between 530 and 900,
                            // sprite 1 is set back to str 0, cancelling its respawn.
                            if ((GameCanvas.stage == 2 && (Shadow.canvas.sprites[i].level > 530 && Shadow.canvas.sprites[i].level < 900))) {
                                Shadow.canvas.sprites[1].str = 0;
                            }
                        }
                    }
                    break;
                }
                // On the listed stages, slot 4 respawns around the player on a tick counter of 55,
                // or 25 on stages 20, 13, 14 and 18. Any other slot falls through to the
                // far-from-spawn rule further below.
                if (i == 4) {
                    int m = 55;
                    if (GameCanvas.stage == 20 || GameCanvas.stage == 13 || GameCanvas.stage == 14 || GameCanvas.stage == 18) {
                        m = 25;
                    }
                    // When chance(30) returns more than 0, the offset is applied to the left of
                    // the player.
                    if (Shadow.canvas.chance(30) > 0) {
                        side = -1;
                    }
                    int offset = Shadow.canvas.randomRange(30, GameCanvas.screenWidth / 2);
                    // Respawn fires only when the counter equals m exactly, and the counter is
                    // reset to 0 on that same tick just below.
                    ++Shadow.canvas.sprites[i].points;
                    if (Shadow.canvas.sprites[i].points == m) {
                        Shadow.canvas.sprites[i].points = 0;
                        Shadow.canvas.sprites[i].exp = LevelData.enemyStats[Shadow.canvas.sprites[i].vit][0];
                        Shadow.canvas.sprites[i].armed = Shadow.canvas.spawnPoints[(2 + i * 3)];
                        // Example: playerX 600, offset 80 and side -1 give level 520.
                        Shadow.canvas.sprites[i].level = playerX + offset * side;
                        Shadow.canvas.sprites[i].str = 2;

                        // only appear where the stage layout leaves room
                        if (GameCanvas.stage == 19) {
                            // Stage 19 allows the respawn only while playerY is strictly between
                            // 1200 and 1220 and playerX is under 700. A spot past 550 is mirrored
                            // to playerX minus the offset, and any other player position leaves
                            // the sprite inactive.
                            if (playerY > 1200 && playerY < 1220 && playerX < 700) {
                                if (Shadow.canvas.sprites[i].level > 550) {
                                    Shadow.canvas.sprites[i].level = playerX - offset;
                                }
                            } else {
                                Shadow.canvas.sprites[i].str = 0;
                            }
                        } else if (GameCanvas.stage == 5) {
                            // Stage 5 restricts only a player above y 80. Two x windows fix the
                            // spot at a window start plus the offset and set armed to -10, and
                            // other x values cancel the respawn. At y 80 or more the
                            // player-relative spot stands.
                            if (playerY < 80) {
                                if (playerX > 400 && playerX < 700) {
                                    Shadow.canvas.sprites[i].level = 450 + offset;
                                    Shadow.canvas.sprites[i].armed = -10;
                                } else if (playerX > 1020 && playerX < 1200) {
                                    Shadow.canvas.sprites[i].level = 1040 + offset;
                                    Shadow.canvas.sprites[i].armed = -10;
                                } else {
                                    Shadow.canvas.sprites[i].str = 0;
                                }
                            }
                        } else if (GameCanvas.stage == 13) {
                            // Stage 13 has three zones: playerY 140 or less with x over 530, the
                            // middle x band below y 340, and x under 140 below y 340. The two
                            // lower zones also set armed to 342; outside all three the respawn is
                            // cancelled.
                            if (playerX > 530 && playerY <= 140) {
                                Shadow.canvas.sprites[i].level = 535 + offset;
                            } else if (playerX > 400 && playerX < 530 && playerY > (360 - 20)) {
                                Shadow.canvas.sprites[i].level = 410 + offset;
                                Shadow.canvas.sprites[i].armed = (360 - 18);
                            } else if (playerX < 140 && playerY > 340) {
                                Shadow.canvas.sprites[i].level = 10 + offset;
                                Shadow.canvas.sprites[i].armed = (360 - 18);
                            } else {
                                Shadow.canvas.sprites[i].str = 0;
                            }
                        } else if (GameCanvas.stage == 18) {
                            // Stage 18 needs playerY at 0 or less and playerX in one of two
                            // windows. The second window also sets armed 10 less than the spawn y.
                            if (playerY <= 0) {
                                if (playerX > 350 && playerX < 480) {
                                    Shadow.canvas.sprites[i].level = 350 + offset;
                                } else if (playerX > 1185 && playerX < 1380) {
                                    Shadow.canvas.sprites[i].level = 1190 + offset;
                                    Shadow.canvas.sprites[i].armed = Shadow.canvas.spawnPoints[(2 + i * 3)] - 10;
                                } else {
                                    Shadow.canvas.sprites[i].str = 0;
                                }
                            } else {
                                Shadow.canvas.sprites[i].str = 0;
                            }
                        } else if (GameCanvas.stage == 14) {
                            // Stage 14 needs playerY -20 or less and one of two x windows;
                            // otherwise the sprite stays inactive.
                            if (playerY <= -20) {
                                if (playerX > 50 && playerX < 180) {
                                    Shadow.canvas.sprites[i].level = 50 + offset;
                                } else if (playerX > 290 && playerX < 450) {
                                    Shadow.canvas.sprites[i].level = 300 + offset;
                                } else {
                                    Shadow.canvas.sprites[i].str = 0;
                                }
                            } else {
                                Shadow.canvas.sprites[i].str = 0;
                            }
                        } else if (GameCanvas.stage == 20) {
                            // Stage 20 works the same way with three x windows, each spot being
                            // the window's start plus ten plus the offset (900 becomes 910).
                            if (playerY <= -20) {
                                if (playerX > 900 && playerX < 1050) {
                                    Shadow.canvas.sprites[i].level = 910 + offset;
                                } else if (playerX > 1170 && playerX < 1320) {
                                    Shadow.canvas.sprites[i].level = 1180 + offset;
                                } else if (playerX > 1400 && playerX < 1600) {
                                    Shadow.canvas.sprites[i].level = 1410 + offset;

                                } else {
                                    Shadow.canvas.sprites[i].str = 0;
                                }
                            } else {
                                Shadow.canvas.sprites[i].str = 0;
                            }
                        }
                        // Whatever stage rule ran, attack is set so that a spawn right of the
                        // player gets 1 and one at or left of it gets 0, the same convention as
                        // faceTowards(id, true). gold 41 with luck 0 is the sprite's starting
                        // state.
                        Shadow.canvas.sprites[i].dead = false;
                        if (Shadow.canvas.sprites[i].level > playerX) {
                            Shadow.canvas.sprites[i].attack = 1;
                        } else {
                            Shadow.canvas.sprites[i].attack = 0;
                        }
                        Shadow.canvas.sprites[i].gold = 41;
                        Shadow.canvas.sprites[i].luck = 0;
                    }
                    break;
                }
                // Remaining slots use the far-from-spawn rule with a 5-tick counter. Slot 3 is
                // placed 150 pixels past its spawn x when the player is left of that spawn.
                if (Math.abs(playerX - Shadow.canvas.spawnPoints[(1 + i * 3)]) < GameCanvas.screenWidth + GameCanvas.screenWidth / 4) {
                    return;
                }

                Shadow.canvas.chance(50);
                Shadow.canvas.sprites[i].points = Shadow.canvas.sprites[i].points + 1;
                if (Shadow.canvas.sprites[i].points == 5) {
                    Shadow.canvas.sprites[i].exp = LevelData.enemyStats[Shadow.canvas.sprites[i].vit][0];
                    Shadow.canvas.sprites[i].armed = Shadow.canvas.spawnPoints[(2 + i * 3)];
                    if (i == 3 && playerX < Shadow.canvas.spawnPoints[(1 + i * 3)]) {
                        Shadow.canvas.sprites[i].level = Shadow.canvas.spawnPoints[(1 + i * 3)] + 150;
                    } else {
                        Shadow.canvas.sprites[i].level = Shadow.canvas.spawnPoints[(1 + i * 3)];
                    }
                    Shadow.canvas.sprites[i].str = 2;
                    Shadow.canvas.sprites[i].dead = false;
                    Shadow.canvas.sprites[i].attack = 0;
                    Shadow.canvas.sprites[i].points = 0;
                }
                break;
            case 5:
                // This kind respawns every 25 ticks wherever the player is, three quarters of a
                // screen to one side. With screenWidth 240 that is 180 pixels, and a sprite placed
                // on the right gets attack 1.
                Shadow.canvas.sprites[i].points++;
                if (Shadow.canvas.sprites[i].points == 25) {
                    Shadow.canvas.sprites[i].exp = LevelData.enemyStats[Shadow.canvas.sprites[i].vit][0];
                    if (Shadow.canvas.chance(50) == 0) {
                        Shadow.canvas.sprites[i].level = playerX + GameCanvas.screenWidth * 3 / 4;
                        Shadow.canvas.sprites[i].attack = 1;
                    } else {
                        Shadow.canvas.sprites[i].level = playerX - GameCanvas.screenWidth * 3 / 4;
                        Shadow.canvas.sprites[i].attack = 0;
                    }
                    Shadow.canvas.sprites[i].str = 2;
                    Shadow.canvas.sprites[i].armed = Shadow.canvas.spawnPoints[2 + i * 3];
                    // On stage 19 the spawn is kept only in two player regions. In each, a spot
                    // too far left is moved to the right-hand position, and the lower region also
                    // fixes armed at 583. Elsewhere the sprite stays inactive.
                    if (GameCanvas.stage == 19) {
                        if (playerY <= 165 && playerX > 300) {
                            if (Shadow.canvas.sprites[i].level < 450) {
                                Shadow.canvas.sprites[i].level = playerX + GameCanvas.screenWidth * 3 / 4;
                            }
                        } else if (playerY <= 583 && playerY >= 500 && playerX > 200 && playerX < 620) {
                            Shadow.canvas.sprites[i].armed = 583;
                            if (Shadow.canvas.sprites[i].level < 350) {
                                Shadow.canvas.sprites[i].level = playerX + GameCanvas.screenWidth * 3 / 4;
                            }
                        } else {
                            Shadow.canvas.sprites[i].str = 0;
                        }
                    }
                    Shadow.canvas.sprites[i].points = 0;
                }
                break;
            default:
                break;
        }

        // screen flashes during this attack
        if (Shadow.canvas.sprites[i].vit == 11 && Shadow.canvas.sprites[i].gold == 13) {
            // Only luck values 4 to 10 trigger a fill: even values call fillRectAt over the whole
            // screen with first argument 0, and odd values with 16777215. The block is reached
            // only for a sprite whose str is 0 and whose case above did not return, because active
            // sprites leave at the start of the method.
            if (Shadow.canvas.sprites[i].luck != 4 && Shadow.canvas.sprites[i].luck != 6 && Shadow.canvas.sprites[i].luck != 8 && Shadow.canvas.sprites[i].luck != 10) {
                if (Shadow.canvas.sprites[i].luck == 5 || Shadow.canvas.sprites[i].luck == 7 || Shadow.canvas.sprites[i].luck == 9) {
                    Shadow.canvas.fillRectAt(16777215, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                }
            } else {
                Shadow.canvas.fillRectAt(0, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
        }
    }

    /**
     * Draws one active sprite and advances it by one frame. It asks the canvas for the current
     * frame, computes drawX and drawY with per-animation nudges, and moves the sprite by the
     * frame's step in state 8. It then draws the body if on screen, lets drawMonster add overlays
     * and increments luck. Once luck reaches frameThreshold while stage is 1, it decides the next
     * gold.
     */
    public void advanceFrame(int i) {
        // These slots are never drawn or advanced here, and updateMonster skips their contact
        // checks too.
        if (((GameCanvas.stage == 4) && (i == 4 || i == 5)) || ((GameCanvas.stage == 15) && (i == 2))) {
            return;
        }
        int nudgeY = 0;
        int nudgeX = 0;
        int mirror = 1;
        // mirror turns every horizontal offset by facing: 1 for attack 0 and -1 for attack 1.
        if (Shadow.canvas.sprites[i].attack == 1) {
            mirror = -1;
        }

        if (Shadow.canvas.sprites[i].str != 2) {
            return;
        }

        System.out.println("index==" + i);
        // Must run before spriteIds is read below, since the image index and per-frame steps are
        // taken right after it.
        Shadow.canvas.setSpriteFrame(i);
        // Vertical nudge only for vit 2 in gold 0 or 1: frames 1 and 3 shift it by 3 and frame 2
        // by 18.
        if (Shadow.canvas.sprites[i].vit == 2 && (Shadow.canvas.sprites[i].gold == 1 || Shadow.canvas.sprites[i].gold == 0)) {
            switch (Shadow.canvas.sprites[i].luck) {
                case 1:
                    nudgeY = 3;
                    break;
                case 2:
                    nudgeY = 18;
                    break;
                case 3:
                    nudgeY = 3;
                    break;
                default:
                    break;
            }
        } else if (Shadow.canvas.sprites[i].vit == 3 && Shadow.canvas.sprites[i].gold == 3) {
            nudgeX = -10;
        } else if (Shadow.canvas.sprites[i].vit == 19 && Shadow.canvas.sprites[i].gold == 13) {
            switch (Shadow.canvas.sprites[i].luck) {
                case 1:
                    nudgeX = 5;
                    break;
                case 2:
                    nudgeX = 7;
                    break;
                case 3:
                    nudgeX = 10;
                    break;
                case 4:
                    nudgeX = 11;
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                    nudgeX = 9;
                    break;
                default:
                    break;
            }
        }

        // drawX is taken before the move, so the frame is drawn at the old position and the new
        // position shows next tick. Example: level 100, image width 40, mirror -1 and nudgeX 5 give
        // drawX = 100 - 20 - 5 = 75, then level changes by -spriteIds[1].
        if (Shadow.canvas.state == 8) {
            drawX = Shadow.canvas.sprites[i].level + (Resources.monsterImages[this.spriteIds[0]].getWidth() / 2) * mirror + nudgeX * mirror;
            Shadow.canvas.sprites[i].level = Shadow.canvas.sprites[i].level + this.spriteIds[1] * mirror;
            drawY = Shadow.canvas.sprites[i].armed + nudgeY;
            Shadow.canvas.sprites[i].armed = Shadow.canvas.sprites[i].armed + this.spriteIds[2];
        } else {
            drawX = Shadow.canvas.sprites[i].level + (Resources.monsterImages[this.spriteIds[0]].getWidth() / 2) * mirror;
            drawY = Shadow.canvas.sprites[i].armed;
        }

        // The body is drawn only within half an image width of the screen horizontally, and
        // vertically from the top down to one image height past the bottom. A culled sprite still
        // goes through the rest of this method.
        if (Shadow.canvas.sprites[i].level + Shadow.canvas.offsetX2 <= GameCanvas.screenWidth + (Resources.monsterImages[this.spriteIds[0]].getWidth() / 2)
                && Shadow.canvas.sprites[i].level + Shadow.canvas.offsetX2 >= -(Resources.monsterImages[this.spriteIds[0]].getWidth() / 2)) {
            if (Shadow.canvas.sprites[i].armed + Shadow.canvas.offsetY <= GameCanvas.screenHeight + (Resources.monsterImages[this.spriteIds[0]].getHeight())
                    && Shadow.canvas.sprites[i].armed + Shadow.canvas.offsetY >= 0) {
                Shadow.canvas.drawFrame(Resources.monsterImages[this.spriteIds[0]], drawX, drawY, Shadow.canvas.sprites[i].attack, 0);
            }
        }

        // Called even when the body was culled, because it also spawns projectiles and effects on
        // particular frames.
        this.drawMonster(i);

        // luck advances only in state 8, so in any other state the animation, and every
        // frame-triggered spawn, holds still.
        if (Shadow.canvas.state == 8) {
            ++Shadow.canvas.sprites[i].luck;
        }

        // animation finished
        if (Shadow.canvas.sprites[i].luck >= frameThreshold && Shadow.canvas.sprites[i].stage == 1) {
            // vit 2 in gold 13 flips attack at the end of each loop of that animation.
            if (Shadow.canvas.sprites[i].vit == 2) {
                if (Shadow.canvas.sprites[i].gold == 13) {
                    if (Shadow.canvas.sprites[i].attack == 0) {
                        Shadow.canvas.sprites[i].attack = 1;
                    } else {
                        Shadow.canvas.sprites[i].attack = 0;
                    }
                }
            }

            // A sprite whose exp has run out and whose gold 4 animation has ended becomes
            // inactive; handleCollision sets gold 4 on death. vit 8 and above, except 18, clear
            // bossAlive, and on stage 1 that also calls playSound and sets cooldown[0] to 30.
            // Other kinds spawn an effect whose second argument is 0 when the player is to the
            // right.
            if (Shadow.canvas.sprites[i].exp <= 0 && Shadow.canvas.sprites[i].gold == 4) {
                Shadow.canvas.sprites[i].str = 0;
                if (Shadow.canvas.sprites[i].vit >= 8 && Shadow.canvas.sprites[i].vit != 18) {
                    Shadow.canvas.bossAlive = false;
                    if ((GameCanvas.stage == 1)) {
                        Shadow.canvas.playSound(0, true, false);
                        Shadow.canvas.cooldown[0] = 30;
                    }
                } else if (!Shadow.canvas.autoPlay) {
                    if (playerX > Shadow.canvas.sprites[i].level) {
                        Shadow.canvas.spawnEffect(0, 0, Shadow.canvas.sprites[i].level, Shadow.canvas.sprites[i].armed, Shadow.canvas.randomRange(10, 30), (byte) 50);
                    } else {
                        Shadow.canvas.spawnEffect(0, 1, Shadow.canvas.sprites[i].level, Shadow.canvas.sprites[i].armed, Shadow.canvas.randomRange(10, 30), (byte) 50);
                    }
                }
            }

            // vit 4 stays in gold 41 while the player is over half a screen away, switches to 14
            // when closer, and any other state ends in 0. With screenWidth 240, a distance of 130
            // keeps 41 and 100 gives 14. keepInBounds applies the same rule on landing.
            if (Shadow.canvas.sprites[i].vit == 4) {
                if (Shadow.canvas.sprites[i].gold == 41 && Math.abs(playerX - Shadow.canvas.sprites[i].level) > GameCanvas.screenWidth / 2) {
                    Shadow.canvas.sprites[i].gold = 41;
                } else if (Shadow.canvas.sprites[i].gold == 41) {
                    Shadow.canvas.sprites[i].gold = 14;
                } else {
                    Shadow.canvas.sprites[i].gold = 0;
                }
            } else if (Shadow.canvas.sprites[i].vit == 13) {
                Shadow.canvas.sprites[i].gold = Shadow.canvas.sprites[i].animState;
                Shadow.canvas.sprites[i].luck = Shadow.canvas.sprites[i].armor;
            } else if (Shadow.canvas.sprites[i].vit == 14 && i < 4) {
                Shadow.canvas.sprites[i].gold = 1;
            } else if (Shadow.canvas.sprites[i].vit == 12) {
                if (Shadow.canvas.sprites[i].gold == 1) {
                    Shadow.canvas.sprites[i].str = 1;
                    Shadow.canvas.sprites[i].gold = 0;
                } else if (Shadow.canvas.sprites[i].gold == 41) {
                    byte pick = (byte) Shadow.canvas.randomRange(0, 50);

                    if (pick < 25) {
                        Shadow.canvas.sprites[i].gold = 13;
                    } else if (pick < 40) {
                        Shadow.canvas.sprites[i].gold = 14;
                    } else if (pick < 50) {
                        Shadow.canvas.sprites[i].gold = 38;
                    } else {
                        Shadow.canvas.sprites[i].gold = 0;
                    }
                    Shadow.canvas.sprites[i].dead = true;
                } else {
                    Shadow.canvas.sprites[i].gold = 0;
                    Shadow.canvas.sprites[i].dead = true;
                }
            } else {
                Shadow.canvas.sprites[i].gold = 0;
            }

            if (Shadow.canvas.sprites[i].vit == 13) {
                Shadow.canvas.sprites[i].animState = 0;
                Shadow.canvas.sprites[i].armor = 0;
            } else {
                Shadow.canvas.sprites[i].luck = 0;
            }
        }
    }

    /**
     * Adds the overlays of one sprite's current animation on top of its body, keyed by vit, gold
     * and luck, and spawns projectiles or effects on set frames. It uses drawX and drawY from
     * advanceFrame for the same sprite, and mirror turns every x offset by the sprite's attack.
     * Per-frame tables below are indexed by luck, so each animation's frame count must fit its
     * table.
     */
    public void drawMonster(int i) {
        int mirror = 1;
        if (Shadow.canvas.sprites[i].attack == 1) {
            mirror = -1;
        }
        // armor 1 is set by handleCollision's input 8 branch. gold 3 shows hImages 1 and 2 on
        // frames 0 and 1, and gold 36 the same images two frames each. armor returns to 0 one
        // frame before frameThreshold, and the return skips every other overlay while it lasts.
        if (Shadow.canvas.sprites[i].armor == 1) {
            if (Shadow.canvas.sprites[i].gold == 3) {
                if (Shadow.canvas.sprites[i].luck < 2) {
                    Shadow.canvas.drawAt(Resources.hImages[1 + Shadow.canvas.sprites[i].luck], drawX - 10 * mirror, drawY - 10, Shadow.canvas.anchorCenter);
                }
            } else if (Shadow.canvas.sprites[i].gold == 36) {
                if (Shadow.canvas.sprites[i].luck < 4) {
                    Shadow.canvas.drawAt(Resources.hImages[1 + Shadow.canvas.sprites[i].luck / 2], drawX - 10 * mirror, drawY - 10, Shadow.canvas.anchorCenter);
                }
            }

            if (Shadow.canvas.sprites[i].luck >= (frameThreshold - 1)) {
                Shadow.canvas.sprites[i].armor = 0;
            }
            return;
        }
        // armor 2 comes from being hit by a vit 13 sprite. It shows hImages[1] on frames 0 and 1
        // and clears itself on the next frame.
        if (Shadow.canvas.sprites[i].gold == 36 && Shadow.canvas.sprites[i].armor == 2) {
            if (Shadow.canvas.sprites[i].luck == 0 || Shadow.canvas.sprites[i].luck == 1) {
                Shadow.canvas.drawFrame(Resources.hImages[1], drawX - 3 * mirror, drawY - 10, Shadow.canvas.sprites[i].attack, 0);
            } else {
                Shadow.canvas.sprites[i].armor = 0;
            }
        }
        // each entry: image index, x offset, y offset
        byte[][] offsets0
                = {{3, -49, -21, 3, -38, -30},
                {3, -38, -30, 4, -54, -17, 3, -41, -12},
                {4, -41, -40, 4, -57, -12},
                {4, -41, -8, 4, -44, -38}};

        // 29 rows: frames 0 to 22 carry triplets and frames 23 to 28 are empty, so the last frames
        // of gold 4 draw no overlay.
        byte[][] offsets1
                = {{5, -10, -20},
                {5, -40, -26, 5, -13, -22},
                {5, -30, -10, 5, -40, -35, 6, -12, -22},
                {5, -30, -10, 6, -40, -35, 6, -12, -22},
                {5, -10, 3, 6, -32, -10, 6, -40, -37},
                {5, -50, 2, 5, -12, 2, 6, -33, -13},
                {5, -52, 1, 6, -10, 2},
                {6, -53, 1, 6, -12, -1},

                {5, -40, -26, 5, -13, -22},
                {6, -30, -10, 5, -40, -35, 5, -12, -22},
                {6, -30, -10, 6, -40, -35, 5, -12, -22},
                {6, -10, 3, 6, -32, -10, 5, -40, -37},
                {6, -50, 2, 5, -12, 2, 5, -33, -13},
                {6, -52, 1, 5, -10, 2},
                {6, -53, 1, 6, -12, -1},

                {5, -40, -26, 5, -13, -22},
                {5, -30, -10, 5, -40, -35, 6, -12, -22},
                {5, -30, -10, 6, -40, -35, 6, -12, -22},
                {5, -10, 3, 6, -32, -10, 6, -40, -37},
                {5, -50, 2, 5, -12, 2, 6, -33, -13},
                {5, -52, 1, 6, -10, 2},
                {6, -53, 1, 6, -12, -1},
                {6, -54, -2},
                new byte[0], new byte[0], new byte[0], new byte[0], new byte[0], new byte[0]
        };

        // vit 10, 11 and 12 get these layered overlays first and then their own case below. offX
        // shifts gold 3 overlays by 10 for vit 11 and 20 for vit 12. Example: vit 12, gold 3, luck
        // 0 and mirror 1 draw hImages[3] at drawX + 20 - 49 = drawX - 29, drawY - 21, then hImages[3]
        // again at drawX - 18, drawY - 30.
        if (Shadow.canvas.sprites[i].vit >= 10 && Shadow.canvas.sprites[i].vit <= 12) {
            int offX = 0;
            if (Shadow.canvas.sprites[i].vit == 12) {
                offX = 20;
            } else if (Shadow.canvas.sprites[i].vit == 11) {
                offX = 10;
            }
            if (Shadow.canvas.sprites[i].gold == 3) {
                for (int b = 0; b < offsets0[Shadow.canvas.sprites[i].luck].length / 3; b++) {
                    Shadow.canvas.drawFrame(Resources.hImages[offsets0[Shadow.canvas.sprites[i].luck][0 + b * 3]], drawX + offX * mirror + offsets0[Shadow.canvas.sprites[i].luck][1 + b * 3] * mirror, drawY + offsets0[Shadow.canvas.sprites[i].luck][2 + b * 3], Shadow.canvas.sprites[i].attack, 1);
                }
            } else if (Shadow.canvas.sprites[i].gold == 4) {
                // gold 4 spawns an effect on even frames at a random x within 30 pixels of the
                // sprite and 30 above its armed. offX is not applied to these overlays.
                if ((Shadow.canvas.sprites[i].luck) % 2 == 0) {
                    Shadow.canvas.spawnEffect(0, Shadow.canvas.chance(50), Shadow.canvas.sprites[i].level - 30 + Shadow.canvas.randomRange(0, 60), Shadow.canvas.sprites[i].armed - 30, Shadow.canvas.randomRange(80, 300), (byte) 50);
                }
                for (int b = 0; b < offsets1[Shadow.canvas.sprites[i].luck].length / 3; b++) {
                    Shadow.canvas.drawFrame(Resources.hImages[offsets1[Shadow.canvas.sprites[i].luck][0 + b * 3]], drawX + offsets1[Shadow.canvas.sprites[i].luck][1 + b * 3] * mirror, drawY + offsets1[Shadow.canvas.sprites[i].luck][2 + b * 3], Shadow.canvas.sprites[i].attack, 1);
                }
            }
        }

        switch (Shadow.canvas.sprites[i].vit) {
            // vit 0 in gold 13 spawns a type 11 sprite on frame 2, 10 pixels along its facing and
            // 40 above its armed.
            case 0: {
                if (Shadow.canvas.sprites[i].gold == 13) {
                    if (Shadow.canvas.sprites[i].luck == 2) {
                        int offsetX;
                        if (Shadow.canvas.sprites[i].attack == 0) {
                            offsetX = 10;
                        } else {
                            offsetX = -10;
                        }

                        Shadow.canvas.spawnShot((byte) 11, Shadow.canvas.sprites[i].level + offsetX, Shadow.canvas.sprites[i].armed - 40, (byte) Shadow.canvas.sprites[i].attack);
                    }
                } else if (Shadow.canvas.sprites[i].gold == 3) {
                    Shadow.canvas.drawFrame(Resources.hImages[3 + Shadow.canvas.sprites[i].luck / 2], drawX - 3 * mirror, drawY - 15, Shadow.canvas.sprites[i].attack, 0);
                } else if (Shadow.canvas.sprites[i].gold == 4) {
                    if (Shadow.canvas.sprites[i].luck < 4) {
                        Shadow.canvas.drawFrame(Resources.hImages[3 + Shadow.canvas.sprites[i].luck / 2], drawX - 3 * mirror, drawY - 15, Shadow.canvas.sprites[i].attack, 0);
                    } else if (Shadow.canvas.sprites[i].luck > 4) {
                        Shadow.canvas.drawFrame(Resources.hImages[7 + (Shadow.canvas.sprites[i].luck - 5)], drawX + 4 * mirror, drawY - 15, Shadow.canvas.sprites[i].attack, 0);
                    }
                }
                break;
            }
            case 1: {
                // Same frame pattern as vit 0, with the overlay at y offsets -9 and -10 instead of
                // -15.
                if (Shadow.canvas.sprites[i].gold == 3) {
                    Shadow.canvas.drawFrame(Resources.hImages[3 + Shadow.canvas.sprites[i].luck / 2], drawX - 3 * mirror, drawY - 9, Shadow.canvas.sprites[i].attack, 0);
                } else if (Shadow.canvas.sprites[i].gold == 4) {
                    if (Shadow.canvas.sprites[i].luck < 4) {
                        Shadow.canvas.drawFrame(Resources.hImages[3 + Shadow.canvas.sprites[i].luck / 2], drawX - 3 * mirror, drawY - 9, Shadow.canvas.sprites[i].attack, 0);
                    } else if (Shadow.canvas.sprites[i].luck > 4) {
                        Shadow.canvas.drawFrame(Resources.hImages[7 + (Shadow.canvas.sprites[i].luck - 5)], drawX + 4 * mirror, drawY - 10, Shadow.canvas.sprites[i].attack, 0);
                    }
                }
                break;
            }
            case 2: {
                // Three x, y pairs per frame for frames 1 to 3, six bytes per frame. Frame 2, pair
                // 1 reads offsets[8] = -7 and offsets[9] = 31.
                byte[] offsets = {
                        6, 7, -3, 19, 23, 7,
                        1, 17, -7, 31, -35, 18,
                        16, 32, -6, 42, -33, 35,
                };
                if (Shadow.canvas.sprites[i].gold == 3) {
                    Shadow.canvas.drawFrame(Resources.hImages[3 + Shadow.canvas.sprites[i].luck / 2], drawX - 3 * mirror, drawY - 9, Shadow.canvas.sprites[i].attack, 0);
                    if (Shadow.canvas.sprites[i].luck > 0 && Shadow.canvas.sprites[i].luck < 4) {
                        for (int b = 0; b < 3; b++) {
                            Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 5], drawX + offsets[6 * ((Shadow.canvas.sprites[i].luck - 1)) + 2 * b] * mirror, drawY + offsets[6 * ((Shadow.canvas.sprites[i].luck - 1)) + 2 * b + 1], Shadow.canvas.sprites[i].attack, 0);
                        }
                    }
                } else if (Shadow.canvas.sprites[i].gold == 4) {
                    // Frames 0 to 3 reuse the gold 3 image and frames 4 and 5 draw hImages[8] and
                    // [9]. Frame 2 also releases three type 12 sprites spaced 25 pixels apart.
                    if (Shadow.canvas.sprites[i].luck < 4) {
                        Shadow.canvas.drawFrame(Resources.hImages[3 + Shadow.canvas.sprites[i].luck / 2], drawX - 3 * mirror, drawY - 9, Shadow.canvas.sprites[i].attack, 0);
                    } else if (Shadow.canvas.sprites[i].luck > 2 && Shadow.canvas.sprites[i].luck < 6) {
                        Shadow.canvas.drawFrame(Resources.hImages[7 + (Shadow.canvas.sprites[i].luck - 3)], drawX - 1 * mirror, drawY + 0, Shadow.canvas.sprites[i].attack, 0);
                    }
                    if (Shadow.canvas.sprites[i].luck == 2) {
                        Shadow.canvas.spawnShot((byte) 12, Shadow.canvas.sprites[i].level - 25, Shadow.canvas.sprites[i].armed + 5, (byte) Shadow.canvas.sprites[i].attack);
                        Shadow.canvas.spawnShot((byte) 12, Shadow.canvas.sprites[i].level, Shadow.canvas.sprites[i].armed + 7, (byte) Shadow.canvas.sprites[i].attack);
                        Shadow.canvas.spawnShot((byte) 12, Shadow.canvas.sprites[i].level + 25, Shadow.canvas.sprites[i].armed + 3, (byte) Shadow.canvas.sprites[i].attack);
                    }
                }
                break;
            }
            case 3:
            case 18: {
                // The canvas's bobOffset moves the gold 3 overlay for every sprite of these kinds
                // together. gold 4 shows hImages 7 to 9 on frames 5 to 7.
                if (Shadow.canvas.sprites[i].gold == 3) {
                    Shadow.canvas.drawFrame(Resources.hImages[3 + Shadow.canvas.sprites[i].luck / 2], drawX - mirror, drawY - 20 + Shadow.canvas.bobOffset, Shadow.canvas.sprites[i].attack, 0);
                } else if (Shadow.canvas.sprites[i].gold == 4 && Shadow.canvas.sprites[i].luck >= 5 && Shadow.canvas.sprites[i].luck <= 7) {
                    Shadow.canvas.drawFrame(Resources.hImages[7 + (Shadow.canvas.sprites[i].luck - 5)], drawX - 1 * mirror, drawY + 0, Shadow.canvas.sprites[i].attack, 0);
                }
                break;
            }
            case 4: {
                // gold 13 shows one extra image 15 pixels against the facing direction for frames
                // 0 to 5.
                if (Shadow.canvas.sprites[i].gold == 3) {
                    Shadow.canvas.drawFrame(Resources.hImages[3 + Shadow.canvas.sprites[i].luck / 2], drawX - mirror, drawY - 18 + Shadow.canvas.bobOffset, Shadow.canvas.sprites[i].attack, 0);
                } else if (Shadow.canvas.sprites[i].gold == 13 && Shadow.canvas.sprites[i].luck <= 5) {
                    Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 12], drawX - 15 * mirror, drawY, Shadow.canvas.sprites[i].attack, 0);
                }
                break;
            }
            case 6: {
                if (Shadow.canvas.sprites[i].gold == 3) {
                    Shadow.canvas.drawFrame(Resources.hImages[1 + Shadow.canvas.sprites[i].luck / 2], drawX + 5 * mirror, drawY - 20, Shadow.canvas.sprites[i].attack, 0);
                } else if (Shadow.canvas.sprites[i].gold == 4) {
                    if (Shadow.canvas.sprites[i].luck < 4) {
                        Shadow.canvas.drawFrame(Resources.hImages[1 + Shadow.canvas.sprites[i].luck / 2], drawX + 5 * mirror, drawY - 20, Shadow.canvas.sprites[i].attack, 0);
                    } else if (Shadow.canvas.sprites[i].luck >= 4) {
                        Shadow.canvas.drawFrame(Resources.hImages[7 + (Shadow.canvas.sprites[i].luck - 4)], drawX + 4 * mirror, drawY - 10, Shadow.canvas.sprites[i].attack, 0);
                    }
                }
                break;
            }
            case 7: {
                // Chain geometry: links start linkShift from drawX, the tip sits tipShift past the
                // last link's start, and all are rise pixels above drawY.
                int linkShift = 2;
                int tipShift = 4;
                int rise = 12;
                if (Shadow.canvas.sprites[i].gold == 13) {
                    // chain grows out and back, one link per frame
                    switch (Shadow.canvas.sprites[i].luck) {
                        // The chain grows by one link per frame to five at frame 5, then shrinks
                        // the same way through frame 9. Frame 3 draws links at linkShift plus 0, 1
                        // and 2 link widths and the tip at tipShift plus 2 link widths. Frame 1
                        // draws one link at 2 and the tip at 4.
                        case 1:
                        case 9:
                            Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 4], drawX + linkShift * mirror, drawY - rise, Shadow.canvas.sprites[i].attack, 0);
                            Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 5], drawX + tipShift * mirror, drawY - rise, Shadow.canvas.sprites[i].attack, 0);
                            break;
                        case 2:
                        case 8:
                            for (int b = 0; b < 2; b++) {
                                Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 4], drawX + (linkShift + Resources.monsterImages[GameCanvas.monsterBase + 4].getWidth() * b) * mirror, drawY - rise, Shadow.canvas.sprites[i].attack, 0);
                            }
                            Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 5], drawX + (tipShift + Resources.monsterImages[GameCanvas.monsterBase + 4].getWidth()) * mirror, drawY - rise, Shadow.canvas.sprites[i].attack, 0);
                            break;
                        case 3:
                        case 7:
                            for (int b = 0; b < 3; b++) {
                                Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 4], drawX + (linkShift + Resources.monsterImages[GameCanvas.monsterBase + 4].getWidth() * b) * mirror, drawY - rise, Shadow.canvas.sprites[i].attack, 0);
                            }
                            Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 5], drawX + (tipShift + Resources.monsterImages[GameCanvas.monsterBase + 4].getWidth() * 2) * mirror, drawY - rise, Shadow.canvas.sprites[i].attack, 0);
                            break;
                        case 4:
                        case 6:
                            for (int b = 0; b < 4; b++) {
                                Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 4], drawX + (linkShift + Resources.monsterImages[GameCanvas.monsterBase + 4].getWidth() * b) * mirror, drawY - rise, Shadow.canvas.sprites[i].attack, 0);
                            }
                            Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 5], drawX + (tipShift + Resources.monsterImages[GameCanvas.monsterBase + 4].getWidth() * 3) * mirror, drawY - rise, Shadow.canvas.sprites[i].attack, 0);
                            break;
                        case 5:
                            for (int b = 0; b < 5; b++) {
                                Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 4], drawX + (linkShift + Resources.monsterImages[GameCanvas.monsterBase + 4].getWidth() * b) * mirror, drawY - rise, Shadow.canvas.sprites[i].attack, 0);
                            }
                            Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 5], drawX + (tipShift + Resources.monsterImages[GameCanvas.monsterBase + 4].getWidth() * 4) * mirror, drawY - rise, Shadow.canvas.sprites[i].attack, 0);
                            break;
                        default:
                            break;
                    }
                } else if (Shadow.canvas.sprites[i].gold == 3) {
                    Shadow.canvas.drawFrame(Resources.hImages[Shadow.canvas.sprites[i].luck / 2 + 3], drawX - 2 * mirror, drawY - 10, Shadow.canvas.sprites[i].attack, 0);
                } else if (Shadow.canvas.sprites[i].gold == 36 && (Shadow.canvas.sprites[i].luck == 1 || Shadow.canvas.sprites[i].luck == 2)) {
                    Shadow.canvas.drawFrame(Resources.hImages[Shadow.canvas.sprites[i].luck], drawX + (-2 - Shadow.canvas.sprites[i].luck * 2) * mirror, drawY - 4 + Shadow.canvas.sprites[i].luck * 3, Shadow.canvas.sprites[i].attack, 0);
                }
                break;
            }
            case 8: {
                // vit 8 gold 13 plays a fixed sequence on frames 2 to 7. Frames 4 and 5 add a
                // second image 40 to 45 pixels ahead, and frames 6 and 7 draw only that far image.
                if (Shadow.canvas.sprites[i].gold == 13) {
                    switch (Shadow.canvas.sprites[i].luck) {
                        case 2:
                            Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 12], drawX + 5 * mirror, drawY, Shadow.canvas.sprites[i].attack, 1);
                            break;
                        case 3:
                            Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 13], drawX + 1 * mirror, drawY, Shadow.canvas.sprites[i].attack, 1);
                            break;
                        case 4:
                            Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 14], drawX + 5 * mirror, drawY, Shadow.canvas.sprites[i].attack, 1);
                            Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 12], drawX + 45 * mirror, drawY, Shadow.canvas.sprites[i].attack, 1);
                            break;
                        case 5:
                            Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 15], drawX + 1 * mirror, drawY, Shadow.canvas.sprites[i].attack, 1);
                            Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 13], drawX + 40 * mirror, drawY, Shadow.canvas.sprites[i].attack, 1);
                            break;
                        case 6:
                            Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 14], drawX + 45 * mirror, drawY, Shadow.canvas.sprites[i].attack, 1);
                            break;
                        case 7:
                            Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 15], drawX + 43 * mirror, drawY, Shadow.canvas.sprites[i].attack, 1);
                            break;
                        default:
                            break;
                    }
                } else if (Shadow.canvas.sprites[i].gold == 3) {
                    // vit 8 reuses offsets0 without the offX shift that vit 10 to 12 get.
                    for (int b = 0; b < offsets0[Shadow.canvas.sprites[i].luck].length / 3; b++) {
                        Shadow.canvas.drawFrame(Resources.hImages[offsets0[Shadow.canvas.sprites[i].luck][0 + b * 3]], drawX + offsets0[Shadow.canvas.sprites[i].luck][1 + b * 3] * mirror, drawY + offsets0[Shadow.canvas.sprites[i].luck][2 + b * 3], Shadow.canvas.sprites[i].attack, 1);
                    }
                } else if (Shadow.canvas.sprites[i].gold == 14) {
                    // Spark x offsets are rolled at frame 0 into the canvas's shared sparkOffsets
                    // and reused on later frames. Every vit 8 sprite in gold 14 draws from those
                    // same three values until one of them rolls again.
                    if (Shadow.canvas.sprites[i].luck == 0) {
                        for (int x = 0; x < 3; x++) {
                            Shadow.canvas.sparkOffsets[x] = (byte) Shadow.canvas.randomRange(25, 45);
                        }
                    }
                    Shadow.canvas.drawAt(Resources.hImages[0], drawX - Shadow.canvas.sparkOffsets[0] * mirror, drawY - 20, Shadow.canvas.anchorCenter);
                    Shadow.canvas.drawAt(Resources.hImages[0], drawX - Shadow.canvas.sparkOffsets[1] * mirror, drawY - 30, Shadow.canvas.anchorCenter);
                    Shadow.canvas.drawAt(Resources.hImages[0], drawX - Shadow.canvas.sparkOffsets[2] * mirror, drawY - 40, Shadow.canvas.anchorCenter);
                } else if (Shadow.canvas.sprites[i].gold == 4) {
                    // Effects spawn every third frame here, with randomRange(50, 100) as the last
                    // argument.
                    if (Shadow.canvas.sprites[i].luck % 3 == 0) {
                        Shadow.canvas.spawnEffect(0, Shadow.canvas.chance(50), Shadow.canvas.sprites[i].level - 30 + Shadow.canvas.randomRange(0, 60), Shadow.canvas.sprites[i].armed - 30, Shadow.canvas.randomRange(50, 100), (byte) 50);
                    }
                    for (int b = 0; b < offsets1[Shadow.canvas.sprites[i].luck].length / 3; b++) {
                        Shadow.canvas.drawFrame(Resources.hImages[offsets1[Shadow.canvas.sprites[i].luck][0 + b * 3]], drawX + offsets1[Shadow.canvas.sprites[i].luck][1 + b * 3] * mirror, drawY + offsets1[Shadow.canvas.sprites[i].luck][2 + b * 3], Shadow.canvas.sprites[i].attack, 1);
                    }
                }
                break;
            }
            case 9: {
                // Same rows as offsets0; gold 3 draws them 7 pixels further along the facing.
                byte[][] offsets2
                        = {{3, -49, -21, 3, -38, -30},
                        {3, -38, -30, 4, -54, -17, 3, -41, -12},
                        {4, -41, -40, 4, -57, -12},
                        {4, -41, -8, 4, -44, -38}};

                // 21 rows: frames 0 to 14 carry triplets and 15 to 20 are empty.
                byte[][] offsets3
                        = {{5, -35, -26, 5, -13, -22},
                        {5, -30, -10, 5, -20, -35, 6, -12, -22},
                        {5, -30, -10, 6, -20, -35, 6, -12, -22},
                        {5, -10, 3, 6, -32, -10, 6, -40, -37},
                        {5, -40, 2, 5, -12, 2, 6, -33, -13},
                        {5, -32, 1, 6, -10, 2},
                        {6, -33, 1, 6, -12, -1},

                        {5, -30, -26, 5, -13, -22},
                        {5, -32, -10, 5, -25, -35, 6, -12, -22},
                        {5, -30, -10, 6, -25, -35, 6, -12, -22},
                        {5, -10, 3, 6, -32, -10, 6, -35, -37},
                        {5, -40, 2, 5, -12, 2, 6, -33, -13},
                        {5, -42, 1, 6, -10, 2},
                        {6, -43, 1, 6, -12, -1},
                        {6, -34, -2},
                        new byte[0], new byte[0], new byte[0], new byte[0], new byte[0], new byte[0],
                };

                if (Shadow.canvas.sprites[i].gold == 3) {
                    for (int b = 0; b < offsets2[Shadow.canvas.sprites[i].luck].length / 3; b++) {
                        Shadow.canvas.drawFrame(Resources.hImages[offsets2[Shadow.canvas.sprites[i].luck][0 + b * 3]], drawX + (offsets2[Shadow.canvas.sprites[i].luck][1 + b * 3] + 7) * mirror, drawY + offsets2[Shadow.canvas.sprites[i].luck][2 + b * 3], Shadow.canvas.sprites[i].attack, 1);
                    }
                } else if (Shadow.canvas.sprites[i].gold == 4) {
                    // Even frames spawn an effect with randomRange(50, 200) as the last argument.
                    if (Shadow.canvas.sprites[i].luck % 2 == 0) {
                        Shadow.canvas.spawnEffect(0, Shadow.canvas.chance(50), Shadow.canvas.sprites[i].level - 30 + Shadow.canvas.randomRange(0, 60), Shadow.canvas.sprites[i].armed - 30, Shadow.canvas.randomRange(50, 200), (byte) 50);
                    }
                    for (int b = 0; b < offsets3[Shadow.canvas.sprites[i].luck].length / 3; b++) {
                        Shadow.canvas.drawFrame(Resources.hImages[offsets3[Shadow.canvas.sprites[i].luck][0 + b * 3]], drawX + offsets3[Shadow.canvas.sprites[i].luck][1 + b * 3] * mirror, drawY + offsets3[Shadow.canvas.sprites[i].luck][2 + b * 3], Shadow.canvas.sprites[i].attack, 1);
                    }
                } else if (Shadow.canvas.sprites[i].gold == 14) {
                    // gold 14 shows a single image only on frames 9 and 10.
                    switch (Shadow.canvas.sprites[i].luck) {
                        case 9:
                        case 10:
                            Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 10], drawX + 19 * mirror, drawY - 5, Shadow.canvas.sprites[i].attack, 0);
                            break;
                        default:
                            break;
                    }
                } else if (Shadow.canvas.sprites[i].gold == 13) {
                } else if (Shadow.canvas.sprites[i].gold == 36) {
                    // x, y pairs for frames 0 and 1: frame 1 draws hImages[2] at -1, -25.
                    byte[] vampOffsets = {-5, -30, -1, -25, 2, -20};
                    if (Shadow.canvas.sprites[i].luck < 2) {
                        Shadow.canvas.drawFrame(Resources.hImages[1 + Shadow.canvas.sprites[i].luck], drawX + vampOffsets[2 * Shadow.canvas.sprites[i].luck] * mirror, drawY + vampOffsets[2 * Shadow.canvas.sprites[i].luck + 1], Shadow.canvas.sprites[i].attack, 0);
                    }
                }

                break;
            }
            case 10: {
                if (Shadow.canvas.sprites[i].gold == 13) {
                    // From frame 8 it draws two copies, at drawX + 9 and drawX - 74 (mirrored by
                    // mirror). They cycle images 12 to 14 and 10 to 11 in step with luck, so frame 9
                    // uses 13 and 11.
                    if (Shadow.canvas.sprites[i].luck > 7) {
                        for (int x = 0; x < 2; x++) {
                            Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 12 + (Shadow.canvas.sprites[i].luck - 8) % 3], drawX - (-9 + 83 * x) * mirror, drawY + 85, Shadow.canvas.sprites[i].attack, 0);
                            Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 10 + (Shadow.canvas.sprites[i].luck - 8) % 2], drawX - (-4 + 76 * x) * mirror, drawY + 85, Shadow.canvas.sprites[i].attack, 0);
                        }
                    }
                } else if (Shadow.canvas.sprites[i].gold == 14) {
                    // gold 14 frame 2 releases one type 13 sprite 30 pixels ahead.
                    if (Shadow.canvas.sprites[i].luck == 2) {
                        Shadow.canvas.spawnShot((byte) 13, Shadow.canvas.sprites[i].level + 30 * mirror, Shadow.canvas.sprites[i].armed + 3, (byte) Shadow.canvas.sprites[i].attack);
                    }
                }
                break;
            }
            case 11: {
                // Triplets of image offset, x and y for frames 0 to 9. The draw subtracts 30 from
                // x and adds 5 to y, so frame 0 draws monsterBase + 16 at drawX - 15, drawY - 6.
                byte[] offsets = {
                        16, 15, -11,
                        15, 22, -15,
                        14, 31, -22,
                        17, 23, -19,
                        18, 23, -19,
                        17, 23, -19,
                        18, 23, -19,
                        18, 23, -29,
                        18, 23, -39,
                        18, 23, -49,
                };
                if (Shadow.canvas.sprites[i].gold == 13) {
                    if (Shadow.canvas.sprites[i].luck >= 0 && Shadow.canvas.sprites[i].luck < 10) {
                        Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + offsets[Shadow.canvas.sprites[i].luck * 3]], drawX + (offsets[Shadow.canvas.sprites[i].luck * 3 + 1] - 30) * mirror, drawY + offsets[Shadow.canvas.sprites[i].luck * 3 + 2] + 5, Shadow.canvas.sprites[i].attack, 1);
                    } else {
                        // Frames 10 and later draw nothing here but release projectiles: types 14
                        // and 15 together on frames 10, 16 and 22, and type 15 alone on 12, 15 and
                        // 19.
                        switch (Shadow.canvas.sprites[i].luck) {
                            case 10:
                            case 16:
                            case 22:
                                Shadow.canvas.spawnShot((byte) 14, Shadow.canvas.sprites[i].level + 25 * mirror, Shadow.canvas.sprites[i].armed - 10, (byte) Shadow.canvas.sprites[i].attack);
                                Shadow.canvas.spawnShot((byte) 15, Shadow.canvas.sprites[i].level + 65 * mirror, Shadow.canvas.sprites[i].armed - 15, (byte) Shadow.canvas.sprites[i].attack);
                                break;
                            case 12:
                            case 15:
                            case 19:
                                Shadow.canvas.spawnShot((byte) 15, Shadow.canvas.sprites[i].level + 30 * mirror, Shadow.canvas.sprites[i].armed - 15, (byte) Shadow.canvas.sprites[i].attack);
                                break;
                            default:
                                break;
                        }
                    }
                } else if (Shadow.canvas.sprites[i].gold == 14) {
                    // x, y pairs for frames 0 to 2, each frame using image monsterBase + 14 +
                    // luck.
                    byte[] gold14Offsets
                            = {-23, -30,
                            -15, -22,
                            -8, -16};
                    if (Shadow.canvas.sprites[i].luck < 3) {
                        Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 14 + Shadow.canvas.sprites[i].luck], drawX + gold14Offsets[Shadow.canvas.sprites[i].luck * 2] * mirror, drawY + gold14Offsets[Shadow.canvas.sprites[i].luck * 2 + 1], Shadow.canvas.sprites[i].attack, 0);
                    }
                }
                break;
            }
            case 12: {
                // gold 13 alternates images 17 and 18 on frames 0 to 3 and releases a type 16
                // sprite on frame 4.
                if (Shadow.canvas.sprites[i].gold == 13) {
                    if (Shadow.canvas.sprites[i].luck <= 3) {
                        Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 17 + Shadow.canvas.sprites[i].luck % 2], drawX - 5 * mirror, drawY - 30, Shadow.canvas.sprites[i].attack, 0);
                    } else if (Shadow.canvas.sprites[i].luck == 4) {
                        Shadow.canvas.spawnShot((byte) 16, Shadow.canvas.sprites[i].level + 12 * mirror, Shadow.canvas.sprites[i].armed - 30, (byte) Shadow.canvas.sprites[i].attack);
                    }
                } else if (Shadow.canvas.sprites[i].gold == 14) {
                    if (Shadow.canvas.sprites[i].luck == 1) {
                        Shadow.canvas.spawnShot((byte) 13, Shadow.canvas.sprites[i].level + 25 * mirror, Shadow.canvas.sprites[i].armed - 85, (byte) Shadow.canvas.sprites[i].attack);
                    }
                } else if (Shadow.canvas.sprites[i].gold == 38) {
                    // 18 triplets of image offset, x and y for frames 0 to 17, drawn 15 pixels
                    // higher. From frame 6 the image climbs up and forward each frame, reaching 42
                    // and -115.
                    byte[] offsets = {16, 4, -11, 15, 10, -15, 17, 10, -25, 18, 10, -25, 17, 10, -25, 18, 10, -25, 18,
                            14, -37, 18, 18, -50, 18, 22, -63, 18, 26, -75, 18, 30, -85, 18, 34, -95, 18, 38, -105,
                            18, 42, -115, 17, 42, -115, 18, 42, -115, 17, 42, -115, 18, 42, -115};
                    if (Shadow.canvas.sprites[i].luck >= 0 && Shadow.canvas.sprites[i].luck <= 17) {
                        Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + offsets[3 * Shadow.canvas.sprites[i].luck]], drawX + offsets[3 * Shadow.canvas.sprites[i].luck + 1] * mirror, drawY + offsets[3 * Shadow.canvas.sprites[i].luck + 2] - 15, Shadow.canvas.sprites[i].attack, 0);
                    }
                    // Frames 15 to 17 release projectiles high and ahead, two of them on frame 16.
                    switch (Shadow.canvas.sprites[i].luck) {
                        case 15:
                        case 17:
                            Shadow.canvas.spawnShot((byte) 15, Shadow.canvas.sprites[i].level + 80 * mirror, Shadow.canvas.sprites[i].armed - 120, (byte) Shadow.canvas.sprites[i].attack);
                            break;
                        case 16:
                            Shadow.canvas.spawnShot((byte) 14, Shadow.canvas.sprites[i].level + 60 * mirror, Shadow.canvas.sprites[i].armed - 100, (byte) Shadow.canvas.sprites[i].attack);
                            Shadow.canvas.spawnShot((byte) 15, Shadow.canvas.sprites[i].level + 120 * mirror, Shadow.canvas.sprites[i].armed - 115, (byte) Shadow.canvas.sprites[i].attack);
                            break;
                        default:
                            break;
                    }
                }
                break;
            }
            case 13: {
                // number of stacked segments per frame
                int[] heights0 = {1, 2, 4, 7, 11, 16, 16, 16, 16, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
                int[] heights1 = {1, 2, 4, 7, 11, 16, 21, 21, 21, 21, 21, 20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 9,
                        8, 7, 6, 5, 4, 3, 2};
                int[] heights2 = {1, 2, 4, 7, 11, 11, 11, 11, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
                // Zero-filled default: a gold without its own table leaves every height at 0, so
                // no segments are drawn beyond the base.
                int[] heights = new int[40];
                // The base segment is always drawn first, one base-image height above drawY. The
                // loops add segments from b = 1 upward, one segment height apart. Example: gold 1
                // at frame 4 reads heights0[4] = 11 and draws ten more, eleven in total.
                Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 1], drawX - 13 * mirror, drawY - Resources.monsterImages[GameCanvas.monsterBase].getHeight(), Shadow.canvas.sprites[i].attack, 0);
                if (Shadow.canvas.sprites[i].gold == 1) {
                    heights = heights0;
                } else if (Shadow.canvas.sprites[i].gold == 13) {
                    heights = heights1;
                } else if (Shadow.canvas.sprites[i].gold == 14) {
                    heights = heights2;
                } else if (Shadow.canvas.sprites[i].gold == 3 || Shadow.canvas.sprites[i].gold == 4) {
                    if (Shadow.canvas.sprites[i].animState == 1) {
                        heights = heights0;
                    } else if (Shadow.canvas.sprites[i].animState == 13) {
                        heights = heights1;
                    } else if (Shadow.canvas.sprites[i].animState == 14) {
                        heights = heights2;
                    }
                    for (int b = 1; b < heights[Shadow.canvas.sprites[i].armor]; b++) {
                        Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 1], drawX - 13 * mirror, drawY - Resources.monsterImages[GameCanvas.monsterBase].getHeight() - Resources.monsterImages[GameCanvas.monsterBase + 1].getHeight() * b, Shadow.canvas.sprites[i].attack, 0);
                    }
                    if (Shadow.canvas.sprites[i].luck < 4) {
                        byte jitter = (byte) Shadow.canvas.randomRange(1, 6);
                        Shadow.canvas.drawFrame(Resources.hImages[1 + Shadow.canvas.sprites[i].luck % 2], drawX + 1 * mirror, drawY - 4 - jitter + 3 * Shadow.canvas.sprites[i].luck % 2, Shadow.canvas.sprites[i].attack, 0);
                    }
                    // Returns so the luck-indexed loop below does not redraw the column.
                    return;
                }
                for (int b = 1; b < heights[Shadow.canvas.sprites[i].luck]; b++) {
                    Shadow.canvas.drawFrame(Resources.monsterImages[GameCanvas.monsterBase + 1], drawX - 13 * mirror, drawY - Resources.monsterImages[GameCanvas.monsterBase].getHeight() - Resources.monsterImages[GameCanvas.monsterBase + 1].getHeight() * b, Shadow.canvas.sprites[i].attack, 0);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Resolves contact between the player and one active sprite; a sprite whose exp is below zero
     * is moved into its death or fall states instead. Otherwise it checks the player's own attacks
     * (inputs 34 and 8), which damage or push the sprite. Then come body contact damage and
     * per-kind attack reach, and a landed hit writes inputCode, hitStun, power and charge.
     */
    public void handleCollision(int id) {
        if (Shadow.canvas.sprites[id].str != 2) {
            return;
        }

        // Sprites in gold 4, 36 or 38 are skipped entirely. This method itself gives gold 4 to
        // dying sprites and gold 36 or 38 to hit ones.
        if (Shadow.canvas.sprites[id].gold == 4) {
            return;
        }
        if (Shadow.canvas.sprites[id].gold == 36) {
            return;
        }
        if (Shadow.canvas.sprites[id].gold == 38) {
            return;
        }

        // For exp below zero, most kinds go straight to gold 4 with stage 1, which advanceFrame
        // finishes by making them inactive. vit 10 and 11 fall first: dropping marks the first
        // call, gold 2 is held while stage is 0, and they vanish once armed exceeds
        // boxSizes[stage][1] + 65. When keepInBounds lands them (stage 1) they switch to gold 4.
        if (Shadow.canvas.sprites[id].exp < 0) {
            if (Shadow.canvas.sprites[id].vit == 11 || Shadow.canvas.sprites[id].vit == 10) {
                if (!Shadow.canvas.sprites[id].dropping) {
                    Shadow.canvas.sprites[id].dropping = true;
                    Shadow.canvas.sprites[id].stage = 0;
                    Shadow.canvas.sprites[id].luck = 0;
                }
                if (Shadow.canvas.sprites[id].stage == 0) {
                    if (Shadow.canvas.sprites[id].armed > LevelData.boxSizes[GameCanvas.stage][1] + 65) {
                        Shadow.canvas.sprites[id].str = 0;
                    } else {
                        Shadow.canvas.sprites[id].gold = 2;

                    }
                } else {
                    Shadow.canvas.sprites[id].gold = 4;
                    Shadow.canvas.sprites[id].luck = 0;
                    Shadow.canvas.sprites[id].dropping = false;
                }

            } else {
                Shadow.canvas.sprites[id].gold = 4;
                Shadow.canvas.sprites[id].luck = 0;
                Shadow.canvas.sprites[id].dropping = false;
                Shadow.canvas.sprites[id].stage = 1;
            }
            return;
        }

        // While hitStun lasts, only the player's inputs 8 and 34 reach the tests below, so those
        // attacks keep working during the grace period.
        if (hitStun > 0 && inputCode != 8 && inputCode != 34) {
            return;
        }
        // Player inputs 3, 4 and 36 are immune to contact.
        if (inputCode == 4 || inputCode == 3 || inputCode == 36) {
            return;
        }

        int knockBackVal = 0; //damage dealt to the player
        int xOffset = 0;//added horizontal reach of the attack
        int startFrame = 0;
        byte endFrame = 4;
        // The default vertical reach is the current image height; endFrame and vertReach are
        // widened below once the bodies overlap.
        int vertReach = Resources.monsterImages[this.spriteIds[0]].getHeight();//allowed vertical range of the attack
        int vertGap = 0;
        int yOffset = 0;
        int boxAdjust = 0;
        // vit 17 widens the horizontal body test by 5. vit 1 moves its upper bound by 28 unless
        // the player uses input 34.
        if (Shadow.canvas.sprites[id].vit == 17) {
            vertGap = 5;
        } else if (Shadow.canvas.sprites[id].vit == 1) {
            if (((inputCode) != 34)) {
                yOffset = 28;
            }
        }

        // Input 34 against vit 12 or lower, or 18, moves the upper bound by -6 and widens the
        // horizontal test by 8. Input 8 widens by 8 and, for vit 14, trims the lower test by 2.
        if (((inputCode) == 34) && (Shadow.canvas.sprites[id].vit <= 12 || Shadow.canvas.sprites[id].vit == 18)) {
            yOffset = -6;
            vertGap = 8;
        } else if (((inputCode) == 8)) {
            vertGap = 8;
            if (Shadow.canvas.sprites[id].vit == 14) {
                boxAdjust = 2;
            }
        }
        // Bodies overlap in two vertical cases. Either armed is at least playerY and the sprite's
        // top is below playerY - yOffset, or armed is at most playerY and the player's top is
        // below armed - boxAdjust. Horizontally the gap must be at most half the image width minus
        // 2 plus vertGap; with width 40 and vertGap 8 that is 26 pixels.
        if (((Shadow.canvas.sprites[id].armed >= playerY
                && Shadow.canvas.sprites[id].armed - Resources.monsterImages[this.spriteIds[0]].getHeight() < playerY - yOffset)
                || (Shadow.canvas.sprites[id].armed <= playerY
                && playerY - Shadow.canvas.playerImage.getHeight() < Shadow.canvas.sprites[id].armed - boxAdjust))
                && Math.abs(playerX - Shadow.canvas.sprites[id].level) <= Resources.monsterImages[this.spriteIds[0]].getWidth() / 2 - 2 + vertGap) {

            // Input 34 against vit 12 or lower, or 18, is resolved here. vit 10 or 11 in gold 14,
            // and vit 8 or 9 in gold 13 up to frame 5, send the player to input 35 with
            // playSound(23). vit 12 in gold 1 from frame 3 is unaffected. Otherwise the sprite
            // loses 50 exp and enters gold 36 (vit 7 and up) or 38, and the player goes to input
            // 11 with hitStun 4.
            if ((inputCode) == 34) {
                if (((Shadow.canvas.sprites[id].gold) != 38) && (Shadow.canvas.sprites[id].vit <= 12 || Shadow.canvas.sprites[id].vit == 18)) {
                    if (((Shadow.canvas.sprites[id].gold) == 14) && (Shadow.canvas.sprites[id].vit == 11 || Shadow.canvas.sprites[id].vit == 10)) {
                        inputCode = 35;
                        Shadow.canvas.playSound(23, false, true);
                        Shadow.canvas.subState = 0;
                        return;
                    }
                    if (((Shadow.canvas.sprites[id].gold) == 13) && (Shadow.canvas.sprites[id].luck <= 5) && (Shadow.canvas.sprites[id].vit == 8 || Shadow.canvas.sprites[id].vit == 9)) {
                        inputCode = 35;
                        Shadow.canvas.playSound(23, false, true);
                        Shadow.canvas.subState = 0;
                        return;
                    }
                    if (((Shadow.canvas.sprites[id].gold) == 1) && (Shadow.canvas.sprites[id].luck >= 3) && (Shadow.canvas.sprites[id].vit == 12)) {
                        return;
                    }
                    inputCode = 11;
                    Shadow.canvas.subState = 0;
                    hitStun = 4;
                    if (Shadow.canvas.sprites[id].vit >= 7 && Shadow.canvas.sprites[id].vit != 18) {
                        Shadow.canvas.sprites[id].gold = 36;
                    } else {
                        Shadow.canvas.sprites[id].gold = 38;
                    }
                    Shadow.canvas.sprites[id].luck = 0;
                    Shadow.canvas.playSound(18, false, true);
                    Shadow.canvas.drawAt(Resources.hImages[1], Shadow.canvas.sprites[id].level, Shadow.canvas.sprites[id].armed - Resources.monsterImages[this.spriteIds[0]].getHeight() + 6, Shadow.canvas.anchorTop);
                    // The hit sprite takes the value opposite to the player's facing.
                    Shadow.canvas.sprites[id].attack = (facing + 1) % 2;
                    Shadow.canvas.sprites[id].exp -= 50;
                    return;
                }
            }
            // On overlap with vit 17, the player's y is set to the sprite's top and input becomes
            // 10, with no damage either way.
            if (Shadow.canvas.sprites[id].vit == 17) {
                // stand on top of it
                playerY = Shadow.canvas.sprites[id].armed - Resources.monsterImages[this.spriteIds[0]].getHeight();
                inputCode = 10;
                Shadow.canvas.subState = 0;
                return;
            }
            int minSubState = 0;
            // Input 8 beyond subState 0, against vit below 13 or 18, moves the sprite to playerX
            // plus one image width plus xOff when facing is 0, or minus that when facing is 1. For
            // playerX 300, width 40, facing 0 and vit 4 that gives 345. Past subState 2 a sprite
            // not in gold 3 takes gold 36 with playSound(27); earlier it takes gold 3 with
            // playSound(18). armor 1 selects drawMonster's hit overlay, and the sprite loses 20
            // exp.
            if ((inputCode) == 8 && Shadow.canvas.subState > minSubState && (Shadow.canvas.sprites[id].vit < 13 || Shadow.canvas.sprites[id].vit == 18)) {
                int xOff = 5;
                if (Shadow.canvas.sprites[id].vit == 8 || Shadow.canvas.sprites[id].vit == 9 || Shadow.canvas.sprites[id].vit == 12) {
                    xOff = -5;
                }
                if (facing == 0) {
                    Shadow.canvas.sprites[id].level = playerX + Resources.monsterImages[this.spriteIds[0]].getWidth() + xOff;
                } else {
                    Shadow.canvas.sprites[id].level = playerX - Resources.monsterImages[this.spriteIds[0]].getWidth() - xOff;
                }
                if (Shadow.canvas.subState > minSubState + 2) {
                    if (Shadow.canvas.sprites[id].vit <= 7 && Shadow.canvas.sprites[id].vit >= 13) {
                        Shadow.canvas.sprites[id].gold = 38;
                        Shadow.canvas.playSound(27, false, true);
                    } else if (Shadow.canvas.sprites[id].gold != 3) {
                        Shadow.canvas.sprites[id].gold = 36;
                        Shadow.canvas.playSound(27, false, true);
                    }
                } else {
                    Shadow.canvas.sprites[id].gold = 3;
                    Shadow.canvas.playSound(18, false, true);
                }

                Shadow.canvas.sprites[id].luck = 0;
                Shadow.canvas.sprites[id].armor = 1;
                Shadow.canvas.sprites[id].attack = (facing + 1) % 2;
                Shadow.canvas.sprites[id].exp -= 20;
                return;
            }
            // Touching a vit 19 sets stepCounter to 100 whenever wantsRetreat is false.
            if (Shadow.canvas.sprites[id].vit == 19 && !wantsRetreat) {
                wantsRetreat = false;
                stepCounter = 100;
            }
            // Body contact damage comes from enemyStats[vit][5]. The hit window spans frames 0 to
            // frameThreshold, and the vertical reach is a full screen height, or 50 for vit 2.
            knockBackVal = LevelData.enemyStats[Shadow.canvas.sprites[id].vit][5];
            endFrame = frameThreshold;
            vertReach = GameCanvas.screenHeight;
            if (Shadow.canvas.sprites[id].vit == 2) {
                vertReach = 50;
            }
        }
        // Nothing below runs until the canvas's idleTicks reaches 15.
        if (Shadow.canvas.idleTicks < 15) {
            return;
        }

        // Any active vit 13 sprite overlapping this non-13 sprite hits it for 500 exp, with gold
        // 36 and armor 2. This repeats every tick the overlap lasts, once per overlapping vit 13
        // sprite. Vertically, this sprite's armed may exceed the other's by less than one image
        // height or fall short of it by less than 40.
        for (int mon = 0; mon < Shadow.canvas.spriteCount; ++mon) {
            if ((Shadow.canvas.sprites[mon].vit == 13) && (Shadow.canvas.sprites[mon].str == 2) && (Shadow.canvas.sprites[id].vit != 13)
                    && (((Shadow.canvas.sprites[id].armed >= Shadow.canvas.sprites[mon].armed) && (Shadow.canvas.sprites[id].armed - Shadow.canvas.sprites[mon].armed < Resources.monsterImages[this.spriteIds[0]].getHeight()))
                    || ((Shadow.canvas.sprites[id].armed <= Shadow.canvas.sprites[mon].armed) && (Shadow.canvas.sprites[mon].armed - Shadow.canvas.sprites[id].armed < 40)))
                    && (Math.abs(Shadow.canvas.sprites[mon].level - Shadow.canvas.sprites[id].level) <= Resources.monsterImages[this.spriteIds[0]].getWidth() / 2 - 2)) {
                Shadow.canvas.sprites[id].armor = 2;
                Shadow.canvas.sprites[id].gold = 36;
                Shadow.canvas.sprites[id].luck = 0;
                Shadow.canvas.sprites[id].exp -= 500;
            }
        }
        // Per-kind attack moves override reach, damage and the frame window, even without body
        // overlap. Example: vit 7 in gold 13 hits within half the image width plus 25 horizontally
        // and 20 vertically, on frames 2 to 9, for 60.
        switch (Shadow.canvas.sprites[id].vit) {
            case 6:
                if (Shadow.canvas.sprites[id].gold == 13) {
                    xOffset = 15;
                    knockBackVal = 10;
                    startFrame = 4;
                    endFrame = 5;
                } else if (Shadow.canvas.sprites[id].gold == 14) {
                    xOffset = 10;
                    knockBackVal = 10;
                    startFrame = 2;
                    endFrame = 3;
                }
                break;
            case 7:
                if (Shadow.canvas.sprites[id].gold == 13) {
                    vertReach = 20;
                    xOffset = 25;
                    knockBackVal = 60;
                    startFrame = 2;
                    endFrame = 9;
                }
                break;
            case 8:
                // vit 8 gold 13 only reaches a player on its facing side: attack 0 needs playerX
                // at or right of level, attack 1 at or left of it.
                if (Shadow.canvas.sprites[id].gold == 13 && (Shadow.canvas.sprites[id].attack == 0
                        && playerX - Shadow.canvas.sprites[id].level >= 0
                        || Shadow.canvas.sprites[id].attack == 1 && playerX - Shadow.canvas.sprites[id].level <= 0)) {
                    xOffset = 70;
                    vertReach = 70;
                    knockBackVal = 60;
                    startFrame = 2;
                    endFrame = 6;
                }
                break;
            case 9:
                if (Shadow.canvas.sprites[id].gold == 14) {
                    xOffset = 35;
                    knockBackVal = 80;
                    vertReach = 70;
                    startFrame = 8;
                    endFrame = 10;
                }
                break;
            case 10:
                // vit 10 in gold 13 takes damage and extra reach from enemyStats columns 5 and 6,
                // and misses a player within 20 pixels of it.
                if (Shadow.canvas.sprites[id].gold == 13 && Math.abs(playerX - Shadow.canvas.sprites[id].level) > 20) {
                    knockBackVal = LevelData.enemyStats[Shadow.canvas.sprites[id].vit][5];
                    xOffset = LevelData.enemyStats[Shadow.canvas.sprites[id].vit][6];
                    startFrame = 8;
                    endFrame = 14;
                    vertReach = GameCanvas.screenHeight / 2;
                }
                break;
            default:
                break;
        }
        // A hit needs damage above zero, the player inside both the horizontal and vertical reach,
        // and the sprite's luck between startFrame and endFrame inclusive.
        if ((knockBackVal > 0) && (Math.abs(playerX - Shadow.canvas.sprites[id].level) <= Resources.monsterImages[this.spriteIds[0]].getWidth() / 2 + xOffset)
                && (Math.abs(playerY - Shadow.canvas.sprites[id].armed) <= vertReach) && (Shadow.canvas.sprites[id].luck >= startFrame)
                && (Shadow.canvas.sprites[id].luck <= endFrame)) {
            // Without altAttackMode, the player always gets input 35 and the canvas's faceTarget
            // is called. With it, vit below 8 or above 13 (except 19) put the player into input 3
            // unless the player is in input 8. The others call faceTarget and use input 36 with
            // playSound(24).
            if (!Shadow.canvas.altAttackMode) {
                inputCode = 35;
                Shadow.canvas.playSound(23, false, true);
                Shadow.canvas.faceTarget(id, true);
            } else if ((Shadow.canvas.sprites[id].vit < 8 || Shadow.canvas.sprites[id].vit > 13) && inputCode != 8 && Shadow.canvas.sprites[id].vit != 19) {
                inputCode = 3;
                Shadow.canvas.playSound(23, false, true);
            } else {
                Shadow.canvas.faceTarget(id, true);
                inputCode = 36;
                Shadow.canvas.playSound(24, false, true);
            }
            // hitStun 15 starts the contact grace period tested at the top of this method, and
            // subState is reset to 0.
            hitStun = 15;
            Shadow.canvas.subState = 0;
            if (Shadow.canvas.sprites[id].vit == 18 && Shadow.canvas.chance(80) == 1) {
                wantsRetreat = false;
                stepCounter = 100;
            }
            // charge gains half the sprite's chargeValue and is capped at rightBound, while power
            // drops by the damage.
            charge += Shadow.canvas.sprites[id].chargeValue / 2;
            power -= knockBackVal;
            if (charge > rightBound) {
                charge = rightBound;
            }
        }
    }

    /**
     * Pushes a sprite out of the stage's solid blocks, snaps it onto platforms in collisionBoxes
     * and turns it at platform edges. If no platform is under it when an animation ends, it starts
     * a fall in gold 2. Its width and height tests use spriteIds[0] from this tick's advanceFrame.
     */
    public void keepInBounds(int id) {
        if (Shadow.canvas.sprites[id].gold == 4 || Shadow.canvas.sprites[id].str == 0) {
            return;
        }
        // vit 13 to 17 and 19 are exempt, as are vit 2, 10 and 11 in the listed states, so their
        // own animations control their position.
        if ((Shadow.canvas.sprites[id].vit >= 13 && Shadow.canvas.sprites[id].vit <= 17) || (Shadow.canvas.sprites[id].vit == 19)) {
            return;
        }
        if (Shadow.canvas.sprites[id].vit == 11 || Shadow.canvas.sprites[id].vit == 10 || Shadow.canvas.sprites[id].vit == 2) {
            if (Shadow.canvas.sprites[id].gold == 1 || Shadow.canvas.sprites[id].gold == 38
                    || Shadow.canvas.sprites[id].gold == 0 || Shadow.canvas.sprites[id].gold == 13
                    || Shadow.canvas.sprites[id].gold == 14 || Shadow.canvas.sprites[id].gold == 3 || Shadow.canvas.sprites[id].gold == 36) {
                return;
            }
        }

        // push out of the stage's solid blocks
        for (int b = 0; b < LevelData.hitBoxes[GameCanvas.stage].length; b++) {
            // hitBoxes rows are x, y, width, height. A sprite strictly inside the x span, and
            // vertically from the top to the bottom plus one image height, is pushed out. Within
            // 35 of the left edge it goes half an image width left of it; within 35 of the right
            // edge, half a width plus 5 right of it. For box x 100, width 200 and image width 40,
            // level 120 becomes 80 and level 280 becomes 325.
            if ((Shadow.canvas.sprites[id].level > LevelData.hitBoxes[GameCanvas.stage][b][0] && Shadow.canvas.sprites[id].level < LevelData.hitBoxes[GameCanvas.stage][b][0] + LevelData.hitBoxes[GameCanvas.stage][b][2])
                    && ((Shadow.canvas.sprites[id].armed >= LevelData.hitBoxes[GameCanvas.stage][b][1])
                    && (Shadow.canvas.sprites[id].armed <= LevelData.hitBoxes[GameCanvas.stage][b][1] + LevelData.hitBoxes[GameCanvas.stage][b][3] + Resources.monsterImages[this.spriteIds[0]].getHeight()))) {
                if (Shadow.canvas.sprites[id].level < LevelData.hitBoxes[GameCanvas.stage][b][0] + 35) {
                    Shadow.canvas.sprites[id].attack = 1;
                    Shadow.canvas.sprites[id].level = LevelData.hitBoxes[GameCanvas.stage][b][0] - Resources.monsterImages[this.spriteIds[0]].getWidth() / 2;
                }
                if (Shadow.canvas.sprites[id].level > LevelData.hitBoxes[GameCanvas.stage][b][0] + LevelData.hitBoxes[GameCanvas.stage][b][2] - 35) {
                    Shadow.canvas.sprites[id].attack = 0;
                    Shadow.canvas.sprites[id].level = LevelData.hitBoxes[GameCanvas.stage][b][0] + LevelData.hitBoxes[GameCanvas.stage][b][2] + Resources.monsterImages[this.spriteIds[0]].getWidth() / 2 + 5;
                }
                // At or below the box's bottom edge the sprite is also stepped 10 pixels: minus
                // for attack 0, plus for attack 1.
                if (Shadow.canvas.sprites[id].armed >= LevelData.hitBoxes[GameCanvas.stage][b][1] + LevelData.hitBoxes[GameCanvas.stage][b][3]) {
                    if (Shadow.canvas.sprites[id].attack == 0) {
                        Shadow.canvas.sprites[id].level -= 10;
                    } else if (Shadow.canvas.sprites[id].attack == 1) {
                        Shadow.canvas.sprites[id].level += 10;
                    }
                }
            }
        }

        // Landing threshold: an airborne sprite's luck must reach it before it takes a platform.
        int landingFrame = frameThreshold;
        if (Shadow.canvas.sprites[id].gold == 4) {
            landingFrame = frameThreshold - 1;
        }
        // land on platforms
        int b = 0;
        // collisionBoxes is a flat list of x, y, width triplets. A sprite matches a platform when
        // strictly inside its x span and within 16 of its y. Each box that fails resets stage to 0
        // before the next is tried, and the first match ends the loop.
        while (b < Shadow.canvas.collisionBoxes.length / 3) {
            if (Shadow.canvas.sprites[id].level <= Shadow.canvas.collisionBoxes[b * 3]
                    || Shadow.canvas.sprites[id].level >= Shadow.canvas.collisionBoxes[b * 3] + Shadow.canvas.collisionBoxes[b * 3 + 2]
                    || Math.abs(Shadow.canvas.sprites[id].armed - Shadow.canvas.collisionBoxes[b * 3 + 1]) > 16) {
                Shadow.canvas.sprites[id].stage = 0;
                b++;
                continue;
            }
            // vit 9 is always snapped exactly onto the platform's y.
            if ((Shadow.canvas.sprites[id].vit == 9 && Shadow.canvas.sprites[id].armed != Shadow.canvas.collisionBoxes[b * 3 + 1])) {
                Shadow.canvas.sprites[id].armed = Shadow.canvas.collisionBoxes[b * 3 + 1];
            }
            // An airborne sprite (stage 0) whose animation has reached the threshold lands. gold
            // is reset (vit 4 uses the same 41 rule as advanceFrame), luck is cleared, armed snaps
            // to the platform and stage becomes 1.
            if (Shadow.canvas.sprites[id].stage == 0 && Shadow.canvas.sprites[id].luck >= landingFrame) {
                if (Shadow.canvas.sprites[id].gold != 4) {
                    if (Shadow.canvas.sprites[id].vit == 4) {
                        if (Shadow.canvas.sprites[id].gold == 41 && Math.abs(playerX - Shadow.canvas.sprites[id].level) > GameCanvas.screenWidth / 2) {
                            Shadow.canvas.sprites[id].gold = 41;
                        } else if (Shadow.canvas.sprites[id].gold == 41) {
                            Shadow.canvas.sprites[id].gold = 14;
                        } else {
                            Shadow.canvas.sprites[id].gold = 0;
                        }
                    } else {
                        Shadow.canvas.sprites[id].gold = 0;
                    }
                    Shadow.canvas.sprites[id].luck = 0;
                }
                Shadow.canvas.sprites[id].armed = Shadow.canvas.collisionBoxes[b * 3 + 1];
                Shadow.canvas.sprites[id].stage = 1;
            }

            // vit 6 on stages 10 and 13 does not turn at platform edges.
            if (((GameCanvas.stage == 13) || (GameCanvas.stage == 10)) && Shadow.canvas.sprites[id].vit == 6) {
                break;
            }
            // Within 20 of either platform end the sprite turns inward: near the left end attack
            // becomes 0, near the right end 1. For platform x 200 and width 300, level 215 gives 0
            // and level 485 gives 1.
            if (Shadow.canvas.sprites[id].level < Shadow.canvas.collisionBoxes[b * 3] + 20) {
                if (Shadow.canvas.sprites[id].attack == 1) {
                    Shadow.canvas.sprites[id].attack = 0;
                }
            } else if (Shadow.canvas.sprites[id].level > Shadow.canvas.collisionBoxes[b * 3] + Shadow.canvas.collisionBoxes[b * 3 + 2] - 20
                    && Shadow.canvas.sprites[id].attack == 0) {
                Shadow.canvas.sprites[id].attack = 1;
            }
            break;
        }

        // No platform matched and the animation has finished, so the sprite starts falling in gold
        // 2 from frame 0.
        if (Shadow.canvas.sprites[id].luck >= frameThreshold && Shadow.canvas.sprites[id].stage == 0) {
            Shadow.canvas.sprites[id].gold = 2;//gravity mode, fall down
            Shadow.canvas.sprites[id].luck = 0;
        }
    }

    /**
     * Scripted moves for stage 0 under autoPlay. It acts only when the sprite passed in is active
     * and in gold 0, but it always changes sprite 4, according to the canvas's scriptStep.
     */
    public void runOpening(int id) {
        if (GameCanvas.stage != 0) {
            return;
        }

        if (!Shadow.canvas.autoPlay) {
            return;
        }

        if (Shadow.canvas.sprites[id].str == 0) {
            return;
        }

        if (Shadow.canvas.sprites[id].gold != 0) {
            return;
        }
        switch (Shadow.canvas.scriptStep) {
            // Step 2 makes sprite 4 walk in gold 1 between x 200 and 350, turning once it passes
            // either bound.
            case 2:
                if (Shadow.canvas.sprites[4].level > 350) {
                    Shadow.canvas.sprites[4].attack = 1;
                } else if (Shadow.canvas.sprites[4].level < 200) {
                    Shadow.canvas.sprites[4].attack = 0;
                }
                Shadow.canvas.sprites[4].gold = 1;
                Shadow.canvas.sprites[4].luck = 0;
                break;
            case 16:
            case 17:
                // Steps 16 and 17 add 5 to sprite 4's armed per call while it is below 70: 62
                // becomes 67, then 72, then stops.
                if (Shadow.canvas.sprites[4].armed < 70) {
                    Shadow.canvas.sprites[4].armed += 5;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the next action for a sprite in gold 0, by kind. Kinds 4, 6, 8, 9, 10 and 11 split
     * between closeAttack and approach, and the rest follow their own rules below. It writes gold
     * for the new action, usually luck 0 so advanceFrame plays it from the first frame, and attack
     * for direction.
     */
    public void thinkAi(int id) {
        if (Shadow.canvas.sprites[id].str == 0) {
            return;
        }

        if (Shadow.canvas.sprites[id].gold != 0) {
            return;
        }

        // A paused state, pending actions, player inputs 3, 17 with a target or 18 to 24, and the
        // first 15 idle ticks all freeze decisions for every sprite.
        if (paused || Shadow.canvas.actionPending) {
            return;
        }

        if (((inputCode) == 17 && targetIndex > -1)) {
            return;
        }

        if (Shadow.canvas.idleTicks < 15) {
            return;
        }

        if ((inputCode) == 3) {
            return;
        }

        if ((inputCode) >= 18 && (inputCode) <= 24) {
            return;
        }

        // Clamped inside the stage: past width - 20 the sprite is set to width - 25 with attack 1,
        // and below 15 to 20 with attack 0. With width 1000, level 985 becomes 975.
        if (Shadow.canvas.sprites[id].level > LevelData.boxSizes[GameCanvas.stage][0] - 20) {
            Shadow.canvas.sprites[id].attack = 1;
            Shadow.canvas.sprites[id].level = LevelData.boxSizes[GameCanvas.stage][0] - 25;
        } else if (Shadow.canvas.sprites[id].level < 15) {
            Shadow.canvas.sprites[id].level = 20;
            Shadow.canvas.sprites[id].attack = 0;
        }

        // A sprite whose armed is more than 120 past boxSizes[stage][1] is made inactive.
        if (Shadow.canvas.sprites[id].armed > LevelData.boxSizes[GameCanvas.stage][1] + 120) {
            Shadow.canvas.sprites[id].str = 0;
        }

        // When chance(50) returns 1, the sprite turns toward the player and closeAttack acts if
        // the previous approach marked it inReach. Otherwise approach moves it and updates
        // inReach.
        if ((Shadow.canvas.sprites[id].vit > 3 && Shadow.canvas.sprites[id].vit < 12) && (Shadow.canvas.sprites[id].vit != 5 && Shadow.canvas.sprites[id].vit != 7)) {
            if (Shadow.canvas.chance(50) == 1) {
                faceTarget(id);
                closeAttack(id);
            } else {
                approach(id);
            }
            return;
        }
        // Patrol width for vit 1 beyond its spawn x; the stage and slot rules below widen it.
        int patrolRange = 100;
        switch (Shadow.canvas.sprites[id].vit) {
            case 0: {
                // pick matters only when the player is out of reach: 0 to 3 starts gold 13, 4 to
                // 19 walks, 20 to 29 turns round, and the rest stay in gold 0.
                int pick = Shadow.canvas.randomRange(0, 100);

                faceTarget(id);

                // Within 30 vertically and hp horizontally (hp is read as a reach), the sprite
                // attacks facing the player when chance(maxMp) returns 1. Otherwise, within 30
                // pixels, it walks facing away by faceTowards' convention.
                if (Math.abs(Shadow.canvas.sprites[id].armed - playerY) <= 30
                        && Math.abs(Shadow.canvas.sprites[id].level - playerX) <= Shadow.canvas.sprites[id].hp) {
                    if (Shadow.canvas.chance(Shadow.canvas.sprites[id].maxMp) == 1) {
                        faceTowards(id, true);
                        Shadow.canvas.sprites[id].gold = 13;
                        Shadow.canvas.sprites[id].luck = 0;
                        break;
                    }
                    if (Math.abs(Shadow.canvas.sprites[id].level - playerX) <= 30) {
                        faceTowards(id, false);
                        Shadow.canvas.sprites[id].gold = 1;
                        Shadow.canvas.sprites[id].luck = 0;
                    }
                    break;
                }

                if (pick < 4) {
                    Shadow.canvas.sprites[id].gold = 13;
                    Shadow.canvas.sprites[id].luck = 0;
                } else if (pick < 20) {
                    Shadow.canvas.sprites[id].gold = 1;
                    Shadow.canvas.sprites[id].luck = 0;
                } else if (pick < 30) {
                    if (Shadow.canvas.sprites[id].attack == 0) {
                        Shadow.canvas.sprites[id].attack = 1;
                    } else if (Shadow.canvas.sprites[id].attack == 1) {
                        Shadow.canvas.sprites[id].attack = 0;
                    }
                }
                break;
            }
            case 1:
                // how far it may wander from its spawn point
                switch (GameCanvas.stage) {
                    case 0:
                        switch (id) {
                            case 5:
                                patrolRange = 200;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        switch (id) {
                            case 4:
                            case 7:
                                patrolRange = 150;
                                break;
                            case 5:
                            case 6:
                            case 8:
                            case 9:
                                patrolRange = 200;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        patrolRange = 150;
                        break;
                    case 5:
                        switch (id) {
                            case 3:
                            case 4:
                            case 5:
                                patrolRange = 200;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                // Within 35 pixels it walks facing away from the player: a sprite right of the
                // player gets attack 0, which faceTowards uses for facing larger x.
                if (Math.abs(Shadow.canvas.sprites[id].level - playerX) <= 35) {
                    if (Shadow.canvas.sprites[id].level - playerX > 0) {
                        Shadow.canvas.sprites[id].attack = 0;
                    } else {
                        Shadow.canvas.sprites[id].attack = 1;
                    }
                    Shadow.canvas.sprites[id].gold = 1;
                    Shadow.canvas.sprites[id].luck = 0;
                    break;
                }
                // When its attack equals the opposite of the player's facing, it is 36 to 49
                // pixels away and within 25 vertically, it turns toward the player and starts gold
                // 13.
                if (Shadow.canvas.sprites[id].attack == (facing + 1) % 2 && Math.abs(Shadow.canvas.sprites[id].level - playerX) < 50
                        && Math.abs(Shadow.canvas.sprites[id].level - playerX) > 35
                        && Math.abs(Shadow.canvas.sprites[id].armed - playerY) < 25) {
                    if (Shadow.canvas.sprites[id].level - playerX > 0) {
                        Shadow.canvas.sprites[id].attack = 1;
                    } else {
                        Shadow.canvas.sprites[id].attack = 0;
                    }
                    Shadow.canvas.sprites[id].gold = 13;
                    Shadow.canvas.sprites[id].luck = 0;
                    break;
                }

                // Patrols between its spawn x and patrolRange past it, with random turns from two
                // randomRange(0, 20) rolls. When chance(80) returns 0 it stays in gold 0 this
                // time; otherwise it walks.
                if (Shadow.canvas.sprites[id].level > Shadow.canvas.spawnPoints[(1 + id * 3)] + patrolRange) {
                    Shadow.canvas.sprites[id].attack = 1;
                } else if (Shadow.canvas.sprites[id].level < Shadow.canvas.spawnPoints[(1 + id * 3)]) {
                    Shadow.canvas.sprites[id].attack = 0;
                }
                if (Shadow.canvas.randomRange(0, 20) == 0) {
                    Shadow.canvas.sprites[id].attack = 0;
                } else if (Shadow.canvas.randomRange(0, 20) == 1) {
                    Shadow.canvas.sprites[id].attack = 1;
                }
                if (Shadow.canvas.chance(80) == 0) {
                    Shadow.canvas.sprites[id].gold = 0;
                    Shadow.canvas.sprites[id].luck = 0;
                    break;
                }
                Shadow.canvas.sprites[id].gold = 1;
                Shadow.canvas.sprites[id].luck = 0;
                break;
            case 2: {
                // On stage 4 this kind is made inactive within 40 of either stage end, and it uses
                // a sight range of 180 with a 10-pixel near zone; elsewhere these are 80 and 60.
                if (GameCanvas.stage == 4) {
                    if (Shadow.canvas.sprites[id].level > LevelData.boxSizes[GameCanvas.stage][0] - 40 || Shadow.canvas.sprites[id].level < 40) {
                        Shadow.canvas.sprites[id].str = 0;
                    }
                }
                int nearRange = 60;
                int sightRange;
                if (GameCanvas.stage == 4) {
                    sightRange = 180;
                    nearRange = 10;
                } else {
                    sightRange = 80;
                }

                // Attacks with gold 13 when dead is not set, the player is within sight
                // horizontally, and playerY exceeds its armed by 11 to 99. Inside the near zone it
                // also needs chance(maxMp) to return 1. Stage 4 sets dead after the attack, and
                // from then on the sprite only walks facing away from the player.
                if (!Shadow.canvas.sprites[id].dead && Math.abs(Shadow.canvas.sprites[id].level - playerX) < sightRange
                        && playerY - Shadow.canvas.sprites[id].armed < 100 && playerY - Shadow.canvas.sprites[id].armed > 10
                        && (Math.abs(Shadow.canvas.sprites[id].level - playerX) > nearRange || Math.abs(Shadow.canvas.sprites[id].level
                        - playerX) <= nearRange && Shadow.canvas.chance(Shadow.canvas.sprites[id].maxMp) == 1)) {
                    if (Shadow.canvas.sprites[id].level - playerX > 0) {
                        Shadow.canvas.sprites[id].attack = 1;
                    } else {
                        Shadow.canvas.sprites[id].attack = 0;
                    }
                    Shadow.canvas.sprites[id].gold = 13;
                    Shadow.canvas.sprites[id].luck = 0;
                    if (GameCanvas.stage == 4) {
                        Shadow.canvas.sprites[id].dead = true;
                    }
                    break;
                }
                if (GameCanvas.stage == 4) {
                    if (Shadow.canvas.sprites[id].dead) {
                        if (Shadow.canvas.sprites[id].level - playerX > 0) {
                            Shadow.canvas.sprites[id].attack = 0;
                        } else {
                            Shadow.canvas.sprites[id].attack = 1;
                        }
                        Shadow.canvas.sprites[id].gold = 1;
                        Shadow.canvas.sprites[id].luck = 0;
                    }
                    break;
                }
                // Elsewhere it walks between its spawn x and sightRange past it.
                Shadow.canvas.sprites[id].gold = 1;
                Shadow.canvas.sprites[id].luck = 0;
                if (Shadow.canvas.sprites[id].level > Shadow.canvas.spawnPoints[(1 + id * 3)] + sightRange) {
                    Shadow.canvas.sprites[id].attack = 1;
                    break;
                }
                if (Shadow.canvas.sprites[id].level < Shadow.canvas.spawnPoints[(1 + id * 3)]) {
                    Shadow.canvas.sprites[id].attack = 0;
                }
                break;
            }
            case 3:
            case 18:
                // Made inactive within 25 of the left end or 30 of the right end of the stage.
                if (Shadow.canvas.sprites[id].level >= 25) {
                    if (Shadow.canvas.sprites[id].level > LevelData.boxSizes[GameCanvas.stage][0] - 30) {
                        Shadow.canvas.sprites[id].str = 0;
                    }
                } else {
                    Shadow.canvas.sprites[id].str = 0;
                }

                // Stages outside the list: on stage 2, slots 0 and 5 patrol between x 730 and 884
                // and return. Other sprites are made inactive beyond screenWidth - 20 from the
                // player and otherwise keep walking.
                if (!(GameCanvas.stage == 0 || GameCanvas.stage == 5 || GameCanvas.stage == 20
                        || GameCanvas.stage == 13 || GameCanvas.stage == 14 || GameCanvas.stage == 19)) {
                    switch (GameCanvas.stage) {
                        case 2:
                            if (id != 0 && id != 5) {
                                break;
                            }
                            if (Shadow.canvas.sprites[id].level > 884) {
                                Shadow.canvas.sprites[id].attack = 1;
                            } else if (Shadow.canvas.sprites[id].level < 730) {
                                Shadow.canvas.sprites[id].attack = 0;
                            }
                            Shadow.canvas.sprites[id].gold = 1;
                            Shadow.canvas.sprites[id].luck = 0;
                            return;
                        default:
                            break;
                    }
                    if (Math.abs(Shadow.canvas.sprites[id].level - playerX) > GameCanvas.screenWidth - 20) {
                        Shadow.canvas.sprites[id].str = 0;
                    }
                    Shadow.canvas.sprites[id].gold = 1;
                    Shadow.canvas.sprites[id].luck = 0;
                    break;
                }

                // Listed stages: the sprite is made inactive once over three quarters of a screen
                // from both its spawn and the player, and on stage 13 also when over three fifths
                // of a screen height from playerY.
                if (Math.abs(Shadow.canvas.sprites[id].level - Shadow.canvas.spawnPoints[(1 + id * 3)]) > 3 * GameCanvas.screenWidth / 4) {
                    if (Math.abs(Shadow.canvas.sprites[id].level - playerX) > 3 * GameCanvas.screenWidth / 4) {
                        Shadow.canvas.sprites[id].str = 0;
                    }
                }

                if (Math.abs(Shadow.canvas.sprites[id].armed - playerY) > 3 * GameCanvas.screenHeight / 5) {
                    if (GameCanvas.stage == 13) {
                        Shadow.canvas.sprites[id].str = 0;
                    }
                }

                // Slot 4 always walks.
                if (id == 4) {
                    Shadow.canvas.sprites[id].gold = 1;
                    Shadow.canvas.sprites[id].luck = 0;
                    return;
                }
                // dead works here as a one-way trigger. The sprite stays in gold 0 until the
                // player comes within a screen width of its spawn, then faces the player once and
                // walks from its next decision on.
                if (!Shadow.canvas.sprites[id].dead) {
                    if (Math.abs(playerX - Shadow.canvas.spawnPoints[(1 + id * 3)]) <= GameCanvas.screenWidth) {
                        if (Shadow.canvas.sprites[id].level - playerX > 0) {
                            Shadow.canvas.sprites[id].attack = 1;
                        } else {
                            Shadow.canvas.sprites[id].attack = 0;
                        }
                        Shadow.canvas.sprites[id].dead = true;
                    }
                    Shadow.canvas.sprites[id].gold = 0;
                    Shadow.canvas.sprites[id].luck = 0;
                    break;
                }
                Shadow.canvas.sprites[id].gold = 1;
                Shadow.canvas.sprites[id].luck = 0;
                break;
            case 5: {
                // Made inactive beyond three quarters of a screen from the player, otherwise
                // always walking.
                int rangeCheck = Math.abs(Shadow.canvas.sprites[id].level - playerX);
                if (rangeCheck > 3 * GameCanvas.screenWidth / 4) {
                    Shadow.canvas.sprites[id].str = 0;
                }

                Shadow.canvas.sprites[id].gold = 1;
                Shadow.canvas.sprites[id].luck = 0;
                break;
            }
            case 7:
                // Attacks with gold 13 facing the player when chance(maxMp) returns 1 and the
                // player is within 30 vertically and hp horizontally; otherwise it stays in gold
                // 0.
                if ((Shadow.canvas.chance(Shadow.canvas.sprites[id].maxMp) == 1) && Math.abs(Shadow.canvas.sprites[id].armed - playerY) <= 30
                        && Math.abs(Shadow.canvas.sprites[id].level - playerX) <= Shadow.canvas.sprites[id].hp) {
                    if (Shadow.canvas.sprites[id].level - playerX > 0) {
                        Shadow.canvas.sprites[id].attack = 1;
                    } else {
                        Shadow.canvas.sprites[id].attack = 0;
                    }
                    Shadow.canvas.sprites[id].gold = 13;
                } else {
                    Shadow.canvas.sprites[id].gold = 0;
                }
                Shadow.canvas.sprites[id].luck = 0;
                break;
            case 12:
                // dead is set by advanceFrame when a vit 12 animation ends, and here it restarts
                // the sprite walking with str 2. Otherwise points counts decisions. From 15 on,
                // each decision moves the sprite to randomRange(50, 302), faces it toward the
                // player and starts gold 41.
                if (Shadow.canvas.sprites[id].dead) {
                    Shadow.canvas.sprites[id].str = 2;
                    Shadow.canvas.sprites[id].gold = 1;
                    Shadow.canvas.sprites[id].dead = false;
                    Shadow.canvas.sprites[id].points = 0;
                } else {
                    if (Shadow.canvas.sprites[id].points >= 15) {
                        int rand = Shadow.canvas.randomRange(50, 302);

                        Shadow.canvas.sprites[id].str = 2;
                        Shadow.canvas.sprites[id].level = rand;
                        if (playerX > Shadow.canvas.sprites[id].level) {
                            Shadow.canvas.sprites[id].attack = 0;
                        } else {
                            Shadow.canvas.sprites[id].attack = 1;
                        }
                        Shadow.canvas.sprites[id].gold = 41;
                        Shadow.canvas.sprites[id].luck = 0;
                    }

                    ++Shadow.canvas.sprites[id].points;
                }

                Shadow.canvas.sprites[id].luck = 0;
                break;
            case 13:
                // While dead is set, it starts a pattern chosen by hp (2 walks, 0 gives gold 13, 1
                // gives 14) and rolls kills from randomRange(1, 3). It then counts decisions until
                // points reaches 10 times kills, 20 for kills 2, and sets dead again.
                if (Shadow.canvas.sprites[id].dead) {
                    if (Shadow.canvas.sprites[id].hp == 2) {
                        Shadow.canvas.sprites[id].gold = 1;
                    } else if (Shadow.canvas.sprites[id].hp == 0) {
                        Shadow.canvas.sprites[id].gold = 13;
                    } else if (Shadow.canvas.sprites[id].hp == 1) {
                        Shadow.canvas.sprites[id].gold = 14;
                    }

                    Shadow.canvas.sprites[id].dead = false;
                    Shadow.canvas.sprites[id].points = 0;
                    Shadow.canvas.sprites[id].kills = Shadow.canvas.randomRange(1, 3);
                } else {
                    if (Shadow.canvas.sprites[id].points >= 10 * Shadow.canvas.sprites[id].kills) {
                        Shadow.canvas.sprites[id].dead = true;
                    }

                    ++Shadow.canvas.sprites[id].points;
                }

                Shadow.canvas.sprites[id].luck = 0;
                break;
            case 15: {
                // Moves between its spawn y and riseRange past it. Beyond that it takes gold 3 and
                // clears dead; short of the spawn y it takes gold 1 and sets dead. In between,
                // dead selects 13 and clear selects 14. On stage 10, slots 17 to 19 use 20 instead
                // of 35.
                int riseRange = 35;
                if (GameCanvas.stage == 10 && (id == 17 || id == 18 || id == 19)) {
                    riseRange = 20;
                }

                if (Shadow.canvas.sprites[id].dead) {
                    Shadow.canvas.sprites[id].gold = 13;
                    Shadow.canvas.sprites[id].luck = 0;
                } else {
                    Shadow.canvas.sprites[id].gold = 14;
                    Shadow.canvas.sprites[id].luck = 0;
                }

                if (Shadow.canvas.sprites[id].armed > Shadow.canvas.spawnPoints[(2 + id * 3)] + riseRange) {
                    Shadow.canvas.sprites[id].gold = 3;
                    Shadow.canvas.sprites[id].luck = 0;
                    Shadow.canvas.sprites[id].dead = false;
                    break;
                }
                if (Shadow.canvas.sprites[id].armed < Shadow.canvas.spawnPoints[(2 + id * 3)]) {
                    Shadow.canvas.sprites[id].gold = 1;
                    Shadow.canvas.sprites[id].luck = 0;
                    Shadow.canvas.sprites[id].dead = true;
                }
                break;
            }
            case 16:
            case 17: {
                // Walks between its spawn x and 42 past it, or 82 past it for vit 17.
                int walkRange;
                if (Shadow.canvas.sprites[id].vit == 17) {
                    walkRange = 82;
                } else {
                    walkRange = 42;
                }

                Shadow.canvas.sprites[id].gold = 1;
                Shadow.canvas.sprites[id].luck = 0;

                if (Shadow.canvas.sprites[id].level > Shadow.canvas.spawnPoints[(1 + id * 3)] + walkRange) {
                    Shadow.canvas.sprites[id].attack = 1;
                } else if (Shadow.canvas.sprites[id].level < Shadow.canvas.spawnPoints[(1 + id * 3)]) {
                    Shadow.canvas.sprites[id].attack = 0;
                }

                break;
            }
            case 19:
                // When chance(maxMp) returns 0 it stays in gold 0; otherwise it starts gold 13.
                if (Shadow.canvas.chance(Shadow.canvas.sprites[id].maxMp) == 0) {
                    Shadow.canvas.sprites[id].gold = 0;
                    Shadow.canvas.sprites[id].luck = 0;
                    break;
                }
                Shadow.canvas.sprites[id].gold = 13;
                Shadow.canvas.sprites[id].luck = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Sets attack toward the player: 0 when left of playerX, 1 when right, unchanged when equal.
     * vit 8 is never turned here, and vit 11 keeps its facing once approach has marked it inReach.
     */
    void faceTarget(int id) {
        if (Shadow.canvas.sprites[id].vit == 11 && Shadow.canvas.sprites[id].inReach == 1) {
            return;
        }
        if (Shadow.canvas.sprites[id].vit == 8) {
            return;
        }
        if (Shadow.canvas.sprites[id].level < playerX) {
            Shadow.canvas.sprites[id].attack = 0;
        } else if (Shadow.canvas.sprites[id].level > playerX) {
            Shadow.canvas.sprites[id].attack = 1;
        }
    }

    /**
     * Picks an attack for a sprite that approach marked inReach. When chance(maxMp) returns 0 it
     * walks instead, and vit 4 turns away from the player first.
     */
    void closeAttack(int id) {
        if (Shadow.canvas.sprites[id].inReach != 1) {
            return;
        }
        int pick = Shadow.canvas.randomRange(0, 100);
        if (Shadow.canvas.chance(Shadow.canvas.sprites[id].maxMp) == 0) {
            if (Shadow.canvas.sprites[id].vit == 4) {
                if (Shadow.canvas.sprites[id].level - playerX > 0) {
                    Shadow.canvas.sprites[id].attack = 0;
                } else {
                    Shadow.canvas.sprites[id].attack = 1;
                }
            }
            Shadow.canvas.sprites[id].gold = 1;
            Shadow.canvas.sprites[id].luck = 0;
            return;
        }
        switch (Shadow.canvas.sprites[id].vit) {
            case 4:
            case 8:
            case 11: {
                // Minimum attack distance: hp - 15 for vit 4, a fixed 52 for vit 11 and 22 for vit
                // 8. Closer than that the sprite walks; otherwise it faces the player and starts
                // gold 13. vit 4 with hp 60 walks at 30 pixels and attacks at 50.
                int reach = Shadow.canvas.sprites[id].hp - 15;
                if (Shadow.canvas.sprites[id].vit == 11) {
                    reach = 52;
                } else if (Shadow.canvas.sprites[id].vit == 8) {
                    reach = 22;
                }
                if (Math.abs(playerX - Shadow.canvas.sprites[id].level) < reach) {
                    Shadow.canvas.sprites[id].gold = 1;
                    Shadow.canvas.sprites[id].luck = 0;
                    break;
                }
                if (Shadow.canvas.sprites[id].level - playerX > 0) {
                    Shadow.canvas.sprites[id].attack = 1;
                } else {
                    Shadow.canvas.sprites[id].attack = 0;
                }
                Shadow.canvas.sprites[id].gold = 13;
                Shadow.canvas.sprites[id].luck = 0;
                break;
            }
            case 6:
            case 9:
            case 10:
                // pick 0 to 49 starts gold 13 and 50 to 79 gold 14 (vit 10 only while exp is under
                // 900). 80 and up leaves gold at the 0 that thinkAi required.
                if (pick < 50) {
                    Shadow.canvas.sprites[id].gold = 13;
                } else if (pick < 80) {
                    if (Shadow.canvas.sprites[id].vit == 10) {
                        if (Shadow.canvas.sprites[id].exp < 900) {
                            Shadow.canvas.sprites[id].gold = 14;
                        }
                    } else {
                        Shadow.canvas.sprites[id].gold = 14;
                    }
                }
                Shadow.canvas.sprites[id].luck = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Moves a sprite toward the player and sets inReach once it is close enough, so closeAttack
     * can act on a later decision. It returns at once when chance(thinkChance) returns 0, and
     * clears inReach before deciding.
     */
    void approach(int id) {
        if (Shadow.canvas.chance(Shadow.canvas.sprites[id].thinkChance) == 0) {
            return;
        }
        Shadow.canvas.sprites[id].inReach = 0;
        // On stage 19, vit 8 to 11 do nothing once bossAlive is false.
        if (!Shadow.canvas.bossAlive && Shadow.canvas.sprites[id].vit >= 8 && Shadow.canvas.sprites[id].vit <= 11) {
            if (GameCanvas.stage == 19) {
                return;
            }
        }
        // Kinds other than 10 and 11 react when playerY lies from 10 below to 59 above their
        // armed. vit 10 and 11 instead react whenever playerY exceeds armed by up to a screen
        // height.
        int minGap = -10;
        if (Shadow.canvas.sprites[id].vit != 11 && Shadow.canvas.sprites[id].vit != 10) {
            if (playerY - Shadow.canvas.sprites[id].armed < 60 && playerY - Shadow.canvas.sprites[id].armed >= minGap) {
                // Within a screen width horizontally, a sprite inside hp stops and sets inReach;
                // otherwise it faces the player and walks. Beyond a screen width it walks back to
                // its spawn x and stops in gold 0 within 5 pixels of it.
                if (Math.abs(playerX - Shadow.canvas.sprites[id].level) < GameCanvas.screenWidth) {
                    if (Math.abs(Shadow.canvas.sprites[id].level - playerX) <= Shadow.canvas.sprites[id].hp) {
                        Shadow.canvas.sprites[id].gold = 0;
                        Shadow.canvas.sprites[id].inReach = 1;
                        return;
                    }
                    if (playerX - Shadow.canvas.sprites[id].level > Shadow.canvas.sprites[id].hp) {
                        Shadow.canvas.sprites[id].attack = 0;
                    } else if (Shadow.canvas.sprites[id].level - playerX > Shadow.canvas.sprites[id].hp) {
                        Shadow.canvas.sprites[id].attack = 1;
                    }
                    Shadow.canvas.sprites[id].gold = 1;
                } else if (Math.abs(Shadow.canvas.sprites[id].level - Shadow.canvas.spawnPoints[1 + id * 3]) < 5) {
                    Shadow.canvas.sprites[id].gold = 0;
                } else {
                    // walk back to the spawn point
                    Shadow.canvas.sprites[id].gold = 1;
                    if (Shadow.canvas.sprites[id].level > Shadow.canvas.spawnPoints[1 + id * 3]) {
                        Shadow.canvas.sprites[id].attack = 1;
                    } else if (Shadow.canvas.sprites[id].level < Shadow.canvas.spawnPoints[1 + id * 3]) {
                        Shadow.canvas.sprites[id].attack = 0;
                    }
                }
            } else {
                // Outside the vertical band it picks a random direction, then starts gold 13 when
                // chance(15) returns nonzero and walks otherwise.
                if (Shadow.canvas.chance(50) > 0) {
                    Shadow.canvas.sprites[id].attack = 0;
                } else {
                    Shadow.canvas.sprites[id].attack = 1;
                }
                if (Shadow.canvas.chance(15) > 0) {
                    Shadow.canvas.sprites[id].gold = 13;
                } else {
                    Shadow.canvas.sprites[id].gold = 1;
                }
            }
        } else {
            if (Math.abs(playerY - Shadow.canvas.sprites[id].armed) <= GameCanvas.screenHeight && playerY - Shadow.canvas.sprites[id].armed > 0) {
                if (Math.abs(playerX - Shadow.canvas.sprites[id].level) < GameCanvas.screenWidth) {
                    if (Math.abs(Shadow.canvas.sprites[id].level - playerX) <= Shadow.canvas.sprites[id].hp) {
                        Shadow.canvas.sprites[id].gold = 0;
                        Shadow.canvas.sprites[id].luck = 0;
                        Shadow.canvas.sprites[id].inReach = 1;
                        return;
                    }
                    if (playerX - Shadow.canvas.sprites[id].level > Shadow.canvas.sprites[id].hp) {
                        Shadow.canvas.sprites[id].attack = 0;
                    } else if (Shadow.canvas.sprites[id].level - playerX > Shadow.canvas.sprites[id].hp) {
                        Shadow.canvas.sprites[id].attack = 1;
                    }
                    Shadow.canvas.sprites[id].gold = 1;
                }
            } else {
                if (Shadow.canvas.chance(50) > 0) {
                    Shadow.canvas.sprites[id].attack = 0;
                } else {
                    Shadow.canvas.sprites[id].attack = 1;
                }
                // vit 10 and 11 outside their band roll 0 to 9 for gold 13, 10 to 24 for 14, 25 to
                // 69 to walk, and otherwise stay in gold 0.
                int jump = Shadow.canvas.randomRange(0, 100);
                if (jump < 10) {
                    Shadow.canvas.sprites[id].gold = 13;
                } else if (jump < 25) {
                    Shadow.canvas.sprites[id].gold = 14;
                } else if (jump < 70) {
                    Shadow.canvas.sprites[id].gold = 1;
                } else {
                    Shadow.canvas.sprites[id].gold = 0;
                }
            }
        }
        // Every path that did not return starts its new action from frame 0.
        Shadow.canvas.sprites[id].luck = 0;
    }

    /**
     * With towards true this matches faceTarget without its vit 8 and vit 11 exceptions; false
     * sets the opposite attack. Equal x leaves attack unchanged either way.
     */
    void faceTowards(int id, boolean towards) {
        if (towards) {
            if (Shadow.canvas.sprites[id].level < playerX) {
                Shadow.canvas.sprites[id].attack = 0;
            } else if (Shadow.canvas.sprites[id].level > playerX) {
                Shadow.canvas.sprites[id].attack = 1;
            }
        } else if (Shadow.canvas.sprites[id].level < playerX) {
            Shadow.canvas.sprites[id].attack = 1;
        } else if (Shadow.canvas.sprites[id].level > playerX) {
            Shadow.canvas.sprites[id].attack = 0;
        }
    }
}
