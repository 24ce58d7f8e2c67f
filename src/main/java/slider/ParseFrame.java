/*
 * A window for editing a sentence and marking its constituents. It holds a one-row text area with
 * the Controller slider under it in one horizontally scrolled box, a Parse button, a label for
 * messages and constituent names, and OK and Cancel buttons. run hands the parser to the slider
 * and calls resetView, which fills the text from the parser and rebuilds ticks, heads and handle
 * positions from its constituent table. Parse reparses the typed text and resets the view; OK
 * calls createDM and hides the window, Cancel only hides it, and closing the window ends the
 * program.
 */
package slider;

import FSParser.Constituent;
import FSParser.Parser;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ParseFrame extends JFrame {
    Parser parser;
    boolean returnCode;
    JPanel contentPane;
    JPanel parsePanel = new JPanel();
    JButton parseButton = new JButton();
    Component component1;
    Box box1;
    JTextArea jTextField1 = new JTextArea();
    JScrollPane mainScrollPane = new JScrollPane();
    Controller rs = new Controller("", 0.0f, 500f);
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel bottomPanel = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel labelPanel = new JPanel();
    JLabel description = new JLabel();
    JPanel controlPanel = new JPanel();
    JButton cancelButton = new JButton();
    JButton OKButton = new JButton();

    //Construct the frame

    public ParseFrame() {
        // Turns on window events so processWindowEvent receives the closing event without a
        // listener.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The text area and label are wired to the slider once jbInit has built them; the parser
        // follows later, in run.
        rs.setTextField(jTextField1);
        rs.setLabel(description);
    }

    void OKButton_actionPerformed(ActionEvent e) {
        parser.createDM();
        setVisible(false);
    }

    void cancelButton_actionPerformed(ActionEvent e) {
        setVisible(false);
    }

    //Component initialization
    private void jbInit() throws Exception {
        contentPane = (JPanel) this.getContentPane();
        component1 = Box.createVerticalStrut(8);
        box1 = Box.createVerticalBox();
        contentPane.setLayout(borderLayout1);
        this.setSize(new Dimension(500, 170));
        this.setTitle("Parser");
        parseButton.setText("Parse");
        parseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                parseButton_actionPerformed(e);
            }
        });
        jTextField1.setColumns(500);
        jTextField1.setRows(1);
        jTextField1.setFont(new Font("Monospaced", Font.PLAIN, 12));
        mainScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        mainScrollPane.getHorizontalScrollBar().setUnitIncrement(10);
        mainScrollPane.setPreferredSize(new Dimension(400, 65));
        parsePanel.setLayout(flowLayout1);
        bottomPanel.setLayout(borderLayout2);
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        OKButton.setText("OK");
        OKButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                OKButton_actionPerformed(e);
            }
        });
        contentPane.add(parsePanel, BorderLayout.CENTER);
        parsePanel.add(mainScrollPane, null);
        // The text area, an 8-pixel strut and the slider share one vertical box inside the scroll
        // pane, so they scroll together and the slider's x lines up with the text's.
        mainScrollPane.getViewport().add(box1, null);
        box1.add(jTextField1, null);
        box1.add(component1, null);
        box1.add(rs, null);
        parsePanel.add(parseButton, null);
        contentPane.add(bottomPanel, BorderLayout.SOUTH);
        bottomPanel.add(labelPanel, BorderLayout.NORTH);
        labelPanel.add(description, null);
        bottomPanel.add(controlPanel, BorderLayout.CENTER);
        controlPanel.add(OKButton, null);
        controlPanel.add(cancelButton, null);
    }

    void parseButton_actionPerformed(ActionEvent e) {
        // A failed parse only shows a message; resetView still runs and replaces the typed text
        // with the parser's string.
        returnCode = parser.parse(rs.getTextField().getText());
        if (returnCode == false)
            description.setText("Parsing Error");
        resetView();
    }

    //Overridden so we can exit when window is closed

    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            System.exit(0);
        }
    }

    private void resetView() {
        rs.getTextField().setText(parser.cnlString());
        rs.updateTicks();
        // One (start, end) pair per constituent, where end is start plus head length; the 14 slots
        // give 7 pairs, and unused slots stay 0.
        int[] headArray = new int[14];
        for (int i = 0; i < parser.constituents().size(); i++) {
            headArray[(i * 2)] = ((Constituent) parser.constituents().elementAt(i)).headPosition();
            headArray[(i * 2) + 1] = ((Constituent) parser.constituents().elementAt(i)).headPosition() + ((Constituent) parser.constituents().elementAt(i)).headLength();
        }
        rs.setHeads(headArray);
        // Each boundary is a constituent's end position minus one, its last character, which is
        // how Controller's ticks and values count; an end of -1 becomes the string length. E.g. an
        // agent "the user" ending at 8 in "the user clicks" gives value 7.
        float[] values = new float[6];
        for (int i = 0; i < parser.constituents().size() - 1; i++) {
            values[i] = ((Constituent) parser.constituents().elementAt(i)).endPosition();
            if (values[i] == -1) {
                values[i] = parser.cnlString().length(); //the last constituents ends at length of string
            }
        }
        // An agent with no end gets value 0, which the shift below turns into -1, the value
        // Controller reads as an empty agent.
        if (((Constituent) parser.constituents().elementAt(0)).endPosition() == -1) {
            values[0] = 0; //agent might be empty
        }
        rs.setValues(values[0] - 1, values[1] - 1, values[2] - 1, values[3] - 1, values[4] - 1, values[5] - 1);
        // Names after prepositions are set only here, once the text and the slider values are in
        // place.
        rs.setDescriptions();

    }

    public void run(Parser pars) {
        parser = pars;
        rs.setParser(parser);
        // The parser must be set before resetView reads it.
        resetView();
        setVisible(true);
    }

    public static void main(String[] args) {
        new ParseFrame().run(new Parser());
    }
}
