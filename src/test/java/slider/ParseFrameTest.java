/*
 * Drives a ParseFrame bound to a Parser through its Swing components on the event thread, and
 * checks both the window and the parser's table. setUp redirects standard output before the frame
 * is built, so printed tables and domain models land in out. tearDown restores the stream and
 * disposes every frame, popups included. Each step runs inside invokeAndWait, so the assertions
 * run only after the event thread has handled that step.
 */
package slider;

import static org.junit.Assert.*;

import FSParser.Constituent;
import FSParser.Parser;

import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jobs of the window, run under a display (xvfb-run) on the event thread. */
public class ParseFrameTest {
    ParseFrame frame;
    Parser parser = new Parser();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream savedOut = System.out;

    @Before
    public void setUp() throws Exception {
        System.setOut(new PrintStream(out, true));
        SwingUtilities.invokeAndWait(() -> {
            frame = new ParseFrame();
            frame.run(parser);
        });
    }

    @After
    public void tearDown() throws Exception {
        System.setOut(savedOut);
        SwingUtilities.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames()) {
                f.dispose();
            }
        });
    }

    /**
     * Typing and clicking run as one job, so the next assertion already sees the finished parse.
     */
    void parse(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame.jTextField1.setText(text);
            frame.parseButton.doClick();
        });
    }

    @Test
    public void startOpensTheWindow() {
        assertTrue(frame.isShowing());
        assertEquals("Parser", frame.getTitle());
        assertTrue(frame.jTextField1.isShowing() && frame.rs.isShowing());
        assertEquals("Parse", frame.parseButton.getText());
        assertEquals("OK", frame.OKButton.getText());
        assertEquals("Cancel", frame.cancelButton.getText());
    }

    @Test
    public void parsePutsGripsAtConstituentEndsAndDrawsHeads() throws Exception {
        parse("user click button using mouse");
        // Each grip is expected at its constituent's endPosition minus one: 4−1=3, 10−1=9,
        // 17−1=16, and 29−1=28 for the instrument. The empty fifth grip repeats 28, and the sixth
        // stays at -1.
        assertArrayEquals(new float[] {3, 9, 16, 28, 28, -1}, frame.rs.getAllValues(), 0);
        assertEquals("instrument", frame.rs.names[3]);
        // The heads come as start and end pairs per constituent: user 0 to 4, click 5 to 10,
        // button 11 to 17 and mouse 24 to 29, then -1 for both empty phrases.
        int[] heads = {0, 4, 5, 10, 11, 17, 24, 29, -1, -1, -1, -1};
        for (int i = 0; i < heads.length; i++) {
            assertEquals(heads[i], frame.rs.headArray[i]);
        }
        parse("user button");
        // Two nouns leave the parser in AGENT, so parse returns false.
        assertEquals("Parsing Error", frame.description.getText());
    }

    /** Drags the grip at slider value from to pixel x toX and releases it there. */
    void drag(float from, int toX) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Maps the slider value to a pixel linearly. On a 516-pixel slider, value 3 gives
            // round(3×500/500)+8 = 11.
            int x = Math.round(from * (frame.rs.getWidth() - 16) / 500f) + 8;
            frame.rs.dispatchEvent(new MouseEvent(frame.rs, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, 5, 1, false, MouseEvent.BUTTON1));
            frame.rs.dispatchEvent(new MouseEvent(frame.rs, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, toX, 5, 1, false, MouseEvent.BUTTON1));
            frame.rs.dispatchEvent(new MouseEvent(frame.rs, MouseEvent.MOUSE_RELEASED, 0, 0, toX, 5, 1, false, MouseEvent.BUTTON1));
        });
    }

    @Test
    public void draggingGripsMovesBoundaries() throws Exception {
        parse("user click button using mouse");
        // The sixth grip, parked at -1, ends the last constituent and moves no boundary.
        drag(-1, 0);
        // After release the sixth grip reads 28, level with the instrument's grip, while phrase 1
        // still ends at 29.
        assertEquals(28, frame.rs.getAllValues()[5], 0);
        assertEquals(29, ((Constituent) parser.constituents().elementAt(3)).endPosition());

        // Dragging the agent's grip to the left end empties the agent. out then holds a row where
        // the process spans user click, 0 to 10, with click still its head.
        drag(3, 0);
        assertEquals(-1, frame.rs.getAllValues()[0], 0);
        assertEquals(-1, ((Constituent) parser.constituents().elementAt(0)).endPosition());
        assertTrue(out.toString().contains("process\t0\t10\tuser click\tclick"));

        // Past the right end of the track the process grip still stops at the patient's grip.
        drag(9, frame.rs.getWidth() + 10);
        assertEquals(frame.rs.getAllValues()[2], frame.rs.getAllValues()[1], 0);
    }

    @Test
    public void setHeadMakesTheSelectionTheHead() throws Exception {
        // The words sit at user 0 to 4, click 5 to 10, model 11 to 16 and button 17 to 23, so the
        // patient's default head is button at 17.
        parse("user click model button");
        SwingUtilities.invokeAndWait(() -> {
            frame.jTextField1.select(11, 16);
            frame.rs.setHeadMItem.doClick();
        });
        Constituent patient = (Constituent) parser.constituents().elementAt(2);
        assertEquals(11, patient.headPosition());
        assertEquals(5, patient.headLength());
        // The patient's head pair sits at headArray indexes 4 and 5.
        assertEquals(11, frame.rs.headArray[4]);
        assertEquals(16, frame.rs.headArray[5]);
    }

    @Test
    public void okPrintsTheDomainModelAndCancelHides() throws Exception {
        parse("user click button using mouse");
        SwingUtilities.invokeAndWait(() -> frame.OKButton.doClick());
        // One class is printed per distinct head word, and the process is left out of the
        // operation's list. The first item follows a space and later items follow a comma.
        assertEquals(String.join(System.lineSeparator(), "class user", "class button", "class mouse",
                "operation click: agent user, patient button, instrument mouse", ""), out.toString());
        assertFalse(frame.isVisible());
        SwingUtilities.invokeAndWait(() -> {
            frame.setVisible(true);
            frame.cancelButton.doClick();
        });
        assertFalse(frame.isVisible());
    }

    @Test
    public void ctrlPOffersEveryNextGroupAndInsertsTheChoice() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // After user click button the parser is in PATIENT. There possibleTransitions gives
            // noun and then "at", the same order as the two groups checked below.
            frame.jTextField1.setText("user click button ");
            frame.jTextField1.dispatchEvent(new KeyEvent(frame.jTextField1, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_P, 'p'));
        });
        PopupWordlist popup = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof PopupWordlist && f.isVisible()) {
                popup = (PopupWordlist) f;
            }
        }
        // Copied into a variable assigned only once, because the lambdas below may read only
        // effectively final locals.
        PopupWordlist list = popup;
        assertEquals("nouns", list.tree.getModel().getChild(list.tree.getModel().getRoot(), 0).toString());
        assertEquals("transitions", list.tree.getModel().getChild(list.tree.getModel().getRoot(), 1).toString());
        SwingUtilities.invokeAndWait(() -> {
            list.tree.expandRow(1);
            list.tree.dispatchEvent(new KeyEvent(list.tree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED));
            // Typing Usi and then Enter is expected to choose using, insert it with a trailing
            // space and hide the popup.
            for (char c : "Usi\n".toCharArray()) {
                list.tree.dispatchEvent(new KeyEvent(list.tree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
            }
        });
        assertEquals("user click button using ", frame.jTextField1.getText());
        assertFalse(list.isVisible());
    }
}
