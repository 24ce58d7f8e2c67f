/*
 * Unit tests of Parser that need no window. Each test parses sentences and then checks one of
 * these: the constituent table, the arcs offered where parsing stopped, the renaming of phrase
 * slots, or the domain model printed to standard output.
 */
package FSParser;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

public class ParserTest {
    Parser parser = new Parser();

    /**
     * Indexes follow SLOTS: 0 is the agent, 1 the process, 2 the patient, and 3 to 5 the phrases.
     */
    Constituent at(int i) {
        return (Constituent) parser.constituents().elementAt(i);
    }

    @Test
    public void onlyCompleteSentencesOfKnownWordsParse() {
        // The extra blanks vanish from cnlString. click takes 0 to 5, model starts the patient at
        // 6, and button moves the patient's head to 12.
        assertTrue(parser.parse("  click   model button "));
        assertEquals("click model button", parser.cnlString());
        assertEquals(-1, at(0).endPosition());
        assertEquals(6, at(2).startPosition);
        assertEquals(12, at(2).headPosition());
        assertFalse(parser.parse("user click"));
        // Parsing fails at using, because no arc remains once three phrases are open.
        assertFalse(parser.parse("user click button at user from mouse to model using button"));
        // banana has no label, so parsing stops after click has set the process to 5 to 10 and
        // before any patient is filled.
        assertFalse(parser.parse("user click banana"));
        assertEquals(10, at(1).endPosition());
        assertEquals(-1, at(2).endPosition());
    }

    @Test
    public void transitionsFollowTheStateWhereParsingStopped() {
        // The empty text splits into one empty word with no label, so the state stays at START.
        parser.parse("");
        assertEquals(Arrays.asList("noun", "verb"), parser.possibleTransitions());
        parser.parse("user save");
        assertEquals(Arrays.asList("noun"), parser.possibleTransitions());
        parser.parse("user save model");
        assertEquals(Arrays.asList("noun", "\"at\""), parser.possibleTransitions());
        parser.parse("user save model to user from mouse at model");
        assertEquals(Arrays.asList("noun"), parser.possibleTransitions());
    }

    @Test
    public void phrasesAreNamedByTheirTransitionWord() {
        parser.parse("user save model to user from mouse at model");
        assertEquals("phrase 1", at(3).name);
        assertEquals("source", at(4).name);
        assertEquals("location", at(5).name);
        // The slot is now named source, so no constituent matches, and mouse stays at 29 to 34.
        parser.moveConstituent("phrase 2", Integer.valueOf(0), Integer.valueOf(4));
        parser.changeHead("phrase 2", Integer.valueOf(0), Integer.valueOf(4));
        assertEquals(34, at(4).endPosition());
        assertEquals(29, at(4).headPosition());
    }

    @Test
    public void domainModelFallsBackToTheWholeTextWithoutAHead() {
        parser.parse("click model button");
        // A head start of -1 makes headText fall back to the whole span, model button.
        parser.changeHead("patient", Integer.valueOf(-1), Integer.valueOf(-1));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream saved = System.out;
        System.setOut(new PrintStream(out, true));
        parser.createDM();
        System.setOut(saved);
        assertEquals(String.join(System.lineSeparator(), "class model button",
                "operation click: patient model button", ""), out.toString());
    }
}
