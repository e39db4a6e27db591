/*
 * Tests Criteria parsing and evaluation against Property items: operator precedence, alternative
 * operator spellings, missing or text values, and name lookup with contains. It also checks that
 * malformed, blank or null text yields an inactive criterion whose text survives toArray and
 * toString.
 */
package com.quatetec.resultJ;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CriteriaTest {

    /**
     * Items carry A and the dotted name B.mean, so a name containing a dot must parse as one
     * operand.
     */
    private static Property item(Object a, Object b) {
        Property property = new Property();
        property.set("A", a);
        property.set("B.mean", b);
        return property;
    }

    /** Precedence, the operator forms the completion separators allow, and missing values. */
    @Test
    public void evaluatesOperatorsByPrecedence() {
        // B.mean is the text "4" and still compares as a number: 1 + 4 * 2 = 9 > 8.5, while A * 0
        // + 4 * 2 = 8 is not.
        Property item = item(1, "4");
        assertTrue(new Criteria("A + B.mean * 2 > 8.5").eval(item));
        assertFalse(new Criteria("A * 0 + B.mean * 2 > 8.5").eval(item));
        // A single = and the forms & and | are accepted alongside ==, && and ||; here -1 < 0 and 4
        // / 4 = 1 both hold.
        assertTrue(new Criteria("-A < 0 & B.mean / 4 = A").eval(item));
        assertTrue(new Criteria("A != 2 | B.mean <= 0").eval(item));
        assertTrue(new Criteria("A >= 1 && B.mean - A == 3 || A > 9").eval(item));
        assertFalse(new Criteria("A > 0 & B.mean > 4").eval(item));
        // The first clause fails on 4 > 4, but A = 1 holds, so the whole expression is true.
        assertTrue(new Criteria("A > 0 & B.mean > 4 | A = 1").eval(item));

        // a missing or text value fails every comparison, != included
        Property missing = item("rod", null);
        assertFalse(new Criteria("A != 2").eval(missing));
        assertFalse(new Criteria("B.mean < 1 | B.mean >= 1").eval(missing));

        // Spaces are optional, and contains matches operand names only, not numbers or whole
        // clauses.
        Criteria criteria = new Criteria("AREA>2&LENGTH/WIDTH>=3");
        assertTrue(criteria.contains("LENGTH"));
        assertFalse(criteria.contains("2"));
        assertFalse(criteria.contains("AREA>2"));
    }

    /** Malformed and empty expressions are inactive, match nothing and keep their text. */
    @Test
    public void malformedOrEmptyIsInactive() {
        String[] texts = {"AREA >", "> 3", "A ! 2", "A > 1 > 0", "A 2 > 1", "A & | B", "", "  ", null};
        Criteria[] criteria = Criteria.toArray(texts);
        for (Criteria c : criteria) {
            assertFalse(String.valueOf(c), c.isActive());
            assertFalse(c.eval(item(5, 5)));
        }
        assertEquals("AREA >", criteria[0].toString());
        String[] back = Criteria.toString(criteria);
        // A null text comes back as an empty string, while blank text is kept as it was.
        assertArrayEquals(new String[]{"AREA >", "> 3", "A ! 2", "A > 1 > 0", "A 2 > 1", "A & | B", "", "  ", ""},
                          back);
        assertTrue(new Criteria(" A > 1 ").isActive());
    }
}
