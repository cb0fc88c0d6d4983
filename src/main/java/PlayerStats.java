/**
 * Plain field holder for one character's state: level, experience, combat and attribute scores,
 * current and maximum hp and mp, gold, kills and flags; stage starts at 1.
 */
public class PlayerStats {

    int level;
    int exp;
    int attack;
    int defense;
    int speed;
    int maxHp;
    int maxMp;
    int gold;
    int str;
    int agi;
    int vit;
    int intel;
    int luck;
    int hp;
    int mp;
    int stage = 1;
    boolean dead = false;
    int kills;
    int points;
    byte weapon;
    int armed;
    byte armor;
    int animState;
    int chargeValue;
    int inReach;
    int thinkChance;
    boolean dropping;
}
