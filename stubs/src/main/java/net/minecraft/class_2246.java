// Stand-in for Minecraft's Blocks (class_2246): the blocks the mod and the stand-in game name.
package net.minecraft;

public class class_2246 {
    private static final int PLANT = class_2248.NO_COLLISION;
    private static final int LEAVES = class_2248.LEAVES;

    public static final class_2248 field_10124 = new class_2248("air", class_2248.AIR);
    // Loose surface blocks
    public static final class_2248 field_10566 = new class_2248("dirt", 0);
    public static final class_2248 field_10219 = new class_2248("grass_block", 0);
    public static final class_2248 field_10102 = new class_2248("sand", 0);
    public static final class_2248 field_10255 = new class_2248("gravel", 0);
    public static final class_2248 field_10511 = new class_2248("birch_log", 0);
    /** Stand-in game only: a lit campfire, whose smoke the client world puffs. */
    public static final class_2248 CAMPFIRE = new class_2248("campfire", 0);
    // Leaves
    public static final class_2248 field_9988 = new class_2248("spruce_leaves", LEAVES);
    public static final class_2248 field_10539 = new class_2248("birch_leaves", LEAVES);
    public static final class_2248 field_10335 = new class_2248("jungle_leaves", LEAVES);
    public static final class_2248 field_10035 = new class_2248("dark_oak_leaves", LEAVES);
    public static final class_2248 field_37551 = new class_2248("mangrove_leaves", LEAVES);
    // Grass, flowers and crops: no collision
    public static final class_2248 field_10479 = new class_2248("short_grass", PLANT);
    /**
     * Tall grass, large fern, sunflower, lilac, rose bush and peony are single blocks with one
     * state here, not two-block plants.
     */
    public static final class_2248 field_10214 = new class_2248("tall_grass", PLANT);
    public static final class_2248 field_10112 = new class_2248("fern", PLANT);
    public static final class_2248 field_10313 = new class_2248("large_fern", PLANT);
    public static final class_2248 field_10182 = new class_2248("dandelion", PLANT);
    public static final class_2248 field_10449 = new class_2248("poppy", PLANT);
    public static final class_2248 field_10086 = new class_2248("blue_orchid", PLANT);
    public static final class_2248 field_10226 = new class_2248("allium", PLANT);
    public static final class_2248 field_10573 = new class_2248("azure_bluet", PLANT);
    public static final class_2248 field_10270 = new class_2248("red_tulip", PLANT);
    public static final class_2248 field_10048 = new class_2248("orange_tulip", PLANT);
    public static final class_2248 field_10156 = new class_2248("white_tulip", PLANT);
    public static final class_2248 field_10315 = new class_2248("pink_tulip", PLANT);
    public static final class_2248 field_10554 = new class_2248("oxeye_daisy", PLANT);
    public static final class_2248 field_9995 = new class_2248("cornflower", PLANT);
    public static final class_2248 field_10606 = new class_2248("lily_of_the_valley", PLANT);
    public static final class_2248 field_10548 = new class_2248("wither_rose", PLANT);
    public static final class_2248 field_10583 = new class_2248("sunflower", PLANT);
    public static final class_2248 field_10378 = new class_2248("lilac", PLANT);
    public static final class_2248 field_10430 = new class_2248("rose_bush", PLANT);
    public static final class_2248 field_10003 = new class_2248("peony", PLANT);
    public static final class_2248 field_43229 = new class_2248("plant_43229", PLANT);
    public static final class_2248 field_43228 = new class_2248("plant_43228", PLANT);
    public static final class_2248 field_42734 = new class_2248("plant_42734", PLANT);
    public static final class_2248 field_42749 = new class_2248("plant_42749", PLANT);
    public static final class_2248 field_16999 = new class_2248("sweet_berry_bush", PLANT);
    /**
     * Crops get a single state here, with no growth stage.
     */
    public static final class_2248 field_10293 = new class_2248("wheat", PLANT);
    public static final class_2248 field_10609 = new class_2248("carrots", PLANT);
    public static final class_2248 field_10247 = new class_2248("potatoes", PLANT);
    public static final class_2248 field_10341 = new class_2248("beetroots", PLANT);
    public static final class_2248 field_10376 = new class_2248("plant_10376", PLANT);
    public static final class_2248 field_10238 = new class_2248("plant_10238", PLANT);
    public static final class_2248 field_9993 = new class_2248("plant_9993", PLANT);
    public static final class_2248 field_10463 = new class_2248("plant_10463", PLANT);
}
