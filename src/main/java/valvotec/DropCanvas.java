/*
 * One clickable board cell that draws a picture chosen by its color code and enhanced flag. Each
 * click advances the color through a fixed cycle, repaints, and reports the new value with its row
 * i and column j to the MainCanvas, which forwards it to the frame. setColor and setStrong change
 * the cell from code without reporting back.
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

class DropCanvas extends Canvas implements MouseListener{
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
	
	/**
	 * Starts at N, for which makeImage picks no picture.
	 */
	private int color = N;
	private boolean isStrong = false;
	
	private MainCanvas mp;
	private int i,j;

	public DropCanvas(MainCanvas mp, int i, int j) {
		setPreferredSize(new Dimension(SIZE, SIZE));
		addMouseListener(this);
		this.mp = mp;
		this.i = i;
		this.j = j;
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
		// Cycles N, R, B, G, Y, P, PI and back to N; e.g. a cell at P becomes PI on one click and
		// N on the next.
		if(color == N)
			color = R;
		else if(color == R)
			color = B;
		else if(color == B)
			color = G;
		else if(color == G)
			color = Y;
		else if(color == Y)
			color = P;
		else if(color == P)
			color = PI;
		else if(color == PI)
			color = N;
		
		repaint();
		// Reporting makes the frame rewrite its table entry and clear the combo label; setColor
		// skips this so bulk redraws do not feed back.
		mp.update(i, j, color);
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
	/**
	 * Only a cell whose current color equals the given one changes. isStrong is kept when the
	 * color later changes, so the next color is drawn with the same flag until setStrong is called
	 * for it.
	 */
	public void setStrong(int color, boolean b){
		if(this.color == color){
			isStrong = b;
			repaint();
		}
	}
	
	//各マスの色に応じた画像を返す
	BufferedImage makeImage() {
		BufferedImage image = null;
		switch(color){
		case R:
			if(isStrong)
				image = loadImage("image/fr.png");
			else
				image = loadImage("image/f.png");
			break;
		case B:
			if(isStrong)
				image = loadImage("image/wr.png");
			else
				image = loadImage("image/w.png");
			break;
		case G:
			if(isStrong)
				image = loadImage("image/tr.png");
			else
				image = loadImage("image/t.png");
			break;
		case Y:
			if(isStrong)
				image = loadImage("image/lr.png");
			else
				image = loadImage("image/l.png");
			break;
		case P:
			if(isStrong)
				image = loadImage("image/dr.png");
			else
				image = loadImage("image/d.png");
			break;
		case PI:
			if(isStrong)
				image = loadImage("image/hr.png");
			else
				image = loadImage("image/h.png");
			break;
		}
		
		// The picture is scaled to SIZE by SIZE over a white background, and transparent pixels
		// are drawn in white; the image file is read again on every call.
		BufferedImage bufferImage = new BufferedImage(SIZE, SIZE,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = bufferImage.createGraphics();
        g2.setBackground(Color.WHITE);
        g2.clearRect(0, 0, SIZE, SIZE);
        g2.drawImage(image, 0, 0, SIZE, SIZE, Color.WHITE, this);
        g2.dispose();

        return bufferImage;
	}
	/**
	 * The name is resolved relative to this class's package. On IOException it logs and returns
	 * null, as when the resource is not found.
	 */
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
