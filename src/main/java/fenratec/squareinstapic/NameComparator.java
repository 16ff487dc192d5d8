/*
 * Compares two names run by run: runs of digits by their value, other characters one by one.
 */
package fenratec.squareinstapic;

import java.util.Comparator;

/**
 * Orders file names with their numbers read as numbers, so "p2.png" comes before "p10.png".
 */
public class NameComparator implements Comparator<String> {
	@Override
	public int compare(String a, String b) {
		int i = 0, j = 0;
		while (i < a.length() && j < b.length()) {
			if (Character.isDigit(a.charAt(i)) && Character.isDigit(b.charAt(j))) {
				int endA = i, endB = j;
				while (endA < a.length() && Character.isDigit(a.charAt(endA))) endA++;
				while (endB < b.length() && Character.isDigit(b.charAt(endB))) endB++;
				// BigInteger lets digit runs of any length compare without overflow; "p01" and
				// "p1" count as equal here and the comparison goes on.
				int order = new java.math.BigInteger(a.substring(i, endA)).compareTo(new java.math.BigInteger(b.substring(j, endB)));
				if (order != 0) return order;
				i = endA;
				j = endB;
			} else {
				if (a.charAt(i) != b.charAt(j)) return a.charAt(i) - b.charAt(j);
				i++;
				j++;
			}
		}
		// When one name runs out, the one with fewer characters left sorts first, so "p1" comes
		// before "p1a".
		return (a.length() - i) - (b.length() - j);
	}
}
