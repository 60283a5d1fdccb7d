/*
 * Keeps one shared, lazily filled list of countries for a phone-number country picker, with each
 * entry holding a display name, a lower-case two-letter code, a dial prefix and a flag drawable.
 * loadCountries fills the static list once, sorts it with CountryCodeComparator and then returns
 * that same list to every caller. Selection is kept as a flag on the shared entry objects rather
 * than in a separate field. getSelectedCountry returns the first flagged entry, and when no entry
 * is flagged it falls back to getDefaultCountry, which looks up the code in a string resource and
 * flags the match. resetSelection clears every flag, so the next lookup falls back to the default
 * again.
 */
package analytics.events2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import app.message.model.CountryCode;

/**
 * Holds only static state and static methods, so every caller in the process shares one list and
 * one selection.
 */
public class CountryCodes {

	/**
	 * Starts empty and is filled on first use by loadCountries. The assignments elsewhere in the
	 * class store the list that loadCountries returns, which is this same object once it is
	 * filled, so the reference stays put after the first load.
	 */
	private static List<CountryCode> countries = new ArrayList<>();

	/**
	 * Returns the entry whose two-letter code matches the configured default, or the first entry
	 * in sorted order if nothing matches, and marks the returned entry as selected. It returns
	 * null only when context is null.
	 */
	public static CountryCode getDefaultCountry(Context context) {
		// The list is loaded before the null-context check, so even a call that returns null
		// leaves the list filled for later calls.
		if(ProcessedAssertion.isEmpty(countries)){
			countries = loadCountries();
		}

		// A Context is needed to read the string resource below, so without one there is no
		// default to resolve.
		if(context == null) {
			return null;
		}

		// The resource value is expected to be a two-letter country code such as "IN". Any other
		// value falls through to the first-entry fallback below.
		String defaultCountryCode = context.getString(R.string.freshchat_default_country_code);

		// Linear scan in sorted order; the first entry whose code matches wins. Each code appears
		// once in the list, so at most one entry can match.
		for (CountryCode countryCode : countries) {
			if (ArrayUtils.equal(defaultCountryCode.toLowerCase(Locale.ROOT), countryCode.getCountryCode())) {
				// The flag is set on the shared object, which is what lets getSelectedCountry find
				// this entry on later calls. Flags already set on other entries are left as they
				// are.
				countryCode.setCountryCodeSelected(true);
				return countryCode;
			}
		}
		// Unknown configured code: fall back to the first country of the sorted list
		CountryCode countryCode = loadCountries().get(0);
		// The fallback entry is flagged too, so a later getSelectedCountry call returns it
		// directly instead of repeating the resource lookup.
		countryCode.setCountryCodeSelected(true);
		return countryCode;
	}

	/**
	 * Returns the entry the user last flagged, or resolves and flags the default when nothing is
	 * flagged yet. Returns null when context is null, even if an entry is already flagged, because
	 * the null check comes first.
	 */
	public static CountryCode getSelectedCountry(Context context) {

		if(context == null) {
			return null;
		}

		// If the list has not been loaded yet, nothing can be flagged, so the scan is skipped and
		// getDefaultCountry performs the load.
		if(ProcessedAssertion.isNotEmpty(countries)) {
			// Scans in list order and returns the first flagged entry. If more than one entry
			// carries the flag, the one that sorts earliest is returned.
			for (CountryCode countryCode : countries) {
				if (countryCode.isCountryCodeSelected()) {
					return countryCode;
				}
			}
		}
		// Reached when no entry is flagged. getDefaultCountry sets the flag, so the next call
		// returns at the loop above.
		return getDefaultCountry(context);
	}

	/**
	 * Clears the selection so the next getSelectedCountry call falls back to the configured
	 * default. Callers that held on to an entry object will see its flag go false, because the
	 * objects are shared.
	 */
	public static void resetSelection() {

		// A list that has not been loaded has no flags to clear. loadCountries builds every entry
		// unselected and already sorted, so returning right after loading is enough.
		if(ProcessedAssertion.isEmpty(countries)) {
			countries = loadCountries();
			return;
		}

		for(CountryCode countryCode : countries) {
			countryCode.setCountryCodeSelected(false);
		}

		// loadCountries hands the list itself to callers, so its order can change outside this
		// class. Sorting here puts it back in comparator order.
		sortCountries();
	}

	/**
	 * Builds the list once and returns the live shared list, not a copy. Adding, removing or
	 * reordering through the returned reference changes what every other method here sees.
	 */
	public static List<CountryCode> loadCountries() {

		// Later calls return at this point, so the entries below are added only once and
		// duplicates never appear.
		if(ProcessedAssertion.isNotEmpty(countries)) {
			return countries;
		}

		// Each entry takes a display name, a lower-case two-letter code that getDefaultCountry
		// matches against, a dial prefix that includes the plus sign, a flag drawable resource,
		// and a selected flag that starts false. Non-ASCII names are written as Unicode escapes so
		// the source stays plain ASCII.
		countries.add(new CountryCode("Afghanistan (\u0627\u0641\u063a\u0627\u0646\u0633\u062a\u0627\u0646)", "af", "+93", R.drawable.af, false));
		countries.add(new CountryCode("Albania (Shqip\u00ebri)", "al", "+355", R.drawable.al, false));
		countries.add(new CountryCode("Algeria (\u0627\u0644\u062c\u0632\u0627\u0626\u0631)", "dz", "+213", R.drawable.dz, false));
		// Several entries share "+1", so a dial prefix alone cannot identify a country. Lookups in
		// this class always go by the two-letter code instead.
		countries.add(new CountryCode("American Samoa", "as", "+1", R.drawable.as, false));
		countries.add(new CountryCode("Andorra", "ad", "+376", R.drawable.ad, false));
		countries.add(new CountryCode("Angola", "ao", "+244", R.drawable.ao, false));
		countries.add(new CountryCode("Anguilla", "ai", "+1", R.drawable.ai, false));
		countries.add(new CountryCode("Antigua and Barbuda", "ag", "+1", R.drawable.ag, false));
		countries.add(new CountryCode("Argentina", "ar", "+54", R.drawable.ar, false));
		countries.add(new CountryCode("Armenia (\u0540\u0561\u0575\u0561\u057d\u057f\u0561\u0576)", "am", "+374", R.drawable.am, false));
		countries.add(new CountryCode("Aruba", "aw", "+297", R.drawable.aw, false));
		countries.add(new CountryCode("Australia", "au", "+61", R.drawable.au, false));
		countries.add(new CountryCode("Austria (\u00d6sterreich)", "at", "+43", R.drawable.at, false));
		countries.add(new CountryCode("Azerbaijan (Az\u0259rbaycan)", "az", "+994", R.drawable.az, false));
		countries.add(new CountryCode("Bahamas", "bs", "+1", R.drawable.bs, false));
		countries.add(new CountryCode("Bahrain (\u0627\u0644\u0628\u062d\u0631\u064a\u0646)", "bh", "+973", R.drawable.bh, false));
		countries.add(new CountryCode("Bangladesh (\u09ac\u09be\u0982\u09b2\u09be\u09a6\u09c7\u09b6)", "bd", "+880", R.drawable.bd, false));
		countries.add(new CountryCode("Barbados", "bb", "+1", R.drawable.bb, false));
		countries.add(new CountryCode("Belarus (\u0411\u0435\u043b\u0430\u0440\u0443\u0441\u044c)", "by", "+375", R.drawable.by, false));
		countries.add(new CountryCode("Belgium (Belgi\u00eb)", "be", "+32", R.drawable.be, false));
		countries.add(new CountryCode("Belize", "bz", "+501", R.drawable.bz, false));
		countries.add(new CountryCode("Benin (B\u00e9nin)", "bj", "+229", R.drawable.bj, false));
		countries.add(new CountryCode("Bermuda", "bm", "+1", R.drawable.bm, false));
		countries.add(new CountryCode("Bhutan (\u0f60\u0f56\u0fb2\u0f74\u0f42)", "bt", "+975", R.drawable.bt, false));
		countries.add(new CountryCode("Bolivia", "bo", "+591", R.drawable.bo, false));
		countries.add(new CountryCode("Bosnia and Herzegovina (\u0411\u043e\u0441\u043d\u0430 \u0438 \u0425\u0435\u0440\u0446\u0435\u0433\u043e\u0432\u0438\u043d\u0430)", "ba", "+387", R.drawable.ba, false));
		countries.add(new CountryCode("Botswana", "bw", "+267", R.drawable.bw, false));
		countries.add(new CountryCode("Brazil (Brasil)", "br", "+55", R.drawable.br, false));
		countries.add(new CountryCode("British Indian Ocean Territory", "io", "+246", R.drawable.io, false));
		countries.add(new CountryCode("British Virgin Islands", "vg", "+1", R.drawable.vg, false));
		countries.add(new CountryCode("Brunei", "bn", "+673", R.drawable.bn, false));
		countries.add(new CountryCode("Bulgaria (\u0411\u044a\u043b\u0433\u0430\u0440\u0438\u044f)", "bg", "+359", R.drawable.bg, false));
		countries.add(new CountryCode("Burkina Faso", "bf", "+226", R.drawable.bf, false));
		countries.add(new CountryCode("Burundi (Uburundi)", "bi", "+257", R.drawable.bi, false));
		countries.add(new CountryCode("Cambodia (\u1780\u1798\u17d2\u1796\u17bb\u1787\u17b6)", "kh", "+855", R.drawable.kh, false));
		countries.add(new CountryCode("Cameroon (Cameroun)", "cm", "+237", R.drawable.cm, false));
		countries.add(new CountryCode("Canada", "ca", "+1", R.drawable.ca, false));
		countries.add(new CountryCode("Cape Verde (Kabu Verdi)", "cv", "+238", R.drawable.cv, false));
		// Shares "+599" with Curaçao further down. A screen that maps a typed prefix back to a
		// country would find more than one entry here.
		countries.add(new CountryCode("Caribbean Netherlands", "bq", "+599", R.drawable.bq, false));
		countries.add(new CountryCode("Cayman Islands", "ky", "+1", R.drawable.ky, false));
		countries.add(new CountryCode("Central African Republic (R\u00e9publique centrafricaine)", "cf", "+236", R.drawable.cf, false));
		countries.add(new CountryCode("Chad (Tchad)", "td", "+235", R.drawable.td, false));
		countries.add(new CountryCode("Chile", "cl", "+56", R.drawable.cl, false));
		countries.add(new CountryCode("China (\u4e2d\u56fd)", "cn", "+86", R.drawable.cn, false));
		// Christmas Island and Cocos (Keeling) Islands both reuse Australia's "+61".
		countries.add(new CountryCode("Christmas Island", "cx", "+61", R.drawable.cx, false));
		countries.add(new CountryCode("Cocos (Keeling) Islands", "cc", "+61", R.drawable.cc, false));
		countries.add(new CountryCode("Colombia", "co", "+57", R.drawable.co, false));
		countries.add(new CountryCode("Comoros (\u062c\u0632\u0631 \u0627\u0644\u0642\u0645\u0631)", "km", "+269", R.drawable.km, false));
		countries.add(new CountryCode("Congo (DRC) (Jamhuri ya Kidemokrasia ya Kongo)", "cd", "+243", R.drawable.cd, false));
		countries.add(new CountryCode("Congo (Republic) (Congo-Brazzaville)", "cg", "+242", R.drawable.cg, false));
		countries.add(new CountryCode("Cook Islands", "ck", "+682", R.drawable.ck, false));
		countries.add(new CountryCode("Costa Rica", "cr", "+506", R.drawable.cr, false));
		countries.add(new CountryCode("C\u00f4te d'Ivoire", "ci", "+225", R.drawable.ci, false));
		countries.add(new CountryCode("Croatia (Hrvatska)", "hr", "+385", R.drawable.hr, false));
		countries.add(new CountryCode("Cuba", "cu", "+53", R.drawable.cu, false));
		countries.add(new CountryCode("Cura\u00e7ao", "cw", "+599", R.drawable.cw, false));
		countries.add(new CountryCode("Cyprus (\u039a\u03cd\u03c0\u03c1\u03bf\u03c2)", "cy", "+357", R.drawable.cy, false));
		countries.add(new CountryCode("Czech Republic (\u010cesk\u00e1 republika)", "cz", "+420", R.drawable.cz, false));
		countries.add(new CountryCode("Denmark (Danmark)", "dk", "+45", R.drawable.dk, false));
		countries.add(new CountryCode("Djibouti", "dj", "+253", R.drawable.dj, false));
		countries.add(new CountryCode("Dominica", "dm", "+1", R.drawable.dm, false));
		// The drawable is named dom rather than do because do is a Java keyword and cannot be used
		// as a generated R field name. The two-letter code is still "do", so matching is
		// unaffected.
		countries.add(new CountryCode("Dominican Republic (Rep\u00fablica Dominicana)", "do", "+1", R.drawable.dom, false));
		countries.add(new CountryCode("Ecuador", "ec", "+593", R.drawable.ec, false));
		countries.add(new CountryCode("Egypt (\u0645\u0635\u0631)", "eg", "+20", R.drawable.eg, false));
		countries.add(new CountryCode("El Salvador", "sv", "+503", R.drawable.sv, false));
		countries.add(new CountryCode("Equatorial Guinea (Guinea Ecuatorial)", "gq", "+240", R.drawable.gq, false));
		countries.add(new CountryCode("Eritrea", "er", "+291", R.drawable.er, false));
		countries.add(new CountryCode("Estonia (Eesti)", "ee", "+372", R.drawable.ee, false));
		countries.add(new CountryCode("Ethiopia", "et", "+251", R.drawable.et, false));
		countries.add(new CountryCode("Falkland Islands (Islas Malvinas)", "fk", "+500", R.drawable.fk, false));
		countries.add(new CountryCode("Faroe Islands (F\u00f8royar)", "fo", "+298", R.drawable.fo, false));
		countries.add(new CountryCode("Fiji", "fj", "+679", R.drawable.fj, false));
		countries.add(new CountryCode("Finland (Suomi)", "fi", "+358", R.drawable.fi, false));
		countries.add(new CountryCode("France", "fr", "+33", R.drawable.fr, false));
		countries.add(new CountryCode("French Guiana (Guyane fran\u00e7aise)", "gf", "+594", R.drawable.gf, false));
		countries.add(new CountryCode("French Polynesia (Polyn\u00e9sie fran\u00e7aise)", "pf", "+689", R.drawable.pf, false));
		countries.add(new CountryCode("Gabon", "ga", "+241", R.drawable.ga, false));
		countries.add(new CountryCode("Gambia", "gm", "+220", R.drawable.gm, false));
		countries.add(new CountryCode("Georgia (\u10e1\u10d0\u10e5\u10d0\u10e0\u10d7\u10d5\u10d4\u10da\u10dd)", "ge", "+995", R.drawable.ge, false));
		countries.add(new CountryCode("Germany (Deutschland)", "de", "+49", R.drawable.de, false));
		countries.add(new CountryCode("Ghana (Gaana)", "gh", "+233", R.drawable.gh, false));
		countries.add(new CountryCode("Gibraltar", "gi", "+350", R.drawable.gi, false));
		countries.add(new CountryCode("Greece (\u0395\u03bb\u03bb\u03ac\u03b4\u03b1)", "gr", "+30", R.drawable.gr, false));
		countries.add(new CountryCode("Greenland (Kalaallit Nunaat)", "gl", "+299", R.drawable.gl, false));
		countries.add(new CountryCode("Grenada", "gd", "+1", R.drawable.gd, false));
		countries.add(new CountryCode("Guadeloupe", "gp", "+590", R.drawable.gp, false));
		countries.add(new CountryCode("Guam", "gu", "+1", R.drawable.gu, false));
		countries.add(new CountryCode("Guatemala", "gt", "+502", R.drawable.gt, false));
		// Guernsey, the Isle of Man and Jersey all share "+44" with the United Kingdom.
		countries.add(new CountryCode("Guernsey", "gg", "+44", R.drawable.gg, false));
		countries.add(new CountryCode("Guinea (Guin\u00e9e)", "gn", "+224", R.drawable.gn, false));
		countries.add(new CountryCode("Guinea-Bissau (Guin\u00e9 Bissau)", "gw", "+245", R.drawable.gw, false));
		countries.add(new CountryCode("Guyana", "gy", "+592", R.drawable.gy, false));
		countries.add(new CountryCode("Haiti", "ht", "+509", R.drawable.ht, false));
		countries.add(new CountryCode("Honduras", "hn", "+504", R.drawable.hn, false));
		countries.add(new CountryCode("Hong Kong (\u9999\u6e2f)", "hk", "+852", R.drawable.hk, false));
		countries.add(new CountryCode("Hungary (Magyarorsz\u00e1g)", "hu", "+36", R.drawable.hu, false));
		countries.add(new CountryCode("Iceland (\u00cdsland)", "is", "+354", R.drawable.is, false));
		countries.add(new CountryCode("India (\u092d\u093e\u0930\u0924)", "in", "+91", R.drawable.in, false));
		countries.add(new CountryCode("Indonesia", "id", "+62", R.drawable.id, false));
		countries.add(new CountryCode("Iran (\u0627\u06cc\u0631\u0627\u0646)", "ir", "+98", R.drawable.ir, false));
		countries.add(new CountryCode("Iraq (\u0627\u0644\u0639\u0631\u0627\u0642)", "iq", "+964", R.drawable.iq, false));
		countries.add(new CountryCode("Ireland", "ie", "+353", R.drawable.ie, false));
		countries.add(new CountryCode("Isle of Man", "im", "+44", R.drawable.im, false));
		countries.add(new CountryCode("Israel (\u05d9\u05e9\u05e8\u05d0\u05dc)", "il", "+972", R.drawable.il, false));
		countries.add(new CountryCode("Italy (Italia)", "it", "+39", R.drawable.it, false));
		countries.add(new CountryCode("Jamaica", "jm", "+1", R.drawable.jm, false));
		countries.add(new CountryCode("Japan (\u65e5\u672c)", "jp", "+81", R.drawable.jp, false));
		countries.add(new CountryCode("Jersey", "je", "+44", R.drawable.je, false));
		countries.add(new CountryCode("Jordan (\u0627\u0644\u0623\u0631\u062f\u0646)", "jo", "+962", R.drawable.jo, false));
		// Kazakhstan and Russia both use "+7". getDefaultCountry tells them apart only by "kz" and
		// "ru".
		countries.add(new CountryCode("Kazakhstan (\u041a\u0430\u0437\u0430\u0445\u0441\u0442\u0430\u043d)", "kz", "+7", R.drawable.kz, false));
		countries.add(new CountryCode("Kenya", "ke", "+254", R.drawable.ke, false));
		countries.add(new CountryCode("Kiribati", "ki", "+686", R.drawable.ki, false));
		// "xk" is not an officially assigned ISO 3166-1 code. It works here only because matching
		// is done against this list and nothing else.
		countries.add(new CountryCode("Kosovo", "xk", "+383", R.drawable.xk, false));
		countries.add(new CountryCode("Kuwait (\u0627\u0644\u0643\u0648\u064a\u062a)", "kw", "+965", R.drawable.kw, false));
		countries.add(new CountryCode("Kyrgyzstan (\u041a\u044b\u0440\u0433\u044b\u0437\u0441\u0442\u0430\u043d)", "kg", "+996", R.drawable.kg, false));
		countries.add(new CountryCode("Laos (\u0ea5\u0eb2\u0ea7)", "la", "+856", R.drawable.la, false));
		countries.add(new CountryCode("Latvia (Latvija)", "lv", "+371", R.drawable.lv, false));
		countries.add(new CountryCode("Lebanon (\u0644\u0628\u0646\u0627\u0646)", "lb", "+961", R.drawable.lb, false));
		countries.add(new CountryCode("Lesotho", "ls", "+266", R.drawable.ls, false));
		countries.add(new CountryCode("Liberia", "lr", "+231", R.drawable.lr, false));
		countries.add(new CountryCode("Libya (\u0644\u064a\u0628\u064a\u0627)", "ly", "+218", R.drawable.ly, false));
		countries.add(new CountryCode("Liechtenstein", "li", "+423", R.drawable.li, false));
		countries.add(new CountryCode("Lithuania (Lietuva)", "lt", "+370", R.drawable.lt, false));
		countries.add(new CountryCode("Luxembourg", "lu", "+352", R.drawable.lu, false));
		countries.add(new CountryCode("Macau (\u6fb3\u9580)", "mo", "+853", R.drawable.mo, false));
		countries.add(new CountryCode("Macedonia (FYROM) (\u041c\u0430\u043a\u0435\u0434\u043e\u043d\u0438\u0458\u0430)", "mk", "+389", R.drawable.mk, false));
		countries.add(new CountryCode("Madagascar (Madagasikara)", "mg", "+261", R.drawable.mg, false));
		countries.add(new CountryCode("Malawi", "mw", "+265", R.drawable.mw, false));
		countries.add(new CountryCode("Malaysia", "my", "+60", R.drawable.my, false));
		countries.add(new CountryCode("Maldives", "mv", "+960", R.drawable.mv, false));
		countries.add(new CountryCode("Mali", "ml", "+223", R.drawable.ml, false));
		countries.add(new CountryCode("Malta", "mt", "+356", R.drawable.mt, false));
		countries.add(new CountryCode("Marshall Islands", "mh", "+692", R.drawable.mh, false));
		countries.add(new CountryCode("Martinique", "mq", "+596", R.drawable.mq, false));
		countries.add(new CountryCode("Mauritania (\u0645\u0648\u0631\u064a\u062a\u0627\u0646\u064a\u0627)", "mr", "+222", R.drawable.mr, false));
		countries.add(new CountryCode("Mauritius (Moris)", "mu", "+230", R.drawable.mu, false));
		// Mayotte and Réunion share "+262".
		countries.add(new CountryCode("Mayotte", "yt", "+262", R.drawable.yt, false));
		countries.add(new CountryCode("Mexico (M\u00e9xico)", "mx", "+52", R.drawable.mx, false));
		countries.add(new CountryCode("Micronesia", "fm", "+691", R.drawable.fm, false));
		countries.add(new CountryCode("Moldova (Republica Moldova)", "md", "+373", R.drawable.md, false));
		countries.add(new CountryCode("Monaco", "mc", "+377", R.drawable.mc, false));
		countries.add(new CountryCode("Mongolia (\u041c\u043e\u043d\u0433\u043e\u043b)", "mn", "+976", R.drawable.mn, false));
		countries.add(new CountryCode("Montenegro (Crna Gora)", "me", "+382", R.drawable.me, false));
		countries.add(new CountryCode("Montserrat", "ms", "+1", R.drawable.ms, false));
		countries.add(new CountryCode("Morocco (\u0627\u0644\u0645\u063a\u0631\u0628)", "ma", "+212", R.drawable.ma, false));
		countries.add(new CountryCode("Mozambique (Mo\u00e7ambique)", "mz", "+258", R.drawable.mz, false));
		countries.add(new CountryCode("Myanmar (Burma) (\u1019\u103c\u1014\u103a\u1019\u102c)", "mm", "+95", R.drawable.mm, false));
		countries.add(new CountryCode("Namibia (Namibi\u00eb)", "na", "+264", R.drawable.na, false));
		countries.add(new CountryCode("Nauru", "nr", "+674", R.drawable.nr, false));
		countries.add(new CountryCode("Nepal (\u0928\u0947\u092a\u093e\u0932)", "np", "+977", R.drawable.np, false));
		countries.add(new CountryCode("Netherlands (Nederland)", "nl", "+31", R.drawable.nl, false));
		countries.add(new CountryCode("New Caledonia (Nouvelle-Cal\u00e9donie)", "nc", "+687", R.drawable.nc, false));
		countries.add(new CountryCode("New Zealand", "nz", "+64", R.drawable.nz, false));
		countries.add(new CountryCode("Nicaragua", "ni", "+505", R.drawable.ni, false));
		countries.add(new CountryCode("Niger (Nijar)", "ne", "+227", R.drawable.ne, false));
		countries.add(new CountryCode("Nigeria", "ng", "+234", R.drawable.ng, false));
		countries.add(new CountryCode("Niue", "nu", "+683", R.drawable.nu, false));
		countries.add(new CountryCode("Norfolk Island", "nf", "+672", R.drawable.nf, false));
		countries.add(new CountryCode("North Korea (\uc870\uc120 \ubbfc\uc8fc\uc8fc\uc758 \uc778\ubbfc \uacf5\ud654\uad6d)", "kp", "+850", R.drawable.kp, false));
		countries.add(new CountryCode("Northern Mariana Islands", "mp", "+1", R.drawable.mp, false));
		countries.add(new CountryCode("Norway (Norge)", "no", "+47", R.drawable.no, false));
		countries.add(new CountryCode("Oman (\u0639\u064f\u0645\u0627\u0646)", "om", "+968", R.drawable.om, false));
		countries.add(new CountryCode("Pakistan (\u067e\u0627\u06a9\u0633\u062a\u0627\u0646)", "pk", "+92", R.drawable.pk, false));
		countries.add(new CountryCode("Palau", "pw", "+680", R.drawable.pw, false));
		countries.add(new CountryCode("Palestine (\u0641\u0644\u0633\u0637\u064a\u0646)", "ps", "+970", R.drawable.ps, false));
		countries.add(new CountryCode("Panama (Panam\u00e1)", "pa", "+507", R.drawable.pa, false));
		countries.add(new CountryCode("Papua New Guinea", "pg", "+675", R.drawable.pg, false));
		countries.add(new CountryCode("Paraguay", "py", "+595", R.drawable.py, false));
		countries.add(new CountryCode("Peru (Per\u00fa)", "pe", "+51", R.drawable.pe, false));
		countries.add(new CountryCode("Philippines", "ph", "+63", R.drawable.ph, false));
		countries.add(new CountryCode("Poland (Polska)", "pl", "+48", R.drawable.pl, false));
		countries.add(new CountryCode("Portugal", "pt", "+351", R.drawable.pt, false));
		countries.add(new CountryCode("Puerto Rico", "pr", "+1", R.drawable.pr, false));
		countries.add(new CountryCode("Qatar (\u0642\u0637\u0631)", "qa", "+974", R.drawable.qa, false));
		countries.add(new CountryCode("R\u00e9union (La R\u00e9union)", "re", "+262", R.drawable.re, false));
		countries.add(new CountryCode("Romania (Rom\u00e2nia)", "ro", "+40", R.drawable.ro, false));
		countries.add(new CountryCode("Russia (\u0420\u043e\u0441\u0441\u0438\u044f)", "ru", "+7", R.drawable.ru, false));
		countries.add(new CountryCode("Rwanda", "rw", "+250", R.drawable.rw, false));
		// Saint Barthélemy and Saint Martin share "+590" with Guadeloupe.
		countries.add(new CountryCode("Saint Barth\u00e9lemy", "bl", "+590", R.drawable.bl, false));
		countries.add(new CountryCode("Saint Helena", "sh", "+290", R.drawable.sh, false));
		countries.add(new CountryCode("Saint Kitts and Nevis", "kn", "+1", R.drawable.kn, false));
		countries.add(new CountryCode("Saint Lucia", "lc", "+1", R.drawable.lc, false));
		countries.add(new CountryCode("Saint Martin (Saint-Martin (partie fran\u00e7aise))", "mf", "+590", R.drawable.mf, false));
		countries.add(new CountryCode("Saint Pierre and Miquelon (Saint-Pierre-et-Miquelon)", "pm", "+508", R.drawable.pm, false));
		countries.add(new CountryCode("Saint Vincent and the Grenadines", "vc", "+1", R.drawable.vc, false));
		countries.add(new CountryCode("Samoa", "ws", "+685", R.drawable.ws, false));
		countries.add(new CountryCode("San Marino", "sm", "+378", R.drawable.sm, false));
		countries.add(new CountryCode("S\u00e3o Tom\u00e9 and Pr\u00edncipe (S\u00e3o Tom\u00e9 e Pr\u00edncipe)", "st", "+239", R.drawable.st, false));
		countries.add(new CountryCode("Saudi Arabia (\u0627\u0644\u0645\u0645\u0644\u0643\u0629 \u0627\u0644\u0639\u0631\u0628\u064a\u0629 \u0627\u0644\u0633\u0639\u0648\u062f\u064a\u0629)", "sa", "+966", R.drawable.sa, false));
		countries.add(new CountryCode("Senegal (S\u00e9n\u00e9gal)", "sn", "+221", R.drawable.sn, false));
		countries.add(new CountryCode("Serbia (\u0421\u0440\u0431\u0438\u0458\u0430)", "rs", "+381", R.drawable.rs, false));
		countries.add(new CountryCode("Seychelles", "sc", "+248", R.drawable.sc, false));
		countries.add(new CountryCode("Sierra Leone", "sl", "+232", R.drawable.sl, false));
		countries.add(new CountryCode("Singapore", "sg", "+65", R.drawable.sg, false));
		countries.add(new CountryCode("Sint Maarten", "sx", "+1", R.drawable.sx, false));
		countries.add(new CountryCode("Slovakia (Slovensko)", "sk", "+421", R.drawable.sk, false));
		countries.add(new CountryCode("Slovenia (Slovenija)", "si", "+386", R.drawable.si, false));
		countries.add(new CountryCode("Solomon Islands", "sb", "+677", R.drawable.sb, false));
		countries.add(new CountryCode("Somalia (Soomaaliya)", "so", "+252", R.drawable.so, false));
		countries.add(new CountryCode("South Africa", "za", "+27", R.drawable.za, false));
		countries.add(new CountryCode("South Korea (\ub300\ud55c\ubbfc\uad6d)", "kr", "+82", R.drawable.kr, false));
		countries.add(new CountryCode("South Sudan (\u062c\u0646\u0648\u0628 \u0627\u0644\u0633\u0648\u062f\u0627\u0646)", "ss", "+211", R.drawable.ss, false));
		countries.add(new CountryCode("Spain (Espa\u00f1a)", "es", "+34", R.drawable.es, false));
		countries.add(new CountryCode("Sri Lanka (\u0dc1\u0dca\u200d\u0dbb\u0dd3 \u0dbd\u0d82\u0d9a\u0dcf\u0dc0)", "lk", "+94", R.drawable.lk, false));
		countries.add(new CountryCode("Sudan (\u0627\u0644\u0633\u0648\u062f\u0627\u0646)", "sd", "+249", R.drawable.sd, false));
		countries.add(new CountryCode("Suriname", "sr", "+597", R.drawable.sr, false));
		// Svalbard and Jan Mayen reuses Norway's "+47".
		countries.add(new CountryCode("Svalbard and Jan Mayen", "sj", "+47", R.drawable.sj, false));
		countries.add(new CountryCode("Swaziland", "sz", "+268", R.drawable.sz, false));
		countries.add(new CountryCode("Sweden (Sverige)", "se", "+46", R.drawable.se, false));
		countries.add(new CountryCode("Switzerland (Schweiz)", "ch", "+41", R.drawable.ch, false));
		countries.add(new CountryCode("Syria (\u0633\u0648\u0631\u064a\u0627)", "sy", "+963", R.drawable.sy, false));
		countries.add(new CountryCode("Taiwan (\u53f0\u7063)", "tw", "+886", R.drawable.tw, false));
		countries.add(new CountryCode("Tajikistan", "tj", "+992", R.drawable.tj, false));
		countries.add(new CountryCode("Tanzania", "tz", "+255", R.drawable.tz, false));
		countries.add(new CountryCode("Thailand (\u0e44\u0e17\u0e22)", "th", "+66", R.drawable.th, false));
		countries.add(new CountryCode("Timor-Leste", "tl", "+670", R.drawable.tl, false));
		countries.add(new CountryCode("Togo", "tg", "+228", R.drawable.tg, false));
		countries.add(new CountryCode("Tokelau", "tk", "+690", R.drawable.tk, false));
		countries.add(new CountryCode("Tonga", "to", "+676", R.drawable.to, false));
		countries.add(new CountryCode("Trinidad and Tobago", "tt", "+1", R.drawable.tt, false));
		countries.add(new CountryCode("Tunisia (\u062a\u0648\u0646\u0633)", "tn", "+216", R.drawable.tn, false));
		countries.add(new CountryCode("Turkey (T\u00fcrkiye)", "tr", "+90", R.drawable.tr, false));
		countries.add(new CountryCode("Turkmenistan", "tm", "+993", R.drawable.tm, false));
		countries.add(new CountryCode("Turks and Caicos Islands", "tc", "+1", R.drawable.tc, false));
		countries.add(new CountryCode("Tuvalu", "tv", "+688", R.drawable.tv, false));
		countries.add(new CountryCode("U.S. Virgin Islands", "vi", "+1", R.drawable.vi, false));
		countries.add(new CountryCode("Uganda", "ug", "+256", R.drawable.ug, false));
		countries.add(new CountryCode("Ukraine (\u0423\u043a\u0440\u0430\u0457\u043d\u0430)", "ua", "+380", R.drawable.ua, false));
		countries.add(new CountryCode("United Arab Emirates (\u0627\u0644\u0625\u0645\u0627\u0631\u0627\u062a \u0627\u0644\u0639\u0631\u0628\u064a\u0629 \u0627\u0644\u0645\u062a\u062d\u062f\u0629)", "ae", "+971", R.drawable.ae, false));
		countries.add(new CountryCode("United Kingdom", "gb", "+44", R.drawable.gb, false));
		// The United States is one of many "+1" entries. A configured default of "us" is what
		// selects it, because the dial prefix could not.
		countries.add(new CountryCode("United States", "us", "+1", R.drawable.us, false));
		countries.add(new CountryCode("Uruguay", "uy", "+598", R.drawable.uy, false));
		countries.add(new CountryCode("Uzbekistan (O\u02bbzbekiston)", "uz", "+998", R.drawable.uz, false));
		countries.add(new CountryCode("Vanuatu", "vu", "+678", R.drawable.vu, false));
		// Vatican City reuses Italy's "+39".
		countries.add(new CountryCode("Vatican City (Citt\u00e0 del Vaticano)", "va", "+39", R.drawable.va, false));
		countries.add(new CountryCode("Venezuela", "ve", "+58", R.drawable.ve, false));
		countries.add(new CountryCode("Vietnam (Vi\u1ec7t Nam)", "vn", "+84", R.drawable.vn, false));
		countries.add(new CountryCode("Wallis and Futuna (Wallis-et-Futuna)", "wf", "+681", R.drawable.wf, false));
		// Western Sahara shares "+212" with Morocco.
		countries.add(new CountryCode("Western Sahara (\u0627\u0644\u0635\u062d\u0631\u0627\u0621 \u0627\u0644\u063a\u0631\u0628\u064a\u0629)", "eh", "+212", R.drawable.eh, false));
		countries.add(new CountryCode("Yemen (\u0627\u0644\u064a\u0645\u0646)", "ye", "+967", R.drawable.ye, false));
		countries.add(new CountryCode("Zambia", "zm", "+260", R.drawable.zm, false));
		countries.add(new CountryCode("Zimbabwe", "zw", "+263", R.drawable.zw, false));
		// This entry is added last even though its name begins with Å. Where it ends up depends on
		// CountryCodeComparator, because the sort below reorders the whole list.
		countries.add(new CountryCode("\u00c5land Islands", "ax", "+358", R.drawable.ax, false));

		// Entries are added before sorting. sortCountries calls back into loadCountries only when
		// ProcessedAssertion.isEmpty holds for the list, so loading and sorting do not call each
		// other in a loop here.
		sortCountries();

		// The returned object is the same one held in the static field, so later reads of
		// countries see the sorted list.
		return countries;
	}

	/**
	 * Sorts the shared list in place, so every holder of the reference sees the new order. The
	 * order is whatever CountryCodeComparator defines.
	 */
	private static void sortCountries() {
		// Guards direct calls made before the first load. loadCountries fills the list and sorts
		// it, and then the sort below runs once more on the filled list.
		if(ProcessedAssertion.isEmpty(countries)) {
			countries = loadCountries();
		}
		// Collections.sort reorders the existing list object rather than building a new one, so
		// the static field and any references already handed out stay valid.
		Collections.sort(countries, new CountryCodeComparator());
	}
}
