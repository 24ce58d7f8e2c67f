/*
 * A small window lists suggested next words as a tree, where each group vector's first element
 * titles a branch and the rest are its words. While the tree has focus, printable keys build a
 * search string that selects the first visible entry with that prefix. Backspace and Delete
 * shorten that string. Enter inserts the selected entry plus a space at the text area's caret and
 * hides the window. show places the window and clears the search string, so it must run before
 * typing reaches the tree.
 */
package slider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PopupWordlist extends JFrame {

    private JList list;
    JTree tree;
    private JScrollPane scrollpane;
    JTextArea textfield;
    /**
     * Characters typed since show; the buffer is created there, so it is null until then.
     */
    StringBuffer searchTerm;

    public PopupWordlist() {
    }

    public PopupWordlist(JTextArea textfield, Vector words) {
        this.textfield = textfield;
        tree = CreateTree(words);

        tree.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
                    // With nothing selected no word is inserted and the list stays open.
                    if (node == null) {
                        return;
                    }
                    textfield.insert(node.getUserObject() + " ", textfield.getCaretPosition());
                    setVisible(false);
                } else if (keyEvent.getKeyCode() == KeyEvent.VK_BACK_SPACE || keyEvent.getKeyCode() == KeyEvent.VK_DELETE) {
                    // Shortening the search string does not change the selection.
                    if (searchTerm.length() > 0) {
                        searchTerm.deleteCharAt(searchTerm.length() - 1);
                    }
                    System.err.println(searchTerm.toString());
                } else if (!keyEvent.isActionKey() && keyEvent.getKeyChar() != KeyEvent.CHAR_UNDEFINED
                        && !Character.isISOControl(keyEvent.getKeyChar())) {
                    // Only printable characters get here; action keys, keys without a character
                    // and control characters are skipped. An empty match leaves the selection as
                    // it was.
                    searchTerm.append(keyEvent.getKeyChar());
                    System.err.println(searchTerm.toString());
                    String selection = selectionForKey(searchTerm.toString());
                    if (!selection.equals("")) {
                        setSelectedNode(selection);
                    }
                }
            }
        });

        scrollpane = new JScrollPane(tree, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(scrollpane, BorderLayout.CENTER);
    }
// method to change Vector of data into a JTree obj

    private JTree CreateTree(Vector groups) {
        //Create the nodes.
        DefaultMutableTreeNode top =
            new DefaultMutableTreeNode("root");
        // Each element of groups must itself be a Vector: its first entry becomes the branch node
        // and the rest become its leaves. The root is hidden but its handles are shown, so the
        // branches appear as top-level expandable rows.
        for (int i = 0; i < groups.size(); i++) {
            DefaultMutableTreeNode group = new DefaultMutableTreeNode(((Vector) groups.elementAt(i)).elementAt(0));
            top.add(group);
            for (int j = 1; j < ((Vector) groups.elementAt(i)).size(); j++) {
                group.add(new DefaultMutableTreeNode(((Vector) groups.elementAt(i)).elementAt(j)));
            }
        }
        JTree tree = new JTree(top);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        return tree;

    }

    public boolean isFocusTraversable() {
        return true;
    }

    /**
     * Depth-first enumeration visits children before their parent, so words are tried before their
     * group's title. Only nodes on visible rows count, which skips words in collapsed groups. The
     * match is a case-insensitive prefix; the result keeps its own case, and no match gives an
     * empty string.
     */
    public String selectionForKey(String aKey) {
        Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
        String key = aKey.toLowerCase();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            TreePath tp = new TreePath(node.getPath());
            if (tree.isVisible(tp)) {
                String userObject = node.getUserObject().toString().toLowerCase();
                if (userObject.length() > 0) {
                    if (userObject.startsWith(key)) {
                        return node.getUserObject().toString();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Selects the visible node whose text equals key. Each match replaces the previous selection,
     * so the last match in depth-first order stays selected, and the tree scrolls to it.
     */
    public void setSelectedNode(String key) {
        Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (key.equals(node.getUserObject().toString())) {
                TreePath tp = new TreePath(node.getPath());
                if (tree.isVisible(tp)) {
                    tree.setSelectionRow(tree.getRowForPath(tp));
                    tree.scrollPathToVisible(tp);
                }
            }
        }
    }

    /**
     * Places the window at screen point (x, y), as Controller computes it, gives it a fixed 150 by
     * 175 size, and starts a fresh search.
     */
    public void show(Component invoker, int x, int y) {
        setLocation(x, y);
        setSize(150, 175);
        searchTerm = new StringBuffer("");
        setVisible(true);
    }
}
