/*
 * Holds the static balance tables and formulas for actors, items and rewards; the tables are built
 * at class load by cinitclone and released by clears. Enemy and object actors are set up in two
 * stages: initActorStats writes base stats and defaults, then applyLevelUpgrade scales them and
 * fills skill slots, while attachCommand allocates the Command objects that some branches write
 * into. Item generation (addEffect) and drops (rollDrop) both draw through pickWeighted from the
 * shared tables. applyItemEffects and applyBonusEffect either only compute values or, given a
 * non-null actor, also add them into shared counters in BattleScene and GameScreen, which
 * resetState clears before reapplying them in a fixed order.
 */
package unnamed;

public final class GameTables
{

    /**
     * Row 0 is a header: -1 in column 0 and, in columns 1 to 3, the sum of that column's weights
     * below (10+10+10+95+95+95+3 = 318 for column 1). Every other row is an item id followed by
     * its weight in each of the three columns; rollDrop reads column difficulty+1.
     */
    private static short[][] dropWeights;
    /**
     * Same layout as dropWeights: a header row of column totals (333, 273, 321), then an effect id
     * and three weights. addEffect reads column tier+1 with no bonus, so a row whose weight is 0
     * in that column is never drawn there.
     */
    private static short[][] effectTable;
    public static short[] defaultRates;
    /**
     * Twelve groups of two-value pairs; the second values run from 0 to 24 in order across all
     * groups.
     */
    public static int[][][] effectSlots;

    static {
        // Runs once on class initialization, so the tables are filled before any static method
        // here can read them, and stay filled until clears nulls them.
        Static.regClass(4);
        cinitclone();
    }

    /**
     * Allocates new arrays for all four tables on every call, so calling it after clears restores
     * them; a reference taken from a public field before the call keeps pointing at the old array.
     */
    public static void cinitclone()
    {
        int[][] paramTable = new int[][] {
            { 10, 20, 40, 80, 150 }, { 1000, 5000, 20000, 80000, 200000 }, { 100, 300, 600, 1200, 2600 }, { 50, 150, 300, 600, 1000 }, {
                10, 15, 20, 30, 50
            }
        };

        dropWeights = new short[][] {
            { -1, 318, 312, 309 }, { 41, 10, 12, 15 }, { 42, 10, 12, 15 }, { 43, 10, 12, 15 }, { 44, 95, 90, 85 }, { 45, 95, 90, 85 }, {
                46, 95, 90, 85
            }, { 50, 3, 6, 9 }
        };

        effectTable = new short[][] {
            { -1, 333, 273, 321 }, { 1, 70, 0, 15 }, { 2, 40, 0, 20 }, { 3, 10, 10, 10 }, { 4, 40, 0, 20 }, { 5, 30, 5, 8 }, { 6, 30, 5, 8 }, { 7, 30, 5, 8 }, { 8, 30, 5, 8 }, { 9, 30, 5, 8 }, { 10, 3, 50, 40 }, { 11, 0, 16, 11 }, {
                12, 0, 16, 11
            }, { 13, 0, 11, 16 }, { 14, 0, 16, 11 }, { 15, 0, 5, 5 }, { 16, 5, 31, 21 }, { 17, 10, 8, 31 }, { 18, 0, 15, 11 }, { 19, 0, 15, 11 }, { 20, 0, 15, 11 }, {
                21, 0, 15, 11
            }, { 22, 0, 15, 11 }, { 23, 5, 10, 15 }
        };

        defaultRates = new short[] { 60, 60, 100 };
        effectSlots = new int[][][] { { { 12, 0 }, { 13, 1 }, { 14, 2 }, { 15, 3 }, { 15, 4 }, { 15, 5 } }, { { 15, 6 } }, { { 10, 7 }, { 15, 8 }, { 10, 9 } }, { { 15, 10 }, { 10, 11 } }, { { 15, 12 }, { 8, 13 } }, { { 7, 14 } }, { { 15, 15 }, { 9, 16 } }, { { 10, 17 }, { 15, 18 }, { 10, 19 } }, { { 10, 20 } }, { { 15, 21 }, { 11, 22 } }, { { 2, 23 } }, { { 6, 24 } } };
    }

    /**
     * Gives types 0 to 34, 51 to 69 and 180 and up a new Command with hasCommand set; negative
     * types and types 35 to 50 and 70 to 179 are left untouched, so any earlier hasCommand and
     * command stay as they were.
     */
    public static void attachCommand(Actor a)
    {
        if (a.type < 0)
            return;
        if (a.type <= 25)
        {
            a.hasCommand = true;
            a.command = new Command();
        }
        else if (a.type <= 34)
        {
            a.hasCommand = true;
            a.command = new Command();
        }
        else if ((a.type > 40) && (a.type > 50))
        {
            if (a.type <= 69)
            {
                a.hasCommand = true;
                a.command = new Command();
            }
            else if ((a.type > 89) && (a.type >= 180))
            {
                a.hasCommand = true;
                a.command = new Command();
            }
        }
    }

    /**
     * Fills an actor from its type and a strength value: base hp and power for types 6 to 25,
     * default skill slots and status values for all types, then per-type tuning in the switch and
     * a few overrides after it.
     */
    public static void initActorStats(Actor a, int baseStat)
    {
        if (baseStat <= 0)
        {
            // Example: depth 3 gives 15; types below 16 then lose DrawUtil.random(5) from that,
            // and the next check keeps the result at 1 or more.
            baseStat = BattleScene.depth * 5;
            if (a.type < 16)
                baseStat -= DrawUtil.random(5);
        }
        if (baseStat <= 0)
            baseStat = 1;
        if ((a.type >= 6) && (a.type <= 25))
        {
            // Uses baseStat before the cap at 99 below, so a value of 150 still scales hp and
            // power here but yields level 99. With baseStat 10: maxHp = 450*250/150 = 750 and
            // power = 75*120/200 = 45.
            a.maxHp = ((150 + baseStat * 30) * (100 + baseStat * 15) / 150);
            a.power = ((25 + baseStat * 5) * (100 + (baseStat << 1)) / 200);
        }
        // Everything after this line, including the formulas of cases 38, 40, 51 and 53 and the
        // score rewards, sees at most 99.
        if (baseStat > 99)
            baseStat = 99;
        // Resets all three skill slots (no power, no chance, one repeat, range 0 to 100, enabled)
        // plus the status timers and resists, so values from an earlier use of this actor do not
        // survive; applyLevelUpgrade later overwrites only the slots it sets for the type.
        a.skill1Power = 0;
        a.skill1Chance = 0;
        a.skill1Modifier = 0;
        a.skill1FrameFrom = 0;
        a.skill1FrameTo = 0;
        a.skill1Repeat = 1;
        a.skill1RangeMin = 0;
        a.skill1RangeMax = 100;
        a.skill1Enabled = true;
        a.skill2Power = 0;
        a.skill2Chance = 0;
        a.skill2Modifier = 0;
        a.skill2FrameFrom = 0;
        a.skill2FrameTo = 0;
        a.skill2Repeat = 1;
        a.skill2RangeMin = 0;
        a.skill2RangeMax = 100;
        a.skill2Enabled = true;
        a.skill3Power = 0;
        a.skill3Chance = 0;
        a.skill3Modifier = 0;
        a.skill3FrameFrom = 0;
        a.skill3FrameTo = 0;
        a.skill3Repeat = 1;
        a.skill3RangeMin = 0;
        a.skill3RangeMax = 100;
        a.skill3Enabled = true;
        a.fireTimer = 0;
        a.iceTimer = 0;
        a.slowTimer = 0;
        a.weakTimer = 0;
        a.stunTimer = 0;
        a.fireResist = 0;
        a.iceResist = 0;
        a.slowResist = 0;
        a.weakResist = 0;
        a.stunResist = 0;
        a.equipSlot = 0;
        a.isBoss = false;
        // The percentages scale the base values from above; continuing the baseStat 10 example,
        // type 6 ends with maxHp 750*120/100 = 900 and power 45*90/100 = 40. Types 0 to 5, 13 to
        // 15 and 22 to 25 have no case and keep what they had.
        switch (a.type)
        {
        case 6:
            a.targetType = 2;
            a.attackRange = 48;
            a.canMove = 1;
            a.pursueRange = 4;
            a.abilityRange = 48;
            a.healRange = 40;
            a.accuracy = 75;
            a.maxHp = (a.maxHp * 120 / 100);
            a.power = (a.power * 90 / 100);
            break;
        case 7:
            a.targetType = 2;
            a.attackRange = 48;
            a.canMove = 1;
            a.pursueRange = 3;
            a.abilityRange = 48;
            a.healRange = 40;
            a.accuracy = 75;
            a.maxHp = (a.maxHp * 80 / 100);
            a.power = (a.power * 80 / 100);
            break;
        case 8:
            a.targetType = 2;
            a.attackRange = 48;
            a.canMove = 1;
            a.pursueRange = 5;
            a.abilityRange = 48;
            a.healRange = 40;
            a.accuracy = 75;
            a.maxHp = (a.maxHp * 85 / 100);
            a.power = (a.power * 95 / 100);
            break;
        case 9:
            a.targetType = 2;
            a.attackRange = 48;
            a.canMove = 1;
            a.pursueRange = 6;
            a.abilityRange = 48;
            a.healRange = 30;
            a.accuracy = 90;
            a.maxHp = (a.maxHp * 135 / 100);
            break;
        case 10:
            a.targetType = 2;
            a.attackRange = 48;
            a.canMove = 1;
            a.pursueRange = 5;
            a.abilityRange = 48;
            a.healRange = 40;
            a.accuracy = 90;
            a.maxHp = (a.maxHp * 90 / 100);
            a.power = (a.power * 130 / 100);
            break;
        case 11:
            a.targetType = 2;
            a.attackRange = 48;
            a.canMove = 1;
            a.pursueRange = 4;
            a.abilityRange = 48;
            a.healRange = 35;
            a.accuracy = 90;
            a.maxHp = (a.maxHp * 125 / 100);
            a.power = (a.power * 95 / 100);
            break;
        case 12:
            a.targetType = 2;
            a.attackRange = 48;
            a.canMove = 1;
            a.pursueRange = 5;
            a.abilityRange = 48;
            a.healRange = 35;
            a.accuracy = 75;
            a.maxHp = (a.maxHp * 9 / 10);
            break;
        case 16:
            a.targetType = 2;
            a.attackRange = 48;
            a.canMove = 1;
            a.pursueRange = 5;
            a.abilityRange = 60;
            a.healRange = 30;
            a.accuracy = 90;
            a.maxHp = (a.maxHp * 27 / 10);
            a.power = (a.power * 14 / 10);
            break;
        case 17:
            a.targetType = 2;
            a.attackRange = 48;
            a.canMove = 1;
            a.pursueRange = 6;
            a.abilityRange = 60;
            a.healRange = 30;
            a.accuracy = 90;
            a.maxHp = (a.maxHp * 23 / 10);
            a.power = (a.power * 18 / 10);
            break;
        case 18:
            a.targetType = 2;
            a.attackRange = 48;
            a.canMove = 1;
            a.pursueRange = 6;
            a.abilityRange = 60;
            a.healRange = 30;
            a.accuracy = 90;
            a.maxHp = (a.maxHp * 25 / 10);
            a.power = (a.power * 15 / 10);
            break;
        case 19:
            a.targetType = 2;
            a.attackRange = 48;
            a.canMove = 1;
            a.pursueRange = 4;
            a.abilityRange = 50;
            a.healRange = 30;
            a.accuracy = 90;
            a.maxHp = (a.maxHp * 40 / 10);
            a.power = (a.power * 7 / 10);
            break;
        case 20:
        case 21:
            a.targetType = 2;
            a.attackRange = 48;
            a.canMove = 1;
            a.pursueRange = 5;
            a.abilityRange = 50;
            a.healRange = 30;
            a.accuracy = 90;
            a.maxHp = (a.maxHp * 55 / 10);
            a.power = (a.power * 23 / 10);
            break;
        // Types 38 and 53 replace any base values outright: with baseStat 10, maxHp = 800*15/10 =
        // 1200 and power = 70*150/100 = 105.
        case 38:
        case 53:
            a.targetType = 2;
            a.repeatMode = 1;
            a.canMove = 1;
            a.maxHp = (400 + baseStat * 40) * 15 / 10;
            a.power = (baseStat * 7 * (100 + baseStat * 5) / 100);
            a.healRange = 0;
            break;
        // With baseStat 10, power = 40*150/100 = 60; maxHp is not set for this type here.
        case 40:
            a.scoreReward = 0;
            a.targetType = 1;
            a.canMove = 1;
            a.power = (baseStat * 4 * (100 + baseStat * 5) / 100);
            a.pursueRange = 30;
            a.healRange = 100;
            break;
        // The cases from here down to 162 fall through: type 47 sets actionDelay to -100 and then
        // gains 180, ending at 80, while 41 to 50 other than 47, plus 103 and 106, add 180 to
        // whatever actionDelay already holds. Every type in this chain then gets behavior 2,
        // repeatMode 1 and canMove 1.
        case 47:
            a.actionDelay = -100;
        case 41:
        case 42:
        case 43:
        case 44:
        case 45:
        case 46:
        case 48:
        case 49:
        case 50:
        case 103:
        case 106:
            a.actionDelay += 180;
        case 101:
        case 102:
        case 104:
        case 105:
        case 107:
        case 108:
        case 109:
        case 110:
        case 111:
        case 162:
            a.behavior = 2;
            a.repeatMode = 1;
            a.canMove = 1;
            break;
        // With baseStat 10, maxHp becomes 300; power is not set for this type.
        case 51:
            a.targetType = 2;
            a.repeatMode = 1;
            a.maxHp = (100 + baseStat * 20);
            a.canMove = 1;
            break;
        // Type 61 clears hasBuff and then falls through to the settings it shares with 62 and 63.
        case 61:
            a.hasBuff = 0;
        case 62:
        case 63:
            a.targetType = 2;
            a.repeatMode = 1;
            a.canMove = 1;
            break;
        case 70:
        case 71:
        case 72:
        case 73:
        case 74:
        case 75:
        case 76:
        case 77:
        case 78:
        case 79:
        case 80:
        case 81:
        case 82:
        case 83:
        case 84:
            // Types 70 to 84 also get targetType 0 after the switch.
            a.behavior = 3;
            a.pursueRange = 20;
            a.canMove = 1;
            break;
        case 85:
        case 86:
        case 87:
        case 88:
        case 89:
        case 90:
        case 91:
        case 92:
        case 93:
        case 94:
        case 95:
        case 96:
        case 97:
        case 98:
        case 99:
        case 100:
            a.behavior = 3;
            a.pursueRange = 20;
            a.canMove = 0;
            break;
        // These types only clear hasBuff; every other field keeps its earlier value.
        case 120:
        case 122:
        case 123:
        case 124:
        case 125:
        case 133:
        case 140:
            a.hasBuff = 0;
            break;
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 31:
        case 32:
        case 33:
        case 34:
        case 52:
        case 54:
        case 55:
        case 56:
        case 57:
        case 58:
        case 59:
            // These types depend on attachCommand having set a.command. Otherwise this line
            // throws.
            a.command.code = -1;
            a.command.ticks = 4;
            a.targetType = 2;
            a.repeatMode = 1;
            a.attackRange = 48;
            a.canMove = 1;
            break;
        }
        // Applied after the switch; the case for 85 to 100 does not touch hasBuff, so only these
        // two types get 2.
        if ((a.type == 88) || (a.type == 93))
            a.hasBuff = 2;
        // The level is cast to a byte after the cap at 99, so it always fits.
        if ((a.type >= 6) && (a.type <= 25))
            a.level = (byte)baseStat;
        // Reward example: baseStat 10 gives 34 for types 6 to 15 and 120 for types 16 to 20, while
        // 21 to 25 get none here. Unless trainingMode is -1, these actors also start at full hp
        // and take targetType 2 and behavior 2, overriding the switch.
        if ((a.type >= 6) && (a.type <= 15))
        {
            a.scoreReward = (4 + baseStat * 3);
            if (BattleScene.trainingMode != -1)
            {
                a.hp = a.maxHp;
                a.targetType = 2;
                a.behavior = 2;
            }
        }
        if ((a.type >= 16) && (a.type <= 20))
        {
            a.scoreReward = (20 + baseStat * 10);
            if (BattleScene.trainingMode != -1)
            {
                a.hp = a.maxHp;
                a.targetType = 2;
                a.behavior = 2;
            }
        }
        // Overrides the targetType set in the switch for types 41 to 47 and 70 to 84; types 48 to
        // 50 keep whatever targetType they already had.
        if (((a.type >= 41) && (a.type <= 47)) || ((a.type >= 70) && (a.type <= 84)))
            a.targetType = 0;
        // Types 85 and above reach command only when hasCommand is set, because attachCommand
        // does not allocate one for every such type.
        if (a.type >= 85)
        {
            if (a.hasCommand)
            {
                a.command.code = -18;
                a.command.ticks = 4;
            }
            // Set after the switch, so for types 85 and above these three values are the ones that
            // remain.
            a.targetType = 2;
            a.repeatMode = 1;
            a.canMove = 1;
        }
    }

    /**
     * 1 missing gives 50*105/100 = 52, and 2 missing give 140*110/100 = 154. Nothing missing, 0 or
     * less, costs nothing.
     */
    public static int computeMaterialPrice(int missing)
    {
        if (missing <= 0)
            return 0;
        // Three missing give 230*115/100 = 264.
        return (missing * 90 - 40) * (100 + missing * 5) / 100;
    }

    /**
     * tier has no lower bound. Tier 0 costs 300*10*10/100 = 300, tier 1 costs 500*15*15/100 = 1125
     * and tier 2 costs 700*20*20/100 = 2800, so the squared factor grows the cost quickly.
     */
    public static int computeUpgradeCost(int tier)
    {
        return (300 + tier * 200) * (10 + tier * 5) * (10 + tier * 5) / 100;
    }

    /**
     * Sums (30 + grade) times each effect's value from the odd positions of attrs, then scales the
     * total by 70 plus 30 per effect percent. Grade 2 with values 5 and 4: 32*9 = 288, then
     * 288*130/100 = 374. An item with attrCount 0 sells for 0.
     */
    public static int computeSellPrice(Item item)
    {
        int total = 0;
        for (int i = 0; i < item.attrCount; i++)
            total += (30 + item.grade) * item.attrs[(i << 1) + 1];
        return total * (70 + 30 * item.attrCount) / 100;
    }

    /**
     * Grade 3 with plus 0 gives 20*100/100 = 20, and with plus 2 gives 20*400/100 = 80; each plus
     * adds 150 percent of the grade part.
     */
    public static int computeMaterialCost(Item item)
    {
        return (5 + 5 * item.grade) * (100 + item.plus * 150) / 100;
    }

    /**
     * Level 1 needs 300*101/100 = 303 and level 10 needs 3000*110/100 = 3300.
     */
    public static int computeXpForLevel(int level)
    {
        if (level <= 0)
            return 0;
        return level * 300 * (level + 100) / 100;
    }

    /**
     * The mode rescales level the same way addEffect rescales its own level. The divisor is 250 at
     * rank 0 and drops by 50 per rank, but never below 100. At rank 0 with level 1 this gives
     * 50*100/250 = 20 before the random addition and the bonuses[5] percentage.
     */
    public static int computeGoldReward(int level)
    {
        // With trainingMode 0, level 10 becomes 4. Any positive mode ignores the level passed in,
        // so mode 4 gives 3.
        if (BattleScene.trainingMode == 0)
            level = level * 3 / 10 + 1;
        else if (BattleScene.trainingMode > 0)
            level = BattleScene.trainingMode * 5 / 10 + 1;
        int divisor = 250 - BattleScene.difficulty * 50 <= 100 ? 100 : 250 - BattleScene.difficulty * 50;
        int value = (30 + level * 20) * (75 + level * 25) / divisor;
        // The random part is added on top of value, and the bonuses[5] percentage then applies to
        // the sum: 40 with bonuses[5] = 13 becomes 45.
        int result = value + DrawUtil.random(value);
        if (BattleScene.bonuses[5] > 0)
            result += result * BattleScene.bonuses[5] / 100;
        return result;
    }

    // Weighted random pick over the rows of the table; returns the id in column 0 of the picked row, or 0.
    private static short pickWeighted(short[][] table, int column, int bonus)
    {
        // Each non-header row's weight is its column value plus bonus. The loop adds bonus to the
        // header total for each row whose column value is 0 or more, so with non-negative columns,
        // as in both tables, the total is the column sum plus bonus per row.
        short ret = 0;
        int[] weights = new int[table.length];
        weights[0] = table[0][column];
        for (int i = 1; i < weights.length; i++) {
            weights[i] = (table[i][column] + bonus);
            weights[0] += (weights[i] >= bonus ? bonus : weights[i] > 0 ? weights[i] : 0);
        }
        if (weights[0] > 0)
        {
            // Example for rollDrop at difficulty 0 on a monster below 16: total 318 + 7*1 = 325; a
            // roll below 11 yields id 41, and one from 11 to 21 yields 42. Rows with weight 0
            // cover no rolls.
            int roll = DrawUtil.random(weights[0]);
            int acc = 0;
            for (int i = 1; i < weights.length; i++) {
                if (roll < acc + weights[i]) {
                    ret = table[i][0];
                    break;
                }
                // Weights of 0 or less are left out of acc, so they never shift the ranges of
                // later rows.
                if (weights[i] > 0)
                    acc += weights[i];
            }
        }
        // Stays 0 when the total is not positive or when no row covers the roll.
        return ret;
    }

    /**
     * Type 21 never drops. Monsters of type 16 and up add 10 to every weight instead of 1, which
     * raises the share of low-weight rows such as id 50.
     */
    public static short rollDrop(short monsterType)
    {
        int extra = 1;
        int chance;
        if (monsterType == 21)
            return 0;
        if (monsterType >= 16)
            extra = 10;
        chance = DrawUtil.random(100);
        // Difficulty 1 with bonuses[6] = 3 gives 40+5+3 = 48, and bonuses[6] counts for at most
        // 10. Since difficulty + 1 picks column 1 to 3, only difficulty 0 to 2 fits the table
        // width.
        int threshold = 40 + BattleScene.difficulty * 5 + (BattleScene.bonuses[6] > 10 ? 10 : BattleScene.bonuses[6]);
        if (chance < threshold)
        {
            return pickWeighted( dropWeights, BattleScene.difficulty + 1, extra);
        } else {
            // Missing the threshold returns the fixed id 49 rather than 0.
            return 49;
        }
    }

    // Fills the first free item of the given kind with random effects; false when none is free.
    public static boolean addEffect(int slotIdx, int tier, int extra)
    {
        // slotIdx becomes the item's grade; tier picks both the row of HudData.bag and the
        // effectTable column (tier + 1), so tier must be 0 to 2.
        short effectId;
        int usedSlots;
        if (BattleScene.trainingMode == 0)
            slotIdx = slotIdx * 3 / 10 + 1;
        else if (BattleScene.trainingMode > 0)
            slotIdx = BattleScene.trainingMode * 5 / 10 + 1;
        // The first entry with grade 0 or less counts as free; when the row is full, false is
        // returned with nothing changed.
        for (usedSlots = 0; usedSlots < HudData.bag[tier].length; usedSlots++)
            if (HudData.bag[tier][usedSlots].grade <= 0)
                break;
        if (usedSlots >= HudData.bag[tier].length)
            return false;
        HudData.bag[tier][usedSlots].kind = (byte)tier;
        // The grade is cast to byte before being clamped to 1 to 5, so a slotIdx above 127 wraps
        // before the clamp sees it. After the rescale above, level 10 in training mode 0 gives
        // grade 4.
        HudData.bag[tier][usedSlots].grade = (byte)slotIdx;
        if (HudData.bag[tier][usedSlots].grade <= 0)
        {
            HudData.bag[tier][usedSlots].grade = 1;
        } else if (HudData.bag[tier][usedSlots].grade > 5) {
            HudData.bag[tier][usedSlots].grade = 5;
        }
        HudData.bag[tier][usedSlots].plus = 0;
        // attrs holds up to four pairs: an effect id at even index i and its value at i+1. All
        // eight are zeroed, so a reused entry keeps no earlier effects.
        for (int i = 0; i < 8; i++)
            HudData.bag[tier][usedSlots].attrs[i] = 0;
        HudData.bag[tier][usedSlots].attrCount = 0;
        for (int i = 0; i < 8; i += 2)
        {
            effectId = pickWeighted(effectTable, tier + 1, 0);
            HudData.bag[tier][usedSlots].attrs[i] = (byte)effectId;
            // The value is grade*3 minus DrawUtil.random(3), so a grade 5 item starts from 15.
            HudData.bag[tier][usedSlots].attrs[i + 1] = (byte)(HudData.bag[tier][usedSlots].grade * 3 - DrawUtil.random(3));
            HudData.bag[tier][usedSlots].attrCount++;
            // Stopping gets likelier with each effect: the roll is tested against extra plus 0,
            // 16, 32 and 48 on the four passes, e.g. 10, 26, 42 and 58 with extra 10. At least one
            // effect is always written and at most four.
            if (DrawUtil.random(100) <= extra + (i << 3))
                return true;
        }
        return true;
    }

    /**
     * Computes the three trained bonuses for the selected character from HudData.trainLevels and
     * returns them in vals; ids other than 0 to 2 return all zeros. A null player gives the values
     * without changing any state.
     */
    public static int[] applyBonusEffect(int effectId, Actor player)
    {
        int[] vals = new int[4];
        switch (effectId)
        {
        default:
            break;
        case 2:
            // Case 2 takes its hp part from training level 1 and its other two parts from training
            // level 2; with level 2 at 0, vals[1] is 1 and vals[2] is 5, added to bonuses[7] as
            // 50.
            vals[0] = ((150 + HudData.trainLevels[GameScreen.selectedChar][1] * 40) * (100 + HudData.trainLevels[GameScreen.selectedChar][1] * 15) / 100);
            vals[1] = (HudData.trainLevels[GameScreen.selectedChar][2] << 1) + 1;
            vals[2] = (500 * (HudData.trainLevels[GameScreen.selectedChar][2] + 1) / 100);
            if (player != null)
            {
                player.maxHp += vals[0];
                GameScreen.critRate += vals[1];
                BattleScene.bonuses[7] += vals[2] * 10;
            }
            break;
        case 1:
            // Training level 1 at 0 gives hp 300, bonuses[1] +5 and bonuses[8] +1; at 3 it gives
            // 540*145/100 = 783, +20 and +2.
            vals[0] = ((300 + HudData.trainLevels[GameScreen.selectedChar][1] * 80) * (100 + HudData.trainLevels[GameScreen.selectedChar][1] * 15) / 100);
            vals[1] = (HudData.trainLevels[GameScreen.selectedChar][1] * 5 + 5);
            vals[2] = (HudData.trainLevels[GameScreen.selectedChar][1] / 3 + 1);
            if (player != null) {
                player.maxHp += vals[0];
                BattleScene.bonuses[1] += vals[1];
                BattleScene.bonuses[8] += vals[2];
            }
            break;
        case 0:
            // Training level 0 at 2 gives power +115*130/100 = 149 and a skill bonus of 9.
            vals[0] = ((75 + HudData.trainLevels[GameScreen.selectedChar][0] * 20) * (100 + HudData.trainLevels[GameScreen.selectedChar][0] * 15) / 100);
            vals[1] = ((HudData.trainLevels[GameScreen.selectedChar][0] + 1) * 3);
            if (player != null) {
                player.power += vals[0];
                // Character 0 feeds charSkills[0], character 1 feeds charSkills[2] and character 2
                // feeds charSkills[3]; any other character gets no skill bonus.
                switch (GameScreen.selectedChar)
                {
                default:
                    break;
                case 1:
                    GameScreen.charSkills[2] += vals[1];
                    break;
                case 0:
                    GameScreen.charSkills[0] += vals[1];
                    break;
                case 2:
                    GameScreen.charSkills[3] += vals[1];
                }

            }
            break;
        }

        return vals;
    }

    /**
     * Turns each stored effect of an item into a value from its stored value plus the item's plus,
     * returning the values by effect position; returns null for an empty item (grade 0 or less) or
     * a kind above 2. With a non-null player, each value is also added to the player or to the
     * shared counters, so calling it twice adds twice.
     */
    public static int[] applyItemEffects(Item it, Actor player)
    {
        // Four entries, one per pair, so attrCount must stay at 4 or below; addEffect writes at
        // most four pairs.
        int[] vals = new int[4];
        if ((it.grade <= 0) || (it.kind > 2))
            return null;
        for (int i = 0; i < it.attrCount; i++) {
            switch (it.attrs[(i << 1)])
            {
                default:
                    break;
                case 23:
                    // Value 2 with plus 1 gives 17 + 3*3 = 26, added to maxEnergy.
                    vals[i] = (17 + 3 * (it.attrs[((i << 1) + 1)] + it.plus));
                    if (player != null)
                        GameScreen.maxEnergy += vals[i];
                    break;
                case 22:
                    // For ids 18 to 22, 10*v/10 is just v, so the result is 10 + v; v = 5 gives a
                    // resist of 15.
                    vals[i] = (10 + 10 * (it.attrs[((i << 1) + 1)] + it.plus) / 10);
                    if (player != null)
                        player.stunResist += vals[i];
                    break;
                case 21:
                    vals[i] = (10 + 10 * (it.attrs[((i << 1) + 1)] + it.plus) / 10);
                    if (player != null)
                        player.weakResist += vals[i];
                    break;
                case 20:
                    vals[i] = (10 + 10 * (it.attrs[((i << 1) + 1)] + it.plus) / 10);
                    if (player != null)
                        player.slowResist += vals[i];
                    break;
                case 19:
                    vals[i] = (10 + 10 * (it.attrs[((i << 1) + 1)] + it.plus) / 10);
                    if (player != null)
                        player.iceResist += vals[i];
                    break;
                case 18:
                    vals[i] = (10 + 10 * (it.attrs[((i << 1) + 1)] + it.plus) / 10);
                    if (player != null)
                        player.fireResist += vals[i];
                    break;
                case 17:
                    vals[i] = (5 + 3 * (it.attrs[((i << 1) + 1)] + it.plus));
                    if (player != null)
                        BattleScene.bonuses[4] += vals[i];
                    break;
                case 16:
                    // v = 2 gives 300*16/1000 = 4, added to bonuses[7] as 40, the same tenfold
                    // scale that applyBonusEffect uses.
                    vals[i] = (300 * (10 + 3 * (it.attrs[((i << 1) + 1)] + it.plus)) / 1000);
                    if (player != null)
                        BattleScene.bonuses[7] += vals[i] * 10;
                    break;
                case 15:
                    // Grows one step per 14 points: v below 14 gives 1, and v from 14 to 27 gives
                    // 2.
                    vals[i] = (1 + (it.attrs[((i << 1) + 1)] + it.plus) / 14);
                    if (player != null)
                        BattleScene.bonuses[8] += vals[i];
                    break;
                case 14:
                    vals[i] = (it.attrs[((i << 1) + 1)] + it.plus);
                    if (player != null)
                        BattleScene.bonuses[6] += vals[i];
                    break;
                case 13:
                    vals[i] = (5 + 2 * (it.attrs[((i << 1) + 1)] + it.plus));
                    if (player != null)
                        BattleScene.bonuses[5] += vals[i];
                    break;
                case 12:
                    vals[i] = (5 + 2 * (it.attrs[((i << 1) + 1)] + it.plus));
                    if (player != null)
                        BattleScene.bonuses[3] += vals[i];
                    break;
                case 11:
                    vals[i] = (4 + (it.attrs[((i << 1) + 1)] + it.plus) / 2);
                    if (player != null)
                        BattleScene.bonuses[2] += vals[i];
                    break;
                case 10:
                    // v = 3 adds 80 + 195 = 275 max hp.
                    vals[i] = (80 + 65 * (it.attrs[((i << 1) + 1)] + it.plus));
                    if (player != null)
                        player.maxHp += vals[i];
                    break;
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    // Ids 5 to 9 map to charSkills 0 to 4; v = 5 gives 4 + 40/10 = 8.
                    vals[i] = (4 + 8 * (it.attrs[((i << 1) + 1)] + it.plus) / 10);
                    if (player != null)
                        GameScreen.charSkills[(it.attrs[(i << 1)] - 5)] += vals[i];
                    break;
                case 4:
                    vals[i] = (6 + 4 * (it.attrs[((i << 1) + 1)] + it.plus));
                    if (player != null)
                        BattleScene.bonuses[1] += vals[i];
                    break;
                case 3:
                    // Small values round down: v = 0 gives 0, v = 1 to 4 give 1, and v = 5 gives
                    // 2.
                    vals[i] = ((7 + 3 * (it.attrs[((i << 1) + 1)] + it.plus)) / 10);
                    if (player != null)
                        BattleScene.bonuses[0] += vals[i];
                    break;
                case 2:
                    // Precedence makes this 1 + (3*v)/10, so v = 4 gives 2.
                    vals[i] = (1 + 3 * (it.attrs[((i << 1) + 1)] + it.plus) / 10);
                    if (player != null)
                        GameScreen.critRate += vals[i];
                    break;
                case 1:
                    // v = 1 gives 5 power, while v = 0 gives -3.
                    vals[i] = (8 * (it.attrs[((i << 1) + 1)] + it.plus) - 3);
                    if (player != null)
                        player.power += vals[i];
                    break;
                }
        }

        return vals;
    }

    /**
     * Rebuilds the player's stats from level, training and equipment, only for the actor whose
     * type equals GameScreen.battleChar. The shared counters are zeroed first because
     * applyBonusEffect and applyItemEffects only add to them; without the reset, bonuses would
     * stack on every call.
     */
    public static void resetState(Actor a)
    {
        if (a.type != GameScreen.battleChar)
            return;
        for (int i = 0; i < BattleScene.bonuses.length; i++)
            BattleScene.bonuses[i] = 0;
        for (int i = 0; i < GameScreen.charSkills.length; i++)
            GameScreen.charSkills[i] = 0;
        a.fireResist = 0;
        a.iceResist = 0;
        a.slowResist = 0;
        a.weakResist = 0;
        a.stunResist = 0;
        a.coins = 1000;
        // Base values come from the level: level 10 gives power 100, maxHp 800 and critRate 2.
        // a.command must already exist here.
        a.level = GameScreen.charLevels[GameScreen.selectedChar];
        a.command.code = -18;
        a.command.ticks = 5;
        a.targetType = 2;
        a.attackRange = 48;
        a.canMove = 0;
        a.pursueRange = 10;
        a.power = (a.level * 10);
        a.maxHp = (a.level * 80);
        GameScreen.critRate = ((byte)(a.level / 5));
        GameScreen.maxEnergy = 200;
        // Bonuses and then equipped items with grade above 0 are added on top of the base values
        // set above, so they must follow them.
        for (int i = 0; i < 3; i++)
            applyBonusEffect(i, a);
        for (int i = 0; i < HudData.equipped[GameScreen.selectedChar].length; i++)
            if (HudData.equipped[GameScreen.selectedChar][i].grade > 0)
                applyItemEffects(HudData.equipped[GameScreen.selectedChar][i], a);
        // hp and energy are only lowered to the new maxima, never raised.
        if (a.hp > a.maxHp)
            a.hp = a.maxHp;
        if (GameScreen.energy > GameScreen.maxEnergy)
            GameScreen.energy = GameScreen.maxEnergy;
        // Any skill value outside 0 to 75, negative ones included, becomes 75 rather than the
        // nearest bound; critRate follows the same rule.
        for (int i = 0; i < GameScreen.charSkills.length; i++)
        {
            if ((GameScreen.charSkills[i] >= 0) && (GameScreen.charSkills[i] <= 75))
                continue;
            GameScreen.charSkills[i] = 75;
        }
        if ((GameScreen.critRate < 0) || (GameScreen.critRate > 75))
            GameScreen.critRate = 75;
        // Runs last because the skill powers it computes read power and bonuses[4] after all
        // bonuses and items are in; for a type of 5 or below its scaling part is skipped, so only
        // skill slots and turnLimit change.
        applyLevelUpgrade(a, 0, (byte)0);
        BattleScene.timeBudget = 400;
    }

    /**
     * For types above 5, level 1 or 2 raises accuracy to at least 80 or 90, and hp and power are
     * scaled. Example: maxHp 1000 and power 100 at level 2 and difficulty 1 become 1000+1000+200 =
     * 2200 and 100+50+25 = 175, and hp is refilled to 2200.
     */
    public static void applyLevelUpgrade(Actor a, int level, byte radius)
    {
        if (a.type > 5)
        {
            if ((level == 1) && (a.accuracy < 80))
                a.accuracy = 80;
            else if ((level == 2) && (a.accuracy < 90))
                a.accuracy = 90;
            a.maxHp = (a.maxHp + a.maxHp * level / 2 + 200 * BattleScene.difficulty);
            a.power = (a.power + a.power * level / 4 + 25 * BattleScene.difficulty);
            a.hp = a.maxHp;
            a.effectRadius = radius;
        }
        // bonuses[4] raises power by a percentage for the skill formulas only, and only cases 0 to
        // 5 read the raised value; a.power itself is unchanged. Power 100 with bonuses[4] = 20
        // gives 120.
        int powerWithBonus = a.power;
        if (BattleScene.bonuses[4] > 0)
            powerWithBonus += powerWithBonus * BattleScene.bonuses[4] / 100;
        // Cases 0 to 5 set all three skill slots and BattleScene.turnLimit. Cases 6 to 12 add
        // skills or set isBoss only at level 1 or more and at level 2 or more, so at level 0 they
        // keep the defaults from initActorStats; cases 16 to 20 set all three slots at any level.
        // Types without a case keep their slots.
        switch (a.type)
        {
        case 0:
            a.skill1Power = (powerWithBonus * 125 / 100);
            a.skill1Modifier = 1;
            a.skill1FrameFrom = 7;
            a.skill1FrameTo = 23;
            a.skill1Repeat = 1;
            a.skill2Power = (powerWithBonus * 100 / 100);
            a.skill2Modifier = -1;
            a.skill2FrameFrom = 8;
            a.skill2FrameTo = 24;
            a.skill2Repeat = 1;
            a.skill3Power = 1;
            a.skill3Modifier = 0;
            a.skill3FrameFrom = 0;
            a.skill3FrameTo = 0;
            a.skill3Repeat = 0;
            BattleScene.turnLimit = 4;
            break;
        case 1:
            a.skill1Power = (powerWithBonus * 93 / 100);
            a.skill1Modifier = 0;
            a.skill1FrameFrom = 0;
            a.skill1FrameTo = 0;
            a.skill1Repeat = 1;
            a.skill2Power = (powerWithBonus * 95 / 100);
            a.skill2Modifier = -1;
            a.skill2FrameFrom = 11;
            a.skill2FrameTo = 21;
            a.skill2Repeat = 1;
            a.skill3Power = 1;
            a.skill3Modifier = 0;
            a.skill3FrameFrom = 0;
            a.skill3FrameTo = 0;
            a.skill3Repeat = 0;
            BattleScene.turnLimit = 4;
            break;
        case 2:
            a.skill1Power = (powerWithBonus * 900 / 100);
            a.skill1Modifier = 8;
            a.skill1FrameFrom = 7;
            a.skill1FrameTo = 25;
            a.skill1Repeat = 1;
            a.skill2Power = (powerWithBonus * 280 / 100);
            a.skill2Modifier = 0;
            a.skill2FrameFrom = 0;
            a.skill2FrameTo = 0;
            a.skill2Repeat = 1;
            a.skill3Power = 1;
            a.skill3Modifier = 0;
            a.skill3FrameFrom = 0;
            a.skill3FrameTo = 0;
            a.skill3Repeat = 0;
            BattleScene.turnLimit = 4;
            break;
        case 3:
            a.skill1Power = (powerWithBonus * 12);
            a.skill1Modifier = 15;
            a.skill1FrameFrom = 10;
            a.skill1FrameTo = 14;
            a.skill1Repeat = 0;
            a.skill2Power = (powerWithBonus * 150 / 100);
            a.skill2Modifier = 0;
            a.skill2FrameFrom = 0;
            a.skill2FrameTo = 0;
            a.skill2Repeat = 1;
            a.skill3Power = 900000;
            a.skill3Modifier = (powerWithBonus * 145 / 100);
            a.skill3FrameFrom = 37;
            a.skill3FrameTo = 37;
            a.skill3Repeat = 1;
            BattleScene.turnLimit = 5;
            break;
        case 4:
            a.skill1Power = (powerWithBonus * 97 / 100);
            a.skill1Modifier = 0;
            a.skill1FrameFrom = 0;
            a.skill1FrameTo = 0;
            a.skill1Repeat = 1;
            a.skill2Power = (powerWithBonus * 102 / 100);
            a.skill2Modifier = 1;
            a.skill2FrameFrom = 8;
            a.skill2FrameTo = 32;
            a.skill2Repeat = 1;
            a.skill3Power = (powerWithBonus * 90 / 100);
            a.skill3Modifier = 4;
            a.skill3FrameFrom = 7;
            a.skill3FrameTo = 29;
            a.skill3Repeat = 1;
            BattleScene.turnLimit = 6;
            break;
        case 5:
            a.skill1Power = (powerWithBonus * 130 / 100);
            a.skill1Modifier = 0;
            a.skill1FrameFrom = 0;
            a.skill1FrameTo = 0;
            a.skill1Repeat = 0;
            a.skill2Power = (powerWithBonus * 650 / 100);
            a.skill2Modifier = 0;
            a.skill2FrameFrom = 0;
            a.skill2FrameTo = 0;
            a.skill2Repeat = 1;
            a.skill3Power = (powerWithBonus * 600 / 100);
            a.skill3Modifier = 12;
            a.skill3FrameFrom = 10;
            a.skill3FrameTo = 16;
            a.skill3Repeat = 1;
            BattleScene.turnLimit = 4;
            break;
        // From here on, several cases put a fixed constant into a Power field and the
        // power-derived amount into the matching Modifier, as case 3 does for its third slot.
        case 6:
            if (level > 0)
                a.isBoss = true;
            if (level >= 2)
            {
                a.skill1Power = 700000;
                a.skill1Chance = 25;
                a.skill1Modifier = (a.power * 75 / 100);
                a.skill1FrameFrom = 11;
                a.skill1FrameTo = 11;
                a.skill1Repeat = 1;
                a.skill1RangeMin = 100;
                a.skill1RangeMax = 100;
            }
            break;
        case 7:
            if (level > 0)
            {
                a.skill3Power = 1000000;
                a.skill3Chance = 40;
                a.skill3RangeMin = 100;
                a.skill3RangeMax = 100;
            }
            if (level >= 2)
            {
                a.skill1Power = (a.power * 50 / 100);
                a.skill1Chance = 25;
                a.skill1Modifier = 0;
                a.skill1FrameFrom = 0;
                a.skill1FrameTo = 0;
                a.skill1Repeat = 1;
                a.skill1RangeMin = 100;
                a.skill1RangeMax = 100;
            }
            break;
        case 8:
            if (level > 0)
            {
                a.skill3Power = 1000000;
                a.skill3Chance = 60;
                a.skill3RangeMin = 100;
                a.skill3RangeMax = 100;
            }
            if (level >= 2)
            {
                a.skill1Power = (a.power * 150 / 100);
                a.skill1Chance = 100;
                a.skill1Modifier = 15;
                a.skill1FrameFrom = 26;
                a.skill1FrameTo = 28;
                a.skill1Repeat = 1;
                a.skill1RangeMin = 100;
                a.skill1RangeMax = 100;
                a.skill1Enabled = false;
            }
            break;
        case 9:
            if (level > 0)
                a.isBoss = true;
            if (level >= 2)
            {
                a.skill1Power = (a.power * 200 / 100);
                a.skill1Chance = 25;
                a.skill1Modifier = 40;
                a.skill1FrameFrom = 20;
                a.skill1FrameTo = 22;
                a.skill1Repeat = 1;
                a.skill1RangeMin = 100;
                a.skill1RangeMax = 100;
                a.skill1Enabled = false;
            }
            break;
        case 10:
            if (level > 0)
            {
                a.skill3Power = 1000001;
                a.skill3Chance = 0;
                a.skill3Modifier = 0;
                a.skill3FrameFrom = 30;
                a.skill3FrameTo = 0;
                a.skill3Repeat = 1;
                a.skill3RangeMin = 100;
                a.skill3RangeMax = 100;
                a.skill3Enabled = false;
            }
            if (level >= 2)
            {
                a.skill1Power = (a.power * 150 / 100);
                a.skill1Chance = 30;
                a.skill1Modifier = 0;
                a.skill1FrameFrom = 0;
                a.skill1FrameTo = 0;
                a.skill1Repeat = 1;
                a.skill1RangeMin = 100;
                a.skill1RangeMax = 100;
                a.skill1Enabled = false;
            }
            break;
        case 11:
            if (level > 0)
                a.isBoss = true;
            if (level >= 2)
            {
                a.skill1Power = 770000;
                a.skill1Chance = 23;
                a.skill1Modifier = (a.power * 90 / 100);
                a.skill1FrameFrom = 17;
                a.skill1FrameTo = 17;
                a.skill1Repeat = 1;
                a.skill1RangeMin = 100;
                a.skill1RangeMax = 100;
                a.skill1Enabled = false;
            }
            break;
        case 12:
            if (level > 0)
            {
                a.skill1Power = (a.power * 90 / 100);
                a.skill1Chance = 20;
                a.skill1Modifier = -100;
                a.skill1FrameFrom = 12;
                a.skill1FrameTo = 12;
                a.skill1Repeat = 1;
                a.skill1RangeMin = 0;
                a.skill1RangeMax = 29;
                a.skill1Enabled = true;
            }
            if (level >= 2)
            {
                a.skill2Power = (a.power * 150 / 100);
                a.skill2Chance = 30;
                a.skill2Modifier = 0;
                a.skill2FrameFrom = 0;
                a.skill2FrameTo = 0;
                a.skill2Repeat = 1;
                a.skill2RangeMin = 100;
                a.skill2RangeMax = 100;
                a.skill2Enabled = false;
            }
            break;
        case 16:
            a.skill1Power = (a.power * 7 / 10);
            a.skill1Chance = 30;
            a.skill1Modifier = 0;
            a.skill1FrameFrom = 0;
            a.skill1FrameTo = 0;
            a.skill1Repeat = 1;
            a.skill1RangeMin = 100;
            a.skill1RangeMax = 100;
            a.skill1Enabled = false;
            a.skill2Power = 750000;
            a.skill2Chance = 30;
            a.skill2Modifier = (a.power * 12 / 10);
            a.skill2FrameFrom = 16;
            a.skill2FrameTo = 16;
            a.skill2Repeat = 1;
            a.skill2RangeMin = 100;
            a.skill2RangeMax = 100;
            a.skill2Enabled = false;
            a.skill3Power = (a.power * 20 / 10);
            a.skill3Chance = 30;
            a.skill3Modifier = 0;
            a.skill3FrameFrom = 0;
            a.skill3FrameTo = 0;
            a.skill3Repeat = 1;
            a.skill3RangeMin = 100;
            a.skill3RangeMax = 100;
            a.skill3Enabled = false;
            break;
        case 17:
            a.skill1Power = (a.power * 5 / 10);
            a.skill1Chance = 30;
            a.skill1Modifier = 3;
            a.skill1FrameFrom = 11;
            a.skill1FrameTo = 24;
            a.skill1Repeat = 1;
            a.skill1RangeMin = 100;
            a.skill1RangeMax = 100;
            a.skill1Enabled = false;
            a.skill2Power = 780000;
            a.skill2Chance = 30;
            a.skill2Modifier = (a.power * 13 / 10);
            a.skill2FrameFrom = 12;
            a.skill2FrameTo = 12;
            a.skill2Repeat = 1;
            a.skill2RangeMin = 100;
            a.skill2RangeMax = 100;
            a.skill2Enabled = false;
            a.skill3Power = (a.power * 15 / 100);
            a.skill3Chance = 30;
            a.skill3Modifier = -105;
            a.skill3FrameFrom = 13;
            a.skill3FrameTo = 44;
            a.skill3Repeat = 1;
            a.skill3RangeMin = 7;
            a.skill3RangeMax = 39;
            a.skill3Enabled = false;
            break;
        case 18:
            a.skill1Power = 730000;
            a.skill1Chance = 30;
            a.skill1Modifier = (-(a.power * 15 / 10));
            a.skill1FrameFrom = 8;
            a.skill1FrameTo = 20;
            a.skill1Repeat = 1;
            a.skill1RangeMin = 100;
            a.skill1RangeMax = 100;
            a.skill1Enabled = false;
            a.skill2Power = 740000;
            a.skill2Chance = 30;
            a.skill2Modifier = a.power;
            a.skill2FrameFrom = 15;
            a.skill2FrameTo = 90;
            a.skill2Repeat = 5;
            a.skill2RangeMin = 100;
            a.skill2RangeMax = 100;
            a.skill2Enabled = false;
            a.skill3Power = 1000000;
            a.skill3Chance = 40;
            a.skill3RangeMin = 100;
            a.skill3RangeMax = 100;
            break;
        case 19:
            a.skill1Power = (a.power * 13 / 10);
            a.skill1Chance = 30;
            a.skill1Modifier = 0;
            a.skill1FrameFrom = 0;
            a.skill1FrameTo = 0;
            a.skill1Repeat = 1;
            a.skill1RangeMin = 100;
            a.skill1RangeMax = 100;
            a.skill1Enabled = false;
            a.skill2Power = 710000;
            a.skill2Chance = 30;
            a.skill2Modifier = (a.power * 15 / 10);
            a.skill2FrameFrom = 13;
            a.skill2FrameTo = 33;
            a.skill2Repeat = 10;
            a.skill2RangeMin = 100;
            a.skill2RangeMax = 100;
            a.skill2Enabled = false;
            a.skill3Power = 720000;
            a.skill3Chance = 30;
            a.skill3Modifier = -(a.power << 1);
            a.skill3FrameFrom = 13;
            a.skill3FrameTo = 34;
            a.skill3Repeat = 2;
            a.skill3RangeMin = 100;
            a.skill3RangeMax = 100;
            a.skill3Enabled = false;
            break;
        case 20:
            a.skill1Power = (a.power * 10 / 10);
            a.skill1Chance = 30;
            a.skill1Modifier = 0;
            a.skill1FrameFrom = 0;
            a.skill1FrameTo = 0;
            a.skill1Repeat = 1;
            a.skill1RangeMin = 100;
            a.skill1RangeMax = 100;
            a.skill1Enabled = false;
            a.skill2Power = 800000;
            a.skill2Chance = 20;
            // Unary minus binds before the shift, so power 100 gives -800/10 = -80.
            a.skill2Modifier = (-a.power << 3) / 10;
            a.skill2FrameFrom = 22;
            a.skill2FrameTo = 70;
            a.skill2Repeat = 2;
            a.skill2RangeMin = 18;
            a.skill2RangeMax = 71;
            a.skill2Enabled = false;
            a.skill3Power = 790000;
            a.skill3Chance = 20;
            a.skill3Modifier = a.power;
            a.skill3FrameFrom = 19;
            a.skill3FrameTo = 19;
            a.skill3Repeat = 1;
            a.skill3RangeMin = 100;
            a.skill3RangeMax = 100;
            a.skill3Enabled = false;
        }
    }



    /**
     * Drops all four tables; any call that reaches pickWeighted, and so addEffect and some
     * rollDrop calls, then throws a NullPointerException until cinitclone runs again.
     */
    public static void clears()
    {
        dropWeights = null;
        effectTable = null;
        defaultRates = null;
        effectSlots = null;
    }

    /**
     * Returns a count-prefixed list: result[0] is one more than the number of ids, which sit in
     * result[1] to result[count-1]. Only playerClass 6 adds ids, at most three (for slot 1), each
     * when Monsters.rollChance returns true for it; every other class or slot yields a count of 1.
     */
    public static final int[] rollUpgrades(int playerClass, int slot)
    {
        int[] result = new int[6 + 1];
        int count = 1;
        switch (playerClass)
        {
        case 6:
            switch (slot)
            {
            case 1:
                if (Monsters.rollChance(2))
                    result[(count++)] = 2;
                if (Monsters.rollChance(3))
                    result[(count++)] = 3;
                if (Monsters.rollChance(4))
                    result[(count++)] = 4;
                break;
            case 3:
                if (Monsters.rollChance(4))
                    result[(count++)] = 4;
                break;
            case 5:
                if (Monsters.rollChance(4))
                    result[(count++)] = 4;
                break;
            case 7:
                if (Monsters.rollChance(7))
                    result[(count++)] = 7;
                if (Monsters.rollChance(4))
                    result[(count++)] = 4;
                break;
            case 2:
                if (Monsters.rollChance(4))
                    result[(count++)] = 4;
                break;
            case 4:
                if (Monsters.rollChance(6))
                    result[(count++)] = 6;
                if (Monsters.rollChance(4))
                    result[(count++)] = 4;
                break;
            case 6:
                if (Monsters.rollChance(5))
                    result[(count++)] = 5;
                if (Monsters.rollChance(4))
                    result[(count++)] = 4;
                break;
            }
            break;
        }

        result[0] = count;
        return result;
    }

    /**
     * Builds a new list from rollUpgrades on each call and checks its ids below 2 against
     * Monsters.monsterTypes: true for kind 3, or for kind 2 when Monsters.hasLink holds. A list
     * with count 1 returns false at once.
     */
    public static boolean hasSpecialUpgrade(int playerClass, int slot)
    {
        int[] upgrades = rollUpgrades(playerClass, slot);
        if (upgrades[0] == 1)
            return false;
        for (int i = 1; i < upgrades[0]; i++)
        {
            int template = upgrades[i];
            if (template >= 2)
                continue;
            if ((Monsters.monsterTypes[template].kind == 3) || ((Monsters.monsterTypes[template].kind == 2) && (Monsters.hasLink(upgrades[i]))))
                return true;
        }
        return false;
    }

    /**
     * Uses the same list as hasSpecialUpgrade and returns true when an id below 2 has kind 1. The
     * kind lookup comes before the id test, so Monsters.monsterTypes is indexed with every listed
     * id.
     */
    public static boolean hasBasicUpgrade(int playerClass, int slot)
    {
        int[] upgrades = rollUpgrades(playerClass, slot);
        if (upgrades[0] == 1)
            return false;
        for (int i = 1; i < upgrades[0]; i++) {
            if ((Monsters.monsterTypes[upgrades[i]].kind == 1) && (upgrades[i] < 2))
                return true;
        }
        return false;
    }
}
