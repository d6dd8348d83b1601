/*
 * Map state read by the game: drop offsets relative to the character, and the items lying on the
 * ground.
 */
package com.yc;

import java.util.Vector;

/**
 * 地图上的数据。
 */
public class GamesData {
	short nGoodsXY[][] = { { 0, 1 } };  // 掉落物品的格子相对角色的位置
	Vector downGoods = new Vector();    // 地上的物品 {物品号, x, y, 0, 1}
}
