/*
 * Holds the party settings that game_table reads when scoring: per-color attack multipliers, base
 * heal, leader-skill factors, line weight, and flags for strong drops and the hero and Sonia
 * leader skills. Each setter stores its value as given, except set2way, which also recomputes
 * power2way.
 */
package valvotec;

public class party_info {

	// 基本ステータス
	public int myColor = 3;// G:緑固定今のところ
	public double attack_RED = 0.0d;
	public double attack_BLUE = 0.0d;
	public double attack_GREEN = 1.0d;
	public double attack_YELLOW = 0.0d;
	public double attack_PURPLE = 0.0d;
	public double heal = 3000.0d;
	public double LS = 1.0d;
	public double LSH = 1.0d;

	/**
	 * Weight in the line factor 1+0.1*num_line*lines; the default 6 makes each line worth +60%.
	 */
	public double num_line = 6;
	public double num_2way = 0;

	// ほかのスキル
	public boolean isStrongDrop = false;
	public boolean isHero = false;
	public boolean isSonia = false;

	// その他
	public double power2way = Math.pow(1.5, num_2way); // 2way

	// 基本ステータスのセット
	public void setAtkR(double atk) {
		this.attack_RED = atk;
	}

	public void setAtkB(double atk) {
		this.attack_BLUE = atk;
	}

	public void setAtkG(double atk) {
		this.attack_GREEN = atk;
	}

	public void setAtkY(double atk) {
		this.attack_YELLOW = atk;
	}

	public void setAtkP(double atk) {
		this.attack_PURPLE = atk;
	}

	public void setHeal(double h) {
		this.heal = h;
	}

	public void setLS(double ls) {
		this.LS = ls;
	}

	public void setLSH(double lsh) {
		this.LSH = lsh;
	}

	public void setLine(int l) {
		this.num_line = l;
	}

	public void set2way(int way) {
		this.num_2way = way;
		this.power2way = Math.pow(1.5, this.num_2way);
	}

	// ほかのステータスのセット
	public void setStrongDrop(boolean b) {
		this.isStrongDrop = b;
	}

	public void setHero(boolean b) {
		this.isHero = b;
	}

	public void setSonia(boolean b) {
		this.isSonia = b;
	}
}
