/*
 * Checks the grades that isIBAN and isBIC return, together with the pure syntax checks. Input may
 * carry spaces or lower case.
 */
package de.torlalor.invoice.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SepaUtilTest {

    @Test
    void ibanIsGradedByLengthStructureAndCheckDigits() {
        // 2 is a correct IBAN; changed check digits give 1; one digit short or the word "IBAN"
        // gives -1; one digit too many or free text gives 0; empty gives -1.
        assertEquals(2, SepaUtil.isIBAN("DE89 3704 0044 0532 0130 00"));
        assertEquals(2, SepaUtil.isIBAN("gb82west12345698765432"));
        assertEquals(1, SepaUtil.isIBAN("DE88 3704 0044 0532 0130 00"));
        assertEquals(-1, SepaUtil.isIBAN("DE89 3704 0044 0532 0130 0"));
        assertEquals(0, SepaUtil.isIBAN("DE89 3704 0044 0532 0130 000"));
        assertEquals(0, SepaUtil.isIBAN("Bitte hier eintragen"));
        assertEquals(-1, SepaUtil.isIBAN("IBAN"));
        assertEquals(-1, SepaUtil.isIBAN(""));
        // Syntax only: wrong check digits pass.
        assertTrue(SepaUtil.checkRegexIban("de88 3704 0044 0532 0130 00"));
        assertFalse(SepaUtil.checkRegexIban("IBAN"));
    }

    @Test
    void bicIsGradedByLengthAndStructure() {
        // Eight characters give 1 and eleven give 2, spaces and case aside; nine characters give
        // 0, as does a location code starting with 1.
        assertEquals(1, SepaUtil.isBIC("COBADEFF"));
        assertEquals(2, SepaUtil.isBIC("coba de ff xxx"));
        assertEquals(0, SepaUtil.isBIC("COBADEFFX"));
        // The location code may not start with 0 or 1.
        assertEquals(0, SepaUtil.isBIC("ABCD EF 12 XYZ"));
        assertEquals(-1, SepaUtil.isBIC("BIC"));
        assertEquals(-1, SepaUtil.isBIC(""));
        assertTrue(SepaUtil.checkRegexBic("COBA DE FF XXX"));
        assertFalse(SepaUtil.checkRegexBic("ABCD EF 12 XYZ"));
    }
}
