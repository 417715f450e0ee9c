package com.cib.tools;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Stand-in for the maker's tool library class com.cib.tools.JCibPasswordDialog, which no registry
 * serves: a small modal prompt for a user name and a password.
 */
public class JCibPasswordDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final JTextField nameField;
	private final JPasswordField passwordField = new JPasswordField(20);

	/**
	 * @param owner the owner frame, or null
	 * @param title the window title
	 * @param message the text shown above the fields
	 * @param userName the user name the name field starts with, or null
	 */
	public JCibPasswordDialog(Frame owner, String title, String message, String userName)
	{
		super(owner, title, true);
		nameField = new JTextField(userName, 20);
		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.add(new JLabel("Name:"));
		fields.add(nameField);
		fields.add(new JLabel("Password:"));
		fields.add(passwordField);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> dispose());
		getRootPane().setDefaultButton(ok);
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(new JLabel(message), BorderLayout.NORTH);
		content.add(fields, BorderLayout.CENTER);
		content.add(ok, BorderLayout.SOUTH);
		setContentPane(content);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/** Shows the prompt and returns when the user has closed it. */
	public void showDialog()
	{
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	/** The user name entered (the component's own name while the dialog is being built). */
	public String getName()
	{
		return nameField == null ? super.getName() : nameField.getText();
	}

	/** The password entered; empty, never null, if none was. */
	public char[] getPassword()
	{
		return passwordField.getPassword();
	}
}
