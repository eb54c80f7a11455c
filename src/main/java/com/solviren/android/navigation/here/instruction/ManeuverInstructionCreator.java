/*
 * Turns route maneuvers into English instruction strings in several forms: detailed on-screen
 * text, short labels, speech spoken in advance, speech spoken at the maneuver, and a spoken
 * "continue" line for after it. It also derives the primary name, secondary name, road name, road
 * number and towards text from a HERE SDK maneuver. Each public generate method switches on the
 * TurnType and hands off to private builders that join localized resource words with road names,
 * exit numbers and towards text. For speech-friendly output, names pass through
 * makeTtsFriendlyRoadName, which applies the overrides object, expands abbreviations from static
 * tables and splits numbers into readable groups. The shared tables are built once in the static
 * block; instance state is only the application context and the overrides set in the constructor.
 */
package com.solviren.android.navigation.here.instruction;

import android.content.Context;
import android.util.Pair;

import com.here.sdk.core.LocalizedText;
import com.here.sdk.routing.RoadType;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.R;
import com.solviren.android.navigation.Maneuver;
import com.solviren.android.navigation.RoutePoints;
import com.solviren.android.navigation.TurnType;
import com.solviren.android.navigation.here.DistanceTtsStringUtil;
import com.solviren.android.util.HereConversionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Class for creating instruction text/tts for different types of Maneuvers
 */
public class ManeuverInstructionCreator {

    /**
     * Sector edges for the eight-point compass. Each sector is 45 degrees wide and centred on its
     * point, so each edge sits 22.5 degrees from a point: SSE is 112.5 + 45 = 157.5, and NNW is
     * 360 - 22.5 = 337.5. getDirection compares bearings against these edges.
     */
    private static final float NNW_BEARING_DEGREES = 360 - 22.5f, NNE_BEARING_DEGREES = 22.5f, ENE_BEARING_DEGREES = 67.5f, ESE_BEARING_DEGREES = 112.5f, SSE_BEARING_DEGREES = 112.5f + 45, SSW_BEARING_DEGREES = 202.5f, WSW_BEARING_DEGREES = 247.5f, WNW_BEARING_DEGREES = 292.5f;

    /**
     * Diagonal compass points in whole degrees, each the midpoint of its 45-degree sector (for
     * example, SE at 135 lies halfway between 112.5 and 157.5).
     */
    private static final int SE_BEARING_DEGREES = 135, SW_BEARING_DEGREES = 225, NW_BEARING_DEGREES = 315, NE_BEARING_DEGREES = 45;

    /**
     * Each pair holds a lowercase abbreviation (first) and the word it expands to (second). The
     * same pairs feed the beginning table, the end table and the list of full direction words, so
     * these stay consistent with one another.
     */
    private static final Pair<String, String> N = Pair.create("n", "north"), S = Pair.create("s", "south"), E = Pair.create("e", "east"), W = Pair.create("w", "west"), SW = Pair.create("sw", "southwest"), SE = Pair.create("se", "southeast"), NW = Pair.create("nw", "northwest"), NE = Pair.create("ne", "northeast");

    /**
     * Ferry abbreviation and full word, shared by the end-of-name table and endsWithFerry, so a
     * name ending in either form counts as already naming a ferry.
     */
    private static final Pair<String, String> FRY = Pair.create("fry", "ferry");

    /**
     * Expansions applied only to the first word of a multi-word name. Keys are lowercase because
     * the lookup lowercases the word first.
     */
    private static final Map<String, String> BEGINNING_ABBREVIATION_REPLACEMENTS;
    /**
     * Expansions applied to every space-separated piece of a road name on its own, whatever its
     * position.
     */
    private static final Map<String, String> ANYWHERE_ABBREVIATION_REPLACEMENTS;
    /**
     * Expansions applied only to the last word of a name. This keeps words such as "st" or "dr"
     * from being expanded when they appear elsewhere in the name.
     */
    private static final Map<String, String> END_ABBREVIATION_REPLACEMENTS;
    /**
     * Full direction words. When a name ends in one of these, the word just before it also gets
     * end-of-name expansion, so "Main St north" becomes "Main street north".
     */
    private static final List<String> END_WORDS_FOR_INNER_END_ABBREVIATION_REPLACEMENT;
    /**
     * Replacements for the part before the first hyphen of a road number, looked up in lowercase;
     * for example "CA-1" is read as "California 1".
     */
    private static final Map<String, String> ROAD_NUMBER_PREFIX_REPLACEMENTS;
    /**
     * Replacements for the third hyphen-separated part of a road number, such as the "ALT" in
     * "US-1-ALT".
     */
    private static final Map<String, String> ROAD_NUMBER_SUFFIX_REPLACEMENTS;

    /**
     * Chooses how destinationDescription reads a street (speech-formatted only for TTS) and which
     * default string it falls back to when the waypoint has no usable name or location.
     */
    public enum DestDescriptionType {
        TTS, BRIEF_TEXT, DETAILED_TEXT
    }

    /**
     * Side of the maneuver. Builders use it only to pick the left or right variant of a phrase
     * resource.
     */
    private enum Direction {
        LEFT, RIGHT
    }

    /**
     * Application context. Every localized word in the built strings comes from getString on it.
     */
    private final Context mContext;
    /**
     * Caller-supplied normalizations that makeTtsFriendlyRoadName applies before any of the
     * built-in abbreviation or number handling.
     */
    private final TtsTextOverrides mTtsTextOverrides;

    static {
        // Each table is filled in a local map and then wrapped unmodifiable. The wrapped maps are
        // read-only afterwards, so every instance can share them.
        final Map<String, String> beginningAbbreviationReplacements = new HashMap<>();
        beginningAbbreviationReplacements.put(N.first, N.second);
        beginningAbbreviationReplacements.put(S.first, S.second);
        beginningAbbreviationReplacements.put(E.first, E.second);
        beginningAbbreviationReplacements.put(W.first, W.second);
        beginningAbbreviationReplacements.put(SW.first, SW.second);
        beginningAbbreviationReplacements.put(SE.first, SE.second);
        beginningAbbreviationReplacements.put(NW.first, NW.second);
        beginningAbbreviationReplacements.put(NE.first, NE.second);
        BEGINNING_ABBREVIATION_REPLACEMENTS = Collections.unmodifiableMap(beginningAbbreviationReplacements);

        // Per-piece expansions. A piece matches only when the whole piece equals a key after
        // lowercasing, so "Hwy" matches but "Hwy1" does not.
        final Map<String, String> anywhereAbbreviationReplacements = new HashMap<>();
        anywhereAbbreviationReplacements.put("btm", "bottom");
        anywhereAbbreviationReplacements.put("bch", "beach");
        anywhereAbbreviationReplacements.put("byp", "bypass");
        anywhereAbbreviationReplacements.put("cyn", "canyon");
        anywhereAbbreviationReplacements.put("ctr", "center");
        anywhereAbbreviationReplacements.put("cir", "circle");
        anywhereAbbreviationReplacements.put("cors", "corners");
        anywhereAbbreviationReplacements.put("crk", "creek");
        anywhereAbbreviationReplacements.put("expy", "expressway");
        anywhereAbbreviationReplacements.put("fwy", "freeway");
        anywhereAbbreviationReplacements.put("hts", "heights");
        anywhereAbbreviationReplacements.put("hl", "hill");
        anywhereAbbreviationReplacements.put("hwy", "highway");
        anywhereAbbreviationReplacements.put("jct", "junction");
        anywhereAbbreviationReplacements.put("mtn", "mountain");
        anywhereAbbreviationReplacements.put("orch", "orchard");
        anywhereAbbreviationReplacements.put("pkwy", "parkway");
        anywhereAbbreviationReplacements.put("pt", "point");
        anywhereAbbreviationReplacements.put("riv", "river");
        anywhereAbbreviationReplacements.put("skwy", "skyway");
        anywhereAbbreviationReplacements.put("sta", "station");
        anywhereAbbreviationReplacements.put("trl", "trail");
        anywhereAbbreviationReplacements.put("vly", "valley");
        anywhereAbbreviationReplacements.put("vlg", "village");
        anywhereAbbreviationReplacements.put("rds", "roads");
        ANYWHERE_ABBREVIATION_REPLACEMENTS = Collections.unmodifiableMap(anywhereAbbreviationReplacements);

        // The end table repeats the compass abbreviations, so a trailing "N" or "SW" reads as
        // "north" or "southwest". These are the same words the inner-end list then recognises.
        final Map<String, String> endAbbreviationReplacements = new HashMap<>();
        endAbbreviationReplacements.put(N.first, N.second);
        endAbbreviationReplacements.put(S.first, S.second);
        endAbbreviationReplacements.put(E.first, E.second);
        endAbbreviationReplacements.put(W.first, W.second);
        endAbbreviationReplacements.put(SW.first, SW.second);
        endAbbreviationReplacements.put(SE.first, SE.second);
        endAbbreviationReplacements.put(NW.first, NW.second);
        endAbbreviationReplacements.put(NE.first, NE.second);
        endAbbreviationReplacements.put("abey", "abbey");
        endAbbreviationReplacements.put("acc", "access");
        endAbbreviationReplacements.put("acrs", "acres");
        endAbbreviationReplacements.put("alcv", "alcove");
        endAbbreviationReplacements.put("aly", "alley");
        endAbbreviationReplacements.put("alwy", "alleyway");
        endAbbreviationReplacements.put("ambl", "amble");
        endAbbreviationReplacements.put("anx", "annex");
        endAbbreviationReplacements.put("appr", "approach");
        endAbbreviationReplacements.put("arc", "arcade");
        endAbbreviationReplacements.put("artl", "arterial");
        endAbbreviationReplacements.put("arty", "artery");
        endAbbreviationReplacements.put("ave", "avenue");
        endAbbreviationReplacements.put("byu", "bayou");
        endAbbreviationReplacements.put("bltwy", "beltway");
        endAbbreviationReplacements.put("bnd", "bend");
        endAbbreviationReplacements.put("blf", "bluff");
        endAbbreviationReplacements.put("blvd", "boulevard");
        endAbbreviationReplacements.put("bdy", "boundary");
        endAbbreviationReplacements.put("br", "branch");
        endAbbreviationReplacements.put("brg", "bridge");
        endAbbreviationReplacements.put("brk", "brook");
        endAbbreviationReplacements.put("bgs", "burgs");
        endAbbreviationReplacements.put("byps", "by-Pass");
        endAbbreviationReplacements.put("bywy", "byway");
        endAbbreviationReplacements.put("cll", "calle");
        endAbbreviationReplacements.put("cp", "camp");
        endAbbreviationReplacements.put("cpe", "cape");
        endAbbreviationReplacements.put("cswy", "causeway");
        endAbbreviationReplacements.put("cntr", "centre");
        endAbbreviationReplacements.put("chrt", "chart");
        endAbbreviationReplacements.put("cirt", "circuit");
        endAbbreviationReplacements.put("crcs", "circus");
        endAbbreviationReplacements.put("clfs", "cliffs");
        endAbbreviationReplacements.put("clos", "close");
        endAbbreviationReplacements.put("clb", "club");
        endAbbreviationReplacements.put("cmn", "common");
        endAbbreviationReplacements.put("conc", "concession");
        endAbbreviationReplacements.put("con", "concourse");
        endAbbreviationReplacements.put("conn", "connector");
        endAbbreviationReplacements.put("cps", "copse");
        endAbbreviationReplacements.put("cor", "corner");
        endAbbreviationReplacements.put("crse", "course");
        endAbbreviationReplacements.put("ct", "court");
        endAbbreviationReplacements.put("cts", "courts");
        endAbbreviationReplacements.put("cv", "cove");
        endAbbreviationReplacements.put("cres", "crescent");
        endAbbreviationReplacements.put("crst", "crest");
        endAbbreviationReplacements.put("crft", "croft");
        endAbbreviationReplacements.put("crss", "cross");
        endAbbreviationReplacements.put("xing", "crossing");
        endAbbreviationReplacements.put("curv", "curve");
        endAbbreviationReplacements.put("cutt", "cutting ");
        endAbbreviationReplacements.put("dl", "dale");
        endAbbreviationReplacements.put("dm", "dam");
        endAbbreviationReplacements.put("dvsn", "diversion");
        endAbbreviationReplacements.put("dv", "divide");
        endAbbreviationReplacements.put("dwns", "downs");
        endAbbreviationReplacements.put("dr", "drive");
        endAbbreviationReplacements.put("drwy", "driveway");
        endAbbreviationReplacements.put("elb", "elbow");
        endAbbreviationReplacements.put("ent", "entrance");
        endAbbreviationReplacements.put("espl", "esplanade");
        endAbbreviationReplacements.put("este", "estate");
        endAbbreviationReplacements.put("est", "estates");
        endAbbreviationReplacements.put("exp", "express");
        endAbbreviationReplacements.put("ext", "extension");
        endAbbreviationReplacements.put("fawy", "fairway");
        endAbbreviationReplacements.put("fls", "falls");
        // Reuses the shared ferry pair, so a trailing "Fry" reads as "ferry" in speech.
        endAbbreviationReplacements.put(FRY.first, FRY.second);
        endAbbreviationReplacements.put("fld", "field");
        endAbbreviationReplacements.put("flds", "fields");
        endAbbreviationReplacements.put("flt", "flat");
        endAbbreviationReplacements.put("flts", "flats");
        endAbbreviationReplacements.put("folw", "follow");
        endAbbreviationReplacements.put("frd", "ford");
        endAbbreviationReplacements.put("frst", "forest");
        endAbbreviationReplacements.put("frg", "forge");
        endAbbreviationReplacements.put("frk", "fork");
        endAbbreviationReplacements.put("ft", "fort");
        endAbbreviationReplacements.put("frnt", "front");
        endAbbreviationReplacements.put("gdn", "garden");
        endAbbreviationReplacements.put("gdns", "gardens");
        endAbbreviationReplacements.put("gtwy", "gateway");
        endAbbreviationReplacements.put("glad", "glade");
        endAbbreviationReplacements.put("gln", "glen");
        endAbbreviationReplacements.put("gra", "grange");
        endAbbreviationReplacements.put("grn", "green");
        endAbbreviationReplacements.put("grds", "grounds");
        endAbbreviationReplacements.put("grv", "grove");
        endAbbreviationReplacements.put("hbr", "harbor");
        endAbbreviationReplacements.put("hrbr", "harbour");
        endAbbreviationReplacements.put("hvn", "haven");
        endAbbreviationReplacements.put("hth", "heath");
        endAbbreviationReplacements.put("hiln", "highlands");
        endAbbreviationReplacements.put("hird", "highroad");
        endAbbreviationReplacements.put("hls", "hills");
        endAbbreviationReplacements.put("holw", "hollow");
        endAbbreviationReplacements.put("inlt", "inlet");
        endAbbreviationReplacements.put("intr", "interchange");
        endAbbreviationReplacements.put("is", "island");
        endAbbreviationReplacements.put("iss", "islands");
        endAbbreviationReplacements.put("ky", "key");
        endAbbreviationReplacements.put("knl", "knoll");
        endAbbreviationReplacements.put("knls", "knolls");
        endAbbreviationReplacements.put("lk", "lake");
        endAbbreviationReplacements.put("lks", "lakes");
        endAbbreviationReplacements.put("lndg", "landing");
        endAbbreviationReplacements.put("ln", "lane");
        endAbbreviationReplacements.put("lgt", "light");
        endAbbreviationReplacements.put("lmts", "limits");
        endAbbreviationReplacements.put("lf", "loaf");
        endAbbreviationReplacements.put("lck", "lock");
        endAbbreviationReplacements.put("lcks", "locks");
        endAbbreviationReplacements.put("ldg", "lodge");
        endAbbreviationReplacements.put("lkot", "lookout");
        endAbbreviationReplacements.put("mnr", "manor");
        endAbbreviationReplacements.put("mdw", "meadow");
        endAbbreviationReplacements.put("mdws", "meadows");
        endAbbreviationReplacements.put("mndr", "meander");
        endAbbreviationReplacements.put("ml", "mill");
        endAbbreviationReplacements.put("mls", "mills");
        endAbbreviationReplacements.put("msn", "mission");
        endAbbreviationReplacements.put("mtwy", "motorway");
        endAbbreviationReplacements.put("mt", "mount");
        endAbbreviationReplacements.put("nck", "neck");
        endAbbreviationReplacements.put("otlk", "outlook");
        endAbbreviationReplacements.put("opas", "overpass");
        endAbbreviationReplacements.put("pde", "parade");
        endAbbreviationReplacements.put("psge", "passage");
        endAbbreviationReplacements.put("ptwy", "pathway");
        endAbbreviationReplacements.put("pnes", "pines");
        endAbbreviationReplacements.put("pl", "place");
        endAbbreviationReplacements.put("pln", "plain");
        endAbbreviationReplacements.put("plns", "plains");
        endAbbreviationReplacements.put("plz", "plaza");
        endAbbreviationReplacements.put("pkt", "pocket");
        endAbbreviationReplacements.put("prt", "port");
        endAbbreviationReplacements.put("pr", "prarie");
        endAbbreviationReplacements.put("pvt", "private");
        endAbbreviationReplacements.put("prom", "promenade");
        endAbbreviationReplacements.put("qdrt", "quadrant");
        endAbbreviationReplacements.put("qys", "quays");
        endAbbreviationReplacements.put("radl", "radial");
        endAbbreviationReplacements.put("rmbl", "ramble");
        endAbbreviationReplacements.put("rnch", "ranch");
        endAbbreviationReplacements.put("rnge", "range");
        endAbbreviationReplacements.put("rpd", "rapid");
        endAbbreviationReplacements.put("rch", "reach");
        endAbbreviationReplacements.put("rst", "rest");
        endAbbreviationReplacements.put("rtt", "retreat");
        endAbbreviationReplacements.put("rdg", "ridge");
        endAbbreviationReplacements.put("rd", "road");
        endAbbreviationReplacements.put("rdwy", "roadway");
        endAbbreviationReplacements.put("rty", "rotary");
        endAbbreviationReplacements.put("rte", "route");
        endAbbreviationReplacements.put("svwy", "serviceway");
        endAbbreviationReplacements.put("shl", "shoal");
        endAbbreviationReplacements.put("shls", "shoals");
        endAbbreviationReplacements.put("shr", "shore");
        endAbbreviationReplacements.put("shrs", "shores");
        endAbbreviationReplacements.put("sdrd", "sideroad");
        endAbbreviationReplacements.put("spg", "spring");
        endAbbreviationReplacements.put("spgs", "springs");
        endAbbreviationReplacements.put("sq", "square");
        endAbbreviationReplacements.put("str", "stairs");
        endAbbreviationReplacements.put("stps", "steps");
        endAbbreviationReplacements.put("strm", "stream");
        // As a last word, "St" reads as "street". A leading "St" is left alone because this table
        // only sees the final word.
        endAbbreviationReplacements.put("st", "street");
        endAbbreviationReplacements.put("subd", "subdivision");
        endAbbreviationReplacements.put("smt", "summit");
        endAbbreviationReplacements.put("ter", "terrace");
        endAbbreviationReplacements.put("thkt", "thicket");
        endAbbreviationReplacements.put("trwy", "throughway");
        endAbbreviationReplacements.put("tlwy", "tollway");
        endAbbreviationReplacements.put("twrs", "towers");
        endAbbreviationReplacements.put("tlin", "townline");
        endAbbreviationReplacements.put("trce", "trace");
        endAbbreviationReplacements.put("trak", "track");
        endAbbreviationReplacements.put("trfy", "trafficway");
        endAbbreviationReplacements.put("trlr", "trailer");
        endAbbreviationReplacements.put("tlpk", "trailer park");
        endAbbreviationReplacements.put("tabt", "turnabout");
        endAbbreviationReplacements.put("tpke", "turnpike");
        endAbbreviationReplacements.put("upas", "underpass");
        endAbbreviationReplacements.put("un", "union");
        endAbbreviationReplacements.put("via", "viaduct");
        endAbbreviationReplacements.put("vw", "view");
        endAbbreviationReplacements.put("vls", "villas");
        endAbbreviationReplacements.put("vl", "ville");
        endAbbreviationReplacements.put("vis", "vista");
        endAbbreviationReplacements.put("wkwy", "walkway");
        endAbbreviationReplacements.put("wl", "well");
        endAbbreviationReplacements.put("whrf", "wharf");
        endAbbreviationReplacements.put("wds", "woods");
        endAbbreviationReplacements.put("blfs", "bluffs");
        endAbbreviationReplacements.put("brks", "brooks");
        endAbbreviationReplacements.put("bg", "burg");
        endAbbreviationReplacements.put("ctrs", "centers");
        endAbbreviationReplacements.put("cirs", "circles");
        endAbbreviationReplacements.put("clf", "cliff");
        endAbbreviationReplacements.put("cmns", "commons");
        endAbbreviationReplacements.put("cvs", "coves");
        endAbbreviationReplacements.put("xrd", "crossroad");
        endAbbreviationReplacements.put("xrds", "crossroads");
        endAbbreviationReplacements.put("exts", "extensions");
        endAbbreviationReplacements.put("frds", "fords");
        endAbbreviationReplacements.put("frgs", "forges");
        endAbbreviationReplacements.put("frks", "forks");
        endAbbreviationReplacements.put("glns", "glens");
        endAbbreviationReplacements.put("grns", "greens");
        endAbbreviationReplacements.put("grvs", "groves");
        endAbbreviationReplacements.put("hbrs", "harbors");
        endAbbreviationReplacements.put("jcts", "junctions");
        endAbbreviationReplacements.put("kys", "keys");
        endAbbreviationReplacements.put("mnrs", "manors");
        endAbbreviationReplacements.put("mtns", "mountains");
        endAbbreviationReplacements.put("pne", "pine");
        endAbbreviationReplacements.put("pts", "points");
        endAbbreviationReplacements.put("prts", "ports");
        endAbbreviationReplacements.put("rpds", "rapids");
        endAbbreviationReplacements.put("rdgs", "ridges");
        endAbbreviationReplacements.put("sqs", "squares");
        endAbbreviationReplacements.put("stra", "stravenue");
        endAbbreviationReplacements.put("sts", "streets");
        endAbbreviationReplacements.put("tunl", "tunnel");
        endAbbreviationReplacements.put("uns", "unions");
        endAbbreviationReplacements.put("vlys", "valleys");
        endAbbreviationReplacements.put("vws", "views");
        endAbbreviationReplacements.put("vlgs", "villages");
        endAbbreviationReplacements.put("wls", "wells");
        END_ABBREVIATION_REPLACEMENTS = Collections.unmodifiableMap(endAbbreviationReplacements);

        // Uses the expanded direction words, not the abbreviations, because
        // expandInnerEndAbbreviation runs after expandEndAbbreviation has already turned a
        // trailing "N" into "north".
        final List<String> endWordsForInnerEndAbbreviationReplacements = new ArrayList<>();
        endWordsForInnerEndAbbreviationReplacements.add(N.second);
        endWordsForInnerEndAbbreviationReplacements.add(S.second);
        endWordsForInnerEndAbbreviationReplacements.add(E.second);
        endWordsForInnerEndAbbreviationReplacements.add(W.second);
        endWordsForInnerEndAbbreviationReplacements.add(SW.second);
        endWordsForInnerEndAbbreviationReplacements.add(SE.second);
        endWordsForInnerEndAbbreviationReplacements.add(NW.second);
        endWordsForInnerEndAbbreviationReplacements.add(NE.second);
        END_WORDS_FOR_INNER_END_ABBREVIATION_REPLACEMENT = Collections.unmodifiableList(endWordsForInnerEndAbbreviationReplacements);

        // Keys are the lowercased prefix before the first hyphen. splitRoadNumber uses a
        // replacement only when the rest of the number passes its shape checks.
        final Map<String, String> roadNumberPrefixReplacements = new HashMap<>();
        roadNumberPrefixReplacements.put("al", "Alabama");
        roadNumberPrefixReplacements.put("az", "Arizona");
        roadNumberPrefixReplacements.put("ar", "Arkansas");
        roadNumberPrefixReplacements.put("ca", "California");
        roadNumberPrefixReplacements.put("co", "Colorado");
        roadNumberPrefixReplacements.put("ct", "Connecticut");
        roadNumberPrefixReplacements.put("ga", "Georgia");
        roadNumberPrefixReplacements.put("id", "Idaho");
        roadNumberPrefixReplacements.put("il", "Illinois");
        roadNumberPrefixReplacements.put("in", "Indiana");
        roadNumberPrefixReplacements.put("ia", "Iowa");
        roadNumberPrefixReplacements.put("ks", "Kansas");
        roadNumberPrefixReplacements.put("ky", "Kentucky");
        roadNumberPrefixReplacements.put("la", "Louisiana");
        roadNumberPrefixReplacements.put("me", "Maine");
        roadNumberPrefixReplacements.put("md", "Maryland");
        // A single-letter prefix, so "M-10" reads as "Michigan 10".
        roadNumberPrefixReplacements.put("m", "Michigan");
        roadNumberPrefixReplacements.put("mn", "Minnesota");
        roadNumberPrefixReplacements.put("ms", "Mississippi");
        roadNumberPrefixReplacements.put("mo", "Missouri");
        roadNumberPrefixReplacements.put("mt", "Montana");
        roadNumberPrefixReplacements.put("ne", "Nebraska");
        roadNumberPrefixReplacements.put("nv", "Nevada");
        roadNumberPrefixReplacements.put("nm", "New Mexico");
        roadNumberPrefixReplacements.put("nc", "North Carolina");
        roadNumberPrefixReplacements.put("nd", "North Dakota");
        roadNumberPrefixReplacements.put("oh", "Ohio");
        roadNumberPrefixReplacements.put("ok", "Oklahoma");
        roadNumberPrefixReplacements.put("or", "Oregon");
        roadNumberPrefixReplacements.put("ri", "Rhode Island");
        roadNumberPrefixReplacements.put("sc", "South Carolina");
        roadNumberPrefixReplacements.put("sd", "South Dakota");
        roadNumberPrefixReplacements.put("tn", "Tennessee");
        roadNumberPrefixReplacements.put("tx", "Texas");
        roadNumberPrefixReplacements.put("ut", "Utah");
        roadNumberPrefixReplacements.put("vt", "Vermont");
        roadNumberPrefixReplacements.put("va", "Virginia");
        roadNumberPrefixReplacements.put("wa", "Washington");
        roadNumberPrefixReplacements.put("wv", "West Virginia");
        roadNumberPrefixReplacements.put("wi", "Wisconsin");
        roadNumberPrefixReplacements.put("wy", "Wyoming");

        // Prefixes that name a route type rather than a region. These are expanded the same way as
        // the region entries.
        roadNumberPrefixReplacements.put("sr", "state route");
        roadNumberPrefixReplacements.put("rt", "route");
        roadNumberPrefixReplacements.put("fm", "farm to market");
        roadNumberPrefixReplacements.put("rm", "ranch to market");
        roadNumberPrefixReplacements.put("rr", "ranch road");
        roadNumberPrefixReplacements.put("bia", "bureau indian affairs");
        roadNumberPrefixReplacements.put("nf", "national forest road");
        roadNumberPrefixReplacements.put("hwy", "highway");

        // "rte" and "rt" both expand to "route", so either spelling of the prefix reads the same.
        roadNumberPrefixReplacements.put("rte", "route");
        roadNumberPrefixReplacements.put("aut", "autoroute");
        ROAD_NUMBER_PREFIX_REPLACEMENTS = Collections.unmodifiableMap(roadNumberPrefixReplacements);

        // Suffix keys are matched after lowercasing. The suffix is the third hyphen-separated
        // part, as in "I-35-BL".
        final Map<String, String> roadNumberSuffixReplacements = new HashMap<>();
        roadNumberSuffixReplacements.put("alt", "alternate");
        roadNumberSuffixReplacements.put("bl", "business loop");
        roadNumberSuffixReplacements.put("br", "business route");
        roadNumberSuffixReplacements.put("byp", "bypass");
        roadNumberSuffixReplacements.put("conn", "connector");
        roadNumberSuffixReplacements.put("expy", "expressway");
        roadNumberSuffixReplacements.put("ext", "extension");
        roadNumberSuffixReplacements.put("tpke", "turnpike");
        ROAD_NUMBER_SUFFIX_REPLACEMENTS = Collections.unmodifiableMap(roadNumberSuffixReplacements);
    }

    /**
     * Both arguments must be non-null. The application context, which lasts for the whole process,
     * is kept rather than the context passed in.
     */
    public ManeuverInstructionCreator(Context context, TtsTextOverrides ttsTextOverrides) {
        ParamUtil.validateParamsNotNull(context, ttsTextOverrides);
        mContext = context.getApplicationContext();
        mTtsTextOverrides = ttsTextOverrides;
    }

    /**
     * Appends at most one extra phrase: "onto <primary name>" when a primary name exists,
     * otherwise "toward <towards text>" when that exists. For example, "Turn left" with primary
     * "Main St" gives "Turn left onto Main St", and any towards text is dropped.
     */
    private String addOnlyOntoOrTowardsInfo(String phrase, Maneuver maneuver, boolean textNotPlayback) {
        String ontoPrimary = getOntoPrimaryPhrase(maneuver, textNotPlayback);
        if (ontoPrimary != null) {
            phrase = phrase + " " + ontoPrimary;
        } else {
            String towardsPhrase = getTowardsPhrase(maneuver, textNotPlayback);
            if (towardsPhrase != null) {
                phrase = phrase + " " + towardsPhrase;
            }
        }
        return phrase;
    }

    /**
     * Unlike addOnlyOntoOrTowardsInfo, this appends both parts when present: first the given word
     * with every road name joined, then the towards phrase. addedWordID lets callers choose
     * between the "onto" and "on" wording.
     */
    private String addOntoTowardsInfo(int addedWordID, String phrase, Maneuver maneuver, boolean textNotPlayback) {
        // Yields null when there is no primary name, and then nothing is appended for the names.
        String allRoadsOptionalSegement = getOptionalPhrase(addedWordID, allRoadNamesSeparated(maneuver, textNotPlayback));
        if (allRoadsOptionalSegement != null) {
            phrase = phrase + " " + allRoadsOptionalSegement;
        }

        String towardsPhrase = getTowardsPhrase(maneuver, textNotPlayback);
        if (towardsPhrase != null) {
            phrase = phrase + " " + towardsPhrase;
        }
        return phrase;
    }

    /**
     * Joins the primary and secondary names. The separator is ", " when textNotPlayback is true
     * and the slash resource otherwise. A secondary name is included only when a primary one
     * exists too, so a maneuver with only a secondary name yields null.
     */
    private String allRoadNamesSeparated(Maneuver maneuver, boolean textNotPlayback) {
        String sep = textNotPlayback ? ", " : mContext.getString(R.string.slash);
        String primary = getPrimaryName(maneuver, textNotPlayback);
        String secondary = maneuver.getSecondaryName();

        // Checks the raw secondary name for null, then appends the secondary name formatted by the
        // same textNotPlayback rule as the primary.
        if ((primary != null) && (secondary != null)) {
            return primary + sep + getSecondaryName(maneuver, textNotPlayback);
        } else {
            return primary;
        }
    }

    /**
     * Builds "<action> at <exit> onto <names> toward <towards>", leaving out each part whose value
     * is missing. For example, "Stay left" with exit "12A", primary "I-5" and towards "Seattle"
     * gives "Stay left at 12A onto I-5 toward Seattle", with the exit and names formatted as the
     * flag requires.
     */
    private String appendAtOntoSecondaryTowards(String mainActionText, Maneuver maneuver, boolean textNotPlayback) {
        String exitNumberPhrase = getOptionalPhrase(R.string.at_word, getExitNumber(maneuver, textNotPlayback));
        String nameSegmentWithExit = mainActionText;
        if (exitNumberPhrase != null) {
            nameSegmentWithExit = mainActionText + " " + exitNumberPhrase;
        }
        return addOntoTowardsInfo(R.string.onto_word, nameSegmentWithExit, maneuver, textNotPlayback);
    }

    /**
     * Uses the full country name, or the country code when the full name is null.
     */
    private String countryPreferFullName(RoutePoints.NormalizedWaypoint waypoint) {
        return StringUtils.defaultString(waypoint.getCountryFull(), waypoint.getCountryCode());
    }

    /**
     * Case-insensitive check on the end of the raw string against "fry" or "ferry".
     * getLongFerryInstruction uses it to avoid adding the ferry word a second time.
     */
    private boolean endsWithFerry(String primaryName) {
        primaryName = primaryName.toLowerCase();
        return primaryName.endsWith(FRY.first) || primaryName.endsWith(FRY.second);
    }

    /**
     * With an exit number this gives "exit 12"; without one it gives "the exit", so the
     * instruction still reads as a sentence.
     */
    private String exitPhrase(Maneuver maneuver, boolean textNotPlayback) {
        String exitNumber = getExitNumber(maneuver, textNotPlayback);
        if (exitNumber != null) {
            return mContext.getString(R.string.exit_word) + " " + exitNumber;
        } else {
            return mContext.getString(R.string.the_word) + " " + mContext.getString(R.string.exit_word);
        }
    }

    /**
     * Only multi-word text is considered: with no space the text is returned unchanged, so a lone
     * "N" stays "N". For "N Main St", the first word "n" maps to "north", giving "north Main St".
     * The original spacing after the first word is kept.
     */
    private String expandBeginningAbbreviation(String text) {
        int indexOfFirstSpace = text.indexOf(' ');
        if (indexOfFirstSpace == -1) {
            return text;
        }
        String firstWord = text.substring(0, indexOfFirstSpace).toLowerCase();
        String firstWordReplacement = BEGINNING_ABBREVIATION_REPLACEMENTS.get(firstWord);
        if (firstWordReplacement != null) {
            text = firstWordReplacement + text.substring(indexOfFirstSpace);
        }
        return text;
    }

    /**
     * Replaces the last word when the end table knows it. "Main St" becomes "Main street".
     * Single-word text has no last piece and comes back unchanged. The replacement is the table's
     * lowercase form.
     */
    private String expandEndAbbreviation(String text) {
        String lastWord = getLastPiece(text);
        if (lastWord == null) {
            return text;
        }
        String replacement = END_ABBREVIATION_REPLACEMENTS.get(lastWord.toLowerCase());
        // Cuts exactly the last word's length off the end and keeps everything before it,
        // including the separating space.
        return replacement == null ? text : text.substring(0, text.length() - lastWord.length()) + replacement;
    }

    /**
     * For text ending in a full direction word, re-runs end expansion on the text before that
     * word. For example, "Main St north" splits into "Main St" and "north", and "Main St" becomes
     * "Main street". If the rest has no space, such as "St north", it is left as is, because
     * expandEndAbbreviation needs at least two words.
     */
    private String expandInnerEndAbbreviation(String text) {
        String lastWord = getLastPiece(text);
        if (lastWord == null) {
            return text;
        }
        if (END_WORDS_FOR_INNER_END_ABBREVIATION_REPLACEMENT.contains(lastWord.toLowerCase())) {
            // The extra -1 also drops the space before the last word; that space is added back
            // when the string is rebuilt.
            String allButLastWord = text.substring(0, text.length() - lastWord.length() - 1);
            text = expandEndAbbreviation(allButLastWord) + " " + lastWord;
        }
        return text;
    }

    /**
     * Detailed on-screen text. Every builder here receives false for textNotPlayback, so road
     * names and exit numbers appear exactly as stored. Turn types not listed return null.
     */
    private String generateMainTextInstructionString(Maneuver inst) {
        switch (inst.getTurnType()) {
            case ARRIVE:
            case ARRIVE_ON_RIGHT:
            case ARRIVE_ON_LEFT:
                // All three arrival variants describe the destination with DETAILED_TEXT, so a
                // street is shown as stored and the fallback is the detailed default string.
                return destinationDescription(inst.getArrivalInfo(), DestDescriptionType.DETAILED_TEXT);
            case STRAIGHT:
                return getStayStraightInstruction(inst);
            case DEPART:
                return getDepartTextInstruction(inst);
            case LEFT_OFF_RAMP:
                // Off-ramps go through the shared exit builder with ontoPrimaryOk set to true, so
                // the road names and towards text follow the exit phrase.
                return getExitTts(Direction.LEFT, inst, true, false);
            case RIGHT_OFF_RAMP:
                return getExitTts(Direction.RIGHT, inst, true, false);
            case LEFT:
            case RIGHT:
            case SLIGHT_LEFT:
            case SLIGHT_RIGHT:
            case SHARP_LEFT:
            case SHARP_RIGHT:
                return getStandardInstructionLong(inst, false);
            case LEFT_U_TURN:
                return getUTurnInstruction(Direction.LEFT, inst, false);
            case RIGHT_U_TURN:
                return getUTurnInstruction(Direction.RIGHT, inst, false);
            case LEFT_FORK:
                return getSideForkLongInstruction(Direction.LEFT, inst, false);
            case RIGHT_FORK:
                return getSideForkLongInstruction(Direction.RIGHT, inst, false);
            case STRAIGHT_FORK:
                return getMiddleForkLongInstruction(inst, false);
            case LEFT_ON_RAMP:
                return getRampLongInstruction(Direction.LEFT, inst, false);
            case RIGHT_ON_RAMP:
                return getRampLongInstruction(Direction.RIGHT, inst, false);
            case MERGE_TO_LEFT:
                return getMergeInstructionLong(Direction.LEFT, inst, false);
            case MERGE_TO_RIGHT:
                return getMergeInstructionLong(Direction.RIGHT, inst, false);
            case BOARD_FERRY:
                return getLongFerryInstruction(inst, false);
            case LEFT_ROUNDABOUT_PASS:
            case RIGHT_ROUNDABOUT_PASS:
                return mContext.getString(R.string.pass_the_roundabout);
            case LEFT_ROUNDABOUT_ENTER:
            case RIGHT_ROUNDABOUT_ENTER:
                return getEnterRoundaboutLongText(inst);
            case LEFT_ROUNDABOUT_EXIT1:
            case LEFT_ROUNDABOUT_EXIT2:
            case LEFT_ROUNDABOUT_EXIT3:
            case LEFT_ROUNDABOUT_EXIT4:
            case LEFT_ROUNDABOUT_EXIT5:
            case LEFT_ROUNDABOUT_EXIT6:
            case LEFT_ROUNDABOUT_EXIT7:
            case LEFT_ROUNDABOUT_EXIT8:
            case LEFT_ROUNDABOUT_EXIT9:
            case LEFT_ROUNDABOUT_EXIT10:
            case LEFT_ROUNDABOUT_EXIT11:
            case LEFT_ROUNDABOUT_EXIT12:
            case RIGHT_ROUNDABOUT_EXIT1:
            case RIGHT_ROUNDABOUT_EXIT2:
            case RIGHT_ROUNDABOUT_EXIT3:
            case RIGHT_ROUNDABOUT_EXIT4:
            case RIGHT_ROUNDABOUT_EXIT5:
            case RIGHT_ROUNDABOUT_EXIT6:
            case RIGHT_ROUNDABOUT_EXIT7:
            case RIGHT_ROUNDABOUT_EXIT8:
            case RIGHT_ROUNDABOUT_EXIT9:
            case RIGHT_ROUNDABOUT_EXIT10:
            case RIGHT_ROUNDABOUT_EXIT11:
            case RIGHT_ROUNDABOUT_EXIT12:
                return getExitRoundaboutLongInstruction(inst, false);
            default:
                return null;
        }
    }

    /**
     * Gives the verb phrase for the six plain turn types only. Any other type throws, so callers
     * must reach this method only from those six cases.
     */
    private String getActionInstruction(Maneuver maneuver) {
        switch (maneuver.getTurnType()) {
            case LEFT:
                return mContext.getString(R.string.turn_left_phrase);
            case RIGHT:
                return mContext.getString(R.string.turn_right_phrase);
            case SLIGHT_LEFT:
                return mContext.getString(R.string.slight_left_phrase);
            case SLIGHT_RIGHT:
                return mContext.getString(R.string.slight_right_phrase);
            case SHARP_LEFT:
                return mContext.getString(R.string.sharp_left_phrase);
            case SHARP_RIGHT:
                return mContext.getString(R.string.sharp_right_phrase);
            default:
                throw new RuntimeException("trying to get instruction for unsupported action " + maneuver.getTurnType());
        }
    }

    /**
     * Builds "continue <distance>", with the distance text made by DistanceTtsStringUtil from the
     * maneuver's distance to the next maneuver and its units. When useTts is true, "on <primary
     * name>" follows if a primary name exists.
     */
    private String getContinueAfterText(Maneuver inst, boolean useTts) {
        String text = mContext.getString(R.string.continue_word) + " " + DistanceTtsStringUtil.getDistanceString(mContext, inst.getDistanceAfterToNextManeuverMeters(), inst.getUnits());
        if (useTts) {
            String onRoadNameSegment = getOnPrimaryTtsPhrase(inst);
            if (onRoadNameSegment != null) {
                text += " " + onRoadNameSegment;
            }
        }
        return text;
    }

    /**
     * Uses the speech-formatted primary name: "continue straight on <name>" when a name exists,
     * otherwise the plain continue-straight phrase.
     */
    private String getContinuePreTts(Maneuver maneuver) {
        String primaryName = ttsSafePrimaryName(maneuver);
        if (primaryName != null) {
            return mContext.getString(R.string.continue_straight_on_phrase) + " " + primaryName;
        } else {
            return mContext.getString(R.string.continue_straight);
        }
    }

    /**
     * The start phrase is followed by the compass word for the bearing after the maneuver, then
     * "on" with the road names, then towards text. The road names and towards text are shown
     * unformatted.
     */
    private String getDepartTextInstruction(Maneuver inst) {
        String start = mContext.getString(R.string.start_out_going_instruction) + " " + getStartingDirection(inst);
        return addOntoTowardsInfo(R.string.on_word, start, inst, false);
    }

    /**
     * Maps a bearing to the string resource for its compass point. For example, 100 falls in
     * [67.5, 112.5) and gives east; 350 is at least 337.5 and gives north; 22.5 gives northeast.
     * Negative values and values of 360 or more also fall in the north case, so only NaN, which
     * fails every comparison, reaches the throw.
     */
    static int getDirection(double bearingDeg) {
        if (bearingDeg >= NNW_BEARING_DEGREES || bearingDeg < NNE_BEARING_DEGREES) {
            return R.string.north;
        } else if (bearingDeg >= NNE_BEARING_DEGREES && bearingDeg < ENE_BEARING_DEGREES) {
            return R.string.northeast;
        } else if (bearingDeg >= ENE_BEARING_DEGREES && bearingDeg < ESE_BEARING_DEGREES) {
            return R.string.east;
        } else if (bearingDeg >= ESE_BEARING_DEGREES && bearingDeg < SSE_BEARING_DEGREES) {
            return R.string.southeast;
        } else if (bearingDeg >= SSE_BEARING_DEGREES && bearingDeg < SSW_BEARING_DEGREES) {
            return R.string.south;
        } else if (bearingDeg >= SSW_BEARING_DEGREES && bearingDeg < WSW_BEARING_DEGREES) {
            return R.string.southwest;
        } else if (bearingDeg >= WSW_BEARING_DEGREES && bearingDeg < WNW_BEARING_DEGREES) {
            return R.string.west;
        } else if (bearingDeg >= WNW_BEARING_DEGREES && bearingDeg < NNW_BEARING_DEGREES) {
            return R.string.northwest;
        }
        throw new RuntimeException("invalid bearing degrees");
    }

    /**
     * Returns the ordinal resource for a roundabout exit count; left and right variants of the
     * same count share one ordinal. Any non-roundabout-exit type throws IllegalArgumentException.
     */
    private int getExitNum(TurnType type) {
        switch (type) {
            case LEFT_ROUNDABOUT_EXIT1:
            case RIGHT_ROUNDABOUT_EXIT1:
                return R.string.first;
            case LEFT_ROUNDABOUT_EXIT2:
            case RIGHT_ROUNDABOUT_EXIT2:
                return R.string.second;
            case LEFT_ROUNDABOUT_EXIT3:
            case RIGHT_ROUNDABOUT_EXIT3:
                return R.string.third;
            case LEFT_ROUNDABOUT_EXIT4:
            case RIGHT_ROUNDABOUT_EXIT4:
                return R.string.fourth;
            case LEFT_ROUNDABOUT_EXIT5:
            case RIGHT_ROUNDABOUT_EXIT5:
                return R.string.fifth;
            case LEFT_ROUNDABOUT_EXIT6:
            case RIGHT_ROUNDABOUT_EXIT6:
                return R.string.sixth;
            case LEFT_ROUNDABOUT_EXIT7:
            case RIGHT_ROUNDABOUT_EXIT7:
                return R.string.seventh;
            case LEFT_ROUNDABOUT_EXIT8:
            case RIGHT_ROUNDABOUT_EXIT8:
                return R.string.eighth;
            case LEFT_ROUNDABOUT_EXIT9:
            case RIGHT_ROUNDABOUT_EXIT9:
                return R.string.ninth;
            case LEFT_ROUNDABOUT_EXIT10:
            case RIGHT_ROUNDABOUT_EXIT10:
                return R.string.tenth;
            case LEFT_ROUNDABOUT_EXIT11:
            case RIGHT_ROUNDABOUT_EXIT11:
                return R.string.eleventh;
            case LEFT_ROUNDABOUT_EXIT12:
            case RIGHT_ROUNDABOUT_EXIT12:
                return R.string.twelfth;
            default:
                throw new IllegalArgumentException("not a roundabout exit action");
        }
    }

    /**
     * Builds "take the <ordinal> exit from the roundabout", then appends "onto" with all road
     * names and any towards text.
     */
    private String getExitRoundaboutLongInstruction(Maneuver inst, boolean textNotPlayback) {
        String nonOnPhrase = mContext.getString(R.string.take_the_phrase) + " " + mContext.getString(getExitNum(inst.getTurnType())) + " " + mContext.getString(R.string.exit_word) + " " + mContext.getString(R.string.from_word) + " " + mContext.getString(R.string.the_word) + " " + mContext.getString(R.string.roundabout_word);
        String onPhrase = addOntoTowardsInfo(R.string.onto_word, nonOnPhrase, inst, textNotPlayback);

        return onPhrase;
    }

    /**
     * Shorter form without "from the roundabout". It adds only one of the onto or towards phrases,
     * and always with speech-formatted names.
     */
    private String getExitRoundaboutShortInstruction(Maneuver inst) {
        String text = mContext.getString(R.string.take_the_phrase) + " " + mContext.getString(getExitNum(inst.getTurnType())) + " " + mContext.getString(R.string.exit_word);
        return addOnlyOntoOrTowardsInfo(text, inst, true);
    }

    /**
     * Builds "Take exit <number> on the left/right", or "Take the exit …" without a number. Only
     * when ontoPrimaryOk is true are the road names and towards text appended; advance speech
     * passes false and so keeps to the exit itself.
     */
    private String getExitTts(Direction direction, Maneuver inst, boolean ontoPrimaryOk, boolean textNotPlayback) {
        String base = mContext.getString(R.string.take_word_capital) + " " + exitPhrase(inst, textNotPlayback) + " ";

        String full;
        if (direction.equals(Direction.LEFT)) {
            full = base + mContext.getString(R.string.on_the_left_phrase);
        } else {
            full = base + mContext.getString(R.string.on_the_right_phrase);
        }

        if (ontoPrimaryOk) {
            full = addOntoTowardsInfo(R.string.onto_word, full, inst, textNotPlayback);
        }
        return full;
    }

    /**
     * Returns the text after the last space, or null for text without a space. "Main St" gives
     * "St".
     */
    private String getLastPiece(String text) {
        int lastSpaceIndex = text.lastIndexOf(' ');
        return lastSpaceIndex == -1 ? null : text.substring(lastSpaceIndex + 1);
    }

    /**
     * Builds "take the <name> ferry". The ferry word is left out when the name already ends in
     * "fry" or "ferry", and "take the ferry" is used when there is no name.
     */
    private String getLongFerryInstruction(Maneuver inst, boolean textNotPlayback) {
        String firstPart = mContext.getString(R.string.take_the_phrase);
        String name = getPrimaryName(inst, textNotPlayback);
        if (name != null) {
            firstPart = firstPart + " " + name;
        }
        if (name == null || !endsWithFerry(name)) {
            firstPart = firstPart + " " + mContext.getString(R.string.ferry_word);
        }
        return firstPart;
    }

    /**
     * Picks the merge phrase for the side, then adds the exit, road names and towards text through
     * the shared "at … onto … toward" builder.
     */
    private String getMergeInstructionLong(Direction direction, Maneuver inst, boolean textNotPlayback) {
        String safeBase;
        if (direction == Direction.LEFT) {
            safeBase = mContext.getString(R.string.merge_left_phrase);
        } else {
            safeBase = mContext.getString(R.string.merge_right_phrase);
        }
        return appendAtOntoSecondaryTowards(safeBase, inst, textNotPlayback);
    }

    /**
     * Short merge phrase with at most one of the onto or towards phrases, always using
     * speech-formatted names.
     */
    private String getMergeInstructionShort(Direction direction, Maneuver inst) {
        String first = null;
        if (direction == Direction.LEFT) {
            first = mContext.getString(R.string.merge_left_phrase);
        } else {
            first = mContext.getString(R.string.merge_right_phrase);
        }
        return addOnlyOntoOrTowardsInfo(first, inst, true);
    }

    /**
     * A straight fork reads like staying straight, with the same exit, road name and towards parts
     * as the side forks.
     */
    private String getMiddleForkLongInstruction(Maneuver inst, boolean textNotPlayback) {
        String nonOntoMainSegment = mContext.getString(R.string.stay_straight_phrase);
        return appendAtOntoSecondaryTowards(nonOntoMainSegment, inst, textNotPlayback);
    }

    /**
     * Builds "take the <names> ramp on the left/right toward <towards>". Here the road names and
     * towards text can both appear, and the names are joined by allRoadNamesSeparated.
     */
    private String getRampLongInstruction(Direction direction, Maneuver inst, boolean textNotPlayback) {
        String ramp = mContext.getString(R.string.take_the_phrase);
        String name = allRoadNamesSeparated(inst, textNotPlayback);
        if (name != null) {
            ramp = ramp + " " + name;
        }

        ramp = ramp + " " + mContext.getString(R.string.ramp_word) + " ";

        if (direction == Direction.LEFT) {
            ramp = ramp + mContext.getString(R.string.on_the_left_phrase);
        } else {
            ramp = ramp + mContext.getString(R.string.on_the_right_phrase);
        }

        String towardsPhrase = getTowardsPhrase(inst, textNotPlayback);
        if (towardsPhrase != null) {
            ramp = ramp + " " + towardsPhrase;
        }
        return ramp;
    }

    /**
     * Speech version of the ramp phrase. It uses only the speech-formatted primary name, and adds
     * towards text only when no name was spoken, so the phrase stays short.
     */
    private String getRampShortTts(Direction direction, Maneuver maneuver) {
        String first = mContext.getString(R.string.take_the_phrase);
        String name = ttsSafePrimaryName(maneuver);
        if (name != null) {
            first = first + " " + name;
        }

        first = first + " " + mContext.getString(R.string.ramp_word) + " ";

        if (direction == Direction.LEFT) {
            first = first + mContext.getString(R.string.on_the_left_phrase);
        } else {
            first = first + mContext.getString(R.string.on_the_right_phrase);
        }

        if (name == null) {
            String towardsPhrase = getTowardsTtsPhrase(maneuver);
            if (towardsPhrase != null) {
                first = first + " " + towardsPhrase;
            }
        }
        return first;
    }

    /**
     * Stay-left or stay-right phrase followed by the optional exit, road names and towards text.
     */
    private String getSideForkLongInstruction(Direction direction, Maneuver inst, boolean textNotPlayback) {
        String safeBase;
        if (direction == Direction.LEFT) {
            safeBase = mContext.getString(R.string.stay_left_phrase);
        } else {
            safeBase = mContext.getString(R.string.stay_right_phrase);
        }
        // maybe at exit and onto primary road, maybe towards
        return appendAtOntoSecondaryTowards(safeBase, inst, textNotPlayback);
    }

    /**
     * Short spoken fork phrase. An exit number, if present, is the only addition; otherwise at
     * most one of the onto or towards phrases is added.
     */
    private String getSideForkShortTts(Direction direction, Maneuver inst) {
        String safeBase;
        if (direction == Direction.LEFT) {
            safeBase = mContext.getString(R.string.stay_left_phrase);
        } else {
            safeBase = mContext.getString(R.string.stay_right_phrase);
        }
        // either at exit, or onto primary road or towards
        String part = getOptionalPhrase(R.string.at_word, ttsSafeExitNumber(inst));
        if (part != null) {
            return safeBase + " " + part;
        } else {
            return addOnlyOntoOrTowardsInfo(safeBase, inst, true);
        }
    }

    /**
     * Turn phrase followed by "onto" with all road names and then any towards text.
     */
    private String getStandardInstructionLong(Maneuver maneuver, boolean textNotPlayback) {
        String instruction = getActionInstruction(maneuver);
        return addOntoTowardsInfo(R.string.onto_word, instruction, maneuver, textNotPlayback);
    }

    /**
     * Turn phrase with at most one of the onto or towards phrases, using speech-formatted names.
     */
    private String getStandardInstructionShort(Maneuver inst) {
        String actionInstruction = getActionInstruction(inst);
        return addOnlyOntoOrTowardsInfo(actionInstruction, inst, true);
    }

    /**
     * Uses "on" rather than "onto", since the driver stays on the road named.
     */
    private String getStayStraightInstruction(Maneuver inst) {
        String stay = mContext.getString(R.string.stay_straight_phrase);
        return addOntoTowardsInfo(R.string.on_word, stay, inst, false);
    }

    /**
     * Returns the fixed U-turn phrase for the side; the maneuver and flag do not change the text.
     */
    private String getUTurnInstruction(Direction direction, Maneuver inst, boolean textNotPlayback) {
        return direction == Direction.LEFT ? mContext.getString(R.string.left_u_turn_phrase) : mContext.getString(R.string.right_u_turn_phrase);
    }

    /**
     * Returns the locality, followed by ", <region>" when the waypoint has a region. Example:
     * "Springfield, Illinois".
     */
    private String localityArrivalString(RoutePoints.NormalizedWaypoint waypoint) {
        String locality = waypoint.getLocality();
        if (waypoint.hasRegion()) {
            return locality + ", " + regionPreferFullName(waypoint);
        } else {
            return locality;
        }
    }

    /**
     * Prefers the full region name and falls back to the region code when the full name is null.
     */
    private String regionPreferFullName(RoutePoints.NormalizedWaypoint waypoint) {
        return StringUtils.defaultString(waypoint.getRegionFull(), waypoint.getRegionCode());
    }

    /**
     * Case-insensitive lookup. A prefix without an entry comes back in its original case, so "I"
     * stays "I".
     */
    private String replaceRoadNumberPrefixIfNeeded(String prefix) {
        String lowerCasePrefix = prefix.toLowerCase();
        String replacement = ROAD_NUMBER_PREFIX_REPLACEMENTS.get(lowerCasePrefix);
        return replacement != null ? replacement : prefix;
    }

    /**
     * Same lookup as for prefixes, using the suffix table; unknown suffixes keep their original
     * case.
     */
    private String replaceRoadNumberSuffixIfNeeded(String suffix) {
        String lowerCaseSuffix = suffix.toLowerCase();
        String replacement = ROAD_NUMBER_SUFFIX_REPLACEMENTS.get(lowerCaseSuffix);
        return replacement != null ? replacement : suffix;
    }

    /**
     * Splits letters from digits and breaks up long numbers for speech. "A1" becomes "A 1", and
     * "12345" becomes "1 2 3 4 5". Input that fails the splittable check comes back unchanged.
     */
    private String splitLongNumberOrNumberLetterCombo(String letterNumberCombo) {
        if (!isSplittableNumberOrNumberLetterCombo(letterNumberCombo)) {
            return letterNumberCombo;
        }
        // The zero-width lookarounds split only where a digit meets a non-digit. The splittable
        // shapes allow at most one such boundary, so this yields one or two parts.
        String[] parts = letterNumberCombo.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");
        if (parts.length == 1) {
            return splitLongNumber(parts[0]);
        } else { // 2
            // When there are two parts, the non-numeric one comes back unchanged from
            // splitLongNumber.
            return splitLongNumber(parts[0]) + " " + splitLongNumber(parts[1]);
        }
    }

    /**
     * Handles hyphenated road numbers with two or three parts. "CA-1" becomes "California 1", and
     * "I-95-Alt" becomes "I 95 alternate". Text with one part or more than three parts comes back
     * unchanged.
     */
    private String splitRoadNumber(String roadNumber) {
        String[] parts = roadNumber.split("-");
        if ((parts.length < 2) || (parts.length > 3)) {
            return roadNumber;
        }
        String roadNumberBase = parts[0];
        String firstPart = parts[1];
        String secondPart = parts.length > 2 ? parts[2] : null;
        // Requires a non-numeric base, a splittable middle part and a non-numeric or missing third
        // part. Commons Lang isNumeric returns false for null, so two-part numbers pass the last
        // check.
        if (!StringUtils.isNumeric(roadNumberBase) && isSplittableNumberOrNumberLetterCombo(firstPart) && !StringUtils.isNumeric(secondPart)) {
            roadNumber = replaceRoadNumberPrefixIfNeeded(roadNumberBase) + " " + splitLongNumberOrNumberLetterCombo(firstPart);
            if (secondPart != null) {
                roadNumber += " " + replaceRoadNumberSuffixIfNeeded(secondPart);
            }
        }
        return roadNumber;
    }

    /**
     * Picks the first usable description in this order: custom name, business name, street,
     * locality (with region), region, then country. The street is speech-formatted only for TTS.
     * The arrival info must be non-null.
     */
    String destinationDescription(Maneuver.ArrivalInfo arrivalInfo, DestDescriptionType descriptionType) {
        ParamUtil.validateParamsNotNull(arrivalInfo);
        String customName = arrivalInfo.getArrivalWaypoint().getCustomName();
        if (customName != null) {
            return customName;
        }
        String venueName = arrivalInfo.getArrivalWaypoint().getBusinessName();
        if (venueName != null) {
            return venueName;
        }
        if (StringUtils.isNotBlank(arrivalInfo.getArrivalWaypoint().getStreet())) {
            // BRIEF_TEXT and DETAILED_TEXT both show the street as stored; only TTS rewrites it.
            boolean textNotPlayback = !DestDescriptionType.TTS.equals(descriptionType);
            String street = arrivalInfo.getArrivalWaypoint().getStreet();
            if (textNotPlayback) {
                return street;
            } else {
                return makeTtsFriendlyStreetAddress(street);
            }
        } else if (StringUtils.isNotBlank(arrivalInfo.getArrivalWaypoint().getLocality())) {
            return localityArrivalString(arrivalInfo.getArrivalWaypoint());
        } else if (arrivalInfo.getArrivalWaypoint().hasRegion()) {
            return regionPreferFullName(arrivalInfo.getArrivalWaypoint());
        } else if (arrivalInfo.getArrivalWaypoint().hasCountry()) {
            return countryPreferFullName(arrivalInfo.getArrivalWaypoint());
        }
        // Reached only when the waypoint has no name, street, locality, region or country, so the
        // default string depends on the requested form.
        switch (descriptionType) {
            case TTS: {
                return mContext.getString(R.string.default_destination_name);
            }
            case BRIEF_TEXT: {
                return mContext.getString(R.string.brief_arrive);
            }
            case DETAILED_TEXT: {
                return mContext.getString(R.string.destination_default_instruction);
            }
            default: {
                throw new RuntimeException("unhandled type");
            }
        }
    }

    /**
     * Short label for each turn type, taken directly from a resource. Unlike the other generators,
     * an unlisted type throws instead of returning null.
     */
    public String generateBriefInstructionString(Maneuver inst) {
        switch (inst.getTurnType()) {
            case ARRIVE:
            case ARRIVE_ON_RIGHT:
            case ARRIVE_ON_LEFT:
                return destinationDescription(inst.getArrivalInfo(), DestDescriptionType.BRIEF_TEXT);
            case STRAIGHT:
                return mContext.getString(R.string.brief_straight);
            case DEPART:
                return mContext.getString(R.string.brief_depart);
            case LEFT_OFF_RAMP:
                return mContext.getString(R.string.brief_left_off_ramp);
            case RIGHT_OFF_RAMP:
                return mContext.getString(R.string.brief_right_off_ramp);
            case LEFT:
                return mContext.getString(R.string.brief_left);
            case RIGHT:
                return mContext.getString(R.string.brief_right);
            case SLIGHT_LEFT:
                return mContext.getString(R.string.brief_slight_left);
            case SLIGHT_RIGHT:
                return mContext.getString(R.string.brief_slight_right);
            case SHARP_LEFT:
                return mContext.getString(R.string.brief_sharp_left);
            case SHARP_RIGHT:
                return mContext.getString(R.string.brief_sharp_right);
            case LEFT_U_TURN:
                return mContext.getString(R.string.brief_u_turn_left);
            case RIGHT_U_TURN:
                return mContext.getString(R.string.brief_u_turn_right);
            case LEFT_FORK:
                return mContext.getString(R.string.brief_fork_left);
            case RIGHT_FORK:
                return mContext.getString(R.string.brief_fork_right);
            case STRAIGHT_FORK:
                return mContext.getString(R.string.brief_fork_straight);
            case LEFT_ON_RAMP:
                return mContext.getString(R.string.brief_left_on_ramp);
            case RIGHT_ON_RAMP:
                return mContext.getString(R.string.brief_right_on_ramp);
            case MERGE_TO_LEFT:
                return mContext.getString(R.string.brief_merge_to_left);
            case MERGE_TO_RIGHT:
                return mContext.getString(R.string.brief_merge_to_right);
            case BOARD_FERRY:
                return mContext.getString(R.string.brief_ferry);
            case LEFT_ROUNDABOUT_PASS:
                return mContext.getString(R.string.brief_pass_roundabout);
            case RIGHT_ROUNDABOUT_PASS:
                return mContext.getString(R.string.brief_pass_roundabout);
            case LEFT_ROUNDABOUT_ENTER:
                return mContext.getString(R.string.brief_enter_roundabout);
            case RIGHT_ROUNDABOUT_ENTER:
                return mContext.getString(R.string.brief_enter_roundabout);
            case LEFT_ROUNDABOUT_EXIT1:
            case LEFT_ROUNDABOUT_EXIT2:
            case LEFT_ROUNDABOUT_EXIT3:
            case LEFT_ROUNDABOUT_EXIT4:
            case LEFT_ROUNDABOUT_EXIT5:
            case LEFT_ROUNDABOUT_EXIT6:
            case LEFT_ROUNDABOUT_EXIT7:
            case LEFT_ROUNDABOUT_EXIT8:
            case LEFT_ROUNDABOUT_EXIT9:
            case LEFT_ROUNDABOUT_EXIT10:
            case LEFT_ROUNDABOUT_EXIT11:
            case LEFT_ROUNDABOUT_EXIT12:
            case RIGHT_ROUNDABOUT_EXIT1:
            case RIGHT_ROUNDABOUT_EXIT2:
            case RIGHT_ROUNDABOUT_EXIT3:
            case RIGHT_ROUNDABOUT_EXIT4:
            case RIGHT_ROUNDABOUT_EXIT5:
            case RIGHT_ROUNDABOUT_EXIT6:
            case RIGHT_ROUNDABOUT_EXIT7:
            case RIGHT_ROUNDABOUT_EXIT8:
            case RIGHT_ROUNDABOUT_EXIT9:
            case RIGHT_ROUNDABOUT_EXIT10:
            case RIGHT_ROUNDABOUT_EXIT11:
            case RIGHT_ROUNDABOUT_EXIT12:
                // The ordinal word is joined directly to a resource that starts with its own
                // space, giving labels such as "<ordinal> Exit".
                return mContext.getString(getExitNum(inst.getTurnType())) + mContext.getString(R.string.space_exit_capital);
            default:
                throw new RuntimeException("brief instruction switch not exhaustive");
        }
    }

    /**
     * Speech spoken ahead of a maneuver. It uses the short builders, which add at most one extra
     * phrase. Types not listed here return null, including STRAIGHT, DEPART, STRAIGHT_FORK and the
     * two side-specific arrival types.
     */
    public String generateManeuverAdvanceTts(Maneuver inst) {
        switch (inst.getTurnType()) {
            case ARRIVE:
                return mContext.getString(R.string.arrive_advance);
            case LEFT_OFF_RAMP:
                // ontoPrimaryOk is false, so only the exit and its side are spoken.
                return getExitTts(Direction.LEFT, inst, false, false);
            case RIGHT_OFF_RAMP:
                return getExitTts(Direction.RIGHT, inst, false, false);
            case LEFT:
            case RIGHT:
            case SLIGHT_LEFT:
            case SLIGHT_RIGHT:
            case SHARP_LEFT:
            case SHARP_RIGHT:
                return getStandardInstructionShort(inst);
            case LEFT_U_TURN:
                return getUTurnInstruction(Direction.LEFT, inst, true);
            case RIGHT_U_TURN:
                return getUTurnInstruction(Direction.RIGHT, inst, true);
            case LEFT_FORK:
                return getSideForkShortTts(Direction.LEFT, inst);
            case RIGHT_FORK:
                return getSideForkShortTts(Direction.RIGHT, inst);
            case LEFT_ON_RAMP:
                return getRampShortTts(Direction.LEFT, inst);
            case RIGHT_ON_RAMP:
                return getRampShortTts(Direction.RIGHT, inst);
            case MERGE_TO_LEFT:
                return getMergeInstructionShort(Direction.LEFT, inst);
            case MERGE_TO_RIGHT:
                return getMergeInstructionShort(Direction.RIGHT, inst);
            case BOARD_FERRY:
                return mContext.getString(R.string.take_the_ferry);
            case LEFT_ROUNDABOUT_PASS:
            case RIGHT_ROUNDABOUT_PASS:
                return mContext.getString(R.string.pass_the_roundabout);
            case LEFT_ROUNDABOUT_ENTER:
            case RIGHT_ROUNDABOUT_ENTER:
                return mContext.getString(R.string.enter_the_roundabout);
            case LEFT_ROUNDABOUT_EXIT1:
            case LEFT_ROUNDABOUT_EXIT2:
            case LEFT_ROUNDABOUT_EXIT3:
            case LEFT_ROUNDABOUT_EXIT4:
            case LEFT_ROUNDABOUT_EXIT5:
            case LEFT_ROUNDABOUT_EXIT6:
            case LEFT_ROUNDABOUT_EXIT7:
            case LEFT_ROUNDABOUT_EXIT8:
            case LEFT_ROUNDABOUT_EXIT9:
            case LEFT_ROUNDABOUT_EXIT10:
            case LEFT_ROUNDABOUT_EXIT11:
            case LEFT_ROUNDABOUT_EXIT12:
            case RIGHT_ROUNDABOUT_EXIT1:
            case RIGHT_ROUNDABOUT_EXIT2:
            case RIGHT_ROUNDABOUT_EXIT3:
            case RIGHT_ROUNDABOUT_EXIT4:
            case RIGHT_ROUNDABOUT_EXIT5:
            case RIGHT_ROUNDABOUT_EXIT6:
            case RIGHT_ROUNDABOUT_EXIT7:
            case RIGHT_ROUNDABOUT_EXIT8:
            case RIGHT_ROUNDABOUT_EXIT9:
            case RIGHT_ROUNDABOUT_EXIT10:
            case RIGHT_ROUNDABOUT_EXIT11:
            case RIGHT_ROUNDABOUT_EXIT12:
                return getExitRoundaboutShortInstruction(inst);
            default:
                return null;
        }
    }

    /**
     * Speech for after a maneuver. Arrival, straight and depart have none. Ramps also name the
     * road being continued on; every other type gives just "continue <distance>".
     */
    public String generatePostTtsString(Maneuver inst) {
        switch (inst.getTurnType()) {
            case ARRIVE:
            case STRAIGHT:
            case DEPART:
                return null;
            case LEFT_ON_RAMP:
            case RIGHT_ON_RAMP:
                return getContinueAfterText(inst, true);
            default:
                return getContinueAfterText(inst, false);
        }
    }

    /**
     * Speech at the maneuver. Each builder receives true for textNotPlayback, so names and exit
     * numbers are speech-formatted. Types not listed, such as DEPART and the side-specific arrival
     * types, return null.
     */
    public String generatePreTtsString(Maneuver maneuver) {
        switch (maneuver.getTurnType()) {
            case ARRIVE:
                // The destination uses the TTS description, so a street address is read with
                // expanded abbreviations and split numbers.
                return mContext.getString(R.string.have_arrived_phrase) + " " + destinationDescription(maneuver.getArrivalInfo(), DestDescriptionType.TTS);
            case STRAIGHT:
                return getContinuePreTts(maneuver);
            case LEFT_OFF_RAMP:
                return getExitTts(Direction.LEFT, maneuver, true, true);
            case RIGHT_OFF_RAMP:
                return getExitTts(Direction.RIGHT, maneuver, true, true);
            case LEFT:
            case RIGHT:
            case SLIGHT_LEFT:
            case SLIGHT_RIGHT:
            case SHARP_LEFT:
            case SHARP_RIGHT:
                return getStandardInstructionLong(maneuver, true);
            case LEFT_U_TURN:
                return getUTurnInstruction(Direction.LEFT, maneuver, true);
            case RIGHT_U_TURN:
                return getUTurnInstruction(Direction.RIGHT, maneuver, true);
            case LEFT_FORK:
                return getSideForkLongInstruction(Direction.LEFT, maneuver, true);
            case RIGHT_FORK:
                return getSideForkLongInstruction(Direction.RIGHT, maneuver, true);
            case STRAIGHT_FORK:
                return getMiddleForkLongInstruction(maneuver, true);
            case LEFT_ON_RAMP:
                return getRampLongInstruction(Direction.LEFT, maneuver, true);
            case RIGHT_ON_RAMP:
                return getRampLongInstruction(Direction.RIGHT, maneuver, true);
            case MERGE_TO_LEFT:
                return getMergeInstructionLong(Direction.LEFT, maneuver, true);
            case MERGE_TO_RIGHT:
                return getMergeInstructionLong(Direction.RIGHT, maneuver, true);
            case BOARD_FERRY:
                return getLongFerryInstruction(maneuver, true);
            case LEFT_ROUNDABOUT_PASS:
            case RIGHT_ROUNDABOUT_PASS:
                return mContext.getString(R.string.pass_the_roundabout);
            case LEFT_ROUNDABOUT_ENTER:
            case RIGHT_ROUNDABOUT_ENTER:
                return getEnterRoundaboutLongText(maneuver);
            case LEFT_ROUNDABOUT_EXIT1:
            case LEFT_ROUNDABOUT_EXIT2:
            case LEFT_ROUNDABOUT_EXIT3:
            case LEFT_ROUNDABOUT_EXIT4:
            case LEFT_ROUNDABOUT_EXIT5:
            case LEFT_ROUNDABOUT_EXIT6:
            case LEFT_ROUNDABOUT_EXIT7:
            case LEFT_ROUNDABOUT_EXIT8:
            case LEFT_ROUNDABOUT_EXIT9:
            case LEFT_ROUNDABOUT_EXIT10:
            case LEFT_ROUNDABOUT_EXIT11:
            case LEFT_ROUNDABOUT_EXIT12:
            case RIGHT_ROUNDABOUT_EXIT1:
            case RIGHT_ROUNDABOUT_EXIT2:
            case RIGHT_ROUNDABOUT_EXIT3:
            case RIGHT_ROUNDABOUT_EXIT4:
            case RIGHT_ROUNDABOUT_EXIT5:
            case RIGHT_ROUNDABOUT_EXIT6:
            case RIGHT_ROUNDABOUT_EXIT7:
            case RIGHT_ROUNDABOUT_EXIT8:
            case RIGHT_ROUNDABOUT_EXIT9:
            case RIGHT_ROUNDABOUT_EXIT10:
            case RIGHT_ROUNDABOUT_EXIT11:
            case RIGHT_ROUNDABOUT_EXIT12:
                return getExitRoundaboutLongInstruction(maneuver, true);
            default:
                return null;
        }
    }

    /**
     * For highways the road number is preferred over the name; for other road types the name is
     * preferred. Either way the other value is used when the preferred one is null. Example: on a
     * highway with number "I-5" and name "Golden State Fwy", the result is "I-5".
     */
    public String generatePrimaryName(Maneuver maneuver, com.here.sdk.routing.Maneuver hereManeuver) {
        String roadName = maneuver.getRoadName();
        String roadNumber = maneuver.getRoadNumber();
        // A null road type is treated as UNKNOWN, since switching on a null enum throws
        // NullPointerException.
        RoadType roadType = hereManeuver.getNextRoadType() == null ? RoadType.UNKNOWN : hereManeuver.getNextRoadType();
        switch (roadType) {
            case HIGHWAY:
                return StringUtils.defaultString(roadNumber, roadName);
            default:
                return StringUtils.defaultString(roadName, roadNumber);
        }
    }

    /**
     * Returns whichever of road name or road number the primary name did not use. If the primary
     * differs from the road name, it presumably came from the number, so the road name is
     * returned; otherwise the road number is. The primary name must already be set on the
     * maneuver, or this returns null.
     */
    public String generateSecondaryName(Maneuver maneuver) {
        String primaryName = maneuver.getPrimaryName();
        if (primaryName != null) {
            String roadName = maneuver.getRoadName();
            if (!primaryName.equals(roadName)) {
                return roadName;
            }
            return maneuver.getRoadNumber();
        }
        return null;
    }

    /**
     * Adds the period resource to the detailed text.
     */
    public String generateTextInstructionString(Maneuver maneuver) {
        final String mainTextInstructionString = generateMainTextInstructionString(maneuver);
        return mainTextInstructionString + mContext.getString(R.string.period);
    }

    /**
     * Picks the towards text for the device locale. If it repeats the maneuver's stored primary or
     * secondary name, it instead looks for the first locale-suitable alternative that differs from
     * both. It returns null when none is found.
     */
    public String generateTowardsText(Maneuver maneuver, com.here.sdk.routing.Maneuver hereManeuver) {
        String hereProvidedTowards = HereConversionUtils.getCorrectStringForDeviceLocale(mContext, hereManeuver.getRoadTexts().towards);

        if (hereProvidedTowards != null && (hereProvidedTowards.equals(maneuver.getPrimaryName()) || hereProvidedTowards.equals(maneuver.getSecondaryName()))) {
            // If the HERE towards text is the same as either the primary or secondary name,
            // look for alternative towards names
            for (LocalizedText localizedText : hereManeuver.getRoadTexts().towards.items) {

                // An alternative must suit the device locale and differ from both stored names, so
                // the towards phrase never repeats the road names already spoken.
                if (HereConversionUtils.textSuitableForDeviceLocale(mContext, localizedText) &&
                        !localizedText.text.equals(maneuver.getPrimaryName()) &&
                        !localizedText.text.equals(maneuver.getSecondaryName())) {
                    // Use this towards text
                    return localizedText.text;
                }
            }
            // Every candidate matched a road name or had no suitable locale, so no towards text is
            // given rather than a duplicate.
            return null;
        } else {
            // HERE provided towards text is valid, use it
            return hereProvidedTowards;
        }
    }

    /**
     * Builds "on <speech-formatted primary name>", or null without a name.
     */
    String getOnPrimaryTtsPhrase(Maneuver inst) {
        return getOptionalPhrase(R.string.on_word, ttsSafePrimaryName(inst));
    }

    /**
     * Builds "onto <primary name>", formatted according to textNotPlayback; null when there is no
     * primary name.
     */
    String getOntoPrimaryPhrase(Maneuver inst, boolean textNotPlayback) {
        return getOptionalPhrase(R.string.onto_word, getPrimaryName(inst, textNotPlayback));
    }

    /**
     * Speech-formatted shortcut for the onto phrase.
     */
    String getOntoPrimaryTtsPhrase(Maneuver inst) {
        return getOntoPrimaryPhrase(inst, true);
    }

    /**
     * Puts the resource word in front of the target, or returns null when the target is null, so
     * callers can add optional parts with a single null check.
     */
    String getOptionalPhrase(int wordId, String target) {
        if (target != null) {
            return mContext.getString(wordId) + " " + target;
        } else {
            return null;
        }
    }

    /**
     * Converts the bearing after the maneuver into a localized compass word. The bearing must be
     * non-null, because doubleValue on a null reference throws NullPointerException.
     */
    String getStartingDirection(Maneuver inst) {
        return mContext.getString(getDirection((inst.getBearingAfterInDegrees().doubleValue())));
    }

    /**
     * Builds "toward <towards text>", formatted according to textNotPlayback; null when there is
     * no towards text.
     */
    String getTowardsPhrase(Maneuver inst, boolean textNotPlayback) {
        return getOptionalPhrase(R.string.toward_word, getTowardsText(inst, textNotPlayback));
    }

    /**
     * Speech-formatted shortcut for the towards phrase.
     */
    String getTowardsTtsPhrase(Maneuver inst) {
        return getTowardsPhrase(inst, true);
    }

    /**
     * Formats each space-separated piece of an exit number for speech. For example, "12A" splits
     * into "12" and "A", giving "12 A". A null exit gives null.
     */
    String makeTtsFriendlyExit(String exitNumber) {
        if (exitNumber == null) {
            return null;
        }
        StringBuilder returnValue = new StringBuilder();
        String[] exitPieces = exitNumber.split(" ");
        for (String exitPiece : exitPieces) {
            returnValue.append(splitNumberOrRoadNumber(exitPiece));
            returnValue.append(' ');
        }
        // trim removes the trailing space added after the last piece.
        return returnValue.toString().trim();
    }

    /**
     * Expands abbreviations and splits numbers in each space separated piece of the road name
     * so that it reads well in TTS.
     */
    String makeTtsFriendlyRoadName(String roadName) {
        // A null name passes through as null, so optional names stay absent rather than failing.
        if (roadName == null) {
            return null;
        }
        // Whole-name overrides run first, so they see the name exactly as given.
        roadName = mTtsTextOverrides.normalizeWholeRoadName(roadName);
        StringBuilder returnValue = new StringBuilder();
        // Handles each piece on its own: override, then anywhere abbreviation, then number
        // splitting. For "Hwy 1200", "Hwy" becomes "highway" and "1200" becomes "12 <hundred>".
        for (String roadNamePiece : roadName.split(" ")) {
            roadNamePiece = mTtsTextOverrides.normalizeRoadNamePiece(roadNamePiece);
            roadNamePiece = expandAnywhereAbbreviation(roadNamePiece);
            roadNamePiece = splitNumberOrRoadNumber(roadNamePiece);
            returnValue.append(roadNamePiece);
            returnValue.append(' ');
        }
        roadName = returnValue.toString().trim();
        // Position-based expansions run on the rebuilt name, and their order matters: the
        // inner-end step relies on the end step having already turned a trailing direction
        // abbreviation into a full word. Example: "N Main St N" becomes "north Main St N", then
        // "north Main St north", then "north Main street north".
        roadName = expandBeginningAbbreviation(roadName);
        roadName = expandEndAbbreviation(roadName);
        roadName = expandInnerEndAbbreviation(roadName);
        return roadName;
    }

    /**
     * Treats the text before the first space as the house number. A numeric number is split for
     * speech; for example, "1200 Main St" gives "12 <hundred> Main street". A bracketed range such
     * as "[10-20]" is kept as is. Any other first word means the whole address is read as a road
     * name.
     */
    String makeTtsFriendlyStreetAddress(String address) {
        if (address == null) {
            return null;
        }
        // With no space, indexOf gives -1, so the house number is empty and the street name is the
        // whole address; that falls into the road-name path below.
        String housenumber = address.substring(0, address.indexOf(" ") + 1).trim();
        String streetName = address.substring(address.indexOf(" ") + 1);

        if (!StringUtils.isNumeric(housenumber)) {
            if (housenumber.startsWith("[") && housenumber.endsWith("]") && housenumber.contains("-")) {
                return housenumber + " " + makeTtsFriendlyRoadName(streetName);
            }
            return makeTtsFriendlyRoadName(address);
        } else {
            return splitNumberOrRoadNumber(housenumber) + " " + makeTtsFriendlyRoadName(streetName);
        }
    }

    /**
     * Formats a plain digit string for speech. Multiples of 1000 stay as they are ("3000"). Values
     * of 10000 or more are read digit by digit ("10001" becomes "1 0 0 0 1"). Whole hundreds
     * become "<n> hundred" ("400" becomes "4 hundred", and "100" becomes "1 hundred"). Other
     * values above 100 split off their last two digits ("1234" becomes "12 34"). Values below 100
     * are unchanged.
     */
    String splitLongNumber(String number) {
        if (!StringUtils.isNumeric(number)) {
            return number;
        }
        int int_number;
        // isNumeric accepts digit strings too long for an int; those fail parsing and are returned
        // unchanged.
        try {
            int_number = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return number;
        }
        // The first clause keeps small numbers in play, while the second leaves out exact
        // thousands of 1000 or more, such as 2000 or 15000.
        if ((int_number < 1000) || (int_number % 1000) != 0) { // multiples of 1000 are left as they are
            if (int_number >= 10000) {
                return StringUtils.join(number.toCharArray(), ' ');
            } else if ((int_number >= 100) && (int_number % 100) == 0) {
                return (int_number / 100) + " " + mContext.getString(R.string.hundred_word);
            } else if (int_number > 100) {
                // Works on the string, so leading zeros are kept: "0123" gives "01 23".
                String last_two_places = number.substring(number.length() - 2);
                number = number.substring(0, number.length() - 2) + " " + last_two_places;
            }
        }
        return number;
    }

    /**
     * Hyphenated values go through road-number handling; everything else goes through letter and
     * digit splitting.
     */
    String splitNumberOrRoadNumber(String roadNumber) {
        if (roadNumber == null) {
            return null;
        }
        if (roadNumber.contains("-")) {
            roadNumber = splitRoadNumber(roadNumber);
        } else {
            roadNumber = splitLongNumberOrNumberLetterCombo(roadNumber);
        }
        return roadNumber;
    }

    /**
     * Whole-piece, case-insensitive lookup; pieces without an entry are returned unchanged.
     */
    private String expandAnywhereAbbreviation(String roadNamePiece) {
        String replacement = ANYWHERE_ABBREVIATION_REPLACEMENTS.get(roadNamePiece.toLowerCase());
        return replacement != null ? replacement : roadNamePiece;
    }

    /**
     * Entering a roundabout always uses the fixed phrase; the maneuver's details are not added.
     */
    private String getEnterRoundaboutLongText(Maneuver maneuver) {
        return mContext.getString(R.string.enter_the_roundabout);
    }

    /**
     * When textNotPlayback is true the exit number is formatted for speech; otherwise it is
     * returned as stored, including null.
     */
    private String getExitNumber(Maneuver inst, boolean textNotPlayback) {
        String number = inst.getExitNumber();
        if (textNotPlayback) {
            number = makeTtsFriendlyExit(number);
        }
        return number;
    }

    /**
     * When textNotPlayback is true the name passes through makeTtsFriendlyRoadName; otherwise it
     * is returned as stored.
     */
    private String getPrimaryName(Maneuver inst, boolean textNotPlayback) {
        String name = inst.getPrimaryName();
        if (textNotPlayback) {
            name = makeTtsFriendlyRoadName(name);
        }
        return name;
    }

    /**
     * Same formatting rule as getPrimaryName, applied to the secondary name.
     */
    private String getSecondaryName(Maneuver inst, boolean textNotPlayback) {
        String name = inst.getSecondaryName();
        if (textNotPlayback) {
            name = makeTtsFriendlyRoadName(name);
        }
        return name;
    }

    /**
     * Same formatting rule as getPrimaryName, applied to the towards text.
     */
    private String getTowardsText(Maneuver inst, boolean textNotPlayback) {
        String towards = inst.getTowardsText();
        if (textNotPlayback) {
            towards = makeTtsFriendlyRoadName(towards);
        }
        return towards;
    }

    private boolean isSplittableNumberOrNumberLetterCombo(String number) {
        // Splittable are pure numbers, letters followed by digits, and digits followed by letters
        // unless they form an ordinal such as "1st", "4th" or "21st"
        if (number == null) {
            // A missing part, such as the absent third part of a two-part road number, is never
            // split.
            return false;
        }
        return StringUtils.isNumeric(number)
                || number.matches("[a-zA-Z]*[0-9]+") // "a1"
                || (number.matches("[0-9]+[a-zA-Z]*") && !number.matches("[0-9]*(?:1st|2nd|3rd|[4-9]th|0th)")); // "1a", but not "1st"
    }

    /**
     * Speech-formatted exit number; null when the maneuver has none.
     */
    private String ttsSafeExitNumber(Maneuver inst) {
        return makeTtsFriendlyExit(inst.getExitNumber());
    }

    /**
     * Speech-formatted primary name.
     */
    private String ttsSafePrimaryName(Maneuver inst) {
        return getPrimaryName(inst, true);
    }

    /**
     * Speech-formatted secondary name.
     */
    private String ttsSafeSecondaryName(Maneuver inst) {
        return getSecondaryName(inst, true);
    }

    /**
     * Road name of the next road, chosen from the HERE texts for the device locale.
     */
    public String generateRoadName(Maneuver maneuver, com.here.sdk.routing.Maneuver hereManeuver) {
        return HereConversionUtils.getCorrectStringForDeviceLocale(mContext, hereManeuver.getNextRoadTexts().names);
    }

    /**
     * Road number of the next road, chosen the same way from the HERE number texts.
     */
    public String generateRoadNumber(Maneuver maneuver, com.here.sdk.routing.Maneuver hereManeuver) {
        return HereConversionUtils.getCorrectStringForDeviceLocale(mContext, hereManeuver.getNextRoadTexts().numbers);
    }
}
