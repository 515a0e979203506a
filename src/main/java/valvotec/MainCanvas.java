/*
 * Grid panel that holds one DropCanvas per cell, row i by column j, and relays cell clicks to the
 * frame. It also draws every cell into a single image for saving.
 */
package valvotec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

class MainCanvas extends JPanel{
	private static final long serialVersionUID = 1L;
	
	private static final int SIZE = 50;
	
	private int width;
	private int hight;
	private int W;
	private int H;
	
	private ID2table_png id2t;
	private DropCanvas[][] drops;
	
	public MainCanvas(ID2table_png id2t, int hight, int width){
		this.width = width;
		this.hight = hight;
		// Pixel size of the board; e.g. a 6x7 board is 350 wide and 300 high.
		this.W = SIZE * width;
		this.H = SIZE * hight;
		drops = new DropCanvas[hight][width];
		this.setPreferredSize(new Dimension(W, H));
		setLayout(new GridLayout(hight, width, 0, 0));
		for(int i=0; i<hight; i++)
			for(int j=0; j<width; j++){
				drops[i][j] = new DropCanvas(this, i, j);
				add(drops[i][j]);
			}
		this.id2t = id2t;
	}
	
	/**
	 * Each cell applies the flag only if it currently shows the given color.
	 */
	public void setStrong(int color, boolean selected){
		for(int i=0; i<hight; i++)
			for(int j=0; j<width; j++)
				drops[i][j].setStrong(color, selected);
	}
	
	/**
	 * table must be at least hight by width; setColor does not report back, so this does not
	 * trigger table_update.
	 */
	public void repaint_table(int[][] table){
		for(int i=0; i<hight; i++)
			for(int j=0; j<width; j++)
				drops[i][j].setColor(table[i][j]);
	}
	
	public void update(int i, int j, int color){
		id2t.table_update(i, j, color);
	}
	
	boolean saveImage(String fileName, String format){
		BufferedImage image = makeImage();
		try (OutputStream out = new FileOutputStream(fileName)) {
			// Returns true after writing; an IOException is printed and gives false.
			ImageIO.write(image, format, out);
			return true;
		} catch (IOException e) {
			System.out.println("Err=" + e);
			return false;
		}
	}
	
	BufferedImage makeImage(){
		BufferedImage bufferImage = new BufferedImage(W, H,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bufferImage.createGraphics();
        g2.setBackground(Color.WHITE);
        g2.clearRect(0, 0, W, H);
        for(int i=0; i<hight; i++)
        	for(int j=0; j<width; j++){
        		// Cell (i,j) goes at x=j*SIZE, y=i*SIZE; e.g. (2,3) lands at (150,100).
        		g2.drawImage(drops[i][j].makeImage(), j*SIZE, i*SIZE, Color.WHITE, this);
        	}
		g2.dispose();
		return bufferImage;
	}

}
