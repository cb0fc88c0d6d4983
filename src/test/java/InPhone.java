import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.hamcrest.Matcher;
import org.junit.Test;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

/**
 * Runs a test class beside the game inside the phone. It boots the MIDlet once per test JVM in
 * MicroEmulator's headless mode, whose class loader instruments the game's classes as the window
 * does (so the game finds its images), and loads the test class through that same loader: the
 * test sees the running game's Shadow, GameCanvas and Resources, package members included.
 * JUnit's classes stay the test JVM's.
 */
public class InPhone extends BlockJUnit4ClassRunner {

    private static MIDletClassLoader loader;

    public InPhone(Class<?> test) throws InitializationError {
        super(load(test));
    }

    private static synchronized Class<?> load(Class<?> test) throws InitializationError {
        try {
            if (loader == null) {
                Thread emulator = new Thread(new Runnable() {
                    public void run() {
                        Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "240", "320", "Shadow"});
                    }
                });
                emulator.setDaemon(true);
                emulator.start();
                long end = System.currentTimeMillis() + 60000;
                while (MIDletBridge.getCurrentMIDlet() == null && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
                loader = (MIDletClassLoader) MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
                loader.disableClassPreporcessing(InPhone.class);
                fromTestJvm(Test.class);
                fromTestJvm(Matcher.class);
            }
            loader.addClassURL(test.getName());
            return loader.loadClass(test.getName());
        } catch (Exception ex) {
            throw new InitializationError(ex);
        }
    }

    // Leaves every class of the jar that holds this one to the test JVM's loader.
    private static void fromTestJvm(Class<?> member) throws Exception {
        JarFile jar = new JarFile(member.getProtectionDomain().getCodeSource().getLocation().getPath());
        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
            String name = e.nextElement().getName();
            if (name.endsWith(".class")) {
                loader.disableClassPreporcessing(name.substring(0, name.length() - 6).replace('/', '.'));
            }
        }
        jar.close();
    }
}
