import static org.junit.Assert.assertNotNull;

import java.util.Random;

/**
 * The running game's canvas for tests that InPhone runs inside the phone; they tick it
 * themselves.
 */
class Phone {

    static GameCanvas boot() throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (Shadow.canvas == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotNull(Shadow.canvas);
        return Shadow.canvas;
    }

    /**
     * The canvas with the game's own loop stopped, so that each tick is the test's.
     */
    static GameCanvas driven() throws InterruptedException {
        GameCanvas canvas = boot();
        canvas.running = false;
        // the loop has ended once its ticks stop
        int ticks;
        do {
            ticks = canvas.stateTicks;
            Thread.sleep(3 * GameCanvas.TICK);
        } while (ticks != canvas.stateTicks);
        canvas.random = new Random(7);
        return canvas;
    }

    /**
     * Back to the logo, as the game starts.
     */
    static void restart(GameCanvas canvas) {
        Resources.loadLogo();
        canvas.setState(0);
    }

    /**
     * Loads stage n the way a new game does and plays it with its opening scene left out.
     */
    static GameCanvas stage(int n) throws InterruptedException {
        GameCanvas canvas = driven();
        GameCanvas.stage = n;
        canvas.loadStep = 0;
        canvas.setState(3);
        while (canvas.state == 3) {
            canvas.tick();
        }
        canvas.autoPlay = false;
        return canvas;
    }

    static void press(GameCanvas canvas, int key) {
        canvas.keyPressed(key);
        canvas.keyReleased(key);
        canvas.tick();
    }

    static void ticks(GameCanvas canvas, int n) {
        for (int i = 0; i < n; i++) {
            canvas.tick();
        }
    }
}
