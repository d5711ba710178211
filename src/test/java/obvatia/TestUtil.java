/*
 * Lets tests drive Swing screens from the test thread. onEdtGet runs work on the event dispatch
 * thread and rethrows its failures on the caller. poll retries a lookup every 50 ms for up to ten
 * seconds, and find walks component trees depth first. The answer helpers start a background
 * thread that waits for a shown option pane, so they must be armed before the action that opens a
 * modal pane blocks.
 */
package obvatia;

import obvatia.proxy.ProxyAppServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Helpers for tests that drive the Swing screens: EDT calls, answering option panes, finding windows and components.
 */
public final class TestUtil {
    /**
     * Upper bound for poll in milliseconds; a lookup still null after this fails the test with an
     * AssertionError.
     */
    private static final long TIMEOUT_MS = 10000;

    private TestUtil() {
    }

    public static void reset() {
        // Disposes windows on the event thread before the proxy state is reset, so no screen from
        // an earlier test stays open.
        onEdt(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
        ProxyAppServer.reset();
    }

    public static void onEdt(Runnable r) {
        onEdtGet(() -> {
            r.run();
            return null;
        });
    }

    /**
     * invokeAndWait would wrap a throw from the callable, so the failure is captured in error and
     * rethrown here: unchecked exceptions and errors as they are, checked ones wrapped in
     * RuntimeException.
     */
    public static <T> T onEdtGet(Callable<T> c) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(c.call());
                } catch (Throwable e) {
                    error.set(e);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (error.get() instanceof RuntimeException) {
            throw (RuntimeException) error.get();
        } else if (error.get() instanceof Error) {
            throw (Error) error.get();
        } else if (error.get() != null) {
            throw new RuntimeException(error.get());
        }
        return result.get();
    }

    /** Answers the next option pane that shows with the given option; yields its message. */
    public static Future<String> answer(int option) {
        return answerPane(p -> p.setValue(option));
    }

    /** Types the text into the next input pane and confirms it; yields its message. */
    public static Future<String> answerInput(String text) {
        return answerPane(p -> {
            p.setInputValue(text);
            p.setValue(JOptionPane.OK_OPTION);
        });
    }

    /**
     * The search runs on a daemon thread so the caller can go on to open the pane. The action and
     * the message read happen on the event thread, and the future completes after the action, or
     * exceptionally if poll times out.
     */
    private static Future<String> answerPane(java.util.function.Consumer<JOptionPane> action) {
        CompletableFuture<String> future = new CompletableFuture<>();
        Thread t = new Thread(() -> {
            try {
                JOptionPane pane = poll(() -> {
                    for (Window w : Window.getWindows()) {
                        // Takes the first showing dialog that contains an option pane; if several
                        // are open, the order of Window.getWindows decides.
                        if (w instanceof JDialog && w.isShowing()) {
                            JOptionPane p = find(w, JOptionPane.class, x -> true);
                            if (p != null) {
                                return p;
                            }
                        }
                    }
                    return null;
                });
                SwingUtilities.invokeLater(() -> {
                    action.accept(pane);
                    future.complete(String.valueOf(pane.getMessage()));
                });
            } catch (Throwable e) {
                future.completeExceptionally(e);
            }
        });
        t.setDaemon(true);
        t.start();
        return future;
    }

    public static <T extends Window> T waitForWindow(Class<T> cls) {
        return poll(() -> {
            for (Window w : Window.getWindows()) {
                if (cls.isInstance(w) && w.isShowing()) {
                    return cls.cast(w);
                }
            }
            return null;
        });
    }

    /**
     * Searches pre-order, so a matching container is returned before its children are searched;
     * returns null when nothing matches.
     */
    public static <T extends Component> T find(Container root, Class<T> cls, Predicate<T> p) {
        for (Component c : root.getComponents()) {
            if (cls.isInstance(c) && p.test(cls.cast(c))) {
                return cls.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, cls, p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs r and returns the lines the report engine wrote meanwhile (waiting a moment for printing threads). */
    public static List<String> capturePrints(Runnable r) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            r.run();
            // The sleep gives printing threads time to write, and the empty invokeAndWait runs
            // events already queued on the event thread, so their output lands in the buffer
            // before System.out is restored.
            Thread.sleep(1000);
            SwingUtilities.invokeAndWait(() -> { });
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            System.setOut(old);
        }
        List<String> lines = new ArrayList<>();
        for (String line : out.toString().split("\\R")) {
            if (line.startsWith("PRINT ") || line.startsWith("PREVIEW ")) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * Calls c until it returns non-null, sleeping 50 ms between tries; an exception from c or an
     * interrupt aborts at once as a RuntimeException.
     */
    public static <T> T poll(Callable<T> c) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            while (System.currentTimeMillis() < end) {
                T t = c.call();
                if (t != null) {
                    return t;
                }
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        throw new AssertionError("timed out waiting");
    }
}
