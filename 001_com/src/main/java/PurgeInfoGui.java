import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import java.awt.GridLayout;

/**
 * <b>PurgeInfoGui</b> asks, in a modal dialog, for what the cleanup command
 * line left out: the user name and password, the before date, or both.
 */
public class PurgeInfoGui {

    /**
     * @param flags CleanupUtility.PURGEDB_USER_PW and/or PURGEDB_DELETE_DATE
     * @return the fields asked for, or null when the dialog is cancelled
     */
    public NamePwDateVal purgeInfoDlg(int flags) {
        JTextField user = new JTextField(20);
        JPasswordField passwd = new JPasswordField(20);
        JTextField date = new JTextField("YYYY-MM-DD HH:mm:ss", 20);
        JPanel panel = new JPanel(new GridLayout(0, 2));
        if ((flags & CleanupUtility.PURGEDB_USER_PW) != 0) {
            panel.add(new JLabel("User:"));
            panel.add(user);
            panel.add(new JLabel("Password:"));
            panel.add(passwd);
        }
        if ((flags & CleanupUtility.PURGEDB_DELETE_DATE) != 0) {
            panel.add(new JLabel("Before date:"));
            panel.add(date);
        }
        int answer = JOptionPane.showConfirmDialog(null, panel, "Database purge",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION)
            return null;
        return new NamePwDateVal(user.getText(), new String(passwd.getPassword()), date.getText());
    }
}
