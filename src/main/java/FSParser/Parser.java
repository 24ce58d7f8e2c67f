package FSParser;

import java.util.Arrays;
import java.util.Vector;

/**
 * Finite-state parser of one sentence: an optional agent (nouns), the process (a verb), the
 * patient (nouns), then up to three phrases, each a transition word followed by nouns. The
 * transition word belongs to no constituent; it names the phrase slot that it opens.
 */
public class Parser {
    static final String[] NOUNS = {"button", "model", "mouse", "user"};
    static final String[] VERBS = {"click", "save"};
    static final String[] TRANSITIONS = {"at", "from", "to", "using"};
    // The name a phrase slot takes for each transition word; null keeps the slot's own name.
    static final String[] ROLES = {"location", "source", null, "instrument"};
    static final String[] SLOTS = {"agent", "process", "patient", "phrase 1", "phrase 2", "phrase3"};
    // States: after the named word; a noun goes to the constituent of the state it leaves.
    static final int START = 0, AGENT = 1, PROCESS = 2, PATIENT = 3, TRANSITION = 4, PHRASE = 5;

    /**
     * Always six entries in SLOTS order: 0 agent, 1 process, 2 patient, 3 to 5 the phrases.
     */
    Vector constituents;
    /**
     * The words joined by single spaces. Every position in the table indexes this string.
     */
    String cnlString = "";
    int state;
    /**
     * Number of transition words read so far, 0 to 3. Phrase k lives at index 2 + k.
     */
    int phrases;

    public Parser() {
        reset();
    }

    void reset() {
        constituents = new Vector();
        for (int i = 0; i < SLOTS.length; i++) {
            constituents.add(new Constituent(SLOTS[i]));
        }
        state = START;
        phrases = 0;
    }

    public String cnlString() {
        return cnlString;
    }

    public Vector constituents() {
        return constituents;
    }

    /**
     * Reads the text word by word and fills the table; stops at the first word that the current
     * state has no arc for. True only when every word was read and the sentence is complete.
     */
    public boolean parse(String text) {
        reset();
        // Runs of whitespace collapse. Empty text gives one empty word, which has no label, so the
        // parse fails at once.
        String[] words = text.trim().split("\\s+");
        cnlString = String.join(" ", words);
        int position = 0;
        for (int i = 0; i < words.length; i++) {
            String label = label(words[i]);
            // An unknown word has a null label, which matches no arc.
            if (!possibleTransitions().contains(label)) {
                return false;
            }
            if (label.equals("\"at\"")) {
                // Counted first, so the first phrase lands at index 3.
                phrases++;
                // ROLES runs parallel to TRANSITIONS, so "from" gives "source" and "to" keeps
                // "phrase N".
                String role = ROLES[Arrays.asList(TRANSITIONS).indexOf(words[i])];
                if (role != null) {
                    ((Constituent) constituents.elementAt(2 + phrases)).name = role;
                }
                state = TRANSITION;
            } else {
                int index;
                if (label.equals("verb")) {
                    index = 1;
                    state = PROCESS;
                } else if (state <= AGENT) {
                    index = 0;
                    state = AGENT;
                } else if (state <= PATIENT) {
                    index = 2;
                    state = PATIENT;
                } else {
                    // A noun after a transition word goes to the phrase that word opened.
                    index = 2 + phrases;
                    state = PHRASE;
                }
                Constituent c = (Constituent) constituents.elementAt(index);
                // Only the first word sets the start, and each later word extends the end. For
                // example, "model button" from 6 ends at 18.
                if (c.startPosition == -1) {
                    c.startPosition = position;
                }
                c.endPosition = position + words[i].length();
                // The default head: the verb, or the last noun read.
                c.headPosition = position;
                c.headLength = words[i].length();
            }
            // The extra 1 is the single space joining words in cnlString.
            position += words[i].length() + 1;
        }
        // A sentence ending on a verb or a transition word is incomplete.
        return state == PATIENT || state == PHRASE;
    }

    String label(String word) {
        if (Arrays.asList(NOUNS).contains(word)) {
            return "noun";
        } else if (Arrays.asList(VERBS).contains(word)) {
            return "verb";
        } else if (Arrays.asList(TRANSITIONS).contains(word)) {
            return "\"at\"";
        }
        return null;
    }

    /**
     * The labels of the arcs leaving the state where the last parse stopped.
     */
    public Vector possibleTransitions() {
        Vector arcs = new Vector();
        arcs.add("noun");
        // A verb is accepted only before the process, so a second verb has no arc.
        if (state == START || state == AGENT) {
            arcs.add("verb");
        }
        // At most three phrases, since only slots 3 to 5 take them.
        if (state == PATIENT || (state == PHRASE && phrases < 3)) {
            arcs.add("\"at\"");
        }
        return arcs;
    }

    /**
     * The first match wins. After renaming, a slot's old name such as "phrase 2" finds nothing,
     * and the callers then do nothing.
     */
    Constituent constituent(String name) {
        for (int i = 0; i < constituents.size(); i++) {
            if (((Constituent) constituents.elementAt(i)).name.equals(name)) {
                return (Constituent) constituents.elementAt(i);
            }
        }
        return null;
    }

    /**
     * The end is exclusive, as in the table, and positions index cnlString.
     */
    public void moveConstituent(String name, Integer start, Integer end) {
        Constituent c = constituent(name);
        if (c != null) {
            c.startPosition = start.intValue();
            c.endPosition = end.intValue();
        }
    }

    /**
     * The end is exclusive: start 11 and end 16 give length 5. Passing -1, -1 clears the head.
     */
    public void changeHead(String name, Integer start, Integer end) {
        Constituent c = constituent(name);
        if (c != null) {
            c.headPosition = start.intValue();
            c.headLength = end.intValue() - start.intValue();
        }
    }

    /**
     * Yields an empty string instead of throwing for -1 or out-of-range spans.
     */
    String text(int start, int end) {
        if (start < 0 || start > end || end > cnlString.length()) {
            return "";
        }
        return cnlString.substring(start, end);
    }

    /**
     * Without a head, the whole span stands for it.
     */
    String headText(Constituent c) {
        if (c.headPosition == -1) {
            return text(c.startPosition, c.endPosition);
        }
        return text(c.headPosition, c.headPosition + c.headLength);
    }

    public void printConstituentTable() {
        for (int i = 0; i < constituents.size(); i++) {
            Constituent c = (Constituent) constituents.elementAt(i);
            System.out.println(c.name + "\t" + c.startPosition + "\t" + c.endPosition + "\t"
                    + text(c.startPosition, c.endPosition) + "\t" + text(c.headPosition, c.headPosition + c.headLength));
        }
    }

    /**
     * Prints the domain model: a class per distinct head word of the agent, patient and phrases,
     * and the process's head word as an operation naming each filled constituent.
     */
    public void createDM() {
        Vector classes = new Vector();
        String operation = "operation " + headText((Constituent) constituents.elementAt(1)) + ":";
        String separator = " ";
        for (int i = 0; i < constituents.size(); i++) {
            Constituent c = (Constituent) constituents.elementAt(i);
            // The process becomes the operation, not a class. Unfilled slots are skipped.
            if (i == 1 || c.endPosition == -1) {
                continue;
            }
            String word = headText(c);
            // Classes are keyed by head text, so a repeated word prints only one class.
            if (!classes.contains(word)) {
                classes.add(word);
                System.out.println("class " + word);
            }
            operation += separator + c.name + " " + word;
            // Example: "operation click: agent user, patient button, instrument mouse".
            separator = ", ";
        }
        System.out.println(operation);
    }
}
