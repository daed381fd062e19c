/*
 * Pins PriceFormatter's input checks with boundary cases: mobile numbers must be exactly eleven
 * digits led by 1, card numbers must be one or more digits, and emptiness covers null; it also
 * spot-checks StringUtils.
 */
package format;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.net.StringUtils;

import org.junit.Test;

/** The checks the screens refuse input with: mobile number, member card number, empty field. */
public class PriceFormatterTest {

    @Test
    public void mobileIsElevenDigitsStartingWithOne() {
        // 13800138000 has eleven digits starting with 1; the next lines miss by one digit either
        // way, by the leading digit and by a letter.
        assertTrue(PriceFormatter.isValidMobile("13800138000"));
        assertFalse(PriceFormatter.isValidMobile("1380013800"));
        assertFalse(PriceFormatter.isValidMobile("138001380001"));
        assertFalse(PriceFormatter.isValidMobile("23800138000"));
        assertFalse(PriceFormatter.isValidMobile("1380013800a"));
        // Null gives false rather than an exception, as it does for the card check below.
        assertFalse(PriceFormatter.isValidMobile(null));
    }

    @Test
    public void cardNumberIsDigitsOnly() {
        assertTrue(PriceFormatter.isValidCardNum("8800123456"));
        assertFalse(PriceFormatter.isValidCardNum(""));
        assertFalse(PriceFormatter.isValidCardNum("8800 1234"));
        assertFalse(PriceFormatter.isValidCardNum(null));
    }

    @Test
    public void emptyFieldIsNullOrNoText() {
        assertTrue(PriceFormatter.isEmpty(null));
        assertTrue(PriceFormatter.isEmpty(""));
        assertFalse(PriceFormatter.isEmpty("1"));
        assertTrue(StringUtils.isEmpty(""));
        assertFalse(StringUtils.isEmpty("ABC123"));
        // A string of spaces counts as blank for StringUtils.
        assertTrue(StringUtils.isBlank("  "));
    }
}
