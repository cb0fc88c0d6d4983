/*
 * Caches the game's images in static arrays and loads them from packed resource files. loadImages
 * is the single reader: it walks a length-prefixed /img/<name>.mpng pack and stores a chosen run
 * of entries at a chosen slot offset. Every other loader only picks packs, entry ranges and
 * offsets, mostly from GameCanvas.stage or a passed index. Images are released by nulling slots
 * with clearImages so the garbage collector can reclaim them, and loadStageAssets then requests a
 * collection. Because the arrays are shared, a later load overwrites what an earlier one put in
 * the same slots, so the order of calls for a stage decides what ends up in each slot.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class Resources {

    // Complete 1x1 PNG used as a placeholder for empty entries
    static final byte blankPng[] = {
        -119, 80, 78, 71, 13, 10, 26, 10, 0, 0,
        0, 13, 73, 72, 68, 82, 0, 0, 0, 1,
        0, 0, 0, 1, 1, 3, 0, 0, 0, 37,
        -37, 86, -54, 0, 0, 0, 3, 80, 76, 84,
        69, -1, -1, -1, -89, -60, 27, -56, 0, 0,
        0, 1, 116, 82, 78, 83, 0, 64, -26, -40,
        102, 0, 0, 0, 30, 73, 68, 65, 84, 120,
        94, 4, -64, -127, 8, 0, 0, 0, 0, -96,
        -3, -87, -49, 2, -32, 64, 4, 0, 0, 0,
        0, -48, -2, -44, 39, 0, 2, 0, 1, -67,
        -53, -108, 15, 0, 0, 0, 0, 73, 69, 78,
        68, -82, 66, 96, -126
    };
    /**
     * Slots 0 to 3 hold Bname entries 0 to 3 from loadStageImages(6); slot 4 holds the single
     * stage- or monster-specific name set by loadBname or loadMonster.
     */
    static Image[] bnameImages = new Image[5];
    /**
     * Stays null until loadStageImages(9) allocates four slots; loadBackground for stage 12 writes
     * into it and so needs that call first.
     */
    static Image[] bgImages = null;
    static Image[] titleImages = new Image[16];
    static Image[] popmenuImages = new Image[5];
    static Image[] hImages = new Image[10];
    static Image[] hpImages = new Image[13];
    static Image[] itemImages = new Image[21];
    static Image[] talkImages = null;
    static Image[] stopImages = null;
    static Image[] soundImages = null;
    /**
     * Tile slots for the current stage; whole-pack backgrounds fill from slot 0, and stages 3, 9
     * and 15 append three extra tiles right after them.
     */
    static Image[] bgTiles = new Image[55];
    static Image boxImage = null;
    static Image thorpImage = null;
    static Image[] deferentImages = null;
    static Image[] storyImages = new Image[13];
    static Image[] goodsImages;
    static Image gameOverImage = null;
    static Image[] heroImages = null;
    static Image[] skillImages = new Image[6];
    static Image[] moneyImages = new Image[6];
    static Image[] directionImages = new Image[8];
    static Image[] smapImages;
    /**
     * Slots 59 to 83 are reserved for the extra monster loaded by loadMonster, whose files hold
     * up to 25 frames; loadMonsters packs the stage's groups from slot 0.
     */
    static Image[] monsterImages = new Image[84];
    /**
     * Records the pack number of the last background loaded as a whole bg<n> pack; composite
     * stages return early and leave it unchanged.
     */
    static byte bgIndex;
    /**
     * Entry count of each bg<n> pack, indexed by n; loadBackground loads entries 0 to
     * tileCounts[n] - 1, so bg5 gives 11 tiles.
     */
    static byte tileCounts[] = {
        29, 14, 43, 31, 41, 11, 11, 7, 13, 1,
        15, 12, 13, 18, 3
    };
    /**
     * Indexed by stage, each row lists the Monster<n> pack numbers loaded for that stage; the 22
     * rows cover stages 0 to 21.
     */
    static byte[][] monsterGroups = {
        {
            1, 2, 3
        }, {
            1, 18
        }, {
            2, 3, 18
        }, {
            1, 6
        }, {
            2, 7
        }, {
            1, 2, 3, 13
        }, {
            1, 2, 4, 13, 16
        }, {
            0, 1, 2, 13, 16
        }, {
            9
        }, {
            2, 7
        }, {
            0, 1, 6, 13, 15, 16
        }, {
            2
        }, {
            10
        }, {
            0, 3, 15, 16
        }, {
            2, 5, 6, 13
        }, {
            2, 7
        }, {
            0, 13, 19
        }, {
            11
        }, {
            2, 3, 13, 17
        }, {
            0, 2, 3, 5, 13, 14, 15, 16, 9
        }, {
            2, 3, 6
        }, {
            12
        }
    };
    /**
     * Frame count of each Monster<n> pack, indexed by n, so valid type numbers are 0 to 19; the
     * largest, 25 for type 11, exactly fills the 25 extra slots from 59.
     */
    static byte[] monsterSizes = {
        16, 8, 8, 10, 14, 5, 13, 6, 19, 11, 15, 25, 10, 7, 2, 2, 2, 1, 7, 9
    };

    // Reads length-prefixed PNG entries first..last from /img/<name>.mpng into images starting at offset
    public static void loadImages(Image[] images, int offset, String name, int first, int last) {
        InputStream in = null;
        try {
            in = Runtime.getRuntime().getClass().getResourceAsStream(new StringBuffer().append("/img/").append(name).append(".mpng").toString());
            // Entries before first are still read and skipped because the pack can only be walked
            // in order; reading stops after entry last.
            for (int index = 0; index <= last; index++) {
                int size = 0;
                // The length is two bytes, low byte first: bytes 0x10 and 0x02 give 528. At end of
                // stream both reads return -1, the length becomes -1, and the array allocation
                // throws into the catch.
                int length = in.read() | (in.read() << 8);
                // A zero-length entry inside the wanted range gets an image made from blankPng, so
                // the slot is not left null.
                if (length == 0 && index > first - 1) {
                    images[(offset + index) - first] = Image.createImage(blankPng, 0, blankPng.length);
                } else {
                    byte[] data = new byte[length];
                    in.read(data, 0, length);
                    // Entry index maps to slot offset + index - first; with offset 4 and first 10,
                    // entry 10 goes into slot 4.
                    if (index > first - 1) {
                        images[(offset + index) - first] = Image.createImage(data, 0, length);
                    }
                    data = null;
                }
            }
            in.close();
            in = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println(new StringBuffer().append("load_Img=").append(name).toString());
        } finally {
            // a failed load still closes the stream it opened
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Loads a single /img/<path>.png and returns null instead of throwing when the image can't be
     * created.
     */
    static Image loadImage(String path) {
        Image image = null;
        try {
            image = Image.createImage(new StringBuffer().append("/img/").append(path).append(".png").toString());
        } catch (Exception ex) {
        }
        return image;
    }

    /**
     * Nulls every slot but keeps the array itself; a null array is ignored, which lets callers
     * clear arrays that only later loaders allocate.
     */
    static void clearImages(Image[] images) {
        if (images == null) {
            return;
        }
        for (int i = 0; i < images.length; i++) {
            images[i] = null;
        }
    }

    static void clearTitle() {
        clearImages(titleImages);
        clearImages(storyImages);
    }

    /**
     * Stage-transition step keyed by index: 0 releases tiles and all monster frames, and 1 to 6
     * each release a pair of arrays. Indexes 7 and 8 instead reload story entries 0 to 9 and Title
     * entries 0 to 12; any other value does nothing.
     */
    static void clearStage(int index) {
        switch (index) {
            case 0:
                clearImages(bgTiles);
                clearImages(monsterImages);
                break;

            default:
                break;

            case 8:
                loadImages(titleImages, 0, "Title", 0, 12);
                break;

            case 7:
                loadImages(storyImages, 0, "story", 0, 9);
                break;

            case 6:
                clearImages(deferentImages);
                clearImages(storyImages);
                break;

            case 5:
                clearImages(titleImages);
                clearImages(skillImages);
                break;

            case 4:
                clearImages(moneyImages);
                clearImages(itemImages);
                break;

            case 3:
                clearImages(hImages);
                clearImages(hpImages);
                break;

            case 2:
                clearImages(heroImages);
                clearImages(bgImages);
                break;

            case 1:
                clearImages(directionImages);
                clearImages(bnameImages);
                break;
        }
    }

    /**
     * Drops the hero frames and refills all 13 story slots with entries 0 to 12.
     */
    static void clearHero() {
        clearImages(heroImages);
        loadImages(storyImages, 0, "story", 0, 12);
    }

    /**
     * Releases everything tied to a level's scenery; loadBackground and loadMonsters refill it.
     */
    static void clearBackground() {
        boxImage = null;
        clearImages(deferentImages);
        clearImages(bgTiles);
        clearImages(monsterImages);
    }

    static void loadGameOver() {
        gameOverImage = loadImage("gover_001");
    }

    static void loadLogo() {
        loadImages(titleImages, 0, "logo", 0, 2);
    }

    /**
     * Index 0 loads the story and menu set: popmenu entries 0 to 3 go into slots 0 to 3, Title
     * entry 10 into popmenu slot 4, and Title entries 3 to 12 into the matching title slots. Index
     * 1 adds Title entries 0 to 2, so the two calls together fill title slots 0 to 12.
     */
    static void loadStory(int index) {
        if (index == 0) {
            loadImages(storyImages, 0, "story", 0, 9);
            loadImages(popmenuImages, 0, "popmenu", 0, 3);
            loadImages(popmenuImages, 4, "Title", 10, 10);
            loadImages(titleImages, 3, "Title", 3, 12);
        } else if (index == 1) {
            loadImages(titleImages, 0, "Title", 0, 2);
        }
    }

    static void loadThorp() {
        thorpImage = loadImage("thorp");
    }

    /**
     * Loads one extra monster type into slots 59 onward without touching the stage's packed
     * frames; type 0 fills slots 59 to 74 with its 16 frames. Its name image, Bname entry
     * nameIndex, goes into bnameImages slot 4.
     */
    static void loadMonster(int typeIndex, int nameIndex) {
        // Old extra frames are cleared first because a smaller type would otherwise leave the
        // previous type's frames in the upper slots.
        for (int i = 59; i < monsterImages.length; i++) {
            monsterImages[i] = null;
        }

        bnameImages[4] = null;
        loadImages(monsterImages, 59, new StringBuffer().append("Monster").append(typeIndex).toString(), 0, monsterSizes[typeIndex] - 1);
        loadImages(bnameImages, 4, "Bname", nameIndex, nameIndex);
    }

    static void loadBox() {
        if (boxImage == null) {
            boxImage = loadImage("box");
        }
    }

    /**
     * Maps the current stage to a Bname entry: stages 1, 8, 12, 17, 19 and 21 use entries 4, 5, 6,
     * 7, 5 and 8, and every other stage ends with slot 4 empty.
     */
    static void loadBname() {
        int nameIndex = -1;
        switch (GameCanvas.stage) {
            case 1:
                nameIndex = 4;
                break;

            case 8:
                nameIndex = 5;
                break;

            case 12:
                nameIndex = 6;
                break;

            case 17:
                nameIndex = 7;
                break;

            case 19:
                nameIndex = 5;
                break;

            case 21:
                nameIndex = 8;
                break;

            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 20:
            default:
                break;
        }
        // Cleared before loading so a previous stage's name never stays in slot 4 when this stage
        // has none.
        bnameImages[4] = null;
        if (nameIndex != -1) {
            loadImages(bnameImages, 4, "Bname", nameIndex, nameIndex);
        }
    }

    /**
     * Loads one UI image group per index; indexes not listed leave everything as it is.
     */
    static void loadStageImages(int index) {
        switch (index) {
            case 5:
                loadImages(directionImages, 0, "direction", 0, 7);
                break;

            case 6:
                loadImages(bnameImages, 0, "Bname", 0, 3);
                break;

            case 9:
                // A fresh array is allocated on each call and replaces any earlier bgImages.
                bgImages = new Image[4];
                loadImages(bgImages, 0, "bg14", 25, 28);
                break;

            case 10:
                loadImages(hImages, 0, "h", 0, 9);
                break;

            case 12:
                // The hp set is loaded only once; a non-null first slot is taken to mean all 13
                // images are present.
                if(hpImages[0] == null){
                    loadImages(hpImages, 0, "hp", 0, 12);
                }
                break;

            case 13:
                loadImages(skillImages, 0, "Skill", 0, 5);
                break;

            case 15:
                loadImages(moneyImages, 0, "money", 0, 5);
                break;

            case 4:
                // Only item entries 0 to 15 load here; slots 16 to 20 are filled by
                // loadStageAssets for indexes 12 and 21.
                loadImages(itemImages, 0, "item", 0, 15);
                break;

            case 8:
                // 38 slots, matching "Hero" entries 0..37.
                heroImages = new Image[38];
                loadImages(heroImages, 0, "Hero", 0, 37);
                break;

            case 7:
            case 11:
            case 14:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            default:
                break;
        }
    }

    /**
     * Clears the tile slots and rebuilds them for GameCanvas.stage. Composite stages copy single
     * entries from several bg packs into fixed slots and return. The rest set bgType and load the
     * whole bg<bgType> pack from slot 0, and a stage missing from the switch keeps bgType 0.
     */
    static void loadBackground() {
        try {
            int bgType = 0;
            clearImages(bgTiles);

            switch (GameCanvas.stage) {
                case 0:
                    bgType = 0;
                    break;

                case 1:
                    bgType = 1;
                    break;

                case 2:
                    bgType = 10;
                    break;

                case 3:
                    bgType = 11;
                    break;

                case 4:
                case 5:
                    bgType = 12;
                    break;

                case 6:
                    bgType = 13;
                    break;

                case 7:
                    deferentImages = new Image[6];
                    loadImages(deferentImages, 0, "deferent", 0, 5);
                    loadImages(bgTiles, 0, "bg13", 14, 17);
                    loadImages(bgTiles, 4, "bg13", 0, 0);
                    loadImages(bgTiles, 5, "bg13", 2, 2);
                    loadImages(bgTiles, 8, "bg10", 3, 3);
                    return;

                case 8:
                    loadImages(bgTiles, 0, "bg12", 12, 12);
                    loadImages(bgTiles, 1, "bg13", 14, 14);
                    loadImages(bgTiles, 2, "bg13", 6, 6);
                    loadImages(bgTiles, 3, "bg13", 2, 2);
                    loadImages(bgTiles, 4, "bg13", 4, 5);
                    return;

                case 9:
                    bgType = 5;
                    break;

                case 10:
                    bgType = 3;
                    break;

                case 11:
                    loadImages(bgTiles, 2, "bg14", 30, 31);
                    loadImages(bgTiles, 4, "bg13", 6, 6);
                    loadImages(bgTiles, 5, "bg13", 4, 5);
                    return;

                // Stage 12 also writes bg14 entries 25 to 28 into bgImages, which
                // loadStageImages(9) must already have allocated.
                case 12:
                    loadImages(bgTiles, 0, "bg13", 6, 6);
                    loadImages(bgTiles, 1, "bg13", 3, 5);
                    loadImages(bgTiles, 4, "bg12", 13, 13);
                    loadImages(bgTiles, 5, "bg12", 11, 11);
                    loadImages(bgTiles, 6, "bg14", 29, 31);
                    loadImages(bgTiles, 11, "bg14", 24, 24);
                    loadImages(bgImages, 0, "bg14", 25, 28);
                    return;

                case 13:
                    loadImages(bgTiles, 0, "bg10", 11, 11);
                    loadImages(bgTiles, 1, "bg13", 0, 1);
                    loadImages(bgTiles, 3, "bg10", 1, 1);
                    loadImages(bgTiles, 4, "bg10", 3, 3);
                    loadImages(bgTiles, 5, "bg14", 0, 6);
                    return;

                case 14:
                    loadImages(bgTiles, 0, "bg14", 7, 11);
                    loadImages(bgTiles, 7, "bg10", 0, 2);
                    loadImages(bgTiles, 10, "bg10", 6, 6);
                    return;

                case 15:
                    bgType = 5;
                    break;

                case 16:
                    loadImages(bgTiles, 0, "bg10", 6, 6);
                    loadImages(bgTiles, 1, "bg10", 9, 10);
                    loadImages(bgTiles, 3, "bg14", 7, 7);
                    loadImages(bgTiles, 4, "bg14", 9, 9);
                    loadImages(bgTiles, 5, "bg14", 12, 12);
                    loadImages(bgTiles, 6, "bg11", 10, 10);
                    loadImages(bgTiles, 8, "bg10", 0, 0);
                    loadImages(bgTiles, 11, "bg10", 7, 7);
                    loadImages(bgTiles, 12, "bg10", 11, 11);
                    return;

                case 17:
                    deferentImages = new Image[6];
                    loadImages(deferentImages, 0, "deferent", 0, 5);
                    loadImages(bgTiles, 0, "bg11", 11, 11);
                    loadImages(bgTiles, 1, "bg11", 7, 7);
                    loadImages(bgTiles, 2, "bg11", 6, 6);
                    loadImages(bgTiles, 3, "bg11", 10, 10);
                    loadImages(bgTiles, 4, "bg14", 15, 17);
                    loadImages(bgTiles, 7, "bg10", 0, 0);
                    loadImages(bgTiles, 8, "bg10", 2, 2);
                    return;

                case 18:
                    deferentImages = new Image[6];
                    loadImages(deferentImages, 0, "deferent", 0, 5);
                    loadImages(bgTiles, 0, "bg10", 0, 0);
                    loadImages(bgTiles, 1, "bg14", 18, 18);
                    loadImages(bgTiles, 2, "bg10", 9, 10);
                    loadImages(bgTiles, 4, "bg10", 2, 2);
                    loadImages(bgTiles, 5, "bg14", 19, 19);
                    loadImages(bgTiles, 6, "bg14", 23, 23);
                    return;

                case 19:
                    bgType = 3;
                    break;

                case 20:
                    loadImages(bgTiles, 0, "bg11", 11, 11);
                    loadImages(bgTiles, 1, "bg10", 1, 1);
                    loadImages(bgTiles, 2, "bg10", 0, 0);
                    loadImages(bgTiles, 3, "bg14", 18, 18);
                    loadImages(bgTiles, 4, "bg10", 2, 2);
                    loadImages(bgTiles, 5, "bg14", 20, 22);
                    return;

                case 21:
                    bgType = 8;
                    break;
            }
            bgIndex = (byte) bgType;
            loadImages(bgTiles, 0, new StringBuffer().append("bg").append(bgType).toString(), 0, tileCounts[bgType] - 1);
            // Extra tiles go straight after the pack. Stage 3 uses bg11 with 12 tiles, so bg10
            // entries 0 to 2 land in slots 12 to 14; stages 9 and 15 use bg5 with 11 tiles, so bg0
            // entries 24 to 26 land in slots 11 to 13.
            if (GameCanvas.stage == 3) {
                loadImages(bgTiles, tileCounts[bgType], "bg10", 0, 2);
            } else if (GameCanvas.stage == 9 || GameCanvas.stage == 15) {
                loadImages(bgTiles, tileCounts[bgType], "bg0", 24, 26);
            }
        } catch (Exception ex) {
            System.out.println("loadbg_img");
        }
    }

    /**
     * Clears every monster slot, extra ones included, then packs each type listed for
     * GameCanvas.stage back to back from slot 0. Stage 0 lists types 1, 2 and 3 with 8, 8 and 10
     * frames, giving slots 0 to 7, 8 to 15 and 16 to 25.
     */
    static void loadMonsters() {
        clearImages(monsterImages);
        int offset = 0;
        for (int j = 0; j < monsterGroups[GameCanvas.stage].length; j++) {
            loadImages(monsterImages, offset, new StringBuffer().append("Monster").append(monsterGroups[GameCanvas.stage][j]).toString(), 0, monsterSizes[monsterGroups[GameCanvas.stage][j]] - 1);
            offset += monsterSizes[monsterGroups[GameCanvas.stage][j]];
        }
        // Stage 21 lists only type 12, which takes slots 0 to 9. Monster10 entries 10 to 14 then
        // fill slots 10 to 14 and Monster11 entries 15 to 24 fill slots 15 to 24, since slot
        // number equals entry index here.
        if (GameCanvas.stage == 21) {
            loadImages(monsterImages, monsterSizes[12], "Monster10", 10, 14);
            loadImages(monsterImages, monsterSizes[12] + 5, "Monster11", 15, 24);
        }
    }

    /**
     * Loads or releases extra screen assets per index: 5, 9, 10, 17 and 22 allocate new arrays
     * before loading, 12 and 21 fill item slots 16 to 20, and 8 releases all of these.
     */
    static void loadStageAssets(int stage) {
        switch (stage) {
            case 5:
                soundImages = new Image[6];
                loadImages(soundImages, 0, "sound", 0, 5);
                break;
            case 6:
                loadGameOver();
                break;
            case 9:
                stopImages = new Image[4];
                loadImages(stopImages, 0, "stop", 0, 3);
                break;
            case 10:
                talkImages = new Image[2];
                loadImages(talkImages, 0, "talk", 0, 1);
                break;
            case 17:
                // 14 slots are allocated but only goods entries 0 to 10 are loaded, so slots 11 to
                // 13 stay null.
                goodsImages = new Image[14];
                loadImages(goodsImages, 0, "goods", 0, 10);
                break;
            case 22:
                smapImages = new Image[24];
                loadImages(smapImages, 0, "smap", 0, 23);
                break;
            case 21:
            case 12:
                loadImages(itemImages, 16, "item", 16, 20);
                break;
            case 2:
                clearImages(soundImages);
                break;
            case 8:
                clearImages(talkImages);
                clearImages(soundImages);
                clearImages(stopImages);
                clearImages(smapImages);
                // The item tail is cleared only when slot 16 shows it was loaded, which keeps item
                // entries 0 to 15 intact.
                if (itemImages[16] != null) {
                    for (int i = 16; i < itemImages.length; i++) {
                        itemImages[i] = null;
                    }
                }
                clearImages(goodsImages);
                break;

            case 0:
            case 1:
            case 3:
            case 4:
            case 7:
            case 11:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
            default:
                break;
        }
        // Runs after every index, including ones that do nothing, to ask the VM to reclaim the
        // images just released.
        System.gc();
    }
}
