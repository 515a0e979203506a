/*
 * Clickable color cell for choosing the main or sub color. Each click moves to the next color in a
 * cycle, skips the color the other selector holds, repaints, and hands the result to
 * ColorSelect.update.
 */
package valvotec;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

class SelectDropCanvas extends Canvas implements MouseListener{
	//色指定に対応する数値
	private static final int N  = 0;
	private static final int R  = 1;
	private static final int B  = 2;
	private static final int G  = 3;
	private static final int Y  = 4;
	private static final int P  = 5;
	private static final int PI = 6;
	
	private static final long serialVersionUID = 1L;

	public static final int SIZE = 50;
	
	private int color = N;
	
	private ColorSelect cs;
	/**
	 * Picks which cycle is used and which ColorSelect field the result is written to.
	 */
	private boolean isMain;

	public SelectDropCanvas(ColorSelect cs, boolean isMain, int color) {
		setPreferredSize(new Dimension(SIZE, SIZE));
		addMouseListener(this);
		
		this.cs = cs;
		this.isMain = isMain;
		this.color = color;
	}
	
	@Override
	public void paint(Graphics g){
		g.drawImage(makeImage(), 0, 0, this);
	}
	
	@Override
	public void mousePressed(MouseEvent e){
	}
	@Override
	public void mouseClicked(MouseEvent e){
		
		final int ac = cs.getAnotherColor(isMain);
		// first forces at least one step; after that the loop only continues while the color
		// equals the other selector's.
		boolean first = true;
		while(ac == color || first){//もう一方の色は選べない
			// Main cycles R, B, G, Y, P, R and never reaches PI; sub cycles R, B, G, Y, P, PI, R.
			// E.g. main at G with sub at Y steps to Y, matches, and stops at P. A color of N
			// matches no branch and is left as it is.
			if(color == R)
				color = B;
			else if(color == B)
				color = G;
			else if(color == G)
				color = Y;
			else if(color == Y)
				color = P;
			else if(color == P)
				if(isMain)
					color = R;		//敵ドロップは体力回復で
				else
					color = PI;
			else if(color == PI)
				color = R;
			first = false;
		}
		repaint();
		cs.update(isMain, color);
	}
	@Override
	public void mouseReleased(MouseEvent e){
	}
	@Override
	public void mouseEntered(MouseEvent e){
	}
	@Override
	public void mouseExited(MouseEvent e){
	}
	public void setColor(int c){
		color = c;
		repaint();
	}
	
	//各マスの色に応じた画像を返す
	BufferedImage makeImage() {
		BufferedImage image = null;
		switch(color){
		case R:
			image = loadImage("image/f.png");
			break;
		case B:
			image = loadImage("image/w.png");
			break;
		case G:
			image = loadImage("image/t.png");
			break;
		case Y:
			image = loadImage("image/l.png");
			break;
		case P:
			image = loadImage("image/d.png");
			break;
		case PI:
			image = loadImage("image/h.png");
			break;
		}
		
		BufferedImage bufferImage = new BufferedImage(SIZE, SIZE,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bufferImage.createGraphics();
        g2.setBackground(Color.WHITE);
        g2.clearRect(0, 0, SIZE, SIZE);
        // No background color is given, so transparent pixels leave the white cleared above.
        g2.drawImage(image, 0, 0, SIZE, SIZE, this);
        g2.dispose();

        return bufferImage;
	}
	BufferedImage loadImage(String name) {
		try {
			return ImageIO.read(getClass().getResource(name));
		} catch (IOException | IllegalArgumentException e) {
			System.err.println("Err e=" + e);
			System.err.println("多分ドロップ画像のpathが間違ってます。適当な場所においてください。");
			return null;
		}
	}
}
