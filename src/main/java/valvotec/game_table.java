/*
 * Simulates a match-three style board. A padded grid of drop objects is filled by set_table,
 * generate_table or fill0_random. one_step or one_step_new then finds runs of three equal colors,
 * records each erased group as a combo_info entry, lets the remaining pieces fall and reports
 * whether anything moved. Combos accumulate in combo/combo_counter across repeated steps until
 * init_comboInfo clears them, and end_step resets the per-step drop marks. print_attackInfo,
 * return_attack and return_attack_csv turn the recorded combos into damage figures using the
 * party_info multipliers.
 */
package valvotec;

import java.util.Random;

public class game_table {

	/**
	 * Color codes stored in drop.color, with 0 marking an empty cell; fill0_random draws from
	 * 1..6, so each of these values can appear on the board.
	 */
	public static final int R=1;
	public static final int B=2;
	public static final int G=3;
	public static final int Y=4;
	public static final int P=5;
	public static final int PI=6;
	
	/**
	 * Playable size; interior cells are table[1..hight][1..width].
	 */
	public int width;
	public int hight;
	/**
	 * Padded size with a one-cell border on every side; border cells hold color 0, so neighbor
	 * lookups at i±1 and j±1 need no bounds checks.
	 */
	private int WIDTH;
	private int HIGHT;
	/**
	 * Capacity of combo; each erased group takes one slot, so combo_counter must stay below 100
	 * between init_comboInfo calls.
	 */
	public static final int combo_length=100;


	public drop table[][];
	public combo_info combo[]=new combo_info[combo_length];
	public int combo_counter=0;
	/**
	 * Replaced by set_party; its multipliers, LS and flags are read only when scoring, so a swap
	 * affects the next score.
	 */
	private party_info party;
	
	/**
	 * Indexed by row 1..hight (slot 0 unused) and refilled by each step with whether that whole
	 * row counts as a line.
	 */
	boolean line_flag[];
	
	Random rnd=new Random();
	
	// コンストラクタ
	public game_table(int hight, int width) {
		
		int i, j;
		this.width = width;
		this.hight = hight;
		this.WIDTH = width + 2;
		this.HIGHT = hight + 2;
		
		this.party=new party_info();
		
		this.table = new drop[HIGHT][WIDTH];
		line_flag=new boolean[hight+1];
		
		for (i = 0; i < HIGHT; i++) {
			for (j = 0; j < WIDTH; j++) {
				this.table[i][j]=new drop(0,j,i);
				// isStrong is copied by value, so later edits to party.isStrongDrop reach the
				// drops only through set_party.
				this.table[i][j].isStrong=this.party.isStrongDrop;
			}
		}
		for (i = 0; i < combo_length; i++) {
			this.combo[i] = new combo_info();
		}

	}
	
	public void set_party(party_info p) {
		int i,j;
		
		this.party=p;
		for (i = 0; i < HIGHT; i++) {
			for (j = 0; j < WIDTH; j++) {
				this.table[i][j].isStrong=this.party.isStrongDrop;
			}
		}		
	}

	/**
	 * new_table is zero-based hight x width; its cell [r][c] goes to table[r+1][c+1], and the
	 * border is left untouched.
	 */
	public void set_table(int new_table[][]) {
		int i, j;
		for (i = 1; i <= hight; i++) {
			for (j = 1; j <= width; j++) {
				this.table[i][j].set_color(new_table[i - 1][j - 1]);
			}
		}
	}
	
	/**
	 * Resets every cell, border included, so the next detection pass starts from erase_num 0 and
	 * isErase false; x and y are rewritten from array indices because gravity moves drop objects
	 * between slots.
	 */
	public void end_step() {
		int i, j;
		for (i = 0; i < HIGHT; i++) {
			for (j = 0; j < WIDTH; j++) {
				this.table[i][j].erase_num=0;
				this.table[i][j].isErase=false;
				this.table[i][j].x=j;
				this.table[i][j].y=i;
				
			}
		}
	}
	
	// 盤面出力(Only二次元配列の盤面のみ)
	public void print_table() {
		for (int i = 1; i <= hight; i++) {
			for (int j = 1; j <= width; j++) {
				System.out.print(this.table[i][j].color + " ");
			}
			System.out.println();
		}
		System.out.println();
	}

	// 盤面を指定したbitから生成(1なら緑、0なら黄)
	public void generate_table(long bits) {
		long compared_num;
		int i, j;

		// The border is cleared as well, so detection sees empty sentinels around the board.
		for (i = 0; i < HIGHT; i++) {
			for (j = 0; j < WIDTH; j++) {
				this.table[i][j].color = 0;
			}
		}
		for (i = 1; i <= hight; i++) {
			for (j = 1; j <= width; j++) {
				// Bit (i-1)*width+(j-1) feeds cell (i,j), row-major from the top left; on a 6x7
				// board cell (2,3) reads bit 9 and 42 bits are used. Java masks long shift counts
				// to six bits, so boards past 64 cells reuse low bits.
				compared_num = bits >> ((i - 1) * width + (j - 1));
				if ((1 & compared_num) == 1) {
					this.table[i][j].color = G; // 緑
				} else {
					this.table[i][j].color = Y; // 黄
				}
			}
		}
	}
	
	// 0の部分（空いている部分）にランダムで色を埋める
	public void fill0_random(){
		
		int i,j;
		for (i = 1; i <= hight; i++) {
			for (j = 1; j <= width; j++) {
				if(this.table[i][j].color==0){
					// nextInt(6)+1 yields 1..6, one of R through PI.
					this.table[i][j].color=this.rnd.nextInt(6)+1;
				}
			}
		}
	}

	public void print_comboInfo() {
		
		int num_line,i;
		
		num_line=0;
		for(i=0;i<this.combo_counter;i++){
			System.out.println("combo "+(i+1)+" includes "+this.combo[i].num_drops+" drops\n");
			if(this.combo[i].isLine){
				num_line++;
			}
		}
		
		System.out.println(this.combo_counter+"combo\n");
		System.out.println(num_line+"line\n");
	}
	
	/**
	 * Must run before scoring a new move, since steps only append to combo and never reset it.
	 */
	public void init_comboInfo(){
		for(int i=0;i<this.combo_length;i++){
			this.combo[i].init();
		}
		this.combo_counter=0;
	}

	// 盤面を二次元配列で返す
	public int[][] get_table() {
		int i,j;
		// Returns a fresh zero-based copy of the interior colors, without the border.
		int return_table[][]=new int[this.hight][this.width];
		
		for(i=0;i<this.hight;i++){
			for(j=0;j<this.width;j++){
				return_table[i][j]=this.table[i+1][j+1].color;
			}
		}
		
		return return_table;
	}
	
	// ダメージ出力
	public void print_attackInfo() {
		int num_line_R, num_line_B, num_line_G, num_line_Y, num_line_P;
		double attack_R, attack_B, attack_G, attack_Y, attack_P, heal, LS,LSH;
		double drop_pwr;
		int color;

		num_line_R = 0;
		num_line_B = 0;
		num_line_G = 0;
		num_line_Y = 0;
		num_line_P = 0;

		attack_R = 0;
		attack_B = 0;
		attack_G = 0;
		attack_Y = 0;
		attack_P = 0;

		heal = 0;

		LS = party.LS;
		LSH = party.LSH;

		// ダメージの算出
		for (int i = 0; i < this.combo_counter; i++) {
			color = this.combo[i].color;
			// Drop power: 3 drops give 1.0, 5 give 1.5, 6 give 1.75; exactly 4 drops give 1.25
			// times power2way instead. Each strong drop adds 6%, so 5 drops with 2 strong give
			// 1.5*1.12 = 1.68.
			drop_pwr = (combo[i].num_drops == 4) ? 1.25 * this.party.power2way
					: 1 + 0.25 * (combo[i].num_drops - 3);
			drop_pwr *= 1 + 0.06 * combo[i].num_strong_drops;

			switch (color) {
			case R:
				attack_R += drop_pwr;
				if (this.combo[i].isLine) {
					num_line_R++;
				}
				break;
			case B:
				attack_B += drop_pwr;
				if (this.combo[i].isLine) {
					num_line_B++;
				}
				break;
			case G:
				attack_G += drop_pwr;
				if (this.combo[i].isLine) {
					num_line_G++;
				}
				break;
			case Y:
				attack_Y += drop_pwr;
				if (this.combo[i].isLine) {
					num_line_Y++;
				}
				break;
			case P:
				attack_P += drop_pwr;
				if (this.combo[i].isLine) {
					num_line_P++;
				}
				break;
			case PI:
				heal += drop_pwr;
				break;
			default:
				break;
			}
		}

		// リーダースキル
		boolean heroLS6 = false, heroLS7 = false, heroLS8 = false;
		// When isHero is set, the party's LS is replaced by the tier of the largest myColor combo:
		// any of 8 or more gives 16, else a 7 gives 12.25, else a 6 gives 9, otherwise 1.
		if (this.party.isHero) {
			for (int i = 0; i < this.combo_counter; i++) {
				if (this.party.myColor == this.combo[i].color) {
					int num_drops = this.combo[i].num_drops;
					if (num_drops == 6) {
						heroLS6 = true;
					}
					if (num_drops == 7) {
						heroLS7 = true;
					}
					if (num_drops >= 8) {
						heroLS8 = true;
					}
				}
			}
			if (heroLS8) {
				LS = 16.0d;
			} else if (heroLS7) {
				LS = 12.25d;
			} else if (heroLS6) {
				LS = 9.0d;
			} else {
				LS = 1.0d;
			}
		}
		// Runs after the hero block, so Sonia's value wins when both flags are set: fewer than 6
		// combos give 6.25, otherwise 9.
		if (this.party.isSonia) {
			if (this.combo_counter < 6) {
				LS = 6.25d;
			} else {
				LS = 9.0d;
			}
		}

		// リーダースキル・パーティーのステータス・ライン数を考慮
		attack_R = attack_R * (1.0 + 0.25 * (this.combo_counter - 1))
				* this.party.attack_RED * LS
				* (1.0 + 0.1 * this.party.num_line * num_line_R);
		// Every color uses the same product as attack_R above: combo factor
		// 1+0.25*(combo_counter-1) (4 combos give 1.75), party attack, LS, and line factor
		// 1+0.1*num_line*lines (default num_line 6 with one line gives 1.6).
		attack_B = attack_B * (1.0 + 0.25 * (this.combo_counter - 1))
				* this.party.attack_BLUE * LS
				* (1.0 + 0.1 * this.party.num_line * num_line_B);
		attack_G = attack_G * (1.0 + 0.25 * (this.combo_counter - 1))
				* this.party.attack_GREEN * LS
				* (1.0 + 0.1 * this.party.num_line * num_line_G);
		attack_Y = attack_Y * (1.0 + 0.25 * (this.combo_counter - 1))
				* this.party.attack_YELLOW * LS
				* (1.0 + 0.1 * this.party.num_line * num_line_Y);
		attack_P = attack_P * (1.0 + 0.25 * (this.combo_counter - 1))
				* this.party.attack_PURPLE * LS
				* (1.0 + 0.1 * this.party.num_line * num_line_P);
		// Heal uses LSH instead of LS and gets no line bonus.
		heal = heal * (1.0 + 0.25 * (this.combo_counter - 1))
				* this.party.heal * LSH;

		// ダメージ描画
		System.out.println("\ufffd\u038dU\ufffd\ufffd" + attack_R);
		System.out.println("\ufffd\ufffd\ufffdU\ufffd\ufffd" + attack_B);
		System.out.println("\ufffd\u060dU\ufffd\ufffd" + attack_G);
		System.out.println("\ufffd\ufffd\ufffdU\ufffd\ufffd" + attack_Y);
		System.out.println("\ufffd\u014dU\ufffd\ufffd" + attack_P);
		System.out.println("\ufffd\ud915\udf01@" + heal);
	}

	// 緑のダメージを返す
	public double return_attack() {
		int num_line_G;
		double attack_G, LS;
		double drop_pwr;
		int color;

		num_line_G = 0;
		attack_G = 0;

		// Same formula as print_attackInfo, restricted to G; the 4-drop branch also evaluates to
		// 1.25*power2way. With no combos attack_G stays 0.
		LS = party.LS;

		// ダメージの算出
		for (int i = 0; i < this.combo_counter; i++) {
			color = this.combo[i].color;
			drop_pwr = (combo[i].num_drops == 4) ? (1.0 + 0.25 * (combo[i].num_drops - 3))
					* this.party.power2way
					: 1.0 + 0.25 * (combo[i].num_drops - 3);
			drop_pwr *= 1 + 0.06 * combo[i].num_strong_drops;

			switch (color) {
			case G:
				attack_G += drop_pwr;
				if (this.combo[i].isLine) {
					num_line_G++;
				}
				break;
			default:
				break;
			}
		}

		// リーダースキル
		boolean heroLS6 = false, heroLS7 = false, heroLS8 = false;
		if (this.party.isHero) {
			for (int i = 0; i < this.combo_counter; i++) {
				if (this.party.myColor == this.combo[i].color) {
					int num_drops = this.combo[i].num_drops;
					if (num_drops == 6) {
						heroLS6 = true;
					}
					if (num_drops == 7) {
						heroLS7 = true;
					}
					if (num_drops >= 8) {
						heroLS8 = true;
					}
				}
			}
			if (heroLS8) {
				LS = 16.0d;
			} else if (heroLS7) {
				LS = 12.25d;
			} else if (heroLS6) {
				LS = 9.0d;
			} else {
				LS = 1.0d;
			}
		}
		if (this.party.isSonia) {
			if (this.combo_counter < 6) {
				LS = 6.25d;
			} else {
				LS = 9.0d;
			}
		}
		// リーダースキル・パーティーのステータス・ライン数を考慮
		attack_G = attack_G * (1.0 + 0.25 * (this.combo_counter - 1))
				* this.party.attack_GREEN * LS
				* (1.0 + 0.1 * this.party.num_line * num_line_G);

		return attack_G;
	}

	// コンボ情報をCSV形式で返す
	public String return_attack_csv() {
		int num_lineG=0;
		int num_lineY=0;
		
		// The result is ",N", then ",color,num_drops" per combo, then the G and Y line counts; two
		// combos (G of 3, Y of 5) with one G line give ",2,3,3,4,5,1,0".
		String str="";

		str=","+this.combo_counter;
		
		for (int i = 0; i < this.combo_counter; i++) {
			if((this.combo[i].color==G)&&(this.combo[i].isLine)){
				num_lineG++;
			}
			if((this.combo[i].color==Y)&&(this.combo[i].isLine)){
				num_lineY++;
			}
			str+=","+this.combo[i].color+","+this.combo[i].num_drops;
		}
		
		str+=","+num_lineG+","+num_lineY;
		
		return str;
	}

	// 同色で繋がっているドロップに同じerase_numを付け、3つ並びを消去対象にする
	private void erase_check(int erase_num, int color, int i, int j) {
		// The erase_num guard ends the recursion: a cell is numbered before its neighbors are
		// visited, so coming back to it returns at once. Color 0 excludes empty and border cells.
		if ((color == 0) || (this.table[i][j].erase_num != 0)) {
			return;
		}

		// 上
		if (this.table[i - 1][j].color == color) {
			this.table[i][j].erase_num = erase_num;
			erase_check(erase_num, color, i - 1, j);
			if (this.table[i + 1][j].color == color) {
				erase_check(erase_num, color, i + 1, j);
				this.table[i][j].isErase = true;
				this.table[i - 1][j].isErase = true;
				this.table[i + 1][j].isErase = true;
			}
			if (this.table[i - 2][j].color == color) {
				erase_check(erase_num, color, i - 2, j);
				this.table[i][j].isErase = true;
				this.table[i - 1][j].isErase = true;
				this.table[i - 2][j].isErase = true;
			}
		}

		// 下
		if (this.table[i + 1][j].color == color) {
			this.table[i][j].erase_num = erase_num;
			erase_check(erase_num, color, i + 1, j);
			if (this.table[i - 1][j].color == color) {
				erase_check(erase_num, color, i - 1, j);
				this.table[i][j].isErase = true;
				this.table[i - 1][j].isErase = true;
				this.table[i + 1][j].isErase = true;
			}
			if (this.table[i + 2][j].color == color) {
				erase_check(erase_num, color, i + 2, j);
				this.table[i][j].isErase = true;
				this.table[i + 1][j].isErase = true;
				this.table[i + 2][j].isErase = true;
			}
		}

		// 左
		if (this.table[i][j - 1].color == color) {
			this.table[i][j].erase_num = erase_num;
			erase_check(erase_num, color, i, j - 1);
			if (this.table[i][j + 1].color == color) {
				erase_check(erase_num, color, i, j + 1);
				this.table[i][j].isErase = true;
				this.table[i][j - 1].isErase = true;
				this.table[i][j + 1].isErase = true;
			}
			if (this.table[i][j - 2].color == color) {
				erase_check(erase_num, color, i, j - 2);
				this.table[i][j].isErase = true;
				this.table[i][j - 1].isErase = true;
				this.table[i][j - 2].isErase = true;
			}
		}

		// 右
		if (this.table[i][j + 1].color == color) {
			this.table[i][j].erase_num = erase_num;
			erase_check(erase_num, color, i, j + 1);
			if (this.table[i][j - 1].color == color) {
				erase_check(erase_num, color, i, j - 1);
				this.table[i][j].isErase = true;
				this.table[i][j - 1].isErase = true;
				this.table[i][j + 1].isErase = true;
			}
			if (this.table[i][j + 2].color == color) {
				erase_check(erase_num, color, i, j + 2);
				this.table[i][j].isErase = true;
				this.table[i][j + 1].isErase = true;
				this.table[i][j + 2].isErase = true;
			}
		}

	}

	// 一手分のボードの処理
	public boolean one_step() {
		int i, j, k, erase_num, color, ii, jj;

		boolean flag;

		// ここではまず消えるかどうかのチェック
		for (i = 1; i <= hight; i++) {
			for (j = 1; j <= width; j++) {
				if ((this.table[i][j].color == 0)
						|| (this.table[i][j].erase_num != 0)) {
					continue;
				}
				// Unique nonzero group id per seed cell, because j stays within 1..width: on width
				// 7, (1,1) gives 8 and (2,3) gives 17; 0 means unassigned.
				erase_num = i * this.width + j;
				color = this.table[i][j].color;

				// 上方向
				if (this.table[i - 1][j].color == color) {
					this.table[i][j].erase_num = erase_num;
					erase_check(erase_num, color, i - 1, j);
					if (this.table[i + 1][j].color == color) {
						erase_check(erase_num, color, i + 1, j);
						this.table[i][j].isErase = true;
						this.table[i - 1][j].isErase = true;
						this.table[i + 1][j].isErase = true;
					}
					if (this.table[i - 2][j].color == color) {
						erase_check(erase_num, color, i - 2, j);
						this.table[i][j].isErase = true;
						this.table[i - 1][j].isErase = true;
						this.table[i - 2][j].isErase = true;
					}
				}

				// 下方向
				if (this.table[i + 1][j].color == color) {
					this.table[i][j].erase_num = erase_num;
					erase_check(erase_num, color, i + 1, j);
					if (this.table[i - 1][j].color == color) {
						erase_check(erase_num, color, i - 1, j);
						this.table[i][j].isErase = true;
						this.table[i - 1][j].isErase = true;
						this.table[i + 1][j].isErase = true;
					}
					if (this.table[i + 2][j].color == color) {
						erase_check(erase_num, color, i + 2, j);
						this.table[i][j].isErase = true;
						this.table[i + 1][j].isErase = true;
						this.table[i + 2][j].isErase = true;
					}
				}

				// 左方向
				if (this.table[i][j - 1].color == color) {
					this.table[i][j].erase_num = erase_num;
					erase_check(erase_num, color, i, j - 1);
					if (this.table[i][j + 1].color == color) {
						erase_check(erase_num, color, i, j + 1);
						this.table[i][j].isErase = true;
						this.table[i][j - 1].isErase = true;
						this.table[i][j + 1].isErase = true;
					}
					if (this.table[i][j - 2].color == color) {
						erase_check(erase_num, color, i, j - 2);
						this.table[i][j].isErase = true;
						this.table[i][j - 1].isErase = true;
						this.table[i][j - 2].isErase = true;
					}
				}
				
				// 右方向
				if (this.table[i][j + 1].color == color) {
					this.table[i][j].erase_num = erase_num;
					erase_check(erase_num, color, i, j + 1);
					if (this.table[i][j - 1].color == color) {
						erase_check(erase_num, color, i, j - 1);
						this.table[i][j].isErase = true;
						this.table[i][j - 1].isErase = true;
						this.table[i][j + 1].isErase = true;
					}
					if (this.table[i][j + 2].color == color) {
						erase_check(erase_num, color, i, j + 2);
						this.table[i][j].isErase = true;
						this.table[i][j + 1].isErase = true;
						this.table[i][j + 2].isErase = true;
					}
				}
			}
		}
		

		// ライン揃いのチェック
		for(i=1;i<=hight;i++){
			// A row counts as a line when every cell carries column 1's erase_num, that is, all of
			// it belongs to one connected group.
			erase_num=this.table[i][1].get_erase_num();
			line_flag[i]=true;
			for(k=1;k<=width;k++){
				if(!(this.table[i][k].get_erase_num()==erase_num)){
					line_flag[i]=false;
					break;
				}
			}
		}
		


		// ここで実際に消える
		for (i = 1; i <= hight; i++) {
			for (j = 1; j <= width; j++) {

				erase_num = this.table[i][j].erase_num;
				// Each isErase cell opens a combo, and every isErase cell sharing its erase_num is
				// counted into that slot and passed to init(). This needs init() to clear isErase,
				// or the outer scan would open another combo for the same group.
				if (this.table[i][j].isErase) {

					// コンボの色
					this.combo[this.combo_counter].color = this.table[i][j].color;

					for (ii = 1; ii <= hight; ii++) {
						for (jj = 1; jj <= width; jj++) {
							if ((this.table[ii][jj].erase_num == erase_num)
									&& (this.table[ii][jj].isErase)) {

								// ライン情報
								if ((jj == 1)
										&& (!(combo[this.combo_counter].isLine))) {
									combo[this.combo_counter].isLine = line_flag[ii];
								}
								
								// 消えるドロップの場合の情報
								this.combo[this.combo_counter].num_drops++;

								// 強化ドロップかどうか
								if (this.table[ii][jj].isStrong) {
									this.combo[this.combo_counter].num_strong_drops++;
								}

								// 実際に消える
								this.table[ii][jj].init();
							}
						}
					}

					// コンボインクリメント
					this.combo_counter++;
				}
			}
		}

		/*
		 * ここで全体を落とす
		 * 座標等も書き換わっているはず
		 */
		drop d;
		// Gravity per column, bottom up: while an empty cell has a non-empty one at or above it,
		// rows 1..i shift down one and the empty drop object moves to row 1. A column A,0,B (top
		// to bottom) becomes 0,A,B.
		for (j = 1; j <= width; j++) {
			for (i = hight; i >= 1; i--) {
				flag = false;
				for (ii = i; ii >= 1; ii--) {
					if (this.table[ii][j].color != 0) {
						flag = true;
					}
				}
				// flag stays valid inside the loop because shifting moves the non-empty drop down
				// within rows 1..i, never out of them.
				while ((this.table[i][j].color == 0) && flag) {
					d = this.table[i][j];
					for (ii = i; ii >= 2; ii--) {
						this.table[ii][j] = this.table[ii - 1][j];
					}
					this.table[1][j] = d;
				}
			}
		}
		
		// 座標の更新
		flag = false;
		// y is rewritten for moved drops, and true tells the caller that pieces fell, so another
		// step may find new matches; erase_num is cleared so the next call can renumber.
		for(i=1;i<=hight;i++){
			for(j=1;j<=width;j++){
				if(this.table[i][j].y!=i){
					flag=true;
					this.table[i][j].y=i;
				}
				this.table[i][j].erase_num=0;
			}
		}
		
		return flag;
	}

	
	// 一手分のボードの処理
		public boolean one_step_new() {
			int i, j, k, ii, jj;
			int color,co=0;
			boolean[][] tmp;

			boolean flag,flag2;

			// ここではまず消えるかどうかのチェック
			for (i = 2; i <= hight-1; i++) {
				for (j = 1; j <= width; j++) {
					
					if (this.table[i][j].color == 0) {continue;}
					
					color = this.table[i][j].color;
					if(this.table[i-1][j].color == color && this.table[i+1][j].color ==color){
							this.table[i][j].isErase = true;
							this.table[i-1][j].isErase = true;
							this.table[i+1][j].isErase = true;
					}
				}
			}
							
			// Horizontal triples centred on columns 2..width-1.
			for (i = 1; i <= hight; i++) {
				for (j = 2; j <= width-1; j++) {
					
					if (this.table[i][j].color == 0) {continue;}
					
					color = this.table[i][j].color;
					if(this.table[i][j-1].color == color && this.table[i][j+1].color ==color){
							this.table[i][j].isErase = true;
							this.table[i][j-1].isErase = true;
							this.table[i][j+1].isErase = true;
					}
				}
			}

			// ライン揃いのチェック
			for (i = 1; i <= hight; i++) {
				// Here a line is a row whose colors all equal column 1's, checked before anything
				// is erased.
				color = this.table[i][1].color;
				line_flag[i]=true;
				for (k = 1; k <= width; k++) {
					if (this.table[i][k].color!=color) {
						line_flag[i] = false;
						break;
					}
				}
			}

			// ここで実際に消える
			for (i = 1; i <= hight; i++) {
				for (j = 1; j <= width; j++) {

					if(this.table[i][j].isErase){
						
						// 色
						co = this.table[i][j].color;
						
						
						this.combo[this.combo_counter].color = co;
						
						// tmpを初期化
						tmp=new boolean[this.HIGHT][this.WIDTH];
						for(ii=0;ii<this.HIGHT;ii++){
							for(jj=0;jj<this.WIDTH;jj++){
								tmp[ii][jj]=false;
							}
						}
						
						// set
						tmp[i][j]=true;
						
						flag2=false;
						// 隣接する同色の消去対象がなくなるまで繰り返す
						while(true){
							flag2=false;
							
							for (ii = 1; ii <= hight; ii++) {
								for (jj = 1; jj <= width; jj++) {
									if((this.table[ii][jj].color==co)&&(this.table[ii][jj].isErase)){
										if((tmp[ii-1][jj])||(tmp[ii+1][jj])||(tmp[ii][jj-1])||(tmp[ii][jj+1])){
											
											// ライン情報
											if ((jj == 1) && (!(this.combo[this.combo_counter].isLine))) {
												this.combo[this.combo_counter].isLine = this.line_flag[ii];
											}
											
											// 判別フラグ
											tmp[ii][jj]=true;
											
											// 消えるドロップの場合の情報
											this.combo[this.combo_counter].num_drops++;
											
											// 強化ドロップかどうか
											if (this.table[ii][jj].isStrong) {
												this.combo[this.combo_counter].num_strong_drops++;
											}
											
											// 実際に消える
											this.table[ii][jj].init();
											
											flag2=true;
										}
									}
								}
							}
							
							if(!flag2){
								// コンボインクリメント
								this.combo_counter++;
								
								break;
							}
						}
					}
				}
			}

	
			/*
			 * ここで全体を落とす
			 * 座標等も書き換わっているはず
			 */
			drop d;
			// Same column compaction as one_step.
			for (j = 1; j <= width; j++) {
				for (i = hight; i >= 1; i--) {
					flag = false;
					for (ii = i; ii >= 1; ii--) {
						if (this.table[ii][j].color != 0) {
							flag = true;
						}
					}
					while ((this.table[i][j].color == 0) && flag) {
						d = this.table[i][j];
						for (ii = i; ii >= 2; ii--) {
							this.table[ii][j] = this.table[ii - 1][j];
						}
						this.table[1][j] = d;
					}
				}
			}
			
			// 座標の更新
			flag = false;
			// Unlike one_step, erase_num is not cleared here; end_step resets it.
			for(i=1;i<=hight;i++){
				for(j=1;j<=width;j++){
					if(this.table[i][j].y!=i){
						flag=true;
						this.table[i][j].y=i;
					}
				}
			}
			
			return flag;
		}

	
	// テスト
	public static void main(String args[]) {

		// Builds a 6-row, 7-column board and prints its interior.
		game_table table = new game_table(6, 7);
		table.print_table();

	}

}
