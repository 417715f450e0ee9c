package de.torlalor.invoice.ui;

import java.awt.Dimension;

import javax.swing.JPanel;

public class ReceiverPanelsContainer extends JPanel 
{
	int width;
	public ReceiverPanelsContainer(int width) 
	{
		this.width = width;
	}

	/**
	 * On retourne la taille du container en fonction du nombre des panels
	 */
	@Override
	public Dimension getPreferredSize() 
	{
		// Height is the sum of the current component heights plus 3 px each: two 100 px panels
		// give 206. Components not yet laid out count 0.
		int height = 0;
		for (int i = 0; i < getComponentCount(); i++) {
			height += getComponent(i).getHeight()+3;
		}
		return new Dimension(width, height);
	}
	
	
	
	/**
	 * On reimplemente la fonction remove pour mettre a jour la position et le numero de
	 * chaque panel.
	 */
	@Override
	public void remove(int index) {
		
		// Out-of-range indexes are ignored. The panels after the removed one are renumbered
		// 1-based and moved, so every child must be a ReceiverPanel.
		if (getComponentCount() > index) {
			super.remove(index);
			for (int i=index; i<getComponentCount(); i++) {
				ReceiverPanel receiverPanel = (ReceiverPanel) getComponent(i);
				receiverPanel.setNumber(i + 1);
				receiverPanel.updateLocation();
			}
		}
	}
	
	/**
	 * 
	 * @return true si parmi les ReceiverPanel il y a un desactive false
	 * sinon
	 */
	public boolean containsDeactivatedPanels()
	{
		for (int i = 0; i < getComponentCount(); i++) 
		{
			if (((ReceiverPanel) getComponent(i)).isDeactivated())
				return true;
		}
		
		return false;
	}
}
