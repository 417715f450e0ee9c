/*
 * Swing look-and-feel delegate that PropertyComponent registers under its UI class ID, so
 * UIManager calls createUI and then installUI for each component. installUI builds one row that
 * pairs the property name with an editor picked by the property's type class. File, Color and
 * Boolean editors write changes back through component.setPropertyValue, which fires a change
 * event before it stores the string; other types get a read-only label. uninstallUI clears the row
 * and drops the component reference.
 */
package de.torlalor.invoice.comod;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Label;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;

/**
 * Defines the delegat for PropertyComponent class
 */
public class PropertyComponentUI extends ComponentUI
{
   /**
    * The component being decorated, held from installUI until uninstallUI.
    */
   private PropertyComponent component;

   /**
    * UIManager.getUI reaches this factory through the registered class name; each call returns a
    * new delegate, so each component keeps its own state.
    */
   public static ComponentUI createUI(JComponent b)
   {
      return new PropertyComponentUI(); 
   }
 
   public void installUI(JComponent new_component)
   {
      super.installUI(new_component); 
      
      component = (PropertyComponent)new_component;
      component.setLayout(new BorderLayout());
      // NORTH keeps the row at its preferred height instead of stretching it over the whole
      // component.
      component.add(buildPanel(),BorderLayout.NORTH);
   }
   
   private JPanel buildPanel()
   {
	   final JPanel root = new JPanel();
	   // One row with two equal cells: the name label first, then the editor or the value.
	   root.setLayout(new GridLayout(1,2));
	   root.add(new Label(component.getPropertyName()));
	   if(component.getPropertyType() == File.class)
	   {
		   JPanel subPanel = new JPanel();
		   subPanel.setLayout(new BorderLayout());
		   
		   final JTextField textField = new JTextField(component.getPropertyValue());
		   // Caret at 0 shows the start of a long path; the tool tip shows the whole path.
		   textField.setCaretPosition(0);
		   textField.setToolTipText(textField.getText());
		   subPanel.add(textField,BorderLayout.CENTER);
		   
		   JButton button = new JButton("...");
		   button.addActionListener(new java.awt.event.ActionListener() {
			   public void actionPerformed(java.awt.event.ActionEvent evt)
				   {
				   JFileChooser fileChooser = new JFileChooser();
				   String propertyValue = component.getPropertyValue();
				   // Preselect the current value so the chooser opens on that file.
				   if (propertyValue != null) { 
					   fileChooser.setSelectedFile(new File(propertyValue)); 
				   }

				   if(fileChooser.showOpenDialog(root) == JFileChooser.APPROVE_OPTION)
				   { 
					   textField.setText(fileChooser.getSelectedFile().getAbsolutePath());
					   textField.setCaretPosition(0);
					   textField.setToolTipText(textField.getText());
					   component.setPropertyValue(fileChooser.getSelectedFile().getAbsolutePath());
				   } 
				   fileChooser = null;
				   }
		   });

		   // A typed path is stored only when Enter fires the field's action; leaving the field
		   // does not store it.
		   textField.addActionListener(new java.awt.event.ActionListener() {
			   public void actionPerformed(java.awt.event.ActionEvent evt)
			   { 
				   component.setPropertyValue(textField.getText());
			   }
		   });

		   subPanel.add(button, BorderLayout.EAST);
		   root.add(subPanel);
	   }
	   else if(component.getPropertyType() == Color.class)
	   {
		   JPanel subPanel = new JPanel();
		   subPanel.setLayout(new BorderLayout());

		   final JLabel label = new JLabel();
		   label.setHorizontalAlignment(SwingConstants.CENTER);
		   label.setOpaque(true);
		   label.setBorder(BorderFactory.createEtchedBorder());

		   String propertyValue = component.getPropertyValue();
		   Color c = Color.white;
		   
		   if (propertyValue != null) {
			   // The value is a decimal int, and new Color(int) takes its low 24 bits as RGB, e.g.
			   // 16711680 gives (255, 0, 0); a null value leaves white.
			   int colorNumber = Integer.parseInt(propertyValue);
			   c = new Color(colorNumber);
		   }
		   label.setBackground(c);
		   label.setText("("+c.getRed()+", "+c.getGreen()+", "+c.getBlue()+")");
		   
		   subPanel.add(label, BorderLayout.CENTER);
		   
		   JButton button = new JButton("...");
		   
		   button.addActionListener(new java.awt.event.ActionListener() {
			   public void actionPerformed(java.awt.event.ActionEvent evt)
			   { 
				   Color newColor = JColorChooser.showDialog(button,"Colors",Color.black);
				   // dialog cancelled
				   if (newColor == null) {
					   return;
				   }
				   label.setBackground(newColor);
				   
				   String text = "("+newColor.getRed()+", "+newColor.getGreen()+",";
				   text += " "+newColor.getBlue()+")";
				   label.setText(text);
				   
				   // getRGB includes alpha 255, so red is stored as -65536; new Color(int) ignores
				   // those top bits when it is read back, giving the same color.
				   component.setPropertyValue(newColor.getRGB()+"");
			   }
		   });
		   
		   subPanel.add(button, BorderLayout.EAST);
		   root.add(subPanel);
	   }
	   else if(component.getPropertyType() == Boolean.class)
	   {
		   String propertyValue = component.getPropertyValue();

		   final JCheckBox box = new JCheckBox();
		   // Booleans are "1" or "0", as JComodProperties stores them; null or any other text
		   // leaves the box unchecked.
		   if (propertyValue != null && propertyValue.toLowerCase().equals("1")) {
			   box.setSelected(true);
		   }
		   box.addActionListener(new java.awt.event.ActionListener() {
			   public void actionPerformed(java.awt.event.ActionEvent evt)
			   {
				   String text = (box.isSelected()) ? "1" : "0";  
				   component.setPropertyValue(text);
			   }
		   });
		   
		   root.add(box);
	   }
	   else
	   {
	   	// Types with no editor only show their current value.
	   	root.add(new Label(component.getPropertyValue()));
	   }
	   return root;
	}
      
   public void uninstallUI(JComponent c)
   {
      super.uninstallUI(c);
      // Removing the built row lets a later installUI add a fresh one instead of stacking a second
      // row.
      component.removeAll();
      component = null;
   } 
}
