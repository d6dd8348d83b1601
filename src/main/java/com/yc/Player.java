/*
 * Plain data for one character, either the player or the pet: stats by index in nShortData, HP,
 * experience, unspent and spent points, money, titles, bag and play timer. Screens and the game
 * thread read and change the fields directly; addExp and addObj enforce the level cap and the bag
 * size.
 */
package com.yc;

import java.util.Vector;

/**
 * 角色（玩家与宠物）。
 */
public class Player {
	static final int BAG_MAX = 24;      // 背包格数
	// 新角色：4 SP、6 SP上限、7 力量、8 智力、9 体力、10 宠物攻击、12 防御、23 攻击、24 耐力、25 等级
	static final short START_SHORT[] = { 0, 0, 0, 0, 60, 0, 60, 5, 5, 5, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 20, 5, 1 };

	/**
	 * The clone gives each Player its own copy of the starting stats instead of sharing the static
	 * array.
	 */
	short nShortData[] = START_SHORT.clone();
	int nIntData[] = { 120, 120 };      // HP、HP上限
	int nLevelExp[] = { 0, 100 };       // 经验、升级所需
	int nStatusPoint = 5;               // 未分配的属性点
	int nAddStatusPoint[] = new int[4]; // 已分配的属性点
	int nMoney = 5000;
	int Critical = 5;
	int nEspecial[] = new int[6];
	byte nSkill[][] = new byte[19][2];  // {技能号, 等级}
	short nFurnishment[][] = new short[1][5];
	int nFMOffset;
	int nDrawPos[] = new int[1];
	byte nByteData[] = { 10, 10 };      // 地图格子坐标
	byte nTitle[] = new byte[4];
	boolean heti, iceAera, StatusGuide;
	boolean bTimerStop;
	int nGameTime;
	Vector vecBag = new Vector();       // {物品号, 类型, 数量}

	/** 加经验，超过升级所需时升级：每级 5 个属性点 */
	void addExp(int exp, boolean b) {
		nLevelExp[0] += exp;
		// Level is capped at 255, and each level needs the new level times 100. From level 1 at
		// 0/100, adding 250 reaches level 2 with 150 left and 200 needed, so it stops there with 5
		// more points.
		while (nLevelExp[0] >= nLevelExp[1] && nShortData[25] < 255) {
			nLevelExp[0] -= nLevelExp[1];
			nShortData[25]++;
			nStatusPoint += 5;
			nLevelExp[1] = nShortData[25] * 100;
		}
	}

	/** 放入背包，背包满时返回 false */
	boolean addObj(int id, int type, int num, boolean b) {
		// At 24 entries nothing is added and the caller must handle the rest. Each call adds a new
		// entry, so equal items do not stack.
		if (vecBag.size() >= BAG_MAX)
			return false;
		vecBag.addElement(new short[] { (short) id, (short) type, (short) num });
		return true;
	}

	/** true 暂停游戏计时，false 继续 */
	void GetsetGameTimer(boolean stop) {
		bTimerStop = stop;
	}
}
