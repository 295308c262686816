package uk.ac.ed.inf.hase.gui.trash;

import javax.swing.ImageIcon;

/**
 * A picture placed on the ELFPanel at x, y.
 */
public class ELFImage {
	public ImageIcon image;
	public int x;
	public int y;

	public ELFImage(ImageIcon image, int x, int y) {
		this.image = image;
		this.x = x;
		this.y = y;
	}
}
