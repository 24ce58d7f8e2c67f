/*
 * A six-handle range slider sits under a one-row text area and marks where each sentence
 * constituent ends, keeping a parser's constituent table in step with the handles. updateTicks
 * turns the text's spaces into word-end positions. On mouse release each handle snaps to one of
 * those positions, and each changed boundary is sent to the parser as new spans; a head is cleared
 * when a boundary crosses it. Moving the pointer over the slider names the constituent under it in
 * a label, and a popup on the text area sets a head from the selection. The mouse handlers rely on
 * setParser, setTextField, setLabel, setValues and updateTicks having run.
 */
package slider;

import FSParser.Parser;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.Scrollable;
import javax.swing.text.BadLocationException;

public class Controller extends RangeSlider implements Scrollable {
    Parser parser;
    JTextArea textfield;
    private JLabel part;
    /**
     * Boundary positions, each the index of a constituent's last character, or -1 when nothing
     * lies before the next constituent; the previous release's copy is compared with the new one
     * to find moved handles.
     */
    float[] values;
    /**
     * Word-end positions from updateTicks in ascending order, from -1 up to the text length minus
     * one.
     */
    int[] tickmarks;
    /**
     * names[k] is the constituent that ends at values[k]; entries 3 to 5 are renamed when a
     * preposition follows boundaries 2 to 4.
     */
    String[] names = {"agent", "process", "patient", "phrase 1", "phrase 2", "phrase3"};
    JPopupMenu headPopup = new JPopupMenu();
    JMenuItem setHeadMItem = new JMenuItem();

    public Controller(String s, float r1, float r2) {
        super(s, r1, r2);
        this.setAutoscrolls(true);//important, to enable autoscrolling
        setHeadMItem.setText("Set Head");
        setHeadMItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setHeadMItem_actionPerformed(e);
            }
        });
        headPopup.add(setHeadMItem);
    }

    public Dimension getPreferredScrollableViewportSize() {
        return this.getPreferredSize();
    }

    /**
     * Returns one pixel, the positive amount that Scrollable asks for in either direction, so
     * block scrolling moves one pixel at a time.
     */
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 1;
    }

    /**
     * Height follows the viewport while width does not, so the slider scrolls horizontally
     * together with the text area above it.
     */
    public boolean getScrollableTracksViewportHeight() {
        return true;
    }

    public boolean getScrollableTracksViewportWidth() {
        return false;
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 1;
    }

    public JTextArea getTextField() {
        return textfield;
    }

    /**
     * After the slider's own drag handling, scrolls the enclosing viewport so a 10-pixel strip at
     * the pointer's x stays in view. setAutoscrolls in the constructor keeps drag events coming
     * when the pointer goes past the edge. A pointer x outside the bounds below does not scroll.
     */
    public void mouseDragged(MouseEvent e) {
        super.mouseDragged(e);
        int dragX = e.getPoint().x;
        if (dragX > -8 && dragX < 3500) {
            scrollRectToVisible(new Rectangle(dragX, 0, 10, 0));
        }
    }

    public void mouseExited(MouseEvent s) {
        part.setText("");
    }

    /**
     * Maps the pointer's x to a character offset in the text area at the same x (ParseFrame stacks
     * both in one box), with y fixed inside the first row. It labels the constituent whose open
     * span (values[i], values[i+1]) holds that offset, or the agent when the offset lies before
     * values[0]. Offsets equal to a boundary, or past values[5], leave the label unchanged. E.g.
     * values {-1, 7, 14, ...} and offset 10 give names[2].
     */
    public void mouseMoved(MouseEvent s) {
        int pos = textfield.viewToModel(new Point(s.getX(), 5));
        if (values == null) {
        } else {
            for (int i = 0; i < this.values.length - 1; i++) {
                if (this.values[i] < pos && pos < this.values[i + 1]) {
                    setLabelText(names[i + 1]);
                }

            }
            if (this.values[0] > pos) {
                setLabelText(names[0]);
            }


        }
    }

    /**
     * On release, every slider value is snapped to a word boundary and each changed boundary among
     * the first five is pushed into the parser as new constituent spans; the sixth value ends the
     * last constituent, which needs no boundary (see ParseFrame.resetView). Needs values,
     * tickmarks, parser and textfield set, and expects exactly six values.
     */
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        // Keeps the pre-drag boundaries so that only handles that really moved are sent to the
        // parser.
        float[] originalValues = values;
        // This array is edited in place below, and its elements are handed back to the slider at
        // the end.
        values = super.getAllValues();
        for(int i =0;i<values.length;i++){
            System.err.println(values[i]);
        }
        // Each of the six loops compares one handle with every tickmark and keeps the index whose
        // distance beats the previous tickmark's distance. Because tickmarks ascend, the distances
        // fall and then rise, so the last such index is the nearest one; a tie keeps the earlier
        // tickmark. E.g. tickmarks {-1, 2, 7, 14} and value 9 give distances 10, 7, 2, 5, which
        // pick index 2, so the handle snaps to 7.
        float smallestDIST = 100;
        int closestIndex = 0;
        //snap to closest tickmark
        for (int i = 0; i < tickmarks.length; i++) {
            float dist = Math.abs(values[0] - tickmarks[i]);
            if (dist < smallestDIST) {
                closestIndex = i;
            }
            smallestDIST = dist;
        }
        float closestTick0 = tickmarks[closestIndex];
        smallestDIST = 100;
        closestIndex = 0;
        for (int i = 0; i < tickmarks.length; i++) {
            float dist = Math.abs(values[1] - tickmarks[i]);
            if (dist < smallestDIST) {
                closestIndex = i;
            }
            smallestDIST = dist;
        }
        float closestTick1 = tickmarks[closestIndex];
        smallestDIST = 100;
        closestIndex = 0;
        for (int i = 0; i < tickmarks.length; i++) {
            float dist = Math.abs(values[2] - tickmarks[i]);
            if (dist < smallestDIST) {
                closestIndex = i;
            }
            smallestDIST = dist;
        }
        float closestTick2 = tickmarks[closestIndex];
        smallestDIST = 100;
        closestIndex = 0;
        for (int i = 0; i < tickmarks.length; i++) {
            float dist = Math.abs(values[3] - tickmarks[i]);
            if (dist < smallestDIST) {
                closestIndex = i;
            }
            smallestDIST = dist;
        }
        float closestTick3 = tickmarks[closestIndex];
        smallestDIST = 100;
        closestIndex = 0;
        for (int i = 0; i < tickmarks.length; i++) {
            float dist = Math.abs(values[4] - tickmarks[i]);
            if (dist < smallestDIST) {
                closestIndex = i;
            }
            smallestDIST = dist;
        }
        float closestTick4 = tickmarks[closestIndex];
        smallestDIST = 100;
        closestIndex = 0;
        for (int i = 0; i < tickmarks.length; i++) {
            float dist = Math.abs(values[5] - tickmarks[i]);
            if (dist < smallestDIST) {
                closestIndex = i;
            }
            smallestDIST = dist;
        }
        float closestTick5 = tickmarks[closestIndex];
        values[0] = closestTick0;
        values[1] = closestTick1;
        values[2] = closestTick2;
        values[3] = closestTick3;
        values[4] = closestTick4;
        values[5] = closestTick5;
        // A changed boundary i rewrites two spans: constituent i, which ends at it, and
        // constituent i+1, which starts after it.
        for (int i = 0; i < 5; i++) {
            if (originalValues[i] - values[i] != 0) {

                // Both are distances from a boundary value to the start of the next constituent:
                // value+1 is the space and value+2 is the next word's first letter.
                int offset = 2;
                int endoffset = 2;
                //check if preposition following slider. If so, adjust appropriately
                if (i > 1 && values[i] < textfield.getText().length() - 1) {
                    try {
                        // The word runs from two characters after the boundary value (values sit
                        // one before the space) to the next space; with no further space indexOf
                        // gives -1, the length goes negative and getText throws; the last word is
                        // no preposition, so the boundary is restored then too.
                        String subseq = textfield.getText((int) values[i] + 2, (textfield.getText().indexOf(" ", (int) values[i] + 2) - ((int) values[i] + 2)));


                        // A preposition after boundary i renames constituent i+1 and adds the
                        // word's length plus its space to offset, so that constituent starts after
                        // the preposition. E.g. boundary 7 followed by " using " starts it at 7+8
                        // = 15. Any other word restores the boundary, so boundaries 2 to 4 can
                        // only settle just before one of these three words.
                        if (subseq.equals("using")) {
                            names[i + 1] = "instrument";
                            offset += 6;
                        } else if (subseq.equals("at")) {
                            names[i + 1] = "location";
                            offset += 3;
                        } else if (subseq.equals("from")) {
                            names[i + 1] = "source";
                            offset += 5;
                        } else {
                            values[i] = originalValues[i];
                        }
                    } catch (BadLocationException bel) {
                        values[i] = originalValues[i];
                    }

                }

                // A move that makes agent and process end at the same place is undone for both
                // handles, so the process span is not left empty.
                if (values[0]==values[1]){
                    values[0]=originalValues[0];
                    values[1]=originalValues[1];
                }

                System.out.println("moving " + names[i] + " using values[i]: " + values[i]);


                // When the previous boundary is -1, nothing lies before this constituent, and
                // endoffset drops to 1 so it starts at -1 + 1 = 0.
                if (i >= 1 && values[i - 1] == -1) {
                    endoffset--;
                }
                // Constituent i runs from the first letter after the previous boundary to one past
                // its own last character; resetView turns this end form back into a value by
                // subtracting one.
                if (i!=0){
                parser.moveConstituent(names[i], new Integer((int) values[i - 1] + endoffset), new Integer((int) values[i] + 1));
                }else{
                    // An agent boundary at -1 marks the agent empty with the pair (-1, -1) and
                    // lowers offset, so the process starts at -1 + 1 = 0.
                    if (values[i]==-1){
                        parser.moveConstituent(names[i],new Integer(-1),new Integer(-1));
                        offset--;
                    }
                    else{
                     parser.moveConstituent(names[i],new Integer(0),new Integer((int)values[i]+1));
                    }
                }
                // Constituent i+1 starts after the boundary and any preposition skipped above, and
                // ends one past boundary i+1 as snapped; if that boundary also changed, the next
                // iteration sends this span again.
                parser.moveConstituent(names[i + 1], new Integer((int) values[i] + offset), new Integer((int) values[i + 1] + 1));
                //if a constituent was moved across the head of another, reset the head

                for (int h = 0; h < headArray.length - 1; h += 2) {
                    if (headArray[h] < values[i] && headArray[h] > originalValues[i]) {
                        parser.changeHead(names[i + 1], new Integer(-1), new Integer(-1));
                        headArray[h] = -1;
                        headArray[h + 1] = -1;
                    } else if (headArray[h] > values[i] && headArray[h] < originalValues[i]) {
                        parser.changeHead(names[i], new Integer(-1), new Integer(-1));
                        headArray[h] = -1;
                        headArray[h + 1] = -1;
                    }

                }
            }
        }

        System.err.println("");
        System.err.println("");

        parser.printConstituentTable();
        // The snapped and checked values go back to the slider, so the handles jump to word ends.
        super.setValues(values[0], values[1], values[2], values[3], values[4], values[5]);
    }

    /**
     * Renames constituents 3 to 5 from the word two characters after boundaries 2 to 4, as
     * mouseReleased does, without moving any span. A boundary with no later space throws, and that
     * name is kept. It is meant to run after the values are set, as resetView does.
     */
    void setDescriptions(){
        for(int i=2;i<5;i++){
            try{
                if(values[i]< textfield.getText().length()-1){
                    String subseq = textfield.getText((int)values[i]+2,(textfield.getText().indexOf(" ",(int)values[i]+2)-((int)values[i]+2)));
                    if (subseq.equals("using")){
                    names[i+1]="instrument";
                    }
                    else if (subseq.equals("at")){
                        names[i+1]="location";
                    }
                    else if (subseq.equals("from")){
                        names[i+1]="source";
                    }
                }
            }
            catch(BadLocationException bel){}
        }
    }

    /**
     * Makes the selected text the head of the constituent its start falls in. A start between
     * boundaries k and k+1, both ends included, gives constituent k+1, stored in pair k+1 of
     * headArray; a start at or before values[0] gives the agent, pair 0. E.g. values {-1, 7, 14,
     * ...} and selection 9 to 13 give names[2], with headArray[4] = 9 and headArray[5] = 13.
     */
    void setHeadMItem_actionPerformed(ActionEvent e) {
        int selectionStart = textfield.getSelectionStart();
        int selectionEnd = textfield.getSelectionEnd();
        //check where selection lies
        for (int k = 0; k < 5; k++) {
            if (selectionStart <= values[k + 1] && selectionStart >= values[k]) {
                parser.changeHead(names[k + 1], new Integer(selectionStart), new Integer(selectionEnd));
                headArray[(k * 2) + 3] = selectionEnd;
                headArray[(k * 2) + 2] = selectionStart;
            } else if (k == 0 && selectionStart<=values[k]) {
                parser.changeHead(names[0], new Integer(selectionStart), new Integer(selectionEnd));
                headArray[1] = selectionEnd;
                headArray[0] = selectionStart;
            }
        }
        parser.printConstituentTable();
        repaint();

    }

    public void setLabel(JLabel component) {
        part = component;
    }

    /**
     * The label is set only when its text changes, since mouseMoved calls this on every pointer
     * move.
     */
    private void setLabelText(String s) {
        if (!part.getText().equals(s)) {
            part.setText(s);
        }
    }

    public void setParser(Parser pars) {
        parser = pars;
    }

    /**
     * Besides storing the text area, this attaches the key handling for word suggestions,
     * scrolling and tick updates, plus the head popup. Each call adds these listeners again.
     */
    public void setTextField(JTextArea t) {
        textfield = t;
        this.textfield.addKeyListener(new KeyAdapter() {


            public void keyPressed(KeyEvent keyEvent) {
                // Ctrl+P with no other modifier parses the text up to the caret and asks the
                // parser which kinds of word may come next. The markers "noun", "verb" and
                // "\"at\"" are replaced by word groups whose first element is the group's title,
                // the form PopupWordlist builds its tree from. The popup then opens 10 pixels
                // right of and 20 pixels below the caret, in screen coordinates.
                if (keyEvent.getModifiers() == keyEvent.CTRL_MASK && keyEvent.getKeyCode() == KeyEvent.VK_P) {
                    try {
                        parser.parse(textfield.getText(0, textfield.getCaretPosition()));
                        Vector nextWords = parser.possibleTransitions();
                        Vector nouns = new Vector();
                        Vector verbs = new Vector();
                        Vector transitions = new Vector();
                        for (int i = 0; i < nextWords.size(); i++) {
                            if (nextWords.elementAt(i).equals("noun")) {
                                nouns.add("nouns");
                                nouns.add("button");
                                nouns.add("model");
                                nouns.add("mouse");
                                nouns.add("user");
                                nextWords.set(i, nouns);
                            } else if (nextWords.elementAt(i).equals("verb")) {
                                verbs.add("verbs");
                                verbs.add("click");
                                verbs.add("save");
                                nextWords.set(i, verbs);
                            } else if (nextWords.elementAt(i).equals("\"at\"")) {
                                transitions.add("transitions");
                                transitions.add("at");
                                transitions.add("from");
                                transitions.add("to");
                                transitions.add("using");
                                nextWords.set(i, transitions);
                            }
                        }
                        System.err.println(nextWords);
                        PopupWordlist wordChoice = new PopupWordlist(textfield, nextWords);
                        Rectangle caretRectangle = textfield.modelToView(textfield.getCaretPosition());
                        Point location = textfield.getLocationOnScreen();

                        wordChoice.show(textfield, (int) location.getX() + (int) caretRectangle.getX() + 10, (int) location.getY() + (int) caretRectangle.getY() + 20);
                    } catch (BadLocationException bel) {
                    }

                //check if enter is pressed; disregard

                } else if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Consuming Enter keeps the one-row text area from getting a second line.
                    keyEvent.consume();
                }
                //check if delete or backspace is pressed; scroll backwards
                else if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE || keyEvent.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                    try {
                        // Scrolls to a point 10 pixels left of the caret, so text before it comes
                        // back into view as it is deleted.
                        Rectangle caretRectangle = textfield.modelToView(textfield.getCaretPosition());
                        caretRectangle.setBounds((int) caretRectangle.getX() - 10, 0, 0, 0);
                        scrollRectToVisible(caretRectangle);
                    } catch (BadLocationException bel) {
                    }
                }
//any other key scrolls forward to the caret
                else {
                    try {
                        Rectangle caretRectangle = textfield.modelToView(textfield.getCaretPosition());
                        caretRectangle.setBounds((int) caretRectangle.getX(), 0, 10, 0);
                        scrollRectToVisible(caretRectangle);
                    } catch (BadLocationException bel) {
                    }
                }
            }

            // Runs after each key, so the tickmarks follow the edited text before the next release
            // snaps to them.
            public void keyReleased(KeyEvent k) {
                //find the boundaries between constituents
                updateTicks();
            }
        });
        this.textfield.addMouseListener(new PopupListener(this));

    }

    /**
     * Besides moving the handles, this keeps its own copy of the six boundaries in a new array;
     * mouseReleased compares against this copy and mouseMoved reads it.
     */
    public void setValues(float v1, float v2, float v3, float v4, float v5, float v6) {
        super.setValues(v1, v2, v3, v4, v5, v6);
        values = new float[6];
        values[0] = v1;
        values[1] = v2;
        values[2] = v3;
        values[3] = v4;
        values[4] = v5;
        values[5] = v6;
    }

    /**
     * Builds tickmarks from the space positions, each minus one, so a tick is the last character
     * of a word. The loop always records 0 first, which gives -1 for the start, and the text
     * length gives the end. E.g. "the user clicks" has spaces at 3 and 8 and length 15, so the
     * ticks are -1, 2, 7, 14.
     */
    public void updateTicks() {
        String text = textfield.getText();
        Vector spaceplaces = new Vector();
        int index = 0;
        for (index = 0; index != -1; index = text.indexOf(" ", index + 1)) {
            spaceplaces.add(new Float(index));

        }
        spaceplaces.add(new Float(text.length()));
        tickmarks = new int[spaceplaces.size()];
        for (int j = 0; j < tickmarks.length; j++) {
            tickmarks[j] = ((Number) spaceplaces.elementAt(j)).intValue() - 1;
        }

    }

    /**
     * Shows the head popup over the text area on the platform's popup trigger. The trigger is
     * checked on both press and release because platforms report it on different events.
     */
    static class PopupListener extends MouseAdapter {
        private final Controller controller;

        PopupListener(Controller controller) {
            this.controller = controller;
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                controller.headPopup.show(e.getComponent(),
                        e.getX(), e.getY());
            }
        }

        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }
    }
}
