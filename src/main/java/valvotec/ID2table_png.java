/*
 * Main window that turns a numeric ID into a two-color board, lets the user edit it, and steps a
 * game_table through its moves while showing combo counts. The board lives in three places kept in
 * step: visualized_table, the game_table, and the MainCanvas of DropCanvas cells. Cell clicks come
 * back through table_update; set, step and skip push table contents to the canvas and then reapply
 * the stored enhanced flags for mainColor and subColor. Changing the size replaces all three.
 */
package valvotec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ID2table_png extends JFrame implements ActionListener{
	private static final long serialVersionUID = 1L;
	
	//色指定
	private static final int R  = 1;
	private static final int B  = 2;
	private static final int G  = 3;
	private static final int Y  = 4;
	private static final int P  = 5;	
	private static final int PI = 6;
	
	//画像の大きさ
	private static final int SIZE = 50;
	
	/**
	 * Board column and row counts; hight is the row count and is the first index everywhere.
	 */
	private int width;
	private int hight;
	
	/**
	 * Shared with ColorSelect, which writes them directly; they decide which color an ID bit of 1
	 * or 0 becomes.
	 */
	public int mainColor = G;
	public int subColor = Y;
	public boolean mainStrong = false;
	public boolean subStrong = false;

	private JTextField IDtext;
	private JButton set;
	private JButton step;
	private JButton skip;
	private JButton save;
	private ColorSelect color_select_label;
	private JLabel combo_info_label;
	public MainCanvas game_table_panel;
	private int[][] visualized_table;
	private game_table table;
	JCheckBox check_S;
	JCheckBox check_M;
	JCheckBox check_L;
	Container contentPane;
	
	public ID2table_png(){
		
	}
	public ID2table_png(String title, int hight, int width){
		this.width = width;
		this.hight = hight;
		this.visualized_table = new int[hight][width];
		setTitle(title);
		setBounds(100, 100, 300, 350);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		table = new game_table(hight, width);
		
		JPanel p = new JPanel();
		IDtext = new JTextField("ID", 10);
		set = new JButton("set");
        step = new JButton("step");
        skip = new JButton("skip");
        save = new JButton("save");
        
        set.addActionListener(this);
        step.addActionListener(this);
        skip.addActionListener(this);
        save.addActionListener(this);
        
        combo_info_label = new JLabel();
        combo_info_label.setBackground(Color.LIGHT_GRAY);
        combo_info_label.setForeground(Color.RED);
        combo_info_label.setPreferredSize(new Dimension(200, 50));
        
        color_select_label = new ColorSelect(this);
        JPanel colorSelectPanel = new JPanel();
        colorSelectPanel.setPreferredSize(new Dimension(300, 100));
        colorSelectPanel.add(color_select_label);
        
        JPanel southPanel = new JPanel();
		southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.Y_AXIS));
		southPanel.setPreferredSize(new Dimension(300, 200));
		southPanel.add(combo_info_label);
		southPanel.add(colorSelectPanel);
        
        game_table_panel = new MainCanvas(this, hight, width);
        
        p.setLayout(new GridLayout(4,1));
        p.add(set);
        p.add(step);
        p.add(skip);
        p.add(save);
        
        check_S = new JCheckBox("4x5");
        check_M = new JCheckBox("5x6");
        check_L = new JCheckBox("6x7");
        check_S.addActionListener(this);
        check_M.addActionListener(this);
        check_L.addActionListener(this);
        // The 6x7 box starts checked, matching the size main passes in.
        check_S.setSelected(false);
        check_M.setSelected(false);
        check_L.setSelected(true);
        
        JPanel checkBoxPanel = new JPanel();
        checkBoxPanel.add(check_S);
        checkBoxPanel.add(check_M);
        checkBoxPanel.add(check_L);
        southPanel.add(checkBoxPanel);
        
        contentPane = getContentPane();
        contentPane.add(IDtext, BorderLayout.NORTH);
        contentPane.add(p, BorderLayout.EAST);
        contentPane.add(game_table_panel, BorderLayout.CENTER);
        contentPane.add(southPanel, BorderLayout.SOUTH);
        
        pack();
        
		addWindowListener(new WindowAdapter(){
        	@Override
        	public void windowClosing(WindowEvent e){
        		System.exit(0);
        	}
        });
	}
	
	@Override
	public void actionPerformed(ActionEvent e){
		if(e.getSource() == step){
			step_run();
		}
		else if(e.getSource() == skip){
			skip_run();
		}
		else if(e.getSource() == set){
			set_table();
		}
		else if(e.getSource() == save){
			save_run();
		}
		else if(e.getSource() == check_S){
			check_M.setSelected(false);
			check_L.setSelected(false);
			change_table_size(4,5);
		}
		else if(e.getSource() == check_M){
			check_S.setSelected(false);
			check_L.setSelected(false);
			change_table_size(5, 6);
		}
		else if(e.getSource() == check_L){
			check_S.setSelected(false);
			check_M.setSelected(false);
			change_table_size(6,7);
		}
	}
	//IDから盤面を構成
	private void set_table(){
		// If the text is not a number, a message is printed and the ID stays 0, so every cell gets
		// subColor.
		long tableID = 0;
		
		try{
			tableID = Long.parseLong(IDtext.getText());
		} catch(NumberFormatException nfex){
            System.err.println("Please input integer\n");
        }
		
		for(int i=0; i<hight; i++){
			for(int j=0; j<width; j++){
				// Cell (i,j) reads bit i*width+j of the ID, row by row from the lowest bit; e.g.
				// ID 5 (binary 101) on a 7-wide board sets cells (0,0) and (0,2) to mainColor and
				// all others to subColor. A 6x7 board uses 42 bits, which fit in a long.
				long compared_num = tableID>>(i*width+j);
				if((1&compared_num)==1)
					visualized_table[i][j] = mainColor;
				else
					visualized_table[i][j] = subColor;
			}
		}
		
		table.set_table(visualized_table);
		table.init_comboInfo();
		combo_info_label.setText("");
		game_table_panel.repaint_table(visualized_table);
		// Repainting sets each cell's color but not its flag, so the stored enhanced choices are
		// reapplied for both colors.
		game_table_panel.setStrong(mainColor, mainStrong);
		game_table_panel.setStrong(subColor, subStrong);
	}
	//stepボタン
	private void step_run(){
		// one_step_new returning false marks the end, and only then is the result label filled in.
		boolean end = !table.one_step_new();
		visualized_table = table.get_table();
		game_table_panel.repaint_table(visualized_table);
		game_table_panel.setStrong(mainColor, mainStrong);
		game_table_panel.setStrong(subColor, subStrong);
		if(end){
			print_result();
		}
	}
	//skipボタン
	private void skip_run(){
		boolean flag = true;
		// Steps until one_step_new returns false; the loop has no step limit.
		while(flag){
			flag = table.one_step_new();
		}
		visualized_table = table.get_table();
		game_table_panel.repaint_table(visualized_table);
		game_table_panel.setStrong(mainColor, mainStrong);
		game_table_panel.setStrong(subColor, subStrong);
		
		print_result();
	}
	//saveボタン
	private void save_run(){
		// Counts how many cells the ID maps to mainColor (num_attack) and to subColor
		// (num_not_attack), runs the table to its end, then saves the board picture. E.g. ID 5 on
		// 6x7 gives 2 and 40, so the file name starts with 2-40ID5.
		long tableID = 0;
		int num_attack = 0;
		int num_not_attack = 0;
		try{
			tableID = Long.parseLong(IDtext.getText());
		} catch(NumberFormatException nfex){
			System.err.println("Please input integer\n");
		}
		for(int i=0; i<hight; i++){
			for(int j=0; j<width; j++){
				long compared_num = tableID>>(i*width+j);
				if((1&compared_num)==1)
					num_attack++;
				else
					num_not_attack++;
			}
		}
		boolean flag = true;
		while(flag){
			flag = table.one_step_new();
		}
		final int c = table.combo_counter;
		int l = 0;
		int w = 0;
		// l counts mainColor combos flagged isLine and w counts mainColor combos of exactly 4
		// drops; combos of other colors are not counted. print_result does the same tally.
		for(int i=0; i<c; i++){
			if(table.combo[i].color == mainColor && table.combo[i].isLine)
				l++;
			if(table.combo[i].color == mainColor && table.combo[i].num_drops == 4)
				w++;
		}

		// The name is relative, so the PNG is written to the working directory.
		String filename = num_attack + "-" + num_not_attack + "ID" + IDtext.getText() + "C" + c + "L" + l + "W" + w + ".png";
		game_table_panel.saveImage(filename, "PNG");
		print_result();
	}
	//盤面のコンボ情報ラベルを更新
	private void print_result(){
		final int c = table.combo_counter;
		int l = 0;
		int w = 0;
		for(int i=0; i<c; i++){
			if(table.combo[i].color == mainColor && table.combo[i].isLine)
				l++;
			if(table.combo[i].color == mainColor && table.combo[i].num_drops == 4)
				w++;
		}
		combo_info_label.setText(" " + c + " combo " + l + " line " + w + " way");
	}
	//盤面更新
	public void table_update(int i, int j, int color){
		visualized_table[i][j] = color;
		table.set_table(visualized_table);
		table.init_comboInfo();
		combo_info_label.setText("");
	}
	//盤面のサイズを変更
	private void change_table_size(int hight, int width){
		this.hight = hight;
		this.width = width;
		visualized_table = new int[hight][width];
		table = new game_table(hight, width);
		contentPane.remove(game_table_panel);
		game_table_panel = new MainCanvas(this, hight, width);
		contentPane.add(game_table_panel, BorderLayout.CENTER);
		pack();
	}
	
	public static void main(String args[]){
		ID2table_png frame = new ID2table_png("ID2table", 6, 7);
		frame.setVisible(true);
	}

}
