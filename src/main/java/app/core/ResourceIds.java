/*
 * Holds fixed tables for Android styled attributes. Each int[] in Styleable lists attribute ids,
 * and each ATTR_INDEX_ constant is a position inside one of those arrays. By the Android
 * convention, an array is passed to obtainStyledAttributes, and an index then reads the matching
 * slot of the returned TypedArray. All values are set once in a single static block and are not
 * changed here afterward. Indices are positions, not ids, so the same small numbers recur across
 * constants and only mean something against the array they were written for.
 */
package app.core;

/**
 * The outer class declares nothing of its own, and every table lives in the nested Styleable
 * class.
 */
public final class ResourceIds {
    // Styleable attribute id arrays and the attribute indices within them.
    public static final class Styleable {
        /**
         * The index fields are blank finals that get their values only in the static block below.
         * That makes them not compile-time constants, so they cannot be switch case labels and are
         * read at run time rather than copied into the classes that use them. Each must be
         * assigned exactly once in that block, or the class will not compile.
         */
        public static final int ATTR_INDEX_1;
        /**
         * ATTR_INDEX_1 and ATTR_INDEX_2 both end up as 0, which is expected: both mean slot 0, of
         * whatever array each is used with.
         */
        public static final int ATTR_INDEX_2;
        public static final int ATTR_INDEX_3;
        public static final int ATTR_INDEX_4;
        public static final int ATTR_INDEX_5;
        public static final int ATTR_INDEX_6;
        public static final int ATTR_INDEX_7;
        public static final int ATTR_INDEX_8;
        public static final int ATTR_INDEX_9;
        public static final int ATTR_INDEX_10;
        /**
         * Nothing in the code ties an index field to its array. The compiler cannot catch an index
         * used with the wrong array, and the mistake shows only as a wrong value or an
         * out-of-range position at run time.
         */
        public static final int ATTR_INDEX_11;
        public static final int ATTR_INDEX_12;
        public static final int ATTR_INDEX_13;
        public static final int ATTR_INDEX_14;
        public static final int ATTR_INDEX_15;
        public static final int ATTR_INDEX_16;
        public static final int ATTR_INDEX_17;
        public static final int ATTR_INDEX_18;
        public static final int ATTR_INDEX_19;
        public static final int ATTR_INDEX_20;
        public static final int ATTR_INDEX_21;
        public static final int ATTR_INDEX_22;
        public static final int ATTR_INDEX_23;
        public static final int ATTR_INDEX_24;
        public static final int ATTR_INDEX_25;
        public static final int ATTR_INDEX_26;
        public static final int ATTR_INDEX_27;
        public static final int ATTR_INDEX_28;
        public static final int ATTR_INDEX_29;
        public static final int ATTR_INDEX_30;
        public static final int ATTR_INDEX_31;
        public static final int ATTR_INDEX_32;
        public static final int ATTR_INDEX_33;
        public static final int ATTR_INDEX_34;
        public static final int ATTR_INDEX_35;
        public static final int ATTR_INDEX_36;
        public static final int ATTR_INDEX_37;
        public static final int ATTR_INDEX_38;
        public static final int ATTR_INDEX_39;
        public static final int ATTR_INDEX_40;
        public static final int ATTR_INDEX_41;
        public static final int ATTR_INDEX_42;
        public static final int ATTR_INDEX_43;
        public static final int ATTR_INDEX_44;
        public static final int ATTR_INDEX_45;
        public static final int ATTR_INDEX_46;
        public static final int ATTR_INDEX_47;
        public static final int ATTR_INDEX_48;
        public static final int ATTR_INDEX_49;
        public static final int ATTR_INDEX_50;
        public static final int ATTR_INDEX_51;
        public static final int ATTR_INDEX_52;
        public static final int ATTR_INDEX_53;
        public static final int ATTR_INDEX_54;
        public static final int ATTR_INDEX_55;
        public static final int ATTR_INDEX_56;
        public static final int ATTR_INDEX_57;
        public static final int ATTR_INDEX_58;
        public static final int ATTR_INDEX_59;
        public static final int ATTR_INDEX_60;
        public static final int ATTR_INDEX_61;
        public static final int ATTR_INDEX_62;
        public static final int ATTR_INDEX_63;
        public static final int ATTR_INDEX_64;
        public static final int ATTR_INDEX_65;
        public static final int ATTR_INDEX_66;
        public static final int ATTR_INDEX_67;
        public static final int ATTR_INDEX_68;
        public static final int ATTR_INDEX_69;
        public static final int ATTR_INDEX_70;
        public static final int ATTR_INDEX_71;
        public static final int ATTR_INDEX_72;
        public static final int ATTR_INDEX_73;
        public static final int ATTR_INDEX_74;
        public static final int ATTR_INDEX_75;
        public static final int ATTR_INDEX_76;
        public static final int ATTR_INDEX_77;
        public static final int ATTR_INDEX_78;
        public static final int ATTR_INDEX_79;
        public static final int ATTR_INDEX_80;
        public static final int ATTR_INDEX_81;
        public static final int ATTR_INDEX_82;
        public static final int ATTR_INDEX_83;
        public static final int ATTR_INDEX_84;
        public static final int ATTR_INDEX_85;
        public static final int ATTR_INDEX_86;
        public static final int ATTR_INDEX_87;
        public static final int ATTR_INDEX_88;
        public static final int ATTR_INDEX_89;
        public static final int ATTR_INDEX_90;
        public static final int ATTR_INDEX_91;
        public static final int ATTR_INDEX_92;
        public static final int ATTR_INDEX_93;
        public static final int ATTR_INDEX_94;
        public static final int ATTR_INDEX_95;
        public static final int ATTR_INDEX_96;
        public static final int ATTR_INDEX_97;
        public static final int ATTR_INDEX_98;
        public static final int ATTR_INDEX_99;
        public static final int ATTR_INDEX_100;
        public static final int ATTR_INDEX_101;
        public static final int ATTR_INDEX_102;
        public static final int ATTR_INDEX_103;
        public static final int ATTR_INDEX_104;
        public static final int ATTR_INDEX_105;
        public static final int ATTR_INDEX_106;
        public static final int ATTR_INDEX_107;
        public static final int ATTR_INDEX_108;
        public static final int ATTR_INDEX_109;
        public static final int ATTR_INDEX_110;
        public static final int ATTR_INDEX_111;
        public static final int ATTR_INDEX_112;
        public static final int ATTR_INDEX_113;
        public static final int ATTR_INDEX_114;
        public static final int ATTR_INDEX_115;
        public static final int ATTR_INDEX_116;
        public static final int ATTR_INDEX_117;
        public static final int ATTR_INDEX_118;
        public static final int ATTR_INDEX_119;
        public static final int ATTR_INDEX_120;
        public static final int ATTR_INDEX_121;
        public static final int ATTR_INDEX_122;
        public static final int ATTR_INDEX_123;
        public static final int ATTR_INDEX_124;
        public static final int ATTR_INDEX_125;
        public static final int ATTR_INDEX_126;
        public static final int ATTR_INDEX_127;
        public static final int ATTR_INDEX_128;
        public static final int ATTR_INDEX_129;
        public static final int ATTR_INDEX_130;
        public static final int ATTR_INDEX_131;
        public static final int ATTR_INDEX_132;
        public static final int ATTR_INDEX_133;
        public static final int ATTR_INDEX_134;
        public static final int ATTR_INDEX_135;
        public static final int ATTR_INDEX_136;
        public static final int ATTR_INDEX_137;
        public static final int ATTR_INDEX_138;
        public static final int ATTR_INDEX_139;
        public static final int ATTR_INDEX_140;
        public static final int ATTR_INDEX_141;
        public static final int ATTR_INDEX_142;
        public static final int ATTR_INDEX_143;
        public static final int ATTR_INDEX_144;
        public static final int ATTR_INDEX_145;
        public static final int ATTR_INDEX_146;
        public static final int ATTR_INDEX_147;
        public static final int ATTR_INDEX_148;
        public static final int ATTR_INDEX_149;
        public static final int ATTR_INDEX_150;
        public static final int ATTR_INDEX_151;
        public static final int ATTR_INDEX_152;
        public static final int ATTR_INDEX_153;
        public static final int ATTR_INDEX_154;
        public static final int ATTR_INDEX_155;
        public static final int ATTR_INDEX_156;
        public static final int ATTR_INDEX_157;
        public static final int ATTR_INDEX_158;
        public static final int ATTR_INDEX_159;
        public static final int ATTR_INDEX_160;
        public static final int ATTR_INDEX_161;
        public static final int ATTR_INDEX_162;
        public static final int ATTR_INDEX_163;
        public static final int ATTR_INDEX_164;
        public static final int ATTR_INDEX_165;
        public static final int ATTR_INDEX_166;
        public static final int ATTR_INDEX_167;
        public static final int ATTR_INDEX_168;
        public static final int ATTR_INDEX_169;
        public static final int ATTR_INDEX_170;
        public static final int ATTR_INDEX_171;
        public static final int ATTR_INDEX_172;
        public static final int ATTR_INDEX_173;
        public static final int ATTR_INDEX_174;
        public static final int ATTR_INDEX_175;
        public static final int ATTR_INDEX_176;
        public static final int ATTR_INDEX_177;
        public static final int ATTR_INDEX_178;
        public static final int ATTR_INDEX_179;
        public static final int ATTR_INDEX_180;
        public static final int ATTR_INDEX_181;
        public static final int ATTR_INDEX_182;
        public static final int ATTR_INDEX_183;
        public static final int ATTR_INDEX_184;
        public static final int ATTR_INDEX_185;
        public static final int ATTR_INDEX_186;
        public static final int ATTR_INDEX_187;
        public static final int ATTR_INDEX_188;
        public static final int ATTR_INDEX_189;
        public static final int ATTR_INDEX_190;
        public static final int ATTR_INDEX_191;
        public static final int ATTR_INDEX_192;
        public static final int ATTR_INDEX_193;
        public static final int ATTR_INDEX_194;
        public static final int ATTR_INDEX_195;
        public static final int ATTR_INDEX_196;
        public static final int ATTR_INDEX_197;
        public static final int ATTR_INDEX_198;
        public static final int ATTR_INDEX_199;
        public static final int ATTR_INDEX_200;
        public static final int ATTR_INDEX_201;
        public static final int ATTR_INDEX_202;
        public static final int ATTR_INDEX_203;
        public static final int ATTR_INDEX_204;
        public static final int ATTR_INDEX_205;
        public static final int ATTR_INDEX_206;
        public static final int ATTR_INDEX_207;
        public static final int ATTR_INDEX_208;
        public static final int ATTR_INDEX_209;
        public static final int ATTR_INDEX_210;
        public static final int ATTR_INDEX_211;
        public static final int ATTR_INDEX_212;
        public static final int ATTR_INDEX_213;
        public static final int ATTR_INDEX_214;
        public static final int ATTR_INDEX_215;
        public static final int ATTR_INDEX_216;
        public static final int ATTR_INDEX_217;
        public static final int ATTR_INDEX_218;
        public static final int ATTR_INDEX_219;
        /**
         * Every array below lists its ids in ascending order. Because an index is a position,
         * inserting, removing or reordering an id moves each later entry, and any index that
         * pointed past that spot then reads a different attribute. Final fixes only the array
         * reference, so the same array instances are shared by all readers.
         */
        public static final int[] ActionBar;
        public static final int[] ActionBarLayout;
        public static final int[] ActionMenuItemView;
        public static final int[] ActionMode;
        public static final int[] ActivityChooserView;
        public static final int[] AlertDialog;
        public static final int[] AppCompatImageView;
        public static final int[] AppCompatSeekBar;
        public static final int[] AppCompatTextHelper;
        public static final int[] AppCompatTextView;
        public static final int[] AppCompatTheme;
        public static final int[] ButtonBarLayout;
        public static final int[] CompoundButton;
        public static final int[] LinearLayoutCompat;
        public static final int[] LinearLayoutCompat_Layout;
        public static final int[] ListPopupWindow;
        public static final int[] MenuGroup;
        public static final int[] MenuItem;
        public static final int[] MenuView;
        public static final int[] PopupWindow;
        public static final int[] RecycleListView;
        public static final int[] SearchView;
        public static final int[] Spinner;
        public static final int[] SwitchCompat;
        public static final int[] TextAppearance;
        public static final int[] Toolbar;
        public static final int[] View;
        public static final int[] ViewBackgroundHelper;
        public static final int[] ViewStubCompat;

        static {
            // This block runs once, when Styleable is first initialized. An index is valid only if
            // it is less than the length of the array it is used with. The shortest arrays here
            // have a single entry (ActionBarLayout, ActionMenuItemView, ButtonBarLayout), so only
            // 0 is valid for them.
            ATTR_INDEX_1 = 0;
            ATTR_INDEX_2 = 0;
            ATTR_INDEX_3 = 1;
            ATTR_INDEX_4 = 7;
            ATTR_INDEX_5 = 3;
            ATTR_INDEX_6 = 9;
            ATTR_INDEX_7 = 10;
            ATTR_INDEX_8 = 2;
            ATTR_INDEX_9 = 13;
            ATTR_INDEX_10 = 17;
            ATTR_INDEX_11 = 12;
            ATTR_INDEX_12 = 15;
            ATTR_INDEX_13 = 14;
            // A value of 27, like the 28 assigned a few lines below, needs an array of at least 28
            // or 29 entries. Only ActionBar (29), Toolbar (30) and AppCompatTheme (125) are that
            // long.
            ATTR_INDEX_14 = 27;
            ATTR_INDEX_15 = 20;
            ATTR_INDEX_16 = 26;
            ATTR_INDEX_17 = 22;
            ATTR_INDEX_18 = 25;
            ATTR_INDEX_19 = 0;
            ATTR_INDEX_20 = 0;
            ATTR_INDEX_21 = 28;
            ATTR_INDEX_22 = 2;
            ATTR_INDEX_23 = 5;
            ATTR_INDEX_24 = 4;
            ATTR_INDEX_25 = 3;
            ATTR_INDEX_26 = 0;
            ATTR_INDEX_27 = 0;
            ATTR_INDEX_28 = 1;
            ATTR_INDEX_29 = 1;
            ATTR_INDEX_30 = 6;
            ATTR_INDEX_31 = 5;
            ATTR_INDEX_32 = 2;
            ATTR_INDEX_33 = 4;
            ATTR_INDEX_34 = 3;
            ATTR_INDEX_35 = 1;
            ATTR_INDEX_36 = 7;
            ATTR_INDEX_37 = 3;
            ATTR_INDEX_38 = 2;
            ATTR_INDEX_39 = 0;
            ATTR_INDEX_40 = 1;
            ATTR_INDEX_41 = 3;
            ATTR_INDEX_42 = 2;
            ATTR_INDEX_43 = 2;
            ATTR_INDEX_44 = 6;
            ATTR_INDEX_45 = 4;
            ATTR_INDEX_46 = 3;
            ATTR_INDEX_47 = 1;
            ATTR_INDEX_48 = 1;
            ATTR_INDEX_49 = 5;
            ATTR_INDEX_50 = 0;
            ATTR_INDEX_51 = 5;
            ATTR_INDEX_52 = 4;
            ATTR_INDEX_53 = 6;
            ATTR_INDEX_54 = 2;
            ATTR_INDEX_55 = 3;
            ATTR_INDEX_56 = 10;
            ATTR_INDEX_57 = 11;
            ATTR_INDEX_58 = 9;
            ATTR_INDEX_59 = 7;
            ATTR_INDEX_60 = 8;
            ATTR_INDEX_61 = 14;
            ATTR_INDEX_62 = 12;
            ATTR_INDEX_63 = 18;
            ATTR_INDEX_64 = 17;
            ATTR_INDEX_65 = 13;
            // 84, the 114 on the next line and the run up to 124 that follows are larger than any
            // array except AppCompatTheme. That array has 125 entries, so 124 is its last valid
            // position, and 125 or more would be out of range everywhere.
            ATTR_INDEX_66 = 84;
            ATTR_INDEX_67 = 114;
            ATTR_INDEX_68 = 1;
            ATTR_INDEX_69 = 0;
            // Across ATTR_INDEX_70 to ATTR_INDEX_79, the values hit each position from 115 to 124
            // exactly once, though not in order.
            ATTR_INDEX_70 = 115;
            ATTR_INDEX_71 = 118;
            ATTR_INDEX_72 = 116;
            ATTR_INDEX_73 = 119;
            ATTR_INDEX_74 = 117;
            ATTR_INDEX_75 = 124;
            ATTR_INDEX_76 = 121;
            ATTR_INDEX_77 = 122;
            ATTR_INDEX_78 = 123;
            ATTR_INDEX_79 = 120;
            ATTR_INDEX_80 = 0;
            ATTR_INDEX_81 = 1;
            ATTR_INDEX_82 = 0;
            ATTR_INDEX_83 = 2;
            ATTR_INDEX_84 = 3;
            ATTR_INDEX_85 = 0;
            ATTR_INDEX_86 = 0;
            ATTR_INDEX_87 = 3;
            ATTR_INDEX_88 = 3;
            ATTR_INDEX_89 = 2;
            ATTR_INDEX_90 = 1;
            ATTR_INDEX_91 = 8;
            ATTR_INDEX_92 = 5;
            ATTR_INDEX_93 = 7;
            ATTR_INDEX_94 = 6;
            ATTR_INDEX_95 = 4;
            ATTR_INDEX_96 = 1;
            ATTR_INDEX_97 = 5;
            ATTR_INDEX_98 = 0;
            ATTR_INDEX_99 = 0;
            ATTR_INDEX_100 = 1;
            ATTR_INDEX_101 = 2;
            ATTR_INDEX_102 = 3;
            ATTR_INDEX_103 = 4;
            ATTR_INDEX_104 = 13;
            ATTR_INDEX_105 = 15;
            ATTR_INDEX_106 = 14;
            ATTR_INDEX_107 = 16;
            ATTR_INDEX_108 = 3;
            ATTR_INDEX_109 = 9;
            ATTR_INDEX_110 = 0;
            ATTR_INDEX_111 = 1;
            ATTR_INDEX_112 = 11;
            ATTR_INDEX_113 = 2;
            ATTR_INDEX_114 = 12;
            ATTR_INDEX_115 = 10;
            ATTR_INDEX_116 = 6;
            ATTR_INDEX_117 = 5;
            ATTR_INDEX_118 = 7;
            ATTR_INDEX_119 = 4;
            ATTR_INDEX_120 = 17;
            ATTR_INDEX_121 = 18;
            ATTR_INDEX_122 = 8;
            // 22 needs an array of at least 23 entries, which here means MenuItem (exactly 23),
            // ActionBar, Toolbar or AppCompatTheme.
            ATTR_INDEX_123 = 22;
            ATTR_INDEX_124 = 21;
            ATTR_INDEX_125 = 19;
            ATTR_INDEX_126 = 20;
            ATTR_INDEX_127 = 8;
            ATTR_INDEX_128 = 1;
            ATTR_INDEX_129 = 5;
            ATTR_INDEX_130 = 7;
            ATTR_INDEX_131 = 2;
            ATTR_INDEX_132 = 0;
            ATTR_INDEX_133 = 0;
            ATTR_INDEX_134 = 1;
            ATTR_INDEX_135 = 3;
            ATTR_INDEX_136 = 1;
            ATTR_INDEX_137 = 0;
            ATTR_INDEX_138 = 2;
            ATTR_INDEX_139 = 7;
            ATTR_INDEX_140 = 5;
            ATTR_INDEX_141 = 8;
            ATTR_INDEX_142 = 4;
            ATTR_INDEX_143 = 6;
            ATTR_INDEX_144 = 11;
            ATTR_INDEX_145 = 12;
            ATTR_INDEX_146 = 13;
            ATTR_INDEX_147 = 10;
            ATTR_INDEX_148 = 9;
            ATTR_INDEX_149 = 14;
            ATTR_INDEX_150 = 15;
            ATTR_INDEX_151 = 3;
            ATTR_INDEX_152 = 16;
            ATTR_INDEX_153 = 4;
            ATTR_INDEX_154 = 1;
            ATTR_INDEX_155 = 2;
            ATTR_INDEX_156 = 0;
            ATTR_INDEX_157 = 2;
            ATTR_INDEX_158 = 4;
            ATTR_INDEX_159 = 0;
            ATTR_INDEX_160 = 3;
            ATTR_INDEX_161 = 1;
            ATTR_INDEX_162 = 8;
            ATTR_INDEX_163 = 5;
            ATTR_INDEX_164 = 6;
            ATTR_INDEX_165 = 9;
            ATTR_INDEX_166 = 7;
            ATTR_INDEX_167 = 11;
            ATTR_INDEX_168 = 12;
            ATTR_INDEX_169 = 13;
            ATTR_INDEX_170 = 10;
            ATTR_INDEX_171 = 4;
            ATTR_INDEX_172 = 10;
            ATTR_INDEX_173 = 5;
            ATTR_INDEX_174 = 3;
            ATTR_INDEX_175 = 11;
            ATTR_INDEX_176 = 1;
            ATTR_INDEX_177 = 0;
            ATTR_INDEX_178 = 2;
            ATTR_INDEX_179 = 12;
            ATTR_INDEX_180 = 13;
            ATTR_INDEX_181 = 0;
            ATTR_INDEX_182 = 14;
            ATTR_INDEX_183 = 15;
            // From ATTR_INDEX_184 to ATTR_INDEX_212, leaving out ATTR_INDEX_210, the values cover
            // every position from 2 to 29 exactly once, in shuffled order.
            ATTR_INDEX_184 = 2;
            ATTR_INDEX_185 = 7;
            ATTR_INDEX_186 = 3;
            ATTR_INDEX_187 = 6;
            ATTR_INDEX_188 = 4;
            ATTR_INDEX_189 = 5;
            ATTR_INDEX_190 = 11;
            ATTR_INDEX_191 = 12;
            ATTR_INDEX_192 = 9;
            ATTR_INDEX_193 = 8;
            ATTR_INDEX_194 = 10;
            ATTR_INDEX_195 = 14;
            ATTR_INDEX_196 = 17;
            ATTR_INDEX_197 = 15;
            ATTR_INDEX_198 = 16;
            ATTR_INDEX_199 = 13;
            ATTR_INDEX_200 = 20;
            ATTR_INDEX_201 = 18;
            ATTR_INDEX_202 = 19;
            ATTR_INDEX_203 = 21;
            ATTR_INDEX_204 = 22;
            ATTR_INDEX_205 = 25;
            ATTR_INDEX_206 = 23;
            ATTR_INDEX_207 = 24;
            ATTR_INDEX_208 = 26;
            ATTR_INDEX_209 = 27;
            ATTR_INDEX_210 = 0;
            // 29 is in range only for an array of 30 or more entries. Here that means Toolbar,
            // whose last position is 29, or AppCompatTheme.
            ATTR_INDEX_211 = 29;
            ATTR_INDEX_212 = 28;
            ATTR_INDEX_213 = 2;
            ATTR_INDEX_214 = 0;
            ATTR_INDEX_215 = 2;
            ATTR_INDEX_216 = 1;
            ATTR_INDEX_217 = 1;
            ATTR_INDEX_218 = 0;
            ATTR_INDEX_219 = 4;
            // 29 ids at positions 0 to 28. The same id can sit at different positions in different
            // arrays: 2130969297 is at position 22 here, 17 in Toolbar and 4 in Spinner. An index
            // therefore has to be paired with its own array.
            ActionBar = new int[]{2130968643, 2130968650, 2130968651, 2130968813, 2130968814, 2130968815, 2130968816,
                    2130968817, 2130968818, 2130968886, 2130968903, 2130968904, 2130968928, 2130969008, 2130969014,
                    2130969020, 2130969021, 2130969023, 2130969041, 2130969055, 2130969182, 2130969259, 2130969297,
                    2130969301, 2130969302, 2130969389, 2130969392, 2130969482, 2130969492};
            // A single entry, so only index 0 is valid. The same id is also the first entry of
            // LinearLayoutCompat_Layout.
            ActionBarLayout = new int[]{16842931};
            // Single entry, so only index 0 is valid.
            ActionMenuItemView = new int[]{16843071};
            // 6 ids, positions 0 to 5. Positions 0 and 1 hold the same ids as ActionBar's first
            // two, but later entries differ: position 3 here holds the id at ActionBar position
            // 13.
            ActionMode = new int[]{2130968643, 2130968650, 2130968775, 2130969008, 2130969392, 2130969492};
            // 2 ids, so only 0 or 1.
            ActivityChooserView = new int[]{2130968946, 2130969042};
            // 8 ids, positions 0 to 7. Its first id is also position 1 of ViewStubCompat.
            AlertDialog = new int[]{16842994, 2130968698, 2130968699, 2130969170, 2130969171, 2130969256, 2130969350, 2130969352};
            // 4 ids, positions 0 to 3.
            AppCompatImageView = new int[]{16843033, 2130969368, 2130969480, 2130969481};
            // 4 ids, positions 0 to 3.
            AppCompatSeekBar = new int[]{16843074, 2130969477, 2130969478, 2130969479};
            // 7 ids, positions 0 to 6. Its first id also opens AppCompatTextView.
            AppCompatTextHelper = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
            // 21 ids, positions 0 to 20, too short for any index above 20.
            AppCompatTextView = new int[]{16842804, 2130968637, 2130968638, 2130968639, 2130968640, 2130968641, 2130968912, 2130968913,
                    2130968914, 2130968915, 2130968917, 2130968918, 2130968919, 2130968920, 2130968969, 2130968991,
                    2130968999, 2130969074, 2130969164, 2130969428, 2130969461};
            // 125 ids, positions 0 to 124. It is the only array long enough for indices above 29,
            // such as the run from 115 to 124.
            AppCompatTheme = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
                    2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
                    2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
                    2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
                    2130968612, 2130968616, 2130968617, 2130968618, 2130968619, 2130968636, 2130968675, 2130968691,
                    2130968692, 2130968693, 2130968694, 2130968695, 2130968701, 2130968702, 2130968731, 2130968738,
                    2130968781, 2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968794,
                    2130968795, 2130968802, 2130968826, 2130968900, 2130968901, 2130968902, 2130968905, 2130968907,
                    2130968922, 2130968923, 2130968925, 2130968926, 2130968927, 2130969020, 2130969036, 2130969166,
                    2130969167, 2130969168, 2130969169, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176,
                    2130969177, 2130969178, 2130969179, 2130969180, 2130969277, 2130969278, 2130969279, 2130969296,
                    2130969298, 2130969308, 2130969310, 2130969311, 2130969312, 2130969335, 2130969336, 2130969337,
                    2130969338, 2130969360, 2130969361, 2130969396, 2130969439, 2130969441, 2130969442, 2130969443,
                    2130969445, 2130969446, 2130969447, 2130969448, 2130969456, 2130969457, 2130969494, 2130969495,
                    2130969496, 2130969497, 2130969538, 2130969552, 2130969553, 2130969554, 2130969555, 2130969556,
                    2130969557, 2130969558, 2130969559, 2130969560, 2130969561};
            // Single entry, so only index 0 is valid.
            ButtonBarLayout = new int[]{2130968620};
            // 4 ids, positions 0 to 3.
            CompoundButton = new int[]{16843015, 2130968696, 2130968703, 2130968704};
            // 9 ids, positions 0 to 8.
            LinearLayoutCompat = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968904, 2130968906, 2130969227,
                    2130969346};
            // 4 ids, positions 0 to 3.
            LinearLayoutCompat_Layout = new int[]{16842931, 16842996, 16842997, 16843137};
            // 2 ids, so only 0 or 1.
            ListPopupWindow = new int[]{16843436, 16843437};
            // 6 ids, positions 0 to 5. Its entries at 0 to 4 also appear in MenuItem, but at
            // positions 1, 2, 4, 5 and 6, so MenuGroup indices cannot be reused there.
            MenuGroup = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
            // 23 ids, positions 0 to 22.
            MenuItem = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                    16843235, 16843236, 16843237, 16843375, 2130968591, 2130968609, 2130968611, 2130968622, 2130968812,
                    2130969029, 2130969030, 2130969263, 2130969345, 2130969498};
            // 9 ids, positions 0 to 8. Its first id also appears in AppCompatTheme, at position 1.
            MenuView = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969299, 2130969387};
            // 3 ids, positions 0 to 2.
            PopupWindow = new int[]{16843126, 16843465, 2130969271};
            // 2 ids, so only 0 or 1.
            RecycleListView = new int[]{2130969273, 2130969276};
            // 17 ids, positions 0 to 16.
            SearchView = new int[]{16842970, 16843039, 16843296, 16843364, 2130968768, 2130968803, 2130968895, 2130969005,
                    2130969031, 2130969079, 2130969306, 2130969307, 2130969333, 2130969334, 2130969388, 2130969393,
                    2130969544};
            // 5 ids, positions 0 to 4. The last one also appears in ActionBar and Toolbar.
            Spinner = new int[]{16842930, 16843126, 16843131, 16843362, 2130969297};
            // 14 ids, positions 0 to 13.
            SwitchCompat = new int[]{16843044, 16843045, 16843074, 2130969349, 2130969362, 2130969394, 2130969395, 2130969397,
                    2130969474, 2130969475, 2130969476, 2130969502, 2130969503, 2130969504};
            // 16 ids, positions 0 to 15. Its last four ids also occur in AppCompatTextView, at
            // positions 15, 16, 19 and 20.
            TextAppearance = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                    16843108, 16843692, 16844165, 2130968991, 2130968999, 2130969428, 2130969461};
            // 30 ids, positions 0 to 29. ActionBar's ids at positions 3 to 8 appear here at 5 to
            // 10, so the two arrays need separate indices.
            Toolbar = new int[]{16842927, 16843072, 2130968697, 2130968776, 2130968777, 2130968813, 2130968814, 2130968815,
                    2130968816, 2130968817, 2130968818, 2130969182, 2130969183, 2130969221, 2130969228, 2130969257,
                    2130969258, 2130969297, 2130969389, 2130969390, 2130969391, 2130969482, 2130969484, 2130969485,
                    2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491};
            // 5 ids, positions 0 to 4.
            View = new int[]{16842752, 16842970, 2130969274, 2130969275, 2130969471};
            // 3 ids, positions 0 to 2.
            ViewBackgroundHelper = new int[]{16842964, 2130968652, 2130968653};
            // 3 ids, positions 0 to 2.
            ViewStubCompat = new int[]{16842960, 16842994, 16842995};
        }
    }
}
