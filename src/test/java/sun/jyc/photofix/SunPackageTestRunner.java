/*
 * Extends the Robolectric runner in two ways. Its constructor makes sure a web server answers on
 * local port 443 before any test runs. Each test's class loader is built from the base
 * configuration plus one rule that admits sun.jyc. classes. A server that is already running is
 * reused.
 */
package sun.jyc.photofix;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads classes whose names start with "sun." into its sandbox (a hard-coded
 * list in InstrumentationConfiguration), so the app's own classes would run against the
 * un-instrumented android-all on the plain class path. This runner lets sun.jyc.* in, and starts
 * the stand-in web server (stubs/server) once, in a JVM of its own (the sandbox's crypto provider
 * would serve its handshakes otherwise), unless one is up already.
 */
public class SunPackageTestRunner extends RobolectricTestRunner {
    public SunPackageTestRunner(Class<?> testClass) throws InitializationError {
        // super runs first, so Robolectric's setup is complete before the server probe.
        super(testClass);
        try {
            startServer();
        } catch (Exception e) {
            // A server that cannot be started fails the whole test class as an initialization
            // error.
            throw new InitializationError(e);
        }
    }

    /**
     * synchronized and static, so runners built at once share one probe loop and cannot both
     * launch a server.
     */
    private static synchronized void startServer() throws Exception {
        // Up to 100 probes 100 ms apart give the server about 10 seconds to start listening.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                return;
            } catch (IOException notYet) {
                if (i == 0) {
                    // Only the first failed probe launches the server. The child process runs the
                    // same java binary and class path, with the trust store path and a fixed
                    // second argument.
                    Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                            System.getProperty("java.class.path"), "server.StandInServer",
                            System.getProperty("javax.net.ssl.trustStore"), "changeit").inheritIO().start();
                    // The child is destroyed when this JVM shuts down, so it does not outlive the
                    // run.
                    Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
                }
                Thread.sleep(100);
            }
        }
        // Reached only when none of the 100 probes connected.
        throw new IOException("the stand-in server did not start");
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The base configuration is copied field by field into a new one that changes only
        // shouldAcquire. The argument order must match the constructor of the Robolectric version
        // in use.
        InstrumentationConfiguration c = super.createClassLoaderConfig(method);
        return new InstrumentationConfiguration(get(c, "classNameTranslations"), get(c, "interceptedMethods"),
                get(c, "instrumentedPackages"), get(c, "instrumentedClasses"), get(c, "classesToNotAcquire"),
                get(c, "packagesToNotAcquire"), get(c, "classesToNotInstrument"), get(c, "packagesToNotInstrument"),
                get(c, "classesToNotInstrumentRegex")) {
            @Override
            public boolean shouldAcquire(String name) {
                // Classes under sun.jyc. are loaded into the sandbox, and every other name keeps
                // the base rule.
                return name.startsWith("sun.jyc.") || super.shouldAcquire(name);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(InstrumentationConfiguration c, String name) {
        try {
            // A field name that this Robolectric version lacks ends in IllegalStateException.
            Field f = InstrumentationConfiguration.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(c);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
