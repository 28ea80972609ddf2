/*
 * Builds the fixed table of 259 Icon records that the rest of the game reads through the public
 * icons array and getSize. Construction runs loadIcons once, which asks LanguagesManager for each
 * display name by a numeric string key and pairs it with a hard-coded level and quantityColor.
 * Entries come in groups of ten per level in ascending order for levels 1 to 25, and nine more
 * entries at level 26 end the table. The shown methods only ever replace the whole array, so a
 * caller that kept a reference to an earlier array keeps seeing the old entries after a reload.
 */
package com.dralazo.colormania;

/**
 * Its only state is the array and the language lookup, so each new IconManager repeats every
 * getString call and ends up with its own separate array of new Icon objects.
 */
public class IconManager {
	/**
	 * Index i holds the entry whose name key is String.valueOf(i + 1) and whose level is i / 10 +
	 * 1. For example, icons[75] has key "76", level 8 (75 / 10 + 1) and quantityColor 6, and
	 * icons[249] has key "250", level 25 and quantityColor 6. These two entries share the highest
	 * quantityColor in the table, whose values run from 1 to 6.
	 */
	public Icon[] icons;

	/**
	 * This is set as a field initializer so it already holds its value when the constructor body
	 * calls loadIcons. Java runs field initializers before the constructor body. If the lookup
	 * were assigned in the constructor after the loadIcons call, every getString call inside it
	 * would be made on a null reference and fail.
	 */
	LanguagesManager lang = LanguagesManager.getInstance();

	/**
	 * After construction icons is always filled, so getSize and direct reads of the array work at
	 * once, with no separate load step for callers.
	 */
	public IconManager() {
		this.loadIcons();
	}
	/**
	 * Builds a new array of new Icon objects, fetching every name again through getString, and
	 * stores it in icons, discarding the previous array. Each Icon keeps the String it was given,
	 * so names already handed out do not change; calling this again is the way to get freshly
	 * looked-up names.
	 */
	public Icon loadIcons(){
		// Keys run from "1" to "259" in array order with no gaps or repeats, and levels rise by
		// one every ten entries. To add an entry, append it with the next key and matching level:
		// index 259 would take key "260" and level 259 / 10 + 1 = 26, the tenth entry at that
		// level. Inserting in the middle would break the rule that icons[i] uses key i + 1 and
		// level i / 10 + 1 for every later entry.
		this.icons = new Icon[] {
			//level 1
			new Icon(lang.getString("1"), 1, 1),
			new Icon(lang.getString("2"), 1, 1),
			new Icon(lang.getString("3"), 1, 2),
			new Icon(lang.getString("4"), 1, 2),
			new Icon(lang.getString("5"), 1, 2),
			new Icon(lang.getString("6"), 1, 2),
			new Icon(lang.getString("7"), 1, 1),
			new Icon(lang.getString("8"), 1, 3),
			new Icon(lang.getString("9"), 1, 1),
			new Icon(lang.getString("10"), 1, 2),

			//level 2
			new Icon(lang.getString("11"), 2, 2),
			new Icon(lang.getString("12"), 2, 2),
			new Icon(lang.getString("13"), 2, 1),
			new Icon(lang.getString("14"), 2, 2),
			new Icon(lang.getString("15"), 2, 1),
			new Icon(lang.getString("16"), 2, 3),
			new Icon(lang.getString("17"), 2, 1),
			new Icon(lang.getString("18"), 2, 2),
			new Icon(lang.getString("19"), 2, 2),
			new Icon(lang.getString("20"), 2, 1),

			//level 3
			new Icon(lang.getString("21"), 3, 1),
			new Icon(lang.getString("22"), 3, 1),
			new Icon(lang.getString("23"), 3, 1),
			new Icon(lang.getString("24"), 3, 2),
			new Icon(lang.getString("25"), 3, 3),
			new Icon(lang.getString("26"), 3, 2),
			new Icon(lang.getString("27"), 3, 2),
			new Icon(lang.getString("28"), 3, 2),
			new Icon(lang.getString("29"), 3, 2),
			new Icon(lang.getString("30"), 3, 3),

			//level 4
			new Icon(lang.getString("31"), 4, 2),
			new Icon(lang.getString("32"), 4, 2),
			new Icon(lang.getString("33"), 4, 1),
			new Icon(lang.getString("34"), 4, 4),
			new Icon(lang.getString("35"), 4, 3),
			new Icon(lang.getString("36"), 4, 2),
			new Icon(lang.getString("37"), 4, 1),
			new Icon(lang.getString("38"), 4, 4),
			new Icon(lang.getString("39"), 4, 1),
			new Icon(lang.getString("40"), 4, 2),

			//level 5
			new Icon(lang.getString("41"), 5, 1),
			new Icon(lang.getString("42"), 5, 3),
			new Icon(lang.getString("43"), 5, 1),
			new Icon(lang.getString("44"), 5, 2),
			new Icon(lang.getString("45"), 5, 2),
			new Icon(lang.getString("46"), 5, 1),
			new Icon(lang.getString("47"), 5, 3),
			new Icon(lang.getString("48"), 5, 2),
			new Icon(lang.getString("49"), 5, 3),
			new Icon(lang.getString("50"), 5, 1),

			//level 6
			new Icon(lang.getString("51"), 6, 1),
			new Icon(lang.getString("52"), 6, 1),
			new Icon(lang.getString("53"), 6, 2),
			new Icon(lang.getString("54"), 6, 3),
			new Icon(lang.getString("55"), 6, 3),
			new Icon(lang.getString("56"), 6, 1),
			new Icon(lang.getString("57"), 6, 4),
			new Icon(lang.getString("58"), 6, 4),
			new Icon(lang.getString("59"), 6, 2),
			new Icon(lang.getString("60"), 6, 2),

			//level 7
			new Icon(lang.getString("61"), 7, 2),
			new Icon(lang.getString("62"), 7, 4),
			new Icon(lang.getString("63"), 7, 2),
			new Icon(lang.getString("64"), 7, 2),
			new Icon(lang.getString("65"), 7, 2),
			new Icon(lang.getString("66"), 7, 1),
			new Icon(lang.getString("67"), 7, 1),
			new Icon(lang.getString("68"), 7, 1),
			new Icon(lang.getString("69"), 7, 3),
			new Icon(lang.getString("70"), 7, 3),

			//level 8
			new Icon(lang.getString("71"), 8, 2),
			new Icon(lang.getString("72"), 8, 3),
			new Icon(lang.getString("73"), 8, 2),
			new Icon(lang.getString("74"), 8, 2),
			new Icon(lang.getString("75"), 8, 2),
			new Icon(lang.getString("76"), 8, 6),
			new Icon(lang.getString("77"), 8, 1),
			new Icon(lang.getString("78"), 8, 1),
			new Icon(lang.getString("79"), 8, 3),
			new Icon(lang.getString("80"), 8, 2),

			//level 9
			new Icon(lang.getString("81"), 9, 3),
			new Icon(lang.getString("82"), 9, 1),
			new Icon(lang.getString("83"), 9, 2),
			new Icon(lang.getString("84"), 9, 2),
			new Icon(lang.getString("85"), 9, 1),
			new Icon(lang.getString("86"), 9, 2),
			new Icon(lang.getString("87"), 9, 1),
			new Icon(lang.getString("88"), 9, 2),
			new Icon(lang.getString("89"), 9, 1),
			new Icon(lang.getString("90"), 9, 2),

			//level 10
			new Icon(lang.getString("91"), 10, 1),
			new Icon(lang.getString("92"), 10, 3),
			new Icon(lang.getString("93"), 10, 2),
			new Icon(lang.getString("94"), 10, 2),
			new Icon(lang.getString("95"), 10, 1),
			new Icon(lang.getString("96"), 10, 2),
			new Icon(lang.getString("97"), 10, 2),
			new Icon(lang.getString("98"), 10, 2),
			new Icon(lang.getString("99"), 10, 2),
			new Icon(lang.getString("100"), 10, 2),

			//level 11
			new Icon(lang.getString("101"), 11, 1),
			new Icon(lang.getString("102"), 11, 1),
			new Icon(lang.getString("103"), 11, 1),
			new Icon(lang.getString("104"), 11, 1),
			new Icon(lang.getString("105"), 11, 2),
			new Icon(lang.getString("106"), 11, 1),
			new Icon(lang.getString("107"), 11, 1),
			new Icon(lang.getString("108"), 11, 1),
			new Icon(lang.getString("109"), 11, 1),
			new Icon(lang.getString("110"), 11, 1),

			//level 12
			new Icon(lang.getString("111"), 12, 1),
			new Icon(lang.getString("112"), 12, 1),
			new Icon(lang.getString("113"), 12, 1),
			new Icon(lang.getString("114"), 12, 1),
			new Icon(lang.getString("115"), 12, 1),
			new Icon(lang.getString("116"), 12, 2),
			new Icon(lang.getString("117"), 12, 1),
			new Icon(lang.getString("118"), 12, 2),
			new Icon(lang.getString("119"), 12, 1),
			new Icon(lang.getString("120"), 12, 2),

			//level 13
			new Icon(lang.getString("121"), 13, 2),
			new Icon(lang.getString("122"), 13, 1),
			new Icon(lang.getString("123"), 13, 2),
			new Icon(lang.getString("124"), 13, 1),
			new Icon(lang.getString("125"), 13, 1),
			new Icon(lang.getString("126"), 13, 1),
			new Icon(lang.getString("127"), 13, 1),
			new Icon(lang.getString("128"), 13, 2),
			new Icon(lang.getString("129"), 13, 2),
			new Icon(lang.getString("130"), 13, 2),

			//level 14
			new Icon(lang.getString("131"), 14, 2),
			new Icon(lang.getString("132"), 14, 1),
			new Icon(lang.getString("133"), 14, 2),
			new Icon(lang.getString("134"), 14, 3),
			new Icon(lang.getString("135"), 14, 2),
			new Icon(lang.getString("136"), 14, 2),
			new Icon(lang.getString("137"), 14, 1),
			new Icon(lang.getString("138"), 14, 1),
			new Icon(lang.getString("139"), 14, 2),
			new Icon(lang.getString("140"), 14, 2),

			//level 15
			new Icon(lang.getString("141"), 15, 1),
			new Icon(lang.getString("142"), 15, 3),
			new Icon(lang.getString("143"), 15, 2),
			new Icon(lang.getString("144"), 15, 2),
			new Icon(lang.getString("145"), 15, 1),
			new Icon(lang.getString("146"), 15, 1),
			new Icon(lang.getString("147"), 15, 2),
			new Icon(lang.getString("148"), 15, 2),
			new Icon(lang.getString("149"), 15, 2),
			new Icon(lang.getString("150"), 15, 1),

			//level 16
			new Icon(lang.getString("151"), 16, 3),
			new Icon(lang.getString("152"), 16, 2),
			new Icon(lang.getString("153"), 16, 2),
			new Icon(lang.getString("154"), 16, 3),
			new Icon(lang.getString("155"), 16, 2),
			new Icon(lang.getString("156"), 16, 2),
			new Icon(lang.getString("157"), 16, 1),
			new Icon(lang.getString("158"), 16, 4),
			new Icon(lang.getString("159"), 16, 2),
			new Icon(lang.getString("160"), 16, 2),

			//level 17
			new Icon(lang.getString("161"), 17, 1),
			new Icon(lang.getString("162"), 17, 1),
			new Icon(lang.getString("163"), 17, 4),
			new Icon(lang.getString("164"), 17, 1),
			new Icon(lang.getString("165"), 17, 2),
			new Icon(lang.getString("166"), 17, 3),
			new Icon(lang.getString("167"), 17, 2),
			new Icon(lang.getString("168"), 17, 2),
			new Icon(lang.getString("169"), 17, 1),
			new Icon(lang.getString("170"), 17, 1),

			//level 18
			new Icon(lang.getString("171"), 18, 1),
			new Icon(lang.getString("172"), 18, 2),
			new Icon(lang.getString("173"), 18, 1),
			new Icon(lang.getString("174"), 18, 2),
			new Icon(lang.getString("175"), 18, 3),
			new Icon(lang.getString("176"), 18, 1),
			new Icon(lang.getString("177"), 18, 2),
			new Icon(lang.getString("178"), 18, 3),
			new Icon(lang.getString("179"), 18, 2),
			new Icon(lang.getString("180"), 18, 1),

			//level 19
			new Icon(lang.getString("181"), 19, 1),
			new Icon(lang.getString("182"), 19, 4),
			new Icon(lang.getString("183"), 19, 2),
			new Icon(lang.getString("184"), 19, 1),
			new Icon(lang.getString("185"), 19, 3),
			new Icon(lang.getString("186"), 19, 2),
			new Icon(lang.getString("187"), 19, 2),
			new Icon(lang.getString("188"), 19, 3),
			new Icon(lang.getString("189"), 19, 1),
			new Icon(lang.getString("190"), 19, 2),

			//level 20
			new Icon(lang.getString("191"), 20, 1),
			new Icon(lang.getString("192"), 20, 2),
			new Icon(lang.getString("193"), 20, 1),
			new Icon(lang.getString("194"), 20, 1),
			new Icon(lang.getString("195"), 20, 1),
			new Icon(lang.getString("196"), 20, 1),
			new Icon(lang.getString("197"), 20, 2),
			new Icon(lang.getString("198"), 20, 1),
			new Icon(lang.getString("199"), 20, 3),
			new Icon(lang.getString("200"), 20, 4),

			//level 21
			new Icon(lang.getString("201"), 21, 3),
			new Icon(lang.getString("202"), 21, 5),
			new Icon(lang.getString("203"), 21, 1),
			new Icon(lang.getString("204"), 21, 3),
			new Icon(lang.getString("205"), 21, 2),
			new Icon(lang.getString("206"), 21, 3),
			new Icon(lang.getString("207"), 21, 2),
			new Icon(lang.getString("208"), 21, 4),
			new Icon(lang.getString("209"), 21, 1),
			new Icon(lang.getString("210"), 21, 1),

			//level 22
			new Icon(lang.getString("211"), 22, 2),
			new Icon(lang.getString("212"), 22, 2),
			new Icon(lang.getString("213"), 22, 1),
			new Icon(lang.getString("214"), 22, 2),
			new Icon(lang.getString("215"), 22, 1),
			new Icon(lang.getString("216"), 22, 1),
			new Icon(lang.getString("217"), 22, 2),
			new Icon(lang.getString("218"), 22, 2),
			new Icon(lang.getString("219"), 22, 2),
			new Icon(lang.getString("220"), 22, 1),

			//level 23
			new Icon(lang.getString("221"), 23, 1),
			new Icon(lang.getString("222"), 23, 2),
			new Icon(lang.getString("223"), 23, 1),
			new Icon(lang.getString("224"), 23, 3),
			new Icon(lang.getString("225"), 23, 1),
			new Icon(lang.getString("226"), 23, 1),
			new Icon(lang.getString("227"), 23, 1),
			new Icon(lang.getString("228"), 23, 3),
			new Icon(lang.getString("229"), 23, 1),
			new Icon(lang.getString("230"), 23, 4),

			//level 24
			new Icon(lang.getString("231"), 24, 2),
			new Icon(lang.getString("232"), 24, 2),
			new Icon(lang.getString("233"), 24, 2),
			new Icon(lang.getString("234"), 24, 1),
			new Icon(lang.getString("235"), 24, 2),
			new Icon(lang.getString("236"), 24, 2),
			new Icon(lang.getString("237"), 24, 1),
			new Icon(lang.getString("238"), 24, 1),
			new Icon(lang.getString("239"), 24, 1),
			new Icon(lang.getString("240"), 24, 4),

			//level 25
			new Icon(lang.getString("241"), 25, 1),
			new Icon(lang.getString("242"), 25, 5),
			new Icon(lang.getString("243"), 25, 2),
			new Icon(lang.getString("244"), 25, 1),
			new Icon(lang.getString("245"), 25, 1),
			new Icon(lang.getString("246"), 25, 2),
			new Icon(lang.getString("247"), 25, 1),
			new Icon(lang.getString("248"), 25, 2),
			new Icon(lang.getString("249"), 25, 5),
			new Icon(lang.getString("250"), 25, 6),

			new Icon(lang.getString("251"), 26, 3),
			new Icon(lang.getString("252"), 26, 2),
			new Icon(lang.getString("253"), 26, 2),
			new Icon(lang.getString("254"), 26, 3),
			new Icon(lang.getString("255"), 26, 2),
			new Icon(lang.getString("256"), 26, 2),
			new Icon(lang.getString("257"), 26, 1),
			new Icon(lang.getString("258"), 26, 3),
			new Icon(lang.getString("259"), 26, 2),
		};
		return null;
	}

	/**
	 * Returns the length of the current icons array, 259 after construction. It reads the field on
	 * each call, so it follows any later replacement by loadIcons. Valid indexes run from 0 to
	 * getSize() - 1.
	 */
	public int getSize(){
		return icons.length;
	}
}
