/*
 * Holds only data: a long list of int constants whose values run from 0 to 64, and a set of int
 * arrays whose entries fall into two numeric ranges, one near sixteen million and one just above
 * two billion. There are no methods, so every use of these fields comes from other code. The int
 * fields have constant initializers, so Java copies their values into each class that reads them,
 * and reading one does not initialize this class. The first read of any array field does
 * initialize it, which builds every array in declaration order. From then on each array is a
 * single object shared by all readers, so a write into one would be seen by every one of them.
 */
package com.google.android.material;

/**
 * Declared final and holding only static members, so it cannot be subclassed and is never
 * instantiated to be useful; members are reached through the class name. The dollar sign is a
 * legal identifier character, so this is an ordinary top-level class of the package.
 */
public final class R$styleable {
    // start attrs
    public static final int A = 0;
    /**
     * Declarations are sorted by name with uppercase before lowercase, which is not the order of
     * the values: A0 = 32 continues the lowercase run a0 = 6 through z0 = 31 declared further
     * down.
     */
    public static final int A0 = 32;
    public static final int A1 = 1;
    public static final int A2 = 9;
    public static final int A4 = 5;
    public static final int A5 = 23;
    public static final int A6 = 6;
    public static final int B = 1;
    public static final int B0 = 33;
    public static final int B1 = 2;
    public static final int B4 = 6;
    public static final int B5 = 24;
    public static final int B6 = 7;
    public static final int C = 2;
    public static final int C0 = 34;
    /**
     * C2 holds 0, as do A, D3, J3, K0, M3, N4 and many others. These constants therefore cannot be
     * told apart by value, and using two of them as case labels in one switch would fail to
     * compile as duplicates.
     */
    public static final int C2 = 0;
    public static final int C4 = 7;
    public static final int C5 = 25;
    public static final int D = 3;
    public static final int D0 = 35;
    public static final int D2 = 1;
    public static final int D3 = 0;
    public static final int D5 = 26;
    public static final int E = 4;
    public static final int E0 = 36;
    public static final int E2 = 2;
    public static final int E5 = 27;
    public static final int F = 5;
    public static final int F0 = 37;
    public static final int F2 = 3;
    public static final int F5 = 28;
    public static final int G = 6;
    /**
     * G0 = 39 follows F0 = 37, so 38 is skipped within this run. Code that steps from one name to
     * the next cannot assume the value rises by one.
     */
    public static final int G0 = 39;
    public static final int G2 = 4;
    public static final int G5 = 29;
    public static final int H = 7;
    public static final int H0 = 40;
    public static final int H2 = 5;
    public static final int H5 = 30;
    public static final int I = 8;
    public static final int I0 = 41;
    public static final int I2 = 6;
    public static final int I5 = 31;
    public static final int J = 9;
    public static final int J2 = 7;
    public static final int J3 = 0;
    public static final int J5 = 32;
    public static final int K = 10;
    /**
     * K0 through Q0 restart at 0 and climb by one to 6. Their values therefore overlap those of
     * other suffix-0 names, for example Q0 = 6 equals a0 = 6.
     */
    public static final int K0 = 0;
    public static final int K2 = 8;
    public static final int K5 = 33;
    public static final int L = 11;
    public static final int L0 = 1;
    public static final int L2 = 9;
    public static final int L5 = 34;
    public static final int M = 12;
    public static final int M0 = 2;
    public static final int M3 = 0;
    public static final int M5 = 35;
    public static final int N = 13;
    public static final int N0 = 3;
    public static final int N3 = 1;
    public static final int N4 = 0;
    public static final int N5 = 36;
    public static final int O = 14;
    public static final int O0 = 4;
    public static final int O2 = 0;
    public static final int O3 = 2;
    public static final int O4 = 1;
    public static final int O5 = 37;
    public static final int P = 15;
    public static final int P0 = 5;
    public static final int P2 = 1;
    public static final int P3 = 3;
    public static final int P4 = 2;
    public static final int P5 = 38;
    public static final int Q = 16;
    public static final int Q0 = 6;
    public static final int Q3 = 4;
    public static final int Q4 = 3;
    public static final int Q5 = 39;
    public static final int R = 17;
    public static final int R3 = 5;
    public static final int R4 = 4;
    public static final int R5 = 40;
    public static final int S2 = 0;
    public static final int S3 = 6;
    public static final int S4 = 5;
    public static final int S5 = 41;
    public static final int T0 = 0;
    public static final int T1 = 0;
    public static final int T2 = 1;
    public static final int T3 = 7;
    public static final int T4 = 6;
    public static final int T5 = 42;
    public static final int U0 = 1;
    public static final int U3 = 8;
    public static final int U4 = 7;
    public static final int U5 = 43;
    public static final int V = 0;
    public static final int V1 = 0;
    public static final int V2 = 0;
    public static final int V3 = 9;
    public static final int V4 = 8;
    public static final int V5 = 44;
    public static final int W = 1;
    public static final int W0 = 0;
    public static final int W1 = 1;
    public static final int W2 = 1;
    public static final int W4 = 9;
    public static final int W5 = 45;
    /**
     * X = 3 follows W = 1, so the V-to-Z run skips 2. A through R, by contrast, run unbroken from
     * 0 to 17.
     */
    public static final int X = 3;
    public static final int X0 = 1;
    public static final int X1 = 2;
    public static final int X4 = 10;
    public static final int X5 = 46;
    public static final int Y = 4;
    public static final int Y0 = 2;
    public static final int Y1 = 3;
    public static final int Y2 = 0;
    public static final int Y3 = 0;
    public static final int Y4 = 12;
    public static final int Y5 = 47;
    public static final int Z = 5;
    public static final int Z1 = 4;
    public static final int Z2 = 1;
    public static final int Z3 = 2;
    public static final int Z4 = 14;
    public static final int Z5 = 48;
    public static final int a0 = 6;
    public static final int a2 = 5;
    public static final int a3 = 2;
    public static final int a4 = 3;
    public static final int a6 = 49;
    public static final int b0 = 7;
    public static final int b2 = 6;
    public static final int b4 = 4;
    public static final int b5 = 0;
    public static final int b6 = 50;
    public static final int c0 = 8;
    public static final int c2 = 7;
    public static final int c3 = 0;
    public static final int c4 = 5;
    public static final int c6 = 51;
    public static final int d0 = 9;
    public static final int d2 = 8;
    public static final int d3 = 1;
    public static final int d4 = 6;
    /**
     * b5 and d5 both equal 0, and c5 is one of the arrays below rather than an int. The main
     * suffix-5 run therefore counts from d5 = 0 up through z5 = 22, then A5 = 23 through Z5 = 48.
     */
    public static final int d5 = 0;
    public static final int d6 = 52;
    public static final int e0 = 10;
    public static final int e2 = 9;
    public static final int e3 = 2;
    public static final int e4 = 7;
    public static final int e5 = 1;
    public static final int e6 = 53;
    public static final int f0 = 11;
    public static final int f2 = 10;
    public static final int f4 = 8;
    public static final int f5 = 2;
    public static final int f6 = 54;
    public static final int g0 = 12;
    public static final int g2 = 11;
    public static final int g4 = 9;
    public static final int g5 = 3;
    /**
     * f6 = 54 is followed by g6 = 57, so no name in the a6-to-n6 run holds 55 or 56. The run then
     * resumes in steps of one up to n6 = 64, the largest value among these constants.
     */
    public static final int g6 = 57;
    public static final int h0 = 13;
    public static final int h2 = 12;
    public static final int h3 = 0;
    public static final int h4 = 10;
    public static final int h5 = 4;
    public static final int h6 = 58;
    public static final int i0 = 14;
    public static final int i2 = 13;
    public static final int i3 = 1;
    public static final int i4 = 11;
    public static final int i5 = 5;
    public static final int i6 = 59;
    public static final int j0 = 15;
    public static final int j2 = 14;
    public static final int j3 = 2;
    public static final int j4 = 12;
    public static final int j5 = 6;
    public static final int j6 = 60;
    public static final int k0 = 16;
    public static final int k2 = 15;
    public static final int k4 = 13;
    public static final int k5 = 7;
    public static final int k6 = 61;
    public static final int l0 = 17;
    public static final int l2 = 16;
    public static final int l4 = 14;
    public static final int l5 = 8;
    public static final int l6 = 62;
    public static final int m0 = 18;
    /**
     * m2 = 19 follows l2 = 16, skipping 17 and 18. In the same way, x2 = 6 below follows w2 = 4
     * and skips 5.
     */
    public static final int m2 = 19;
    public static final int m4 = 15;
    public static final int m5 = 9;
    public static final int m6 = 63;
    /**
     * n, o and p are the only single lowercase letters declared as int; every other single
     * lowercase letter names an array below. Check the declared type before treating a one-letter
     * name as either.
     */
    public static final int n = 0;
    public static final int n0 = 19;
    public static final int n2 = 20;
    public static final int n4 = 16;
    public static final int n5 = 10;
    public static final int n6 = 64;
    public static final int o = 1;
    public static final int o0 = 20;
    public static final int o1 = 0;
    public static final int o4 = 17;
    public static final int o5 = 11;
    public static final int p = 2;
    public static final int p0 = 21;
    public static final int p1 = 1;
    public static final int p2 = 0;
    public static final int p4 = 18;
    public static final int p5 = 12;
    public static final int p6 = 0;
    public static final int q0 = 22;
    public static final int q2 = 1;
    public static final int q4 = 19;
    public static final int q5 = 13;
    public static final int q6 = 1;
    public static final int r0 = 23;
    public static final int r2 = 2;
    public static final int r4 = 20;
    public static final int r5 = 14;
    public static final int r6 = 2;
    public static final int s0 = 24;
    public static final int s1 = 0;
    public static final int s4 = 21;
    public static final int s5 = 15;
    public static final int t0 = 25;
    public static final int t2 = 1;
    public static final int t5 = 16;
    public static final int u0 = 26;
    public static final int u1 = 0;
    public static final int u2 = 2;
    public static final int u5 = 17;
    /**
     * The suffix-6 names hold three separate runs rather than one: p6 to r6 count 0 to 2, u6 to z6
     * count 0 to 5 and continue as A6 = 6 and B6 = 7, and a6 to n6 count 49 to 64.
     */
    public static final int u6 = 0;
    public static final int v0 = 27;
    public static final int v1 = 1;
    public static final int v2 = 3;
    public static final int v4 = 0;
    public static final int v5 = 18;
    public static final int v6 = 1;
    public static final int w0 = 28;
    public static final int w2 = 4;
    public static final int w4 = 1;
    public static final int w5 = 19;
    public static final int w6 = 2;
    public static final int x0 = 29;
    public static final int x2 = 6;
    public static final int x4 = 2;
    public static final int x5 = 20;
    public static final int x6 = 3;
    public static final int y0 = 30;
    public static final int y2 = 7;
    public static final int y4 = 3;
    public static final int y5 = 21;
    public static final int y6 = 4;
    public static final int z0 = 31;
    public static final int z1 = 0;
    public static final int z2 = 8;
    public static final int z4 = 4;
    public static final int z5 = 22;
    public static final int z6 = 5;

    // start styleables
    public static final int[] a = {
            2130968647, 2130968657, 2130968658,
            2130968868, 2130968869, 2130968870,
            2130968871, 2130968872, 2130968873,
            2130968912, 2130968929, 2130968930,
            2130968961, 2130969074, 2130969082,
            2130969088, 2130969089, 2130969093,
            2130969113, 2130969135, 2130969263,
            2130969458, 2130969511, 2130969520,
            2130969521, 2130969641, 2130969645,
            2130969778, 2130969791
    };

    /**
     * Single-element array, so index 0 is its only valid position and any other index throws
     * ArrayIndexOutOfBoundsException. Its value, 16842931, also opens the arrays i1, N1 and w3
     * below.
     */
    public static final int[] b = {
            16842931
    };

    /**
     * Holds only 16843071, which is also the first entry of T. Matching values do not make the
     * arrays interchangeable: c and T are distinct objects of different lengths.
     */
    public static final int[] c = {
            16843071
    };

    /**
     * Empty array with length 0. A loop over it runs zero times, and any index, even 0, throws
     * ArrayIndexOutOfBoundsException. Code that reads element 0 without checking the length must
     * never be given this array.
     */
    public static final int[] d = {
    };

    /**
     * Five of its six values (2130968647, 2130968657, 2130969074, 2130969645 and 2130969791) also
     * appear in a, in the same relative order; only 2130968804 is unique to e. Each literal is
     * written out separately, so editing one array does not change the other.
     */
    public static final int[] e = {
            2130968647, 2130968657, 2130968804,
            2130969074, 2130969645, 2130969791
    };

    public static final int[] f = {
            2130968983, 2130969119
    };

    /**
     * Entries ascend: the single lower-range value, 16842994, comes first, followed by the values
     * above two billion. Inserting a value in the middle would shift every later entry by one
     * position, so a position recorded before the change would then read a different number.
     */
    public static final int[] g = {
            16842994, 2130968714, 2130968715,
            2130969252, 2130969253, 2130969453,
            2130969586, 2130969588
    };

    /**
     * Holds the same six values in the same order as F4 further down. They are still two objects,
     * so h == F4 is false while java.util.Arrays.equals(h, F4) is true, and editing one list
     * leaves the other unchanged.
     */
    public static final int[] h = {
            16843036, 16843156, 16843157,
            16843158, 16843532, 16843533
    };

    /**
     * Both entries are lower-range values. The second, 16843161, is the whole of G4 and the first
     * entry of j. The first, 16842960, also opens E4 and I6.
     */
    public static final int[] i = {
            16842960, 16843161
    };

    public static final int[] j = {
            16843161, 16843849, 16843850,
            16843851
    };

    public static final int[] k = {
            16842964, 16843919, 16844096,
            2130968961, 2130968984, 2130969242,
            2130969243, 2130969629
    };

    /**
     * The four values come from a consecutive block with 2130969625 left out. Position 2 therefore
     * holds 2130969626, not the first entry plus 2, so positions here must be read from the list
     * and not computed.
     */
    public static final int[] l = {
            2130969623, 2130969624, 2130969626,
            2130969627
    };

    /**
     * Three consecutive values from 2130969231 to 2130969233, so position p does hold 2130969231 +
     * p. That holds only because this list has no gap, unlike l.
     */
    public static final int[] m = {
            2130969231, 2130969232, 2130969233
    };

    public static final int[] q = {
            16843033, 2130969614, 2130969776,
            2130969777
    };

    public static final int[] r = {
            16843074, 2130969772, 2130969773,
            2130969774
    };

    /**
     * All seven entries lie in the lower range. The opening value, 16842804, is also the first
     * entry of t, o6, t6 and b3.
     */
    public static final int[] s = {
            16842804, 16843117, 16843118,
            16843119, 16843120, 16843666,
            16843667
    };

    public static final int[] t = {
            16842804, 2130968641, 2130968642,
            2130968643, 2130968644, 2130968645,
            2130968942, 2130968943, 2130968944,
            2130968945, 2130968947, 2130968948,
            2130968949, 2130968950, 2130968965,
            2130969016, 2130969048, 2130969058,
            2130969161, 2130969245, 2130969689,
            2130969748
    };

    /**
     * The longest array in the class at 127 entries, ascending from two lower-range values into a
     * long upper-range tail. It is allocated and filled when the class initializes, whether or not
     * any code ever reads it.
     */
    public static final int[] u = {
            16842839, 16842926, 2130968580,
            2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586,
            2130968587, 2130968588, 2130968589,
            2130968590, 2130968591, 2130968592,
            2130968594, 2130968595, 2130968596,
            2130968597, 2130968598, 2130968599,
            2130968600, 2130968601, 2130968602,
            2130968603, 2130968604, 2130968605,
            2130968606, 2130968607, 2130968608,
            2130968609, 2130968610, 2130968611,
            2130968612, 2130968617, 2130968619,
            2130968620, 2130968621, 2130968622,
            2130968640, 2130968689, 2130968707,
            2130968708, 2130968709, 2130968710,
            2130968711, 2130968717, 2130968718,
            2130968752, 2130968761, 2130968817,
            2130968818, 2130968819, 2130968821,
            2130968822, 2130968823, 2130968824,
            2130968841, 2130968843, 2130968854,
            2130968883, 2130968926, 2130968927,
            2130968928, 2130968932, 2130968937,
            2130968954, 2130968955, 2130968958,
            2130968959, 2130968960, 2130969088,
            2130969107, 2130969248, 2130969249,
            2130969250, 2130969251, 2130969254,
            2130969255, 2130969256, 2130969257,
            2130969258, 2130969259, 2130969260,
            2130969261, 2130969262, 2130969487,
            2130969488, 2130969489, 2130969510,
            2130969512, 2130969528, 2130969530,
            2130969531, 2130969532, 2130969560,
            2130969564, 2130969565, 2130969566,
            2130969598, 2130969599, 2130969653,
            2130969713, 2130969715, 2130969716,
            2130969717, 2130969719, 2130969720,
            2130969721, 2130969722, 2130969734,
            2130969737, 2130969793, 2130969794,
            2130969797, 2130969798, 2130969835,
            2130969849, 2130969850, 2130969851,
            2130969852, 2130969853, 2130969854,
            2130969855, 2130969856, 2130969857,
            2130969858
    };

    public static final int[] v = {
            2130968648, 2130968664, 2130968665,
            2130968667, 2130968668, 2130968669,
            2130969090, 2130969091, 2130969402,
            2130969466, 2130969833, 2130969834
    };

    public static final int[] w = {
            16843065, 2130969080, 2130969114,
            2130969413, 2130969577, 2130969580,
            2130969809, 2130969812, 2130969814
    };

    /**
     * Contains 2130969479, 2130969481 and 2130969482, three of the four values in F1. The fourth,
     * 2130969486, is in F1 and z but not in x.
     */
    public static final int[] x = {
            2130968662, 2130968961, 2130969001,
            2130969002, 2130969003, 2130969004,
            2130969005, 2130969083, 2130969457,
            2130969479, 2130969481, 2130969482
    };

    public static final int[] y = {
            16843072, 2130969129
    };

    /**
     * Opens with three lower-range values and ends with the pair 2130969570 and 2130969573. That
     * same pair also appears in U, q1, U1, M2, U2, w3, W3 and c5.
     */
    public static final int[] z = {
            16843039, 16843040, 16843840,
            2130968662, 2130968676, 2130968677,
            2130968678, 2130968679, 2130968680,
            2130968682, 2130968683, 2130968684,
            2130969067, 2130969479, 2130969481,
            2130969482, 2130969486, 2130969570,
            2130969573
    };

    public static final int[] S = {
            2130968624
    };

    public static final int[] T = {
            16843071, 16843072, 2130968727,
            2130968728, 2130968729, 2130968731,
            2130968732, 2130968733, 2130968874,
            2130968875, 2130968877, 2130968878,
            2130968880
    };

    /**
     * Forty-two entries, the first seven from the lower range, so the first upper-range value,
     * 2130968755, sits at position 7.
     */
    public static final int[] U = {
            16842804, 16842901, 16842904,
            16842923, 16843039, 16843087,
            16843237, 2130968755, 2130968756,
            2130968759, 2130968760, 2130968762,
            2130968763, 2130968764, 2130968766,
            2130968767, 2130968768, 2130968769,
            2130968770, 2130968771, 2130968772,
            2130968777, 2130968778, 2130968779,
            2130968781, 2130968797, 2130968798,
            2130968799, 2130968800, 2130968801,
            2130968802, 2130968803, 2130968975,
            2130969081, 2130969094, 2130969098,
            2130969547, 2130969570, 2130969573,
            2130969582, 2130969738, 2130969753
    };

    /**
     * Its last two values, 2130969567 and 2130969590, are also the last two of o2. The first
     * entries differ by one: 2130968754 here and 2130968753 in o2.
     */
    public static final int[] J0 = {
            2130968754, 2130968773, 2130968774,
            2130968775, 2130969567, 2130969589,
            2130969590
    };

    public static final int[] R0 = {
            2130969115, 2130969117, 2130969118
    };

    public static final int[] S0 = {
            2130968793, 2130968796
    };

    /**
     * Its middle value, 2130969390, is the only entry of C3. Looking it up by position gives 1
     * here but 0 there.
     */
    public static final int[] V0 = {
            2130968794, 2130969390, 2130969568
    };

    public static final int[] Z0 = {
            2130968808, 2130968809, 2130968810,
            2130968881, 2130968986, 2130968987,
            2130968988, 2130968989, 2130968990,
            2130968991, 2130968992, 2130968993,
            2130969000, 2130969060, 2130969405,
            2130969555, 2130969557, 2130969630,
            2130969778, 2130969780, 2130969781,
            2130969788, 2130969792
    };

    public static final int[] a1 = {
            2130969169, 2130969170
    };

    public static final int[] b1 = {
            16843173, 16843551, 16844359,
            2130968625, 2130969157
    };

    public static final int[] c1 = {
            16843015, 2130968712, 2130968719,
            2130968720
    };

    /**
     * d1, e1 and g1 each hold more than a hundred entries and share long stretches, such as the
     * run beginning at 2130969171, yet none is a copy of another. For example, d1 lists 2130969189
     * and 2130969212, and g1 omits both.
     */
    public static final int[] d1 = {
            16842948, 16842960, 16842972,
            16842996, 16842997, 16842999,
            16843000, 16843001, 16843002,
            16843039, 16843040, 16843071,
            16843072, 16843551, 16843552,
            16843553, 16843554, 16843555,
            16843556, 16843557, 16843558,
            16843559, 16843560, 16843701,
            16843702, 16843770, 16843840,
            2130968629, 2130968630, 2130968671,
            2130968672, 2130968673, 2130968748,
            2130968863, 2130968864, 2130968941,
            2130969028, 2130969029, 2130969030,
            2130969031, 2130969032, 2130969033,
            2130969034, 2130969035, 2130969036,
            2130969037, 2130969038, 2130969039,
            2130969040, 2130969042, 2130969043,
            2130969044, 2130969045, 2130969046,
            2130969069, 2130969171, 2130969172,
            2130969173, 2130969174, 2130969175,
            2130969176, 2130969177, 2130969178,
            2130969179, 2130969180, 2130969181,
            2130969182, 2130969183, 2130969184,
            2130969185, 2130969186, 2130969187,
            2130969188, 2130969189, 2130969190,
            2130969191, 2130969192, 2130969193,
            2130969194, 2130969195, 2130969196,
            2130969197, 2130969198, 2130969199,
            2130969200, 2130969201, 2130969202,
            2130969203, 2130969204, 2130969205,
            2130969206, 2130969207, 2130969208,
            2130969209, 2130969210, 2130969211,
            2130969212, 2130969213, 2130969214,
            2130969215, 2130969216, 2130969218,
            2130969219, 2130969220, 2130969221,
            2130969222, 2130969223, 2130969224,
            2130969225, 2130969226, 2130969229,
            2130969234, 2130969447, 2130969448,
            2130969495, 2130969502, 2130969508,
            2130969522, 2130969523, 2130969524,
            2130969817, 2130969819, 2130969821,
            2130969840
    };

    /**
     * Shares the run starting at 2130969171 with d1, but adds 2130969230 just before its final
     * 2130969234; neither d1, g1 nor L1 lists that value.
     */
    public static final int[] e1 = {
            16842948, 16842965, 16842966,
            16842967, 16842968, 16842969,
            16842972, 16842996, 16842997,
            16842998, 16842999, 16843000,
            16843001, 16843002, 16843039,
            16843040, 16843071, 16843072,
            16843699, 16843700, 16843701,
            16843702, 16843840, 16844091,
            16844092, 2130968671, 2130968672,
            2130968673, 2130968748, 2130968785,
            2130968786, 2130968787, 2130968788,
            2130968789, 2130968860, 2130968863,
            2130968864, 2130969028, 2130969029,
            2130969030, 2130969031, 2130969032,
            2130969033, 2130969034, 2130969035,
            2130969036, 2130969037, 2130969038,
            2130969039, 2130969040, 2130969042,
            2130969043, 2130969044, 2130969045,
            2130969046, 2130969069, 2130969163,
            2130969171, 2130969172, 2130969173,
            2130969174, 2130969175, 2130969176,
            2130969177, 2130969178, 2130969179,
            2130969180, 2130969181, 2130969182,
            2130969183, 2130969184, 2130969185,
            2130969186, 2130969187, 2130969188,
            2130969189, 2130969190, 2130969191,
            2130969192, 2130969193, 2130969194,
            2130969195, 2130969196, 2130969197,
            2130969198, 2130969199, 2130969200,
            2130969201, 2130969202, 2130969203,
            2130969204, 2130969205, 2130969206,
            2130969207, 2130969208, 2130969209,
            2130969210, 2130969211, 2130969212,
            2130969213, 2130969214, 2130969215,
            2130969216, 2130969218, 2130969219,
            2130969220, 2130969221, 2130969222,
            2130969223, 2130969224, 2130969225,
            2130969226, 2130969229, 2130969230,
            2130969234
    };

    public static final int[] f1 = {
            2130968866, 2130969507
    };

    /**
     * Inserts 16843189 and 16843190 right after 16843072, so later values move down relative to
     * d1. For example, 16843551 is at position 13 in d1 but at position 15 here.
     */
    public static final int[] g1 = {
            16842948, 16842960, 16842972,
            16842996, 16842997, 16842999,
            16843000, 16843001, 16843002,
            16843039, 16843040, 16843071,
            16843072, 16843189, 16843190,
            16843551, 16843552, 16843553,
            16843554, 16843555, 16843556,
            16843557, 16843558, 16843559,
            16843560, 16843701, 16843702,
            16843770, 16843840, 2130968629,
            2130968630, 2130968671, 2130968672,
            2130968673, 2130968748, 2130968859,
            2130968863, 2130968864, 2130968925,
            2130968941, 2130969028, 2130969029,
            2130969030, 2130969031, 2130969032,
            2130969033, 2130969034, 2130969035,
            2130969036, 2130969037, 2130969038,
            2130969039, 2130969040, 2130969042,
            2130969043, 2130969044, 2130969045,
            2130969046, 2130969069, 2130969171,
            2130969172, 2130969173, 2130969174,
            2130969175, 2130969176, 2130969177,
            2130969178, 2130969179, 2130969180,
            2130969181, 2130969182, 2130969183,
            2130969184, 2130969185, 2130969186,
            2130969187, 2130969188, 2130969190,
            2130969191, 2130969192, 2130969193,
            2130969194, 2130969195, 2130969196,
            2130969197, 2130969198, 2130969199,
            2130969200, 2130969201, 2130969202,
            2130969203, 2130969204, 2130969205,
            2130969206, 2130969207, 2130969208,
            2130969209, 2130969210, 2130969211,
            2130969213, 2130969214, 2130969215,
            2130969216, 2130969218, 2130969219,
            2130969220, 2130969221, 2130969222,
            2130969223, 2130969224, 2130969225,
            2130969226, 2130969229, 2130969234,
            2130969447, 2130969448, 2130969495,
            2130969502, 2130969508, 2130969524,
            2130969819, 2130969821
    };

    public static final int[] h1 = {
            2130969156, 2130969628
    };

    /**
     * Begins with 16842931, the only value in b, followed by six upper-range values.
     */
    public static final int[] i1 = {
            16842931, 2130969166, 2130969167,
            2130969168, 2130969217, 2130969227,
            2130969228
    };

    public static final int[] j1 = {
            2130968638, 2130968906, 2130968907,
            2130968908, 2130968909, 2130968910,
            2130968911, 2130968913, 2130968914,
            2130968915, 2130969411
    };

    public static final int[] k1 = {
            2130968636, 2130968637, 2130968670,
            2130968816, 2130968946, 2130969066,
            2130969597, 2130969760
    };

    /**
     * Its single value, 2130968961, also appears in a, k, x, m1, q1, U1, u3, w3 and u4. Each of
     * those holds its own copy of the literal.
     */
    public static final int[] l1 = {
            2130968961
    };

    public static final int[] m1 = {
            2130968807, 2130968961, 2130968994,
            2130969081, 2130969582, 2130969587
    };

    public static final int[] n1 = {
            2130968674, 2130968675
    };

    public static final int[] q1 = {
            16842766, 2130968662, 2130968663,
            2130968688, 2130968961, 2130968975,
            2130969006, 2130969007, 2130969081,
            2130969092, 2130969404, 2130969518,
            2130969547, 2130969570, 2130969573,
            2130969582, 2130969828
    };

    /**
     * Holds 2130968674, which is also the first entry of n1. Index 0 reads the same value in both,
     * but index 1 exists only in n1.
     */
    public static final int[] r1 = {
            2130968674
    };

    public static final int[] t1 = {
            2130969146, 2130969246
    };

    /**
     * Seven consecutive values, 2130969049 through 2130969055, so position p holds 2130969049 + p.
     */
    public static final int[] w1 = {
            2130969049, 2130969050, 2130969051,
            2130969052, 2130969053, 2130969054,
            2130969055
    };

    public static final int[] x1 = {
            16844082, 16844083, 16844095,
            16844143, 16844144, 2130969047,
            2130969056, 2130969058, 2130969059,
            2130969826
    };

    public static final int[] y1 = {
            16843017, 16843264, 2130969061
    };

    /**
     * All twelve entries lie in the lower range, so this array has no value above two billion.
     */
    public static final int[] C1 = {
            16843165, 16843166, 16843169,
            16843170, 16843171, 16843172,
            16843265, 16843275, 16844048,
            16844049, 16844050, 16844051
    };

    public static final int[] D1 = {
            16843173, 16844052
    };

    public static final int[] E1 = {
            2130968627, 2130968685, 2130968706,
            2130968882, 2130968902, 2130969108,
            2130969109, 2130969110, 2130969111,
            2130969477, 2130969549, 2130969550,
            2130969551, 2130969842
    };

    /**
     * All four values also appear, in the same order, inside z, where they occupy consecutive
     * positions just before its final pair.
     */
    public static final int[] F1 = {
            2130969479, 2130969481, 2130969482,
            2130969486
    };

    public static final int[] G1 = {
            16843551, 16843552, 16843553,
            16843554, 16843555, 16843556,
            16843557, 16843558, 16843559,
            16843560, 16843770, 16843840,
            2130968905, 2130969065, 2130969447,
            2130969449, 2130969817, 2130969819,
            2130969821
    };

    /**
     * H1 and J1 below both hold 21 entries and agree at positions 0 through 15. From position 16
     * they split: H1 reads 2130969844 to 2130969848 and J1 reads 2130969843 to 2130969847, so the
     * same position yields values that differ by one.
     */
    public static final int[] H1 = {
            16843551, 16843554, 16843555,
            16843556, 16843557, 16843558,
            16843559, 16843560, 16843770,
            16843840, 2130968905, 2130969065,
            2130969447, 2130969449, 2130969819,
            2130969821, 2130969844, 2130969845,
            2130969846, 2130969847, 2130969848
    };

    public static final int[] I1 = {
            2130968905, 2130968941, 2130969065,
            2130969154, 2130969449, 2130969495,
            2130969497, 2130969498, 2130969499,
            2130969500, 2130969591, 2130969819
    };

    public static final int[] J1 = {
            16843551, 16843554, 16843555,
            16843556, 16843557, 16843558,
            16843559, 16843560, 16843770,
            16843840, 2130968905, 2130969065,
            2130969447, 2130969449, 2130969819,
            2130969821, 2130969843, 2130969844,
            2130969845, 2130969846, 2130969847
    };

    public static final int[] K1 = {
            2130969065, 2130969449, 2130969450,
            2130969451, 2130969469, 2130969471,
            2130969472, 2130969823, 2130969824,
            2130969825, 2130969837, 2130969838,
            2130969839
    };

    public static final int[] L1 = {
            16842948, 16842996, 16842997,
            16842999, 16843000, 16843001,
            16843002, 16843701, 16843702,
            2130968671, 2130968672, 2130968673,
            2130968748, 2130968863, 2130968864,
            2130969069, 2130969171, 2130969172,
            2130969173, 2130969174, 2130969175,
            2130969176, 2130969177, 2130969178,
            2130969179, 2130969180, 2130969181,
            2130969182, 2130969183, 2130969184,
            2130969185, 2130969186, 2130969187,
            2130969188, 2130969189, 2130969190,
            2130969191, 2130969192, 2130969193,
            2130969194, 2130969195, 2130969196,
            2130969197, 2130969198, 2130969199,
            2130969200, 2130969201, 2130969202,
            2130969203, 2130969204, 2130969206,
            2130969207, 2130969208, 2130969209,
            2130969210, 2130969211, 2130969212,
            2130969213, 2130969214, 2130969215,
            2130969216, 2130969218, 2130969219,
            2130969220, 2130969221, 2130969222,
            2130969223, 2130969224, 2130969225,
            2130969226, 2130969229, 2130969234,
            2130969403, 2130969407, 2130969412,
            2130969416
    };

    public static final int[] M1 = {
            16842927, 16842948, 16843046,
            16843047, 16843048, 2130968930,
            2130968935, 2130969408, 2130969581
    };

    public static final int[] N1 = {
            16842931, 16842996, 16842997,
            16843137
    };

    public static final int[] O1 = {
            2130969112, 2130969116
    };

    public static final int[] P1 = {
            16843436, 16843437
    };

    public static final int[] Q1 = {
            2130968651, 2130968652, 2130968653,
            2130968654
    };

    /**
     * Six consecutive values from 2130969362 to 2130969367, with no gaps, like n3 further down.
     */
    public static final int[] R1 = {
            2130969362, 2130969363, 2130969364,
            2130969365, 2130969366, 2130969367
    };

    public static final int[] S1 = {
            16843296
    };

    public static final int[] U1 = {
            16842964, 16843191, 16843192,
            16843193, 16843194, 16843237,
            2130968662, 2130968663, 2130968890,
            2130968961, 2130969093, 2130969095,
            2130969096, 2130969097, 2130969099,
            2130969100, 2130969547, 2130969570,
            2130969573, 2130969632, 2130969633
    };

    public static final int[] o2 = {
            2130968753, 2130969567, 2130969590
    };

    /**
     * Ends with 2130969863, 2130969864 and 2130969865. These still fit in a signed 32-bit int,
     * about 16.5 million below Integer.MAX_VALUE (2147483647), so the literals compile without an
     * L suffix.
     */
    public static final int[] s2 = {
            16843277, 2130968916, 2130968917,
            2130968918, 2130968919, 2130969463,
            2130969529, 2130969863, 2130969864,
            2130969865
    };

    public static final int[] B2 = {
            16843191, 16843192, 16843193,
            16843194, 2130969127, 2130969139,
            2130969140, 2130969147, 2130969148,
            2130969152
    };

    public static final int[] M2 = {
            16843237, 2130968730, 2130968755,
            2130968757, 2130968758, 2130968759,
            2130969547, 2130969570, 2130969573,
            2130969625, 2130969632, 2130969633
    };

    /**
     * N2 and R2 below hold the same two values in the same order, as separate objects. J4 repeats
     * only the second value, 2130969829.
     */
    public static final int[] N2 = {
            2130968719, 2130969829
    };

    public static final int[] Q2 = {
            2130968931, 2130968933, 2130968934,
            2130968936
    };

    public static final int[] R2 = {
            2130968719, 2130969829
    };

    /**
     * Consists only of the pair 2130969570 and 2130969573, which recurs in several larger arrays.
     */
    public static final int[] U2 = {
            2130969570, 2130969573
    };

    /**
     * X2 and b3 below have the same length and differ only at position 0: 16843958 here and
     * 16842804 in b3.
     */
    public static final int[] X2 = {
            16843958, 16844159, 2130969245
    };

    public static final int[] b3 = {
            16842804, 16844159, 2130969245
    };

    public static final int[] f3 = {
            2130968795, 2130969155
    };

    public static final int[] g3 = {
            2130969457, 2130969642, 2130969779
    };

    public static final int[] k3 = {
            16842766, 16842960, 16843156,
            16843230, 16843231, 16843232
    };

    /**
     * Twenty-three entries, of which the first thirteen lie in the lower range. Position 13
     * therefore holds the first upper-range value, 2130968593.
     */
    public static final int[] l3 = {
            16842754, 16842766, 16842960,
            16843014, 16843156, 16843230,
            16843231, 16843233, 16843234,
            16843235, 16843236, 16843237,
            16843375, 2130968593, 2130968613,
            2130968615, 2130968626, 2130968867,
            2130969099, 2130969100, 2130969467,
            2130969578, 2130969800
    };

    public static final int[] m3 = {
            16842926, 16843052, 16843053,
            16843054, 16843055, 16843056,
            16843057, 2130969517, 2130969634
    };

    public static final int[] n3 = {
            2130969418, 2130969419, 2130969420,
            2130969421, 2130969422, 2130969423
    };

    public static final int[] o3 = {
            2130968629, 2130968630, 2130968941,
            2130969446, 2130969448, 2130969495,
            2130969522, 2130969523, 2130969524,
            2130969819
    };

    public static final int[] p3 = {
            2130969470, 2130969473
    };

    public static final int[] q3 = {
            2130968634, 2130968904, 2130969163,
            2130969424, 2130969447, 2130969584
    };

    public static final int[] r3 = {
            2130968920, 2130969164
    };

    public static final int[] s3 = {
            2130969685, 2130969686, 2130969687
    };

    public static final int[] t3 = {
            16843093, 16843097, 16843173,
            2130969361, 2130969570
    };

    public static final int[] u3 = {
            2130968662, 2130968961, 2130969125,
            2130969126, 2130969131, 2130969132,
            2130969136, 2130969137, 2130969138,
            2130969150, 2130969151, 2130969152,
            2130969160, 2130969409
    };

    public static final int[] v3 = {
            2130969072, 2130969134, 2130969410
    };

    public static final int[] w3 = {
            16842931, 16842964, 16842973,
            16843039, 2130968691, 2130968933,
            2130968934, 2130968952, 2130968961,
            2130969072, 2130969126, 2130969128,
            2130969130, 2130969131, 2130969132,
            2130969133, 2130969139, 2130969140,
            2130969141, 2130969142, 2130969143,
            2130969144, 2130969145, 2130969149,
            2130969152, 2130969153, 2130969409,
            2130969570, 2130969573, 2130969635,
            2130969636, 2130969637, 2130969638,
            2130969801
    };

    public static final int[] x3 = {
            2130968792, 2130969684
    };

    public static final int[] y3 = {
            2130968639, 2130968938, 2130968939,
            2130968940, 2130969244, 2130969399,
            2130969406, 2130969452, 2130969461,
            2130969475, 2130969548, 2130969609,
            2130969610, 2130969611, 2130969612,
            2130969613, 2130969805, 2130969806,
            2130969807
    };

    public static final int[] z3 = {
            16843126, 16843465, 2130969476
    };

    public static final int[] A3 = {
            2130969622
    };

    public static final int[] B3 = {
            16842972, 16843551, 2130969205,
            2130969447, 2130969840
    };

    public static final int[] C3 = {
            2130969390
    };

    public static final int[] E3 = {
            2130969414, 2130969832
    };

    public static final int[] F3 = {
            2130969478, 2130969485
    };

    public static final int[] G3 = {
            16842948, 16842987, 16842993,
            2130969008, 2130969009, 2130969010,
            2130969011, 2130969012, 2130969165,
            2130969542, 2130969596, 2130969615
    };

    public static final int[] H3 = {
            2130969121
    };

    public static final int[] I3 = {
            2130968681
    };

    public static final int[] K3 = {
            16842970, 16843039, 16843296,
            16843364, 2130968797, 2130968857,
            2130968921, 2130969068, 2130969102,
            2130969162, 2130969525, 2130969526,
            2130969558, 2130969559, 2130969640,
            2130969649, 2130969841
    };

    public static final int[] L3 = {
            2130968885, 2130968886, 2130968887,
            2130968888, 2130968889, 2130968891,
            2130968892, 2130968893, 2130968894,
            2130968895
    };

    /**
     * Holds the full consecutive run 2130968874 through 2130968880. T holds five of these values
     * but omits 2130968876 and 2130968879, so the shared values sit at different positions in the
     * two arrays.
     */
    public static final int[] W3 = {
            2130968874, 2130968875, 2130968876,
            2130968877, 2130968878, 2130968879,
            2130968880, 2130969570, 2130969573,
            2130969632, 2130969633
    };

    public static final int[] X3 = {
            16842766, 16842788, 16843078,
            16843486, 16843487, 2130969070,
            2130969071, 2130969158, 2130969159,
            2130969761, 2130969762, 2130969763,
            2130969764, 2130969765, 2130969769,
            2130969770, 2130969771, 2130969775,
            2130969809, 2130969810, 2130969811,
            2130969813
    };

    public static final int[] t4 = {
            2130969593, 2130969594, 2130969595
    };

    public static final int[] u4 = {
            16843039, 2130968614, 2130968632,
            2130968656, 2130968662, 2130968663,
            2130968961, 2130969400
    };

    public static final int[] D4 = {
            16842930, 16843126, 16843131,
            16843362, 2130969511
    };

    public static final int[] E4 = {
            16842960, 2130968865
    };

    public static final int[] F4 = {
            16843036, 16843156, 16843157,
            16843158, 16843532, 16843533
    };

    public static final int[] G4 = {
            16843161
    };

    public static final int[] H4 = {
            2130968922
    };

    public static final int[] I4 = {
            16843044, 16843045, 16843074,
            2130969585, 2130969608, 2130969651,
            2130969652, 2130969654, 2130969766,
            2130969767, 2130969768, 2130969808,
            2130969815, 2130969816
    };

    public static final int[] J4 = {
            2130969829
    };

    public static final int[] K4 = {
            16842754, 16842994, 16843087
    };

    /**
     * Twenty-six entries. The first twenty-two are consecutive, 2130969655 through 2130969676, and
     * the tail then skips 2130969677 and 2130969679, so position p equals 2130969655 + p only for
     * p up to 21.
     */
    public static final int[] L4 = {
            2130969655, 2130969656, 2130969657,
            2130969658, 2130969659, 2130969660,
            2130969661, 2130969662, 2130969663,
            2130969664, 2130969665, 2130969666,
            2130969667, 2130969668, 2130969669,
            2130969670, 2130969671, 2130969672,
            2130969673, 2130969674, 2130969675,
            2130969676, 2130969678, 2130969680,
            2130969681, 2130969682
    };

    public static final int[] M4 = {
            16842901, 16842902, 16842903,
            16842904, 16842906, 16842907,
            16843105, 16843106, 16843107,
            16843108, 16843692, 16844165,
            2130969048, 2130969058, 2130969689,
            2130969748
    };

    public static final int[] a5 = {
            2130969743
    };

    /**
     * Sixty-five entries, so its valid positions run from 0 to 64. The first five are lower-range
     * values, and the pair 2130969570 and 2130969573 sits near the end.
     */
    public static final int[] c5 = {
            16842766, 16842906, 16843039,
            16843071, 16843088, 2130968695,
            2130968696, 2130968697, 2130968698,
            2130968699, 2130968700, 2130968701,
            2130968702, 2130968703, 2130968704,
            2130968705, 2130968896, 2130968897,
            2130968898, 2130968899, 2130968900,
            2130968901, 2130968967, 2130968968,
            2130968969, 2130968970, 2130968971,
            2130968972, 2130968976, 2130968977,
            2130968978, 2130968979, 2130968980,
            2130968981, 2130968982, 2130968985,
            2130969076, 2130969077, 2130969078,
            2130969079, 2130969084, 2130969085,
            2130969086, 2130969087, 2130969490,
            2130969491, 2130969492, 2130969493,
            2130969494, 2130969504, 2130969505,
            2130969506, 2130969514, 2130969515,
            2130969516, 2130969570, 2130969573,
            2130969617, 2130969618, 2130969619,
            2130969620, 2130969621, 2130969646,
            2130969647, 2130969648
    };

    public static final int[] o6 = {
            16842804, 2130968973, 2130968974
    };

    /**
     * Contains the six consecutive values 2130968868 through 2130968873, which a also holds as a
     * block, though at different positions.
     */
    public static final int[] s6 = {
            16842927, 16843072, 2130968713,
            2130968805, 2130968806, 2130968868,
            2130968869, 2130968870, 2130968871,
            2130968872, 2130968873, 2130969263,
            2130969264, 2130969401, 2130969409,
            2130969455, 2130969456, 2130969511,
            2130969641, 2130969643, 2130969644,
            2130969778, 2130969782, 2130969783,
            2130969784, 2130969785, 2130969786,
            2130969787, 2130969789, 2130969790
    };

    public static final int[] t6 = {
            16842804, 16842904, 16842965,
            16842998, 16843071, 16843072,
            16843087, 2130968662
    };

    public static final int[] C6 = {
            16843552, 16843553, 16843554,
            16843555, 16843556, 16843557,
            16843558, 16843559, 16843560,
            16843770, 16843840, 2130969817
    };

    public static final int[] D6 = {
            16842960, 2130968646, 2130968861,
            2130968862, 2130968956, 2130969164,
            2130969444, 2130969495, 2130969616,
            2130969818, 2130969820
    };

    public static final int[] E6 = {
            2130968865, 2130969538, 2130969539,
            2130969540, 2130969541
    };

    public static final int[] F6 = {
            16842752, 16842970, 2130969480,
            2130969484, 2130969758
    };

    /**
     * Its three values, 16842964, 2130968662 and 2130968663, all appear in U1, where they sit at
     * positions 0, 6 and 7 rather than 0, 1 and 2.
     */
    public static final int[] G6 = {
            16842964, 2130968662, 2130968663
    };

    public static final int[] H6 = {
            16842948
    };

    /**
     * The last array declared, so it is the last one built during class initialization: three
     * lower-range values beginning with 16842960.
     */
    public static final int[] I6 = {
            16842960, 16842994, 16842995
    };
}
