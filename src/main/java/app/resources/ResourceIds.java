/*
 * Holds two kinds of compile-time data: int constants used as positions, and int arrays of
 * attribute identifiers that those positions index into. Nothing here pairs a constant with an
 * array or checks bounds. Each constant is only meaningful against the array whose length and
 * order it fits, and changing one side alone makes a lookup land on a different entry or fall
 * outside the array.
 */
package app.resources;

/**
 * Resource identifiers for styleable attributes
 */
public final class ResourceIds {
    // Attribute indices within the styleable arrays below.
    public static final int resIdA = 3, resIdA0 = 116, resIdA1 = 12, resIdA2 = 5;
    /**
     * The same value recurs under different names: resIdA and resIdH are both 3, and resIdB and
     * resIdI are both 4, so a value alone never tells which constant or array was meant.
     */
    public static final int resIdB = 4, resIdB0 = 117, resIdB1 = 13, resIdB2 = 10;
    public static final int resIdC = 5, resIdC0 = 118, resIdC1 = 14, resIdC2 = 11;
    /**
     * resIdA0 = 116 through resIdI0 = 124 run consecutively and need an array of at least 125
     * entries, which only resIdArrayLowerU0 has here.
     */
    public static final int resIdD0 = 119, resIdD1 = 15, resIdD2 = 12;
    public static final int resIdE = 0, resIdE0 = 120, resIdE1 = 16, resIdE2 = 13;
    /**
     * An index must be below the length of the array it is used with. Array lengths here range
     * from 1 (resIdArrayLowerT, resIdArrayLowerV, resIdArrayJ0) to 125.
     */
    public static final int resIdF = 1, resIdF0 = 121, resIdF1 = 17, resIdF2 = 14;
    public static final int resIdG = 2, resIdG0 = 122, resIdG1 = 18, resIdG2 = 15;
    public static final int resIdH = 3, resIdH0 = 123, resIdH1 = 19;
    /**
     * The 2-suffixed values rise to resIdG2 = 15, restart at resIdI2 = 0, rise to resIdZ2 = 18 and
     * drop again at resIdLowerA2 = 3. A shared suffix therefore does not show a shared array.
     */
    public static final int resIdI = 4, resIdI0 = 124, resIdI1 = 20, resIdI2 = 0;
    public static final int resIdJ = 5, resIdJ1 = 21, resIdJ2 = 2;
    public static final int resIdK = 6, resIdK0 = 0, resIdK1 = 22, resIdK2 = 3;
    public static final int resIdL = 7, resIdL2 = 4;
    /**
     * Zero is a valid index naming the first entry; resIdM0, resIdR, resIdR0 and resIdR1 all point
     * at position 0 of whatever array they are used with.
     */
    public static final int resIdM0 = 0, resIdM1 = 1, resIdM2 = 5;
    public static final int resIdN = 1, resIdN0 = 1, resIdN1 = 5, resIdN2 = 6;
    public static final int resIdO = 2, resIdO0 = 2, resIdO1 = 7, resIdO2 = 7;
    public static final int resIdP = 3, resIdP0 = 3, resIdP1 = 8, resIdP2 = 8;
    public static final int resIdQ2 = 9;
    public static final int resIdR = 0, resIdR0 = 0, resIdR1 = 0, resIdR2 = 10;
    public static final int resIdS = 1, resIdS0 = 1, resIdS1 = 2, resIdS2 = 11;
    public static final int resIdT = 2, resIdT0 = 2, resIdT2 = 12;
    public static final int resIdU = 3, resIdU0 = 3, resIdU1 = 0, resIdU2 = 13;
    public static final int resIdV0 = 4, resIdV1 = 1, resIdV2 = 14;
    public static final int resIdW = 0, resIdW0 = 5, resIdW2 = 15;
    public static final int resIdX = 1, resIdX0 = 6, resIdX1 = 0, resIdX2 = 16;
    public static final int resIdY = 2, resIdY0 = 7, resIdY1 = 1, resIdY2 = 17;
    public static final int resIdZ = 3, resIdZ0 = 8, resIdZ1 = 2, resIdZ2 = 18;
    /**
     * Lower-letter names have up to four suffix variants (none, then 0 to 3), and not every letter
     * has all of them. resIdLowerA, for instance, has no plain or 1-suffixed member.
     */
    public static final int resIdLowerA0 = 4, resIdLowerA2 = 3, resIdLowerA3 = 19;
    public static final int resIdLowerB = 0, resIdLowerB0 = 5, resIdLowerB1 = 0, resIdLowerB2 = 4, resIdLowerB3 = 20;
    public static final int resIdLowerC = 1, resIdLowerC0 = 6, resIdLowerC1 = 3, resIdLowerC2 = 5, resIdLowerC3 = 21;
    public static final int resIdLowerD = 2, resIdLowerD2 = 6, resIdLowerD3 = 22;
    public static final int resIdLowerE = 3, resIdLowerE0 = 1, resIdLowerE1 = 0, resIdLowerE2 = 7, resIdLowerE3 = 23;
    public static final int resIdLowerF = 7, resIdLowerF0 = 2, resIdLowerF1 = 1, resIdLowerF2 = 8, resIdLowerF3 = 24;
    public static final int resIdLowerG = 9, resIdLowerG0 = 3, resIdLowerG2 = 9, resIdLowerG3 = 25;
    public static final int resIdLowerH = 10, resIdLowerH0 = 4, resIdLowerH1 = 0, resIdLowerH2 = 10, resIdLowerH3 = 26;
    public static final int resIdLowerI = 12, resIdLowerI0 = 5, resIdLowerI1 = 1, resIdLowerI2 = 11, resIdLowerI3 = 27;
    public static final int resIdLowerJ = 13, resIdLowerJ0 = 6, resIdLowerJ1 = 2, resIdLowerJ2 = 12, resIdLowerJ3 = 28;
    public static final int resIdLowerK = 14, resIdLowerK0 = 7, resIdLowerK1 = 3, resIdLowerK2 = 13, resIdLowerK3 = 29;
    public static final int resIdLowerL = 15, resIdLowerL0 = 8, resIdLowerL1 = 4, resIdLowerL2 = 14;
    /**
     * The 3-suffixed values run 19 to 29 from resIdLowerA3 to resIdLowerK3 and then restart at
     * resIdLowerM3 = 0. Position 29 is the last one in the 30-entry resIdArrayH2, the longest
     * array here after resIdArrayLowerU0.
     */
    public static final int resIdLowerM = 17, resIdLowerM0 = 9, resIdLowerM1 = 5, resIdLowerM2 = 15, resIdLowerM3 = 0;
    public static final int resIdLowerN = 20, resIdLowerN0 = 10, resIdLowerN2 = 16, resIdLowerN3 = 4;
    public static final int resIdLowerO = 22, resIdLowerO0 = 11, resIdLowerO1 = 0, resIdLowerP = 25;
    public static final int resIdLowerP0 = 12, resIdLowerP1 = 1, resIdLowerP2 = 0, resIdLowerP3 = 0;
    public static final int resIdLowerQ = 26, resIdLowerQ0 = 13, resIdLowerQ1 = 2, resIdLowerQ2 = 1, resIdLowerQ3 = 1;
    public static final int resIdLowerR = 27, resIdLowerR0 = 14, resIdLowerR1 = 3, resIdLowerR2 = 2, resIdLowerR3 = 2;
    /**
     * Plain lower-letter values climb from resIdLowerB = 0 to resIdLowerS = 28, the last valid
     * position of the 29-entry resIdArrayLowerA. Anything higher fits only resIdArrayH2 or
     * resIdArrayLowerU0.
     */
    public static final int resIdLowerS = 28, resIdLowerS0 = 17, resIdLowerS1 = 4, resIdLowerS2 = 3;
    public static final int resIdLowerT0 = 18, resIdLowerT1 = 5, resIdLowerT2 = 4, resIdLowerT3 = 0;
    public static final int resIdLowerU = 0, resIdLowerU1 = 6, resIdLowerU3 = 1;
    public static final int resIdLowerV0 = 0, resIdLowerV1 = 7, resIdLowerV2 = 0, resIdLowerV3 = 2;
    public static final int resIdLowerW = 0, resIdLowerW0 = 1, resIdLowerW1 = 8, resIdLowerW2 = 1;
    /**
     * resIdLowerX0 = 84 exceeds 29, as do resIdLowerY0 = 114 and resIdLowerZ0 = 115, so among
     * these arrays only resIdArrayLowerU0 is long enough for them.
     */
    public static final int resIdLowerX0 = 84, resIdLowerX1 = 9, resIdLowerX2 = 2;
    public static final int resIdLowerY = 0, resIdLowerY0 = 114, resIdLowerY1 = 10, resIdLowerY2 = 3;
    /**
     * Editing an array without updating the constants that index it makes those constants point at
     * different entries.
     */
    public static final int resIdLowerZ = 2, resIdLowerZ0 = 115, resIdLowerZ1 = 11, resIdLowerZ2 = 4;

    // attr arrays
    public static final int[] resIdArrayLowerA = new int[]{2130903101, 2130903108, 2130903109, 2130903287, 2130903288, 2130903289, 2130903290, 2130903291, 2130903292, 2130903330, 2130903346, 2130903347, 2130903378, 2130903481, 2130903488, 2130903494, 2130903495, 2130903499, 2130903512, 2130903538, 2130903652, 2130903745, 2130903795, 2130903802, 2130903803, 2130903891, 2130903895, 2130904007, 2130904020};
    /**
     * Single-entry arrays such as this one accept only index 0.
     */
    public static final int[] resIdArrayLowerT = new int[]{16842931};
    public static final int[] resIdArrayLowerV = new int[]{16843071};
    /**
     * The same identifier can sit at different positions in different arrays: 2130903895 is entry
     * 4 here but entry 26 in resIdArrayLowerA, so an index constant is correct only for its own
     * array.
     */
    public static final int[] resIdArrayLowerX = new int[]{2130903101, 2130903108, 2130903226, 2130903481, 2130903895, 2130904020};
    /**
     * Every array here lists its entries in ascending numeric order. Inserting an identifier in
     * order shifts the positions of all later entries, so the indices for those entries have to
     * move with it.
     */
    public static final int[] resIdArrayD = new int[]{16842994, 2130903159, 2130903160, 2130903641, 2130903642, 2130903741, 2130903847, 2130903851};
    public static final int[] resIdArrayM = new int[]{16843033, 2130903864, 2130904005, 2130904006};
    public static final int[] resIdArrayQ = new int[]{16843074, 2130904001, 2130904002, 2130904003};
    /**
     * This array and resIdArrayLowerD0 both start with 16842804, so position 0 names the same
     * identifier in each while later positions differ.
     */
    public static final int[] resIdArrayV = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 21 entries, so valid positions are 0 to 20.
     */
    public static final int[] resIdArrayLowerD0 = new int[]{16842804, 2130903095, 2130903096, 2130903097, 2130903098, 2130903099, 2130903359, 2130903360, 2130903361, 2130903362, 2130903364, 2130903365, 2130903366, 2130903367, 2130903429, 2130903460, 2130903469, 2130903563, 2130903634, 2130903936, 2130903985};
    /**
     * With 125 entries, positions 0 to 124, this is the longest array here; resIdI0 = 124
     * addresses its last entry.
     */
    public static final int[] resIdArrayLowerU0 = new int[]{16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054, 2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903074, 2130903078, 2130903079, 2130903080, 2130903081, 2130903094, 2130903134, 2130903152, 2130903153, 2130903154, 2130903155, 2130903156, 2130903162, 2130903163, 2130903176, 2130903186, 2130903239, 2130903240, 2130903241, 2130903243, 2130903244, 2130903245, 2130903246, 2130903263, 2130903265, 2130903276, 2130903302, 2130903343, 2130903344, 2130903345, 2130903349, 2130903354, 2130903371, 2130903372, 2130903375, 2130903376, 2130903377, 2130903494, 2130903510, 2130903637, 2130903638, 2130903639, 2130903640, 2130903643, 2130903644, 2130903645, 2130903646, 2130903647, 2130903648, 2130903649, 2130903650, 2130903651, 2130903773, 2130903774, 2130903775, 2130903794, 2130903796, 2130903807, 2130903809, 2130903810, 2130903811, 2130903828, 2130903829, 2130903830, 2130903831, 2130903861, 2130903862, 2130903902, 2130903959, 2130903961, 2130903962, 2130903963, 2130903965, 2130903966, 2130903967, 2130903968, 2130903974, 2130903975, 2130904022, 2130904023, 2130904025, 2130904026, 2130904073, 2130904082, 2130904083, 2130904084, 2130904085, 2130904086, 2130904087, 2130904088, 2130904089, 2130904090, 2130904091};
    /**
     * One entry, so only index 0 is in range.
     */
    public static final int[] resIdArrayJ0 = new int[]{2130903082};
    public static final int[] resIdArrayLowerD1 = new int[]{16843436, 16843437};
    public static final int[] resIdArrayLowerG1 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * 23 entries, so valid positions are 0 to 22.
     */
    public static final int[] resIdArrayLowerN1 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903071, 2130903073, 2130903084, 2130903286, 2130903505, 2130903506, 2130903752, 2130903841, 2130904028};
    public static final int[] resIdArrayL0 = new int[]{16843015, 2130903157, 2130903164, 2130903165};
    public static final int[] resIdArrayQ0 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130903347, 2130903352, 2130903706, 2130903843};
    public static final int[] resIdArrayLowerA1 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] resIdArrayL1 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903800, 2130903885};
    public static final int[] resIdArrayQ1 = new int[]{16843126, 16843465, 2130903763};
    public static final int[] resIdArrayT1 = new int[]{2130903765, 2130903771};
    /**
     * 17 entries, so valid positions are 0 to 16.
     */
    public static final int[] resIdArrayW1 = new int[]{16842970, 16843039, 16843296, 16843364, 2130903219, 2130903279, 2130903338, 2130903477, 2130903507, 2130903565, 2130903804, 2130903805, 2130903826, 2130903827, 2130903890, 2130903899, 2130904075};
    public static final int[] resIdArrayLowerO2 = new int[]{16842930, 16843126, 16843131, 16843362, 2130903795};
    /**
     * 16 entries, so valid positions are 0 to 15.
     */
    public static final int[] resIdArrayLowerU2 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903460, 2130903469, 2130903936, 2130903985};
    /**
     * 30 entries, so valid positions are 0 to 29, covering every 3-suffixed value from
     * resIdLowerA3 = 19 to resIdLowerK3 = 29.
     */
    public static final int[] resIdArrayH2 = new int[]{16842927, 16843072, 2130903158, 2130903227, 2130903228, 2130903287, 2130903288, 2130903289, 2130903290, 2130903291, 2130903292, 2130903652, 2130903654, 2130903699, 2130903707, 2130903742, 2130903743, 2130903795, 2130903891, 2130903893, 2130903894, 2130904007, 2130904011, 2130904012, 2130904013, 2130904014, 2130904015, 2130904016, 2130904018, 2130904019};
    public static final int[] resIdArrayLowerL3 = new int[]{16842752, 16842970, 2130903767, 2130903770, 2130903987};
    public static final int[] resIdArrayLowerO3 = new int[]{16842964, 2130903110, 2130903111};
    /**
     * Three entries, so only positions 0 to 2 are in range.
     */
    public static final int[] resIdArrayLowerS3 = new int[]{16842960, 16842994, 16842995};
}
