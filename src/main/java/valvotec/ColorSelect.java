/*
 * Panel for choosing the main and sub colors and toggling the enhanced look for each. Two
 * SelectDropCanvas cells report clicks through update, which copies the new color into the owning
 * ID2table_png, and they call getAnotherColor so the two colors never match. The checkboxes push
 * the enhanced flag to the board and also store it on the owner, so later redraws can reapply it.
 */
package valvotec;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class ColorSelect extends JPanel implements ActionListener{
	private static final long serialVersionUID = 1L;
	
	private static final int SIZE = 50;
	private static final int W = 8*SIZE;
	private static final int H = 2*SIZE;
	
	private ID2table_png id2t;
	
	private SelectDropCanvas MainColor;
	private SelectDropCanvas SubColor;
	JCheckBox check_strongDropM;
	JCheckBox check_strongDropS;
	
	/**
	 * Local copies of the owner's mainColor and subColor; update keeps both sides equal.
	 */
	private int mc;
	private int sc;
	
	public ColorSelect(ID2table_png id2t){
		this.id2t = id2t;
		mc = id2t.mainColor;
		sc = id2t.subColor;
		
		JPanel texts = new JPanel();
		texts.setLayout(new GridLayout(2,1));
		texts.add(new JLabel("  Main Color: "));
		texts.add(new JLabel("  Sub  Color: "));
		
		check_strongDropM = new JCheckBox("Enhanced Orbs");
		check_strongDropS = new JCheckBox("Enhanced Orbs");
		check_strongDropM.addActionListener(this);
		check_strongDropS.addActionListener(this);
		
		JPanel checks = new JPanel();
		checks.setLayout(new GridLayout(2,1));
		checks.add(check_strongDropM);
		checks.add(check_strongDropS);
		
		
		MainColor = new SelectDropCanvas(this, true, mc);
		SubColor = new SelectDropCanvas(this, false, sc);
		
		JPanel colors = new JPanel();
		colors.setLayout(new GridLayout(2,1));
		colors.add(MainColor);
		colors.add(SubColor);

		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(texts);
		add(colors);
		add(checks);
	}
	
	public void update(boolean isMain, int color){
		if(isMain){
			mc = color;
			id2t.mainColor = mc;
		}
		else{
			sc = color;
			id2t.subColor = sc;
		}
	}
	
	/**
	 * Returns the color held by the other selector: sc when asked for main, mc when asked for sub.
	 */
	public int getAnotherColor(boolean isMain){
		int color = 0;
		if(isMain)
			color = sc;
		else
			color = mc;
		return color;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == check_strongDropM){
			// Only drops currently showing mc change; the stored flag is what set, step and skip
			// reapply after repainting.
			id2t.game_table_panel.setStrong(mc, check_strongDropM.isSelected());
			id2t.mainStrong = check_strongDropM.isSelected();
		}
		else if(e.getSource() == check_strongDropS){
			id2t.game_table_panel.setStrong(sc, check_strongDropS.isSelected());
			id2t.subStrong = check_strongDropS.isSelected();
		}
	}
}
