/*
 * Builds the SEPA transfer form panel. The header area uses a GridBagLayout with five rows: action
 * buttons, the selected-bank label, the bordered sender-name panel, the transfer-data label, and a
 * scroll pane holding the receiver panels. A footer with absolute positions holds the execution
 * time, total sum, output type and save button. The constructor creates components in a fixed
 * order because later steps read earlier results: createSenderPanel hands the bank label to the
 * application, and the receiver container is sized from the sender panel's width. Actions come
 * from the UI's ActionMap and are registered for accelerators before their buttons are built.
 * updateSenderPanel resizes the sender field for a scale factor and pushes the new height into the
 * grid's row heights.
 */
package de.torlalor.invoice.ui;

import de.torlalor.invoice.UIProperties;
import de.torlalor.invoice.model.DocumentModel;
import de.torlalor.invoice.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public class FieldsPanel extends JPanel
{
     public static final int FIELDSNUMBER = 8;

     public static final int PANELS_OFFSET = 3;
     public  static int FIELD_PANEL_WIDTH = 350;
     
     private JPanel headerPanel;

     private JPanel senderPanel;

     private JTextField totalTextField ;

     private JCibScrollPane scrollPane;

     private ReceiverPanel receiverPanel;

     private SepaField senderNameField;

     private MandatoryLabel senderNameLabel;

     private JLabel transferDataLabel;

     /**
      * Kept so that updateSenderPanel can change the sender row's minimum height after
      * construction.
      */
     private GridBagLayout gridLayout;
     
     /**
      * Viewport content of scrollPane. getReceiverPanel treats its children as ReceiverPanels in
      * order, with position i-1 holding panel number i.
      */
     private ReceiverPanelsContainer receiverPanelsContainer;

     JCibInvoiceSepaUI ui;
     DocumentModel documentModel;

     
     private JLabel selectedBankLabel;
     
     public FieldsPanel(JCibInvoiceSepaUI ui, int width, int height)
     {
          this.ui = ui;
          setOpaque(false);
          setBackground(Color.WHITE);
          setLayout(new BorderLayout());
          setPreferredSize(new Dimension(width, height));

          // paintChildren draws the separator after the children, so it lies on top of them, at y
          // 40 below the action row.
          headerPanel = new JPanel(){
               public void paintChildren(Graphics g)
               {                    
                    super.paintChildren(g);
                    g.drawLine(0, 40, getWidth(), 40);
               }
          };
          headerPanel.setBackground(Color.WHITE);
                   
          
          // Must be created before createSenderPanel runs, because that method passes this label
          // to the application.
          selectedBankLabel =  new JLabel(UIProperties.getString("JCibInvoiceSepaUI.SELECTED_BANK")); 
          selectedBankLabel.setBounds(30, 10, 342, 17);
          selectedBankLabel.setFont(new Font("Tahoma", Font.BOLD, 14));
          
          transferDataLabel = new JLabel(UIProperties.getString("JCibInvoiceSepaUI.TRANSFER_DATA"));
          transferDataLabel.setBounds(30, 145, 322, 18);
          transferDataLabel.setFont(new Font("Tahoma", Font.BOLD, 14));

          scrollPane = new JCibScrollPane();
          JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
          scrollBar.setUI(new InvoiceScrollbarUI());
          // Each arrow click or wheel notch scrolls 25 pixels.
          scrollBar.setUnitIncrement(25);
          JScrollBar hBar = scrollPane.getHorizontalScrollBar();
          hBar.setUI(new InvoiceScrollbarUI());
          scrollPane.setBorder(null);
          
          // Only vertical scrolling is offered; content wider than the viewport is cut off.
          scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

          JPanel actionPanel = createActionPanel();

          /* Layout components into container */
          layoutComponents(headerPanel, actionPanel, selectedBankLabel, createSenderPanel(), transferDataLabel, scrollPane);
          
          // Must come after layoutComponents, whose createSenderPanel argument assigns senderPanel
          // with width 256. getReceiverPanel on the next line also reads this container, so the
          // container must exist first.
          receiverPanelsContainer = new ReceiverPanelsContainer(senderPanel.getWidth());
          // The container is still empty, so this call constructs receiver panel number 1, which
          // is then added as the first child.
          ReceiverPanel receiverPanel = getReceiverPanel(1);
          receiverPanelsContainer.setBackground(Color.WHITE);
          // With a null layout, children appear only where their own bounds place them.
          receiverPanelsContainer.setLayout(null);
          
          receiverPanelsContainer.add(receiverPanel);
          
          scrollPane.setViewportView(receiverPanelsContainer);

          // The grid-laid header fills the center and the fixed-height footer sits at the bottom.
          add(headerPanel, BorderLayout.CENTER);
          add(createFooterPanel(), BorderLayout.SOUTH);
     }

     
     /**
      * Builds a one-row grid of up to four flat buttons for open, pattern, field scale and sender
      * data. A key missing from the ActionMap is skipped, leaving fewer buttons. Every action that
      * is found is registered for its accelerator before its button is made.
      */
     private JPanel createActionPanel()
     {
          ActionMap actionMap = ui.getActionMap();

          JPanel actionPanel = new JPanel();
          actionPanel.setLayout(new GridLayout(1, 4, 20, 10));
          actionPanel.setBackground(Color.WHITE);

          Action action = actionMap.get("JCibAction.sepa-open");
          if (action != null)
          {
               ui.registerAcceleratorKey(action);
               createActionButton(actionPanel, action, true);
          }

          action = actionMap.get("JCibAction.sepa-pattern");
          if (action != null)
          {
               ui.registerAcceleratorKey(action);
               // The UI keeps a reference to the pattern button returned by createActionButton.
               ui.setPatternButton(
                         createActionButton(actionPanel, action, true));
          }

          action = actionMap.get("JCibAction.fieldScale");
          if (action != null)
          {
               ui.registerAcceleratorKey(action);
               createActionButton(actionPanel, action, true);
          }

          action = actionMap.get("JCibAction.sepa-sender-data");
          if (action != null)
          {
               ui.registerAcceleratorKey(action);
               createActionButton(actionPanel, action, true);
          }

          return actionPanel;
     }

     /**
      * Creates a flat, borderless button bound to action, adds it to comp and returns it. The UI's
      * event handler receives the button's mouse events.
      */
     protected JButton createActionButton(JComponent comp, Action action,
               boolean enabled)
     {
          JButton button = new JButton(action)
          {
               private InvoiceTooltip tip;

               // Creates one InvoiceTooltip per button on first request and returns that same
               // instance on every later request.
               public JToolTip createToolTip()
               {
                    if (tip == null)
                    {
                         tip = new InvoiceTooltip();
                    }
                    return tip;
               }
          };

          button.setEnabled(enabled);
          button.setBorderPainted(false);
          button.setContentAreaFilled(false);
          button.setFocusPainted(false);
          button.setBorder(null);
          button.setOpaque(false);
          button.addMouseListener(ui.getEventHandler());
          comp.add(button);
          return button;
     }

     

     public ReceiverPanelsContainer getReceiverPanelsContainer()
     {
          return receiverPanelsContainer;
     }

     /**
      * Footer laid out with absolute bounds. The preferred height of 115 matches where the lowest
      * parts end: the output combo at y 76 with height 39, and the save button at y 75 with height
      * 40.
      */
     private JPanel createFooterPanel()
     {
          JPanel footerPanel = new JPanel()
          {
               public void paintChildren(Graphics g)
               {
                    super.paintChildren(g);
                    // Separator along the top edge, painted after the children.
                    g.drawLine(0, 0, getWidth(), 0);
               }
          };
          footerPanel.setBackground(Color.WHITE);
          footerPanel.setPreferredSize(new Dimension(100, 115));
          footerPanel.setLayout(null);

          JComboBox comboBox = new JComboBox();
          comboBox.setModel(new DefaultComboBoxModel(new String[]{UIProperties.getString("JCibInvoiceSepaUI.INSTANTLY"), UIProperties.getString("JCibInvoiceSepaUI.LATER")}));
          comboBox.setBounds(206, 20, 99, 20);
          // Disabled, so the execution time stays at its first entry.
          comboBox.setEnabled(false);
          footerPanel.add(comboBox);
          
          JLabel lblAusfhrungszeit = new JLabel(UIProperties.getString("JCibInvoiceSepaUI.EXECUTION_TIME"));
          lblAusfhrungszeit.setFont(new Font("Tahoma", Font.BOLD, 12));
          lblAusfhrungszeit.setBounds(50, 23, 146, 14);
          footerPanel.add(lblAusfhrungszeit);

          JLabel lblGesamtsumme = new JLabel(UIProperties.getString("JCibInvoiceSepaUI.TOTAL_SUM"));
          lblGesamtsumme.setFont(new Font("Tahoma", Font.BOLD, 12));
          lblGesamtsumme.setBounds(50, 49, 146, 14);
          footerPanel.add(lblGesamtsumme);
          
          // Read-only, right-aligned total of all transfers; getTotalTextField exposes it to other
          // code.
          totalTextField = new TotalTransferField(ui.getInvoiceApplication());
          totalTextField.setHorizontalAlignment(JTextField.RIGHT);
          totalTextField.setFont(new Font("Tahoma", Font.BOLD, 12));
          
          totalTextField.setBounds(206, 46, 99, 20);
          totalTextField.setEditable(false);
          footerPanel.add(totalTextField);
          
          JLabel lblEuro = new JLabel("\u20ac");
          lblEuro.setBounds(310, 45, 99, 20);
          lblEuro.setFont(new Font("Tahoma", Font.BOLD, 12));
          footerPanel.add(lblEuro);

          JComboBox outputTypeComboBox = getOutputCombobox();
          outputTypeComboBox.setBounds(0, 76, 175, 39);
          footerPanel.add(outputTypeComboBox);
          
          // The accelerator is registered only when the save action exists, but the button below
          // is built either way.
          Action action = ui.getActionMap().get("JCibAction.sepa-save");
          if (action != null)
          {
               ui.registerAcceleratorKey(action);
          }

          JButton button = new JButton(action)
          {
               private InvoiceTooltip tip;

               public JToolTip createToolTip()
               {
                    if (tip == null)
                    {
                         tip = new InvoiceTooltip();
                    }
                    return tip;
               }
          };
          button.setFont(new Font("Tahoma", Font.BOLD, 12));
          button.setBounds(175, 75, 175, 40);
          footerPanel.add(button);

          return footerPanel;
     }
     
     /**
      * Returns a new combo with two output types on each call. Together with OutputTypeRenderer,
      * the second entry is shown greyed out and cannot be chosen: setSelectedItem drops any item
      * whose text equals the OUTPUT_TYPE_ZUGFERD label, while null still clears the selection.
      */
     public JComboBox getOutputCombobox()
     {
         String[] values = new String[] {UIProperties.getString("JCibInvoiceSepaUI.OUTPUT_TYPE_SEPA"),
                 UIProperties.getString("JCibInvoiceSepaUI.OUTPUT_TYPE_ZUGFERD")};
         JComboBox outputTypeComboBox =
               new JComboBox(values)
         {
              /**
                 * Prohibits the selected item from being zugferd.
                 */
              public void setSelectedItem(Object obj)
              {
                    if (obj != null)
                    {
                         if (!obj.toString().equals(
                                  UIProperties.getString("JCibInvoiceSepaUI.OUTPUT_TYPE_ZUGFERD")))
                         {
                              super.setSelectedItem(obj);
                         }
                    }
                    else
                    {
                         super.setSelectedItem(obj);
                    }
              }
         };
         outputTypeComboBox.setRenderer(new OutputTypeRenderer());
         outputTypeComboBox.setFont(new Font("Tahoma", Font.BOLD, 12));
         return outputTypeComboBox;
     }
     
     /**
     * @return The text field with the total sum of all transfers.
     */
    public JTextField getTotalTextField()
    {
        return totalTextField;
    }

     /**
      * number is 1-based and must be at least 1. If the container already has that many children,
      * the existing child at number-1 is returned; otherwise a new panel is constructed but not
      * added. Example: with 3 children, number 2 returns child index 1, and number 4 returns a
      * new, unattached panel.
      */
     public ReceiverPanel getReceiverPanel(int number)
     {
          if(receiverPanelsContainer.getComponentCount() >= number)
               return (ReceiverPanel)receiverPanelsContainer.getComponent(number - 1);
          else
               return new ReceiverPanel(ui.getInvoiceApplication(), receiverPanelsContainer, number);
     }

     /**
      * Builds the bordered panel holding the mandatory sender name, and registers both the bank
      * label and the name field with the application.
      */
     private JPanel createSenderPanel()
     {
          senderPanel = new JPanel(){
               // Height follows the name field: its y plus its height plus a 10-pixel margin,
               // which is 25+25+10 = 60 at the initial size. Because this reads senderNameField,
               // the field must be created before the panel is sized or laid out.
               public int getHeight()
               {
                    return FieldsPanel.this.senderNameField.getY() + FieldsPanel.this.senderNameField.getHeight() + 10;
               }
          };
          senderPanel.setBorder(BorderFactory.createRoundedLineBorder(
                    BorderFactory.darkGreen, 1, 7));

          senderPanel.setBackground(ColorUtil.COLOR_SEPA_LIGHTGREEN);
          senderPanel.setLayout(null);

          /**
           * Sender Name Field and Label
           */
          senderNameLabel = new MandatoryLabel(UIProperties.getString("JCibInvoiceSepaUI.SENDER_NAME"));
          senderNameLabel.setFont(new Font("Tahoma", Font.PLAIN, 10));
          senderNameLabel.setBounds(10, 11, 236, 14);
          senderPanel.add(senderNameLabel);
          
          senderNameField = new SepaField(ui.getInvoiceApplication(), FieldType.SENDER_NAME);          
          senderPanel.add(senderNameField);
          senderNameField.setBounds(10, 25, 236, 25);

          // The bounds ask for label 14 + field 25 + 25 pixels, but the overridden getHeight above
          // still reports the field-based value.
          senderPanel.setBounds(56, 35, 256, senderNameLabel.getHeight() + senderNameField.getHeight() + 25);
          
          ui.getInvoiceApplication().setSelectedBank(selectedBankLabel);
          
          ui.getInvoiceApplication().setSenderNameField(senderNameField);
          
          return senderPanel;
     }
     
     /**
      * Scales the sender field height by factor and lays the panel out again. Example with factor
      * 1.5: the field becomes (int)37.5 = 37 high, and the panel moves to y 11+37+25 = 73. The
      * panel then reports a height of 25+37+10 = 72, so the transfer label moves to y 73+72+10 =
      * 155 and the grid's sender row minimum becomes 72.
      */
     public void updateSenderPanel(float factor)
     {
          senderNameField.setBounds(10, 25, 236, (int)(25.0f * factor));
          senderPanel.setBounds(56, senderNameLabel.getY() + senderNameField.getHeight() + 25, 256, senderNameField.getY() + senderNameField.getHeight());
          transferDataLabel.setBounds(transferDataLabel.getX(), senderPanel.getY() + senderPanel.getHeight() + 10, transferDataLabel.getWidth(), transferDataLabel.getHeight());
          
          // Row 2 is the sender row. Updating its minimum height and then calling revalidate makes
          // GridBagLayout recompute the layout.
          gridLayout.rowHeights = new int[]{0, 0, senderPanel.getHeight(), 0, 0};
          
          revalidate();
     }

    /**
     * Layouts the components into the container.
     * 
     * @param headerPanel
     *        The container the components are laid out into.
     * @param actionPanel
     *        The panel with the document actions.
     * @param selectedBankLabel
     *        The label with the selected bank.
     * @param senderPanel2
     *        The panel with the sender data panel.
     * @param transferDataLabel
     *        The label with the transfer information.
     * @param scrollPane
     *        The scroll pane with all transfer data panels.
     */
    private void layoutComponents(JPanel headerPanel,
                  JPanel actionPanel, JLabel selectedBankLabel, JPanel senderPanel2,
                  JLabel transferDataLabel, JScrollPane scrollPane)
    {
          // One column and five rows. The column weight of 1.0 gives that column all spare width,
          // and the last row's weight of 1.0 gives the scroll pane all spare height. Row 2 starts
          // with the sender panel's height as its minimum.
          gridLayout = new GridBagLayout();
          gridLayout.columnWidths        = new int[]{0, 0, 0};
          gridLayout.rowHeights          = new int[]{0, 0, senderPanel2.getHeight(), 0, 0};
          gridLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
          gridLayout.rowWeights       = new double[]{0.0, 0.0, 0.0, 0.0, 1.0};
          headerPanel.setLayout(gridLayout);

          GridBagConstraints gbc_headerPanel = new GridBagConstraints();
          gbc_headerPanel.fill                 = GridBagConstraints.BOTH;
          gbc_headerPanel.insets              = new Insets(5, 25, 15, 0);
          gbc_headerPanel.gridx              = 0;
          gbc_headerPanel.gridy              = 0;

          headerPanel.add(actionPanel, gbc_headerPanel);

          selectedBankLabel.setHorizontalAlignment(SwingConstants.LEFT);
          GridBagConstraints gbc_bankNameLabel = new GridBagConstraints();
          gbc_bankNameLabel.anchor            = GridBagConstraints.WEST;
          gbc_bankNameLabel.insets            = new Insets(10, 15, 5, 0);
          gbc_bankNameLabel.gridx            = 0;
          gbc_bankNameLabel.gridy            = 1;
          headerPanel.add(selectedBankLabel, gbc_bankNameLabel);

          GridBagConstraints gbc_senderPanel = new GridBagConstraints();
          gbc_senderPanel.anchor                = GridBagConstraints.EAST;
          gbc_senderPanel.insets                = new Insets(0, 53, 5, 25);
          gbc_senderPanel.fill                   = GridBagConstraints.BOTH;
          gbc_senderPanel.gridx                = 0;
          gbc_senderPanel.gridy                = 2;
          headerPanel.add(senderPanel2, gbc_senderPanel);

          GridBagConstraints gbc_dataLabel = new GridBagConstraints();
          gbc_dataLabel.anchor                  = GridBagConstraints.WEST;
          gbc_dataLabel.insets                  = new Insets(10, 15, 5, 0);
          gbc_dataLabel.gridx                  = 0;
          gbc_dataLabel.gridy                  = 3;
          headerPanel.add(transferDataLabel, gbc_dataLabel);

          GridBagConstraints gbc_scrollPane = new GridBagConstraints();
          gbc_scrollPane.insets                = new Insets(0, 0, 5, 0);
          gbc_scrollPane.fill                   = GridBagConstraints.BOTH;
          gbc_scrollPane.gridx                = 0;
          gbc_scrollPane.gridy                = 4;
          headerPanel.add(scrollPane, gbc_scrollPane);
    }
    
    /**
     * Renders the output type list. The entry at index 1 is drawn disabled and unfocusable, and
     * every other entry follows the list's colors and enabled state. Swing also calls this with
     * index -1 for the closed combo's display, which is then rendered normally.
     */
    class OutputTypeRenderer extends JLabel implements ListCellRenderer
    {
         public OutputTypeRenderer() {
              setOpaque(true);
         }

         public Component getListCellRendererComponent(JList list, Object value,
                   int index, boolean isSelected, boolean cellHasFocus) 
         {
              setText(value.toString());

              UIDefaults defaults = UIManager.getDefaults();
              Color foreground;

              // the second entry is shown as disabled
              if(index == 1)
              {
                   setEnabled(false);
                   foreground = defaults.getColor("Label.disabledForeground");
                   setFocusable(false);
              }
              else
              {
                   foreground = list.getForeground();
                   setEnabled(list.isEnabled());
                   setFocusable(true);
              }

              setForeground(foreground);
              // The selection highlight still applies to the greyed entry; only the disabled
              // foreground marks it.
              setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());

              return this;
         }
    }
}
