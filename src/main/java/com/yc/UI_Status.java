/*
 * Draws the character status screen and handles its input. Every element is placed from a layout
 * (uiSTStatus) through Fin_getFrame, which returns an anchor with x in [0] and y in [1]. drawUI
 * reads player and pet data to show level, experience, HP/SP bars, four allocatable attributes,
 * derived combat rates, the equipped model and a scrolling description. doKey turns touches into
 * key codes, then switches between layer 0 (outer view) and layer 1 (attribute focus), where
 * confirm spends a status point and key 7 refunds all spent points for 30000 money. The two
 * methods share nUILayer, nGoodsSelY and the scroll state. doKey sets bit 1 of game.bUpdate, and
 * drawUI clears it.
 */
package com.yc;

import sevn.android.api.lcdui.Graphics;

public class UI_Status extends GameUI {

    /**
     * Pixel offset that shifts the description text upward. It is reset to 0 whenever the layer or
     * selection changes, so new text starts at the top.
     */
    short MoveStr = 0;
    /**
     * Frame counter that paces the description scroll in drawUI.
     */
    short MoveTime = 0;
    /**
     * Wrapped lines of the focused attribute's description, rebuilt on every frame while in layer
     * 1.
     */
    String StatusInfo[] = {""};

    /**
     * Horizontal pixel offsets added to the layout anchors: xFix for numbers, barNumFix for the
     * HP/SP text, barFix for the bar images.
     */
    int xFix = 20;
    int barNumFix = 50;
    int barFix = 20;

    public UI_Status(Games g) {
        super(g);
        // disp is copied from the game so the layout and drawing helpers can be used directly.
        disp = g.disp;
        // One description per line of strGameData[17]. drawUI indexes it by nGoodsSelY (0 to 3),
        // so the text needs at least four lines.
        PointInfo = MainDisp.splitString(disp.strGameData[17], '\n');
    }

    /**
     * Descriptions of the four allocatable attributes, indexed in the same order as nGoodsSelY.
     */
    protected String[] PointInfo;            //属性点信息

    @Override
    void drawUI(Graphics g, int ns) {
        drawRole(g, nDrawClass, 0);    //绘制UI动画
        int offx = 0;
        int offy = 2;

        short buff[] = null;

        // Background plates for layout frames 19 to 29. These are the same eleven anchors used by
        // the derived-stat rows below, shifted by (-5, -3).
        for (int k = 0; k < 11; k++) {
            buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 19 + k);
            disp.drawUI(g, disp.uiSTRole, buff[0] - 5, buff[1] - 3, 5, 5, null);
        }

        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 2); //外厢
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 3); //外厢
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 4); //属性
        // Only the y of this anchor is used, to place the uiMenu header centred horizontally.
        short tpx = buff[0];
        short tpy = buff[1];
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 5); //技能

        disp.drawUI(g, disp.uiMenu, MainDisp.decWidth / 2, tpy, 16, -1, null);

        //-----------------------等级---------------------------
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 6);
        // The level row's x is kept so the up/down arrows further down line up with it.
        short lx = buff[0];
        disp.drawUI(g, disp.uiSTRole, buff[0] + 5, buff[1] + offx, 16, 0, null);
        drawAttribute(g, buff[0] + 37, buff[1] + offy + 3, "" + game.player.nShortData[25], 14);

        //-----------------------经验---------------------------
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 9);
        disp.drawUI(g, disp.uiSTRole, buff[0] + 5, buff[1] + offx, 16, 1, null);
        // Experience as a whole percent, multiplied before dividing to keep precision. For
        // example, 450 of 1200 gives 100*450/1200 = 37, shown as "37%".
        drawAttribute(g, buff[0] + 37 + xFix, buff[1] + offy + 3, (100 * game.player.nLevelExp[0] / game.player.nLevelExp[1]) + "%", 14);

        //-----------------------hp---------------------------
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 7);
        disp.drawUI(g, disp.uiSTRole, buff[0] + 5, buff[1] + offx, 16, 2, null);
        disp.drawUI(g, disp.uiSTRole, buff[0] + barFix, buff[1], 1, 7, null);
        // The filled width is scaled to a 69-pixel bar. For example, 300 of 1000 HP gives
        // 300*69/1000 = 20 pixels. The empty bar is drawn first, then the fill is drawn through
        // this clip.
        int barWidth = game.player.nIntData[0] * 69 / game.player.nIntData[1];
        short[] clip = new short[4];
        clip[0] = (short) (buff[0] + barFix);
        clip[1] = buff[1];
        // The clip stores the right and bottom edges as coordinates (left plus width, top plus 7),
        // not as sizes.
        clip[2] = (short) (buff[0] + barWidth + barFix);
        clip[3] = (short) (buff[1] + 7);
        disp.drawUI(g, disp.uiSTRole, buff[0] + barFix, buff[1], 1, 5, clip);
        // Writes back to player data: opening this screen caps current HP at its maximum. This
        // also trims HP after a reset lowers the maximum.
        if (game.player.nIntData[0] > game.player.nIntData[1]) {
            game.player.nIntData[0] = game.player.nIntData[1];
        }
        drawAttribute(g, buff[0] + 55 + barNumFix, buff[1] + offy, game.player.nIntData[0] + "/ " + game.player.nIntData[1], 14);

        //-----------------------sp---------------------------
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 8);
        disp.drawUI(g, disp.uiSTRole, buff[0] + 5, buff[1] + offx, 16, 3, null);
        disp.drawUI(g, disp.uiSTRole, buff[0] + barFix, buff[1], 1, 7, null);
        // The SP bar is computed the same way, from nShortData[4] over nShortData[6].
        barWidth = game.player.nShortData[4] * 69 / game.player.nShortData[6];
        clip = new short[4];
        clip[0] = (short) (buff[0] + barFix);
        clip[1] = buff[1];
        clip[2] = (short) (buff[0] + barWidth + barFix);
        clip[3] = (short) (buff[1] + 7);
        disp.drawUI(g, disp.uiSTRole, buff[0] + barFix, buff[1], 1, 6, clip);
        // Caps the stored SP at its maximum, as is done for HP.
        if (game.player.nShortData[4] > game.player.nShortData[6]) {
            game.player.nShortData[4] = game.player.nShortData[6];
        }
        drawAttribute(g, buff[0] + 55 + barNumFix, buff[1] + offy, game.player.nShortData[4] + "/ " + game.player.nShortData[6], 14);

        //-----------获得属性点-----------
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 10);
        // The four attribute rows sit at frames 10 to 13. The row matching nGoodsSelY gets plate
        // image 4 and the others get image 3.
        if (nGoodsSelY == 0) {
            disp.drawUI(g, disp.uiSTRole, buff[0] - 5, buff[1] - 3, 5, 4, null);
        } else {
            disp.drawUI(g, disp.uiSTRole, buff[0] - 5, buff[1] - 3, 5, 3, null);
        }
        disp.drawUI(g, disp.uiSTRole, buff[0], buff[1], 16, 4, null);
        // Attribute 0 is held in nShortData[7]. Attributes 1, 2 and 3 follow in nShortData[8], [9]
        // and [24], matching the slots doKey increments.
        drawAttribute(g, buff[0] + 25 + xFix, buff[1] + offy + 3, "" + game.player.nShortData[7], 14);
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 11);
        if (nGoodsSelY == 1) {
            disp.drawUI(g, disp.uiSTRole, buff[0] - 5, buff[1] - 3, 5, 4, null);
        } else {
            disp.drawUI(g, disp.uiSTRole, buff[0] - 5, buff[1] - 3, 5, 3, null);
        }
        disp.drawUI(g, disp.uiSTRole, buff[0], buff[1], 16, 5, null);
        drawAttribute(g, buff[0] + 25 + xFix, buff[1] + offy + 3, "" + game.player.nShortData[8], 14);
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 12);
        if (nGoodsSelY == 2) {
            disp.drawUI(g, disp.uiSTRole, buff[0] - 5, buff[1] - 3, 5, 4, null);
        } else {
            disp.drawUI(g, disp.uiSTRole, buff[0] - 5, buff[1] - 3, 5, 3, null);
        }
        disp.drawUI(g, disp.uiSTRole, buff[0], buff[1], 16, 6, null);
        drawAttribute(g, buff[0] + 25 + xFix, buff[1] + offy + 3, "" + game.player.nShortData[9], 14);
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 13);
        if (nGoodsSelY == 3) {
            disp.drawUI(g, disp.uiSTRole, buff[0] - 5, buff[1] - 3, 5, 4, null);
        } else {
            disp.drawUI(g, disp.uiSTRole, buff[0] - 5, buff[1] - 3, 5, 3, null);
        }
        disp.drawUI(g, disp.uiSTRole, buff[0], buff[1], 16, 7, null);
        drawAttribute(g, buff[0] + 25 + xFix, buff[1] + offy + 3, "" + game.player.nShortData[24], 14);

        //-----------------------其他属性点数---------------------------

        //-----------攻击力-----------
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 19);    //攻击力
        disp.drawUI(g, disp.uiSTRole, buff[0], buff[1], 16, 8, null);
        // Attack is nShortData[23] plus twice attribute 0. When heti is set, the pet's equivalent
        // is added, scaled by nSkill[18][1] tenths. For example, 40 + 2*10 = 60, plus pet (30 +
        // 2*5) * 5 / 10 = 20, gives 80.
        int strtemp = game.player.nShortData[23] + game.player.nShortData[7] * 2 + (game.player.heti ? ((game.pet.nShortData[10] + game.pet.nShortData[7] * 2) * game.player.nSkill[18][1] / 10) : 0);
        drawAttribute(g, buff[0] + 25 + xFix, buff[1] + offy, strtemp + "", 14);

        //-----------物理防御力-----------
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 20);
        disp.drawUI(g, disp.uiSTRole, buff[0], buff[1], 16, 9, null);
        // defH is a percentage, 115 when iceAera is set and 100 otherwise. For example, a stat sum
        // of 60 gives 60*115/100 = 69.
        int defH = 100 + (game.player.iceAera ? 15 : 0);
        int defence = (defH * (game.player.nShortData[12] + game.player.nShortData[8] + game.player.nShortData[9]) / 100);
        // The pet's defence sum is added when heti is set, using the same nSkill[18][1] tenths
        // scaling as attack.
        strtemp = defence + (game.player.heti ? (game.pet.nShortData[12] + game.pet.nShortData[8] + game.pet.nShortData[9]) * game.player.nSkill[18][1] / 10 : 0);
        drawAttribute(g, buff[0] + 25 + xFix, buff[1] + offy, strtemp + "", 14);

        //-----------生命上限-----------
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 21);
        disp.drawUI(g, disp.uiSTRole, buff[0], buff[1], 16, 2, null);
        drawAttribute(g, buff[0] + 25 + xFix, buff[1] + offy, game.player.nIntData[1] + "", 14);

        //-----------SP上限-----------
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 22);
        disp.drawUI(g, disp.uiSTRole, buff[0], buff[1], 16, 3, null);
        drawAttribute(g, buff[0] + 25 + xFix, buff[1] + offy, game.player.nShortData[6] + "", 14);

        //---------- 闪避率 物理 ------------
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 23);
        disp.drawUI(g, disp.uiSTRole, buff[0], buff[1], 16, 10, null);
        // 装备药水的附加值
        int fix = 0;
        if (game.player.nFurnishment[0][4] > 0) {
            if (game.disp.vecGetSetData(game.disp.nPotionsData, game.player.nFurnishment[0][4] + game.player.nFMOffset - 1, 6, 0, null, false) > 0) {
                fix = game.disp.vecGetSetData(game.disp.nPotionsData, game.player.nFurnishment[0][4] + game.player.nFMOffset - 1, 6, 0, null, false);
            }
        }
        // Integer division gives one percent per 28 points of attribute 1 and one per 14 of
        // attribute 3. For example, 56 and 28 give 2 + 2.
        strtemp = game.player.Critical + (game.player.nShortData[8] / 28) + (game.player.nShortData[24] / 14) + game.player.nEspecial[0] + fix;
        // The pet's share is added only when heti is set, scaled by nSkill[18][1] tenths, and
        // nSkill[12][1] is then added on top.
        strtemp = (game.player.heti ? (game.pet.Critical + (game.pet.nShortData[8] / 28) + (game.pet.nShortData[24] / 14) + game.pet.nEspecial[0]) * game.player.nSkill[18][1] / 10 : 0) + strtemp + game.player.nSkill[12][1];
        drawAttribute(g, buff[0] + 25 + xFix, buff[1] + offy, strtemp + "%", 14);

        //---------- 命中目标 魔法 ------------
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 24);
        disp.drawUI(g, disp.uiSTRole, buff[0], buff[1], 16, 16, null);
        // Hit rate is 85% plus 2 per level of nSkill[14], plus 15 with iceAera. For example, level
        // 3 with no iceAera gives 91%.
        strtemp = 85 + game.player.nSkill[14][1] * 2 + (game.player.iceAera ? 15 : 0);
        drawAttribute(g, buff[0] + 25 + xFix, buff[1] + offy, strtemp + "%", 14);

        //----------回避率 法术----------
        fix = 0;
        if (game.player.nFurnishment[0][4] > 0) {
            if (game.disp.vecGetSetData(game.disp.nPotionsData, game.player.nFurnishment[0][4] + game.player.nFMOffset - 1, 9, 0, null, false) > 0) {
                fix = game.disp.vecGetSetData(game.disp.nPotionsData, game.player.nFurnishment[0][4] + game.player.nFMOffset - 1, 9, 0, null, false);
            }
        }
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 25);
        disp.drawUI(g, disp.uiSTRole, buff[0], buff[1], 16, 11, null);
        // All the terms before "%" are ints, so they are summed numerically first and only the
        // total becomes text.
        drawAttribute(g, buff[0] + 25 + xFix, buff[1] + offy, game.player.nEspecial[1] + fix + game.player.nShortData[8] / 28 + "%", 14);

        //---------- 爆仇率 ------------
        fix = 0;
        if (game.player.nFurnishment[0][4] > 0) {
            if (game.disp.vecGetSetData(game.disp.nPotionsData, game.player.nFurnishment[0][4] + game.player.nFMOffset - 1, 8, 0, null, false) > 0) {
                fix = game.disp.vecGetSetData(game.disp.nPotionsData, game.player.nFurnishment[0][4] + game.player.nFMOffset - 1, 8, 0, null, false);
            }
        }
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 26);
        disp.drawUI(g, disp.uiSTRole, buff[0], buff[1], 16, 24, null);
        drawAttribute(g, buff[0] + 25 + xFix, buff[1] + offy, game.player.nEspecial[5] + fix + "%", 14);

        fix = 0;
        if (game.player.nFurnishment[0][4] > 0) {
            if (game.disp.vecGetSetData(game.disp.nPotionsData, game.player.nFurnishment[0][4] + game.player.nFMOffset - 1, 7, 0, null, false) > 0) {
                fix = game.disp.vecGetSetData(game.disp.nPotionsData, game.player.nFurnishment[0][4] + game.player.nFMOffset - 1, 7, 0, null, false);
            }
        }
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 27);
        disp.drawUI(g, disp.uiSTRole, buff[0], buff[1], 16, 15, null);
        // Same pattern as the row above: a base rate plus the potion bonus from column 7.
        drawAttribute(g, buff[0] + 25 + xFix, buff[1] + offy, game.player.nEspecial[4] + fix + "%", 14);

        //---------- 暴击率 ------------
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 28);
        disp.drawUI(g, disp.uiSTRole, buff[0], buff[1], 16, 17, null);
        // Base rate plus the level of nSkill[13], with no potion bonus.
        drawAttribute(g, buff[0] + 25 + xFix, buff[1] + offy, game.player.nEspecial[2] + game.player.nSkill[13][1] + "%", 14);

        //致残率
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 29);
        disp.drawUI(g, disp.uiSTRole, buff[0], buff[1], 16, 18, null);
        fix = 0;
        if (game.player.nFurnishment[0][4] > 0) {
            if (game.disp.vecGetSetData(game.disp.nPotionsData, game.player.nFurnishment[0][4] + game.player.nFMOffset - 1, 5, 0, null, false) > 0) {
                fix = game.disp.vecGetSetData(game.disp.nPotionsData, game.player.nFurnishment[0][4] + game.player.nFMOffset - 1, 5, 0, null, false);
            }
        }
        // Adds nSkill[15][1] and the potion bonus from column 5 to the base rate.
        drawAttribute(g, buff[0] + 25 + xFix, buff[1] + offy, game.player.nEspecial[3] + game.player.nSkill[15][1] + fix + "%", 14);
        //----------------可用属性点数--------------------
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 14);
        disp.drawUI(g, disp.uiSTRole, buff[0], buff[1], 16, 19, null);
        disp.drawUI(g, disp.uiSTRole, buff[0], buff[1], 16, 20, null);
        // Shows the unspent status points that doKey draws from.
        drawAttribute(g, buff[0] + 25 + xFix, buff[1] + offy + 3, "" + game.player.nStatusPoint, 14);

        //---------------上下切换箭头--------------
        disp.drawUI(g, disp.uiSTRole, lx + 5, buff[1], 16, 22, null);
        disp.drawUI(g, disp.uiSTRole, lx + 5, buff[1], 16, 23, null);

        //======================装备模型==========================
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 33); //外厢
        short modelX = buff[0];
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 34); //外厢
        // The model is centred between the x of frames 33 and 34, plus 4. For example, 100 and 200
        // give 150 + 4. Its animation step follows nGameStatus[0]/2.
        disp.drawFrame(g, game.player.nDrawPos[0], buff[0] - ((buff[0] - modelX) / 2) + 4, buff[1] - 10, game.nGameStatus[0] / 2, -1, game.nUiWorkClip);

        //----------------属性点增加--------------------
        for (int k = 0; k < 4; k++) {
            buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, k + 15);
            if (game.player.nStatusPoint > 0) {
                disp.drawUI(g, disp.uiSTRole, buff[0], buff[1], 16, 13, null);
            } else {
                disp.drawUI(g, disp.uiSTRole, buff[0], buff[1], 16, 14, null);
            }
        }
        //================焦点==============
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, nGoodsSelY + 15);
        int px = buff[0], py = buff[1];
        // The focus marker is drawn only in layer 1 and only when the layout gives a real
        // position.
        if (px != -1 && py != -1 && nUILayer == 1) {
            // The offset cycles 1, 2, 3 as the game counter advances. For example, a counter of 10
            // gives 5 % 3 + 1 = 3.
            int move = game.nGameStatus[0] / 2 % 3 + 1;
            disp.drawUI(g, disp.uiSTRole, px + move, py + move, 5, 2, null);
        }

        //---------------------详细说明文件--------------------
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 31); //外厢
        tpx = buff[0];
        tpy = buff[1];
        disp.drawUI(g, disp.uiSTRole, (MainDisp.decWidth - 443) / 2, buff[1], 5, 6, null);
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 32);  //外厢
        // The clip is the box between frames 31 and 32, inset by 2 pixels, so scrolled lines are
        // cut at its edges.
        g.setClip(tpx + 2, tpy + 2, buff[0] - tpx - 4, buff[1] - tpy - 2);
        if (nUILayer == 1) {
            // Text is wrapped to the box width minus 10 pixels.
            StatusInfo = disp.splitString(PointInfo[nGoodsSelY], (buff[0] - tpx - 10), false, 0, true);
            int py1 = buff[1] - tpy;
            int by = 10;
            // The box height is only an upper bound; the loop in effect stops after the last
            // wrapped line.
            for (int j = 0; j < py1; j++) {
                if (j >= StatusInfo.length) {
                    break;
                }
                // Each line sits nLineH below the previous one and is lifted by MoveStr as the
                // text scrolls.
                MainDisp.drawDString(StatusInfo[j], MainDisp.decWidth / 2 - (buff[0] - tpx) / 2 + 5 + 1, tpy + by - MoveStr, g, 0x5A362C, 0xd09568, 20);
                by += disp.nLineH;
            }
            // 文本超过两行时循环滚动
            if (StatusInfo.length > 2 && nSelDetailed == 0) {
                MoveTime++;
                if (MoveTime > disp.nLineH) {
                    if (MoveTime <= disp.nLineH * 2) {
                        MoveStr++;
                    } else {
                        // At MoveTime = 2*nLineH + 1 the cycle restarts with another pause.
                        MoveTime = 0;
                    }
                }
                // Once the text has moved more than (lines - 2) lines, it jumps back to the top.
                // For example, 4 lines at nLineH 20 restart as soon as MoveStr reaches 41.
                if (MoveStr > (StatusInfo.length - 2) * disp.nLineH) {
                    MoveTime = 0;
                    MoveStr = 0;
                }
            }
        }

        //--------------------返回--------------------------
        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 1);
        // The back button's x is mirrored from the right edge of the screen.
        drawButton(g, MainDisp.decWidth - buff[0], buff[1], 3);

        // Clears the redraw request that doKey sets.
        game.bUpdate = 0;
    }

    @Override
    void doKey(int nKeyCode, int ns, int nPoint) {
        // While StatusGuide is set, touches are ignored, but nKeyCode still reaches the switch.
        if (!game.player.StatusGuide) {
            disp.ClearPointerRect();
            if (nPoint != 0) {
                game.disp.playSound(32);
                // A nonzero nPoint packs x in its high 16 bits and y in its low 16 bits. For
                // example, (100 << 16) | 200 gives px 100 and py 200.
                int px = nPoint >> 16, py = nPoint & 0xFFFF;
                disp.clearPointer();
                short[] buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 0);
                short tpx = buff[0];
                buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, 1);
                // Two 30x30 corners at the bottom of frame 1 map to -6 (confirm) and 4 (back).
                // PointerArea returns the code of the rectangle hit.
                disp.setPointerRect(0, tpx, buff[1] - 30, 30, 30, -6);
                disp.setPointerRect(1, buff[0] - 30, buff[1] - 30, 30, 30, 4);
                nKeyCode = disp.PointerArea(px, py);
                PointBar(px, py);

                if (nUILayer != 0) {
                    boolean hKey = false;
                    int hitIndex = -1;
                    // Hit-tests 84x23 boxes at frames 10 to 13, with inclusive bounds. Tapping the
                    // already selected row becomes key 12 and spends a point; tapping another row
                    // only selects it.
                    for (int j = 0; j < 4; j++) {
                        buff = disp.Fin_getFrame(null, disp.uiSTStatus, MainDisp.decWidth / 2, MainDisp.decHeight / 2, nDrawClass, j + 10);
                        if ((px <= buff[0] + 83) && px >= buff[0] && (py <= buff[1] + 22) && py >= buff[1]) {
                            hitIndex = j;
                        }
                    }
                    if (hitIndex != -1) {
                        if (hitIndex == nGoodsSelY) {
                            nKeyCode = 12;
                        }
                        nGoodsSelY = (short) hitIndex;
                        hKey = true;
                    }
                    if (!hKey) {
                        // If no row was hit, this fixed rectangle maps to key 7, the reset.
                        disp.setPointerRect(2, 101, 121, 80, 45, 7);
                        nKeyCode = disp.PointerArea(px, py);
                    }
                } else {
                    // In layer 0, the screen minus 30-pixel bands at the top and bottom maps to
                    // confirm, which enters layer 1.
                    disp.setPointerRect(2, 0, 30, MainDisp.decWidth, MainDisp.decHeight - 60, -6);
                    nKeyCode = disp.PointerArea(px, py);
                }
            }
        }
        switch (nKeyCode) {
            case -6:
            case 12:
            case 23:
                // In layer 0, confirm enters layer 1 and restarts the scroll.
                if (nUILayer == 0) {
                    MoveStr = 0;
                    MoveTime = 0;
                    nUILayer = 1;
                } else {
                    // In layer 1, confirm spends one point on the selected attribute.
                    // nAddStatusPoint records each spend so a reset can undo it.
                    if (game.player.nStatusPoint > 0) {
                        switch (nGoodsSelY) {
                            case 0://力量
                                game.player.nShortData[7]++;
                                game.player.nAddStatusPoint[0]++;
                                game.player.nStatusPoint--;
                                break;
                            case 1://智力
                                game.player.nShortData[8]++;
                                game.player.nAddStatusPoint[1]++;
                                game.player.nStatusPoint--;
                                break;
                            case 2://体力
                                game.player.nShortData[9]++;
                                game.player.nAddStatusPoint[2]++;
                                game.player.nStatusPoint--;
                                // Each point in attribute 2 also raises max HP (nIntData[1]) by 5.
                                game.player.nIntData[1] += 5;
                                break;
                            case 3:
                                game.player.nShortData[24]++;
                                game.player.nAddStatusPoint[3]++;
                                game.player.nStatusPoint--;
                                // Each point in attribute 3 also raises max SP (nShortData[6]) by
                                // 5.
                                game.player.nShortData[6] += 5;
                                break;
                        }
                    }
                }
                disp.clearKey();
                disp.clearPointer();
                break;
            case 9:
            case 11:
            case 13:
            case 15:
            case 19:
            case 20:
            case 21:
            case 22:
                // In layer 0, codes 22, 21, 11 and 13 switch to another interface, and 20 and 15
                // enter layer 1. In layer 1, every listed code moves the selection among the 4
                // rows through runLRUD.
                if (nUILayer == 0) {
                    if (nKeyCode == 22 || nKeyCode == 21 || nKeyCode == 11 || nKeyCode == 13) {
                        InterfaceSwitch(nKeyCode, nDrawClass);
                    }
                    if (nKeyCode == 20 || nKeyCode == 15) {
                        MoveStr = 0;
                        MoveTime = 0;
                        nUILayer = 1;
                    }
                } else {
                    MoveStr = 0;
                    MoveTime = 0;
                    nGoodsSelY = (byte) MainDisp.runLRUD(nGoodsSelY, 4, nKeyCode, 2);
                }
                disp.clearKey();
                disp.clearPointer();
                break;
            case 7:
                if (nUILayer != 0) {
                    // The reset runs only in layer 1, after the dialog is confirmed and only when
                    // at least 30000 money is held.
                    if (Dialog.getInstance(game).ask("是否花费30000金重置属性点数？", 0)) {
                        if (game.player.nMoney >= 30000) {
                            game.player.nMoney -= 30000;
                            int total = 0;
                            // Undoes every recorded spend, including the 5-per-point max HP/SP
                            // bonuses. For example, 3 points in attribute 2 lower nShortData[9] by
                            // 3 and nIntData[1] by 15. Current HP is trimmed by drawUI's cap on
                            // the next frame.
                            for (int j = 0; j < game.player.nAddStatusPoint.length; j++) {
                                switch (j) {
                                    case 0: //力量
                                        game.player.nShortData[7] -= game.player.nAddStatusPoint[j];
                                        break;
                                    case 1: //智力
                                        game.player.nShortData[8] -= game.player.nAddStatusPoint[j];
                                        break;
                                    case 2: //体力
                                        game.player.nShortData[9] -= game.player.nAddStatusPoint[j];
                                        game.player.nIntData[1] -= game.player.nAddStatusPoint[j] * 5;
                                        break;
                                    case 3: //耐力
                                        game.player.nShortData[24] -= game.player.nAddStatusPoint[j];
                                        game.player.nShortData[6] -= game.player.nAddStatusPoint[j] * 5;
                                        break;
                                }
                                total += game.player.nAddStatusPoint[j];
                            }
                            // All recorded points, from every slot of nAddStatusPoint, return to
                            // the pool, and the record is then zeroed.
                            game.player.nStatusPoint += total;
                            for (int j = 0; j < game.player.nAddStatusPoint.length; j++) {
                                game.player.nAddStatusPoint[j] = 0;
                            }
                            Dialog.getInstance(game).alert("属性点已全部归还，请重新分配属性", null, 2);
                        } else {
                            Dialog.getInstance(game).alert("金钱不足", null, 2);
                        }
                    }
                }
                disp.clearKey();
                disp.clearPointer();
                break;
            case 4:
                // Back from layer 1 returns to layer 0 with the first row selected.
                if (nUILayer == 1) {
                    MoveStr = 0;
                    MoveTime = 0;
                    nUILayer = 0;
                    nGoodsSelY = 0;
                    disp.clearKey();
                    disp.clearPointer();
                } else {
                    MoveStr = 0;
                    MoveTime = 0;
                    game.inUI = false;
                    // Back from layer 0 leaves the screen. The early return skips the redraw
                    // request below.
                    ExitGameUI();
                    return;
                }
                break;
        }
        // Resets nDrawClass and requests a redraw so the next drawUI shows the new state.
        nDrawClass = 0;
        game.bUpdate |= 1;
    }
}
